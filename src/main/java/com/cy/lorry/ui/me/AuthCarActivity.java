/*
 * Runs the vehicle step of online certification: the user picks a driving-licence photo and
 * confirms the plate number. On submit the photo is uploaded first, and the returned server file
 * name is then sent with the plate in an AUTH_CAR request, both replies coming back through
 * onSuccess. The status map passed in by the caller decides which certification screen opens next.
 */
package com.cy.lorry.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.FileNameObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.VerifyUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthCarActivity extends BaseTakeActivity implements View.OnClickListener {
    private TextView tvNext;
    private TextView etCarNum;
    private ImageView ivCar;
    private String mLicenceLocalPath;
    /**
     * Certification statuses from the caller, read by key ("authStatus_1" to "authStatus_3") when
     * choosing the next screen.
     */
    private Map<String, String> statusData;
    private String carNumber;

    public AuthCarActivity() {
        super(R.layout.act_authen_car);
    }

    @Override
    protected void getData() {
        statusData = (Map<String, String>) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("在线认证");
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        etCarNum = (TextView) findViewById(R.id.et_car_num);
        ivCar = (ImageView) findViewById(R.id.iv_car);
        ivCar.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // Prefills the plate saved on the device after a successful vehicle save.
        carNumber = DatabaseManager.getInstance().queryValueByName(
                "carNumber");
        if (!TextUtils.isEmpty(carNumber)) {
            etCarNum.setText(carNumber);
            etCarNum.setOnKeyListener(null);
        }
    }

    private void submitCarAuth(String picFilePath) {
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.AUTH_CAR);
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the upper-cased plate stored in onClick together with the server file name of the
        // uploaded photo, not a local path.
        params.put("carNumber", carNumber);
        params.put("divingLiensePhoto", picFilePath);
        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The plate is upper-cased before the checks and kept that way for submitCarAuth.
                carNumber = etCarNum.getText().toString().toUpperCase();
                if (TextUtils.isEmpty(carNumber)) {
                    showToast("请输入车牌号");
                    return;
                }
                if (!VerifyUtil.isCarNumber(carNumber)) {
                    showToast("车牌格式不合法");
                    return;
                }
                if (TextUtils.isEmpty(mLicenceLocalPath)) {
                    showToast("请上传行驶证照片");
                    return;
                }
                // Starts the first step only; the reply under FILESINGLEUPLOAD goes on to
                // submitCarAuth.
                uploadPicture(mLicenceLocalPath);
                break;

            case R.id.iv_car:
                showPictureDialog(2, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.AUTH_CAR) {
            // Asks the "me" page to refresh, then picks the next step: a status of "0", "2" or "4"
            // for authStatus_3 opens the driver-licence step with the same map; otherwise those
            // values for authStatus_1 or authStatus_2 open the ID step; otherwise the
            // certification overview opens.
            GlobalParams.isNeedRefreshMePage = true;
            if ("0".equals(statusData.get("authStatus_3"))
                    || "2".equals(statusData.get("authStatus_3"))
                    || "4".equals(statusData.get("authStatus_3"))) {
                startActivity(AuthDriverLicenseActivity.class, statusData);
                finish();
            } else {
                if ("0".equals(statusData.get("authStatus_1"))
                        || "2".equals(statusData.get("authStatus_1"))
                        || "4".equals(statusData.get("authStatus_1"))
                        || "0".equals(statusData.get("authStatus_2"))
                        || "2".equals(statusData.get("authStatus_2"))
                        || "4".equals(statusData.get("authStatus_2"))) {
                    startActivity(AuthIDActivity.class);
                    finish();
                } else {
                    startActivity(MeCertificationActivity.class);
                    finish();
                }
            }
        } else if (obj.getInf() == InterfaceFinals.FILESINGLEUPLOAD) {
            FileNameObj picFile = (FileNameObj) obj.getData();
            // The request is only submitted when the upload returned a file name; otherwise a
            // toast reports the failure and nothing is sent.
            if (picFile != null && !TextUtils.isEmpty(picFile.getFileName())) {
                submitCarAuth(picFile.getFileName());
            } else {
                showToast("图片上传失败");
            }
        }
    }

    @Override
    protected void showPicture(String... filePaths) {
        // Shows the base class's bitmap and keeps the picked file's path, which onClick requires
        // before it will upload.
        ivCar.setImageBitmap(bm);
        mLicenceLocalPath = filePaths[0];
    }
}
