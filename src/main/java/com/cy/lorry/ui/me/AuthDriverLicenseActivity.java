/*
 * Uploads a photo of a driving licence and sends its server file name as the driver authentication
 * request. Choosing a photo stores its local path in showPicture; pressing next uploads that file,
 * and the upload reply comes back to onSuccess, which then calls submitDriverAuth with the
 * returned file name. When the authentication reply arrives, the status map passed in by the
 * launching screen decides whether the ID screen or the certification page opens next.
 */
package com.cy.lorry.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.FileNameObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.GlobalParams;

import java.util.HashMap;
import java.util.Map;

public class AuthDriverLicenseActivity extends BaseTakeActivity implements View.OnClickListener {

	private TextView tvNext;
	private TextView tvDriverLicence;
	private LinearLayout llBatchBackground;
	/**
	 * Read from the intent extra "data" in getData; only the keys authStatus_1 and authStatus_2
	 * are looked up, after the authentication reply.
	 */
	private Map<String, String> statusData;
	private ImageView ivDriverLicence;

	/**
	 * Set by showPicture once a photo is chosen; while it is empty, the next button only shows a
	 * toast.
	 */
	private String mLicenceLocalPath;

	public AuthDriverLicenseActivity() {
		super(R.layout.act_authen_drivers);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getData() {
		statusData = (Map<String, String>) getIntent().getSerializableExtra("data");
	}

	/**
	 * Second request of the chain: remotePath is the file name from the upload reply, and the
	 * answer returns to onSuccess under AUTH_DRIVER.
	 */
	private void submitDriverAuth(String remotePath) {
		BaseAsyncTask task = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.AUTH_DRIVER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("divingLiensePhoto", remotePath);
		task.execute(params);
	}

	@Override
	protected void findView() {
		setTitle("在线认证");

		tvNext = (TextView) findViewById(R.id.tv_next);
		tvNext.setOnClickListener(this);
		tvDriverLicence = (TextView) findViewById(R.id.tv_driver_licence);
		llBatchBackground = (LinearLayout) findViewById(R.id.ll_bg);
		ivDriverLicence = (ImageView) findViewById(R.id.iv_car);
		ivDriverLicence.setOnClickListener(this);
	}

	protected void refreshView() {
		llBatchBackground.setBackgroundResource(R.drawable.bg_s);
		tvDriverLicence.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_car:
			showPictureDialog(2, 2);
			break;
		case R.id.tv_next:
			if (TextUtils.isEmpty(mLicenceLocalPath)) {
				showToast("请上传行驶证照片");
				return;
			}
			uploadPicture(mLicenceLocalPath);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(SuccessObj s) {
		if (s.getInf() == InterfaceFinals.AUTH_DRIVER) {
			GlobalParams.isNeedRefreshMePage = true;
			// Opens the ID screen if either status key holds "0", "2" or "4", and the
			// certification page otherwise; for example, authStatus_1 "1" with authStatus_2 "2"
			// leads to AuthIDActivity.
			if ("0".equals(statusData.get("authStatus_1")) || "2".equals(statusData.get("authStatus_1")) || "4".equals(statusData.get("authStatus_1"))
					|| "0".equals(statusData.get("authStatus_2")) || "2".equals(statusData.get("authStatus_2")) || "4".equals(statusData.get("authStatus_2"))) {
				startActivity(AuthIDActivity.class);
				finish();
			} else {
				startActivity(MeCertificationActivity.class);
				finish();
			}
		} else if (s.getInf() == InterfaceFinals.FILESINGLEUPLOAD) {
			FileNameObj obj = (FileNameObj) s.getData();
			// An upload reply with no file name ends the chain here, so the authentication request
			// is never sent without a photo.
			if (obj == null || TextUtils.isEmpty(obj.getFileName())) {
				showToast("图片上传失败");
				return;
			}
			submitDriverAuth(obj.getFileName());
		}
	}

	@Override
	protected void showPicture(String... paths) {
		// Only the first path is kept; the preview uses the inherited bitmap field bm rather than
		// decoding the path.
		mLicenceLocalPath = paths[0];
		ivDriverLicence.setImageBitmap(bm);
	}
}
