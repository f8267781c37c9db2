/*
 * Lets the user set a new password once an earlier screen has passed the phone number and
 * verification code in the intent extra "data". The reset button is active only while the password
 * field is non-empty, and checkData enforces a minimum length. submitUserData then sends the
 * phone, an MD5 hash of the new password and the code as a RESET_PSW request. A successful reply
 * closes the screen, and Back asks for confirmation before leaving.
 */
package com.cy.lorry.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.MD5Util;
import com.cy.lorry.widget.CustomDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：重置密码
 */
public class ResetActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_psd;
    private TextView tv_reset;

    /**
     * Whether the password is currently visible; flipped by the iv_psw click.
     */
    private boolean isShow = false;
    private ImageView iv_psw;

    public ResetActivity() {
        super(R.layout.act_reset);
    }

    protected void findView() {
        setTitle("重置密码");

        et_psd = (EditText) findViewById(R.id.et_psw);
        et_psd.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

                setLoginButton();
            }
        });

        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        iv_psw = (ImageView) findViewById(R.id.iv_psw);
        iv_psw.setOnClickListener(this);
    }

    /**
     * Selected gives the disabled look, so an empty field leaves the button unclickable and
     * selected.
     */
    private void setLoginButton() {
        String psw = et_psd.getText().toString();

        if (TextUtils.isEmpty(psw)) {
            tv_reset.setClickable(false);
            tv_reset.setSelected(true);
        } else {
            tv_reset.setClickable(true);
            tv_reset.setSelected(false);
        }
    }

    protected void refreshView() {
        setLoginButton();
    }

    protected void getData() {

    }

    @SuppressWarnings("unchecked")
    public void onSuccess(SuccessObj successObj) {
        // Only a RESET_PSW success is handled, and it simply closes the screen.
        if (successObj.getInf() == InterfaceFinals.RESET_PSW) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's confirm button finishes it.
        showDialog("确定要放弃重置密码?", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                finish();
            }
        }, "取消", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset: {
                if (checkData()) {
                    submitUserData();
                }
                break;
            }
            case R.id.iv_psw: {

                // Same visibility toggle as on registration: a hidden password is shown as plain
                // text, a shown one is masked again, and the icon's selected state follows.
                if (!isShow) {
                    HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                    et_psd.setTransformationMethod(method);
                } else {
                    PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                    et_psd.setTransformationMethod(method);
                }
                iv_psw.setSelected(!isShow);
                isShow = !isShow;
                break;
            }
        }
    }

    protected void submitUserData() {// 提交用户信息
        // The extra must be a map holding "phone" and "verify" keys set by the earlier screen.
        Map<String, String> data = (Map<String, String>) getIntent().getSerializableExtra("data");
        String psd = et_psd.getText().toString();
        // An anonymous TypeToken supplies the reflective type for the reply, which is parsed only
        // as a generic Object.
        Type type = new TypeToken<Object>() {
        }.getType();
        BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<>(this, type, InterfaceFinals.RESET_PSW);
        Map<String, Object> params = new HashMap<>();
        params.put("mobilephone", data.get("phone"));
        params.put("passwordNew", MD5Util.MD5(psd));
        params.put("verificationCode", data.get("verify"));
        asyncTask.execute(params);
    }

    private boolean checkData() {// 检查密码

        String psd = et_psd.getText().toString();
        // Only the lower bound of 6 characters is enforced here; a 5-character password shows the
        // toast and blocks the request.
        if (psd.length() >= 6) {
        } else {
            showToast("密码格式有误，请输入6~20位英文字母或数字！");
            return false;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is paused.
        DeviceUtil.hideKeyboard(this, et_psd);
    }
}
