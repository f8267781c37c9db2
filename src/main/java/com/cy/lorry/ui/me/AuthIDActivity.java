/*
 * Collects a real name, an ID number and photos of both sides of an ID card, then submits them as
 * an identity authentication request. Tapping a photo slot records in curPicType which side the
 * picked image belongs to, and showPicture stores its local path. Submitting runs a chain through
 * onSuccess and upload(): the front is uploaded, then the reverse, and curUploadType advances
 * after each reply until upload() calls submitAuth. Success reports the location, caches the name
 * and opens the certification page.
 */
package com.cy.lorry.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.FileNameObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.IDCard;

import java.util.HashMap;

public class AuthIDActivity extends BaseTakeActivity implements View.OnClickListener {
	private TextView tvDriverLicence;
	private TextView tvIdCard;
	private LinearLayout llBatchBackground;
	private EditText etName;
	private EditText etIdNum;
	private ImageView ivFront;
	private ImageView ivReverse;
	private TextView tvSubmit;

	private static final int PIC_TYPE_FRONT = 0;
	private static final int PIC_TYPE_REVERSE = 1;

	/**
	 * showPicture receives no side, so this must be set before the picture dialog opens.
	 */
	private int curPicType;
	/**
	 * Moves PIC_TYPE_FRONT, then PIC_TYPE_REVERSE, then -1; any other value makes upload() submit
	 * the form.
	 */
	private int curUploadType = 0; // this is used to record the upload type .
	private String mFrontLocalPath;
	private String mReverseLocalPath;
	/**
	 * Filled from the file names in the upload replies and sent as positiveCardMd5 and
	 * oppositeCardMd5.
	 */
	private String mFrontRemotePath;
	private String mReverseRemotePath;

	public AuthIDActivity() {
		super(R.layout.act_authen_id);
	}

	@Override
	protected void getData() {
	}

	/**
	 * The name and number are read when this runs, after both uploads, so text edited while photos
	 * upload is what gets sent.
	 */
	private void submitAuth() {
		BaseAsyncTask task = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.AUTH_ID);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("realName", etName.getText().toString());
		params.put("card", etIdNum.getText().toString());
		params.put("positiveCardMd5", mFrontRemotePath);
		params.put("oppositeCardMd5", mReverseRemotePath);
		task.execute(params);
	}

	@Override
	protected void findView() {
		setTitle("在线认证");

		tvDriverLicence = (TextView) findViewById(R.id.tv_driver_licence);
		tvIdCard = (TextView) findViewById(R.id.tv_id_card);

		llBatchBackground = (LinearLayout) findViewById(R.id.ll_bg);

		etName = (EditText) findViewById(R.id.et_name);
		etIdNum = (EditText) findViewById(R.id.et_id_num);

		ivFront = (ImageView) findViewById(R.id.iv_front);
		ivFront.setOnClickListener(this);
		ivReverse = (ImageView) findViewById(R.id.iv_reverse);
		ivReverse.setOnClickListener(this);

		tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
	}

	protected void refreshView() {
		llBatchBackground.setBackgroundResource(R.drawable.bg_t);
		tvDriverLicence.setTextColor(getResources().getColor(R.color.white));
		tvIdCard.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_front:
			curPicType = PIC_TYPE_FRONT;
			showPictureDialog(2, 3);
			break;
		case R.id.iv_reverse:
			curPicType = PIC_TYPE_REVERSE;
			showPictureDialog(2, 4);
			break;
		case R.id.tv_submit:
			// Checks run in order (ID present, ID valid, name, front photo, reverse photo); the
			// first failure shows its toast and nothing is uploaded.
			if (TextUtils.isEmpty(etIdNum.getText().toString())) {
				showToast("请输入身份证");
				return;
			}
			// The number is lowercased before validation, so IDCard.IDCardValidate sees lowercase
			// letters only.
			if (!IDCard.IDCardValidate(etIdNum.getText().toString().toLowerCase())) {
				showToast("请输入正确的身份证号");
				return;
			}
			if (TextUtils.isEmpty(etName.getText().toString())) {
				showToast("请输入真实姓名");
				return;
			}
			if (TextUtils.isEmpty(mFrontLocalPath)) {
				showToast("请上传身份证正面");
				return;
			}
			if (TextUtils.isEmpty(mReverseLocalPath)) {
				showToast("请上传身份证反面");
				return;
			}
			// Always restarts the chain from the front photo so newly chosen photos are uploaded.
			curUploadType = PIC_TYPE_FRONT;
			upload();
			break;
		}
	}

	@Override
	protected void showPicture(String... paths) {
		switch (curPicType) {
		case PIC_TYPE_FRONT:
			mFrontLocalPath = paths[0];
			ivFront.setImageBitmap(bm);
			break;
		case PIC_TYPE_REVERSE:
			mReverseLocalPath = paths[0];
			ivReverse.setImageBitmap(bm);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(SuccessObj s) {
		// Reached only after both photos uploaded and submitAuth replied.
		if (s.getInf() == InterfaceFinals.AUTH_ID) {
			// upload current location
			submitUploadLocation(18, "");

			GlobalParams.isNeedRefreshMePage = true;
			startActivity(MeCertificationActivity.class);
			// cache account real name
			DatabaseManager.getInstance().insertOrUpdateNameValuePair("userName",
					etName.getText().toString());
			finish();
		} else if (s.getInf() == InterfaceFinals.FILESINGLEUPLOAD) {
			FileNameObj obj = (FileNameObj) s.getData();
			// Only a null reply stops the chain; curUploadType stays where it was, and the next
			// submit resets it to the front anyway.
			if (obj == null) {
				showToast("图片上传失败");
				return;
			}
			switch (curUploadType) {
			case PIC_TYPE_FRONT:// upload front photo success
				mFrontRemotePath = obj.getFileName();
				curUploadType = PIC_TYPE_REVERSE;
				break;
			case PIC_TYPE_REVERSE:// upload reverse photo success
				mReverseRemotePath = obj.getFileName();
				curUploadType = -1;
				break;
			default:
				break;
			}
			// After the state moves on, this uploads the reverse photo or, after the reverse
			// reply, submits the form.
			upload();
		}
	}

	/**
	 * Each call starts exactly one request, and its reply re-enters onSuccess, which calls this
	 * again until the form is submitted.
	 */
	private void upload() {
		switch (curUploadType) {
		case PIC_TYPE_FRONT:
			uploadPicture(mFrontLocalPath);
			break;
		case PIC_TYPE_REVERSE:
			uploadPicture(mReverseLocalPath);
			break;
		default:
			submitAuth();
			break;
		}
	}
}
