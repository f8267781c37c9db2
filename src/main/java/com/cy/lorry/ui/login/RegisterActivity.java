/*
 * Handles phone-number account registration. The phone field is regrouped with spaces as the user
 * types. The register button is enabled only when all three fields are filled and the iv_auto
 * toggle is selected. Clicks send verification-code, register and login requests through
 * BaseAsyncTask, and the replies come back through onSuccess and onFail keyed by the interface
 * constant. A successful register offers a dialog that calls login, and a successful login stores
 * the token and user id and opens the next screen. Spaces are stripped from the phone text before
 * every request.
 */
package com.cy.lorry.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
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
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UserObj;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.util.AppManager;
import com.cy.lorry.util.ChannelUtil;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.MD5Util;
import com.cy.lorry.util.VerifyUtil;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：注册页面
 */
public class RegisterActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_account, et_vertify, et_psd;
    private TextView tv_vertify, tv_register, tv_serve, tv_phone;
    private ImageView iv_psw, iv_auto;

    /**
     * Tracks whether the password is currently shown in plain text; it is flipped by the iv_psw
     * click and mirrored in that icon's selected state.
     */
    private boolean isShow = false;

    public RegisterActivity() {
        super(R.layout.act_register);
    }

    protected void findView() {
        setTitle("快速注册");

        et_account = (EditText) findViewById(R.id.et_account);
        et_account.addTextChangedListener(new TextWatcher() {
            // Length of the field before each edit, spaces included, captured in beforeTextChanged
            // and compared with the new digit count.
            int previousLength = 0;

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                previousLength = s.length();
            }

            public void afterTextChanged(Editable s) {
                // The length check and the regrouping both work on the space-free digit string, so
                // spaces inserted earlier never count toward the length.
                String account = et_account.getText().toString().replace(" ", "");
                int myLength = (account).length();
                // This only warns; the text is still regrouped and kept below.
                if (myLength > 11) {
                    showToast("手机号格式不正确，请检查");
                }
                // previousLength counts spaces while myLength does not, so this branch also ends
                // the nested call that setText below triggers: after 1381 becomes 138 1, the
                // nested pass sees 5 characters before and 4 digits after and returns here instead
                // of reformatting again.
                if (previousLength > myLength) {
                    // 删除字符不处理
                    setLoginButton();
                    return;
                }
                StringBuilder str = new StringBuilder(account.replace(" ",
                        ""));
                int leng = str.length();
                // Insertion at 7 comes before insertion at 3 so the first space does not shift the
                // second position. More than 13 digits grouped this way exceed 13 characters, so
                // the text is cut to 13 and the cursor is put at the end.
                if (leng > 13) {
                    str.insert(7, " ");
                    str.insert(3, " ");
                    et_account.setText(str.toString().substring(0, 13));
                    et_account.setSelection(13);
                } else if (leng >= 8) {
                    str.insert(7, " ");
                    str.insert(3, " ");
                    et_account.setText(str.toString());
                    et_account.setSelection(str.length());
                } else if (leng >= 3) {
                    str.insert(3, " ");
                    et_account.setText(str.toString());
                    et_account.setSelection(str.length());
                }

                setLoginButton();
            }
        });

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

        et_vertify = (EditText) findViewById(R.id.et_vertify);
        et_vertify.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

                setLoginButton();
            }
        });

        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);

        tv_vertify = (TextView) findViewById(R.id.tv_vertify);
        tv_vertify.setOnClickListener(this);

        tv_serve = (TextView) findViewById(R.id.tv_serve);
        tv_serve.setOnClickListener(this);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);

        iv_psw = (ImageView) findViewById(R.id.iv_psw);
        iv_psw.setOnClickListener(this);

        iv_auto = (ImageView) findViewById(R.id.iv_auto);
        iv_auto.setOnClickListener(this);
    }

    /**
     * Enables the register button only when phone, password and code are non-empty and iv_auto is
     * selected. The selected state is inverted here: selected gives the disabled look and
     * unselected the active one. It runs after every edit, on refresh and when iv_auto toggles.
     */
    private void setLoginButton() {
        String account = et_account.getText().toString();
        String psw = et_psd.getText().toString();
        String vertify = et_vertify.getText().toString();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(psw) && !TextUtils.isEmpty(vertify) && iv_auto.isSelected()) {
            tv_register.setClickable(true);
            tv_register.setSelected(false);
        } else {
            tv_register.setClickable(false);
            tv_register.setSelected(true);
        }
    }

    protected void refreshView() {
        // Refresh only re-evaluates the register button state.
        setLoginButton();
    }

    protected void getData() {

    }

    @SuppressWarnings("unchecked")
    public void onSuccess(SuccessObj successObj) {
        // Each reply is routed by the interface constant it was sent with, matching the
        // BaseAsyncTask built in getVerification, submitUserData or login.
        if (successObj.getInf() == InterfaceFinals.GET_VERTIFY) {// 获取验证码成功后的处理
            showToast("验证码发送成功");

            // Starts a 60-second countdown that ticks once a second and locks the send-code button
            // until it finishes.
            new TimeCount(60000, 1000).start();// 构造CountDownTimer对象

        } else if (successObj.getInf() == InterfaceFinals.REGISTER) {// 注册
            UserObj user = (UserObj) successObj.getData();
            if (user == null) {
                showToast("注册失败");
            } else {
                // After a successful register the user is offered an immediate login, which reuses
                // the phone and password still in the fields.
                submitUploadLocation(16, "");
                showDialog("恭喜您注册成功!", "立即登录", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        login();
                    }
                }, null, null);
            }

            // Runs whether or not a user came back, and stores the field text as displayed, spaces
            // included.
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("account", et_account.getText().toString());
        } else if (successObj.getInf() == InterfaceFinals.LOGIN) {// 登录
            UserObj user = (UserObj) successObj.getData();
            // Token and user id are saved before branching, so they are stored on either path.
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("userToken", user.getToken());
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("userId", user.getUserId());
            // A login flag of "0" closes the login start screen, opens AddCarActivity with
            // pageType 0 and closes this one. Any other flag sends the displayed phone text to
            // VertifyActivity instead.
            if ("0".equals(user.getLoginFlag())) {
                AppManager.getInstance().finishActivity(LoginIndexActivity.class);//登录成功后关闭登录首页
                Map<String, Object> params = new HashMap<>();
                params.put("pageType", 0);
                startActivity(AddCarActivity.class, params);

                submitUploadLocation(1, "");
                finish();
            } else {
                startActivity(VertifyActivity.class, et_account.getText().toString());
            }
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("account", et_account.getText().toString());
        }
    }

    /**
     * Three verification-code error codes get their own dialogs. The last line then passes every
     * failure, of any interface, to the base handler.
     */
    public void onFail(ErrorObj errorObj) {
        if (errorObj.getInf() == InterfaceFinals.GET_VERTIFY) {// 获取验证码失败后的处理
            // The confirm button of this dialog only closes this screen.
            if ("RULE_20009".equals(errorObj.getError_code())) {
                showDialog(errorObj.getError_msg(), "登录", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        finish();
                    }
                }, "取消", null);
            } else if ("SER_20108".equals(errorObj.getError_code())) {
                showDialog(errorObj.getError_msg(), "联系客服", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        // Tries a direct call to customer service; if starting the call throws, a
                        // toast says calling is unavailable.
                        try {
                            Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
                            startActivity(localIntent);
                        } catch (Exception e) {
                            showToast("电话功能无法使用");
                            e.printStackTrace();
                        }
                    }
                }, "取消", null);
            } else if ("SER_20096".equals(errorObj.getError_code())) {
                // Shows a fixed message instead of the server text, with the same call action as
                // above.
                showDialog("该手机号已注册为货主，如需更换为司机，请联系客服！4000000000", "联系客服", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        try {
                            Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
                            startActivity(localIntent);
                        } catch (Exception e) {
                            showToast("电话功能无法使用");
                            e.printStackTrace();
                        }
                    }
                }, "取消", null);
            } else {
                super.onFail(errorObj);
            }
        }

        super.onFail(errorObj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register: {// 注册
                // The register request is sent only after checkData passes all its field checks.
                if (checkData()) {
                    submitUserData();
                }
                break;
            }
            case R.id.tv_vertify: {// 发送验证码
                getVerification();
                break;
            }
            case R.id.tv_serve: {// 服务条款
                Map<String, Object> paran = new HashMap<>();
                paran.put("url", "http://terms.example/protocol.html");
                paran.put("title", "速运网服务条款");
                startActivity(WebViewActivity.class, paran);
                break;
            }
            case R.id.tv_phone: {// 立即拨打客服电话
                DeviceUtil.makeCall(this, "4000000000");
                break;
            }
            case R.id.iv_psw: {// 控制密码是否可见

                // When the password is hidden, the plain-text transformation reveals it; when it
                // is shown, the password transformation masks it again. The icon's selected state
                // is set to the new visibility before the flag flips.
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
            case R.id.iv_auto: {
                // Toggling this icon changes one of the register button's conditions, so the
                // button state is recomputed at once.
                iv_auto.setSelected(!iv_auto.isSelected());
                setLoginButton();
                break;
            }
        }
    }

    /**
     * Sends the space-free phone, an MD5 hash of the password, the code and the install channel
     * name. The reply arrives in onSuccess or onFail under REGISTER.
     */
    protected void submitUserData() {// 注册
        String account = et_account.getText().toString().replace(" ", "");
        String vertify = et_vertify.getText().toString();
        String psd = et_psd.getText().toString();

        BaseAsyncTask<UserObj> asyncTask = new BaseAsyncTask<>(this, UserObj.class,
                InterfaceFinals.REGISTER);
        Map<String, Object> params = new HashMap<>();
        params.put("mobilephone", account);
        params.put("password", MD5Util.MD5(psd));
        params.put("verificationCode", vertify);
        params.put("regFromName", ChannelUtil.getChannel(this));
        asyncTask.execute(params);
    }

    /**
     * Checks the phone, then the code, then the password, and stops at the first failure with its
     * own toast. The code must be exactly 6 characters and the password 6 to 20; a 5-character
     * code fails on the code check even if the password is also too short.
     */
    private boolean checkData() {
        String account = et_account.getText().toString().replace(" ", "");

        if (!TextUtils.isEmpty(account) && VerifyUtil.isMobileNO(account)) {

            String vertify = et_vertify.getText().toString();
            if (!TextUtils.isEmpty(vertify) && 6 == vertify.length()) {

                String psd = et_psd.getText().toString();
                if (!TextUtils.isEmpty(psd) && psd.length() >= 6 && psd.length() <= 20) {
                } else {
                    showToast("密码格式有误，请输入6-20位英文字母或数字！");
                    return false;
                }
            } else {
                showToast("短信验证码错误或已过期！");
                return false;
            }
        } else {
            showToast("请输入正确的手机号码！");
            return false;
        }
        return true;
    }

    /**
     * 获取注册验证码
     */
    protected void getVerification() {
        String account = et_account.getText().toString().replace(" ", "");

        // An invalid number never reaches the server; only a valid one sends a request with
        // verificationType "0".
        if (!TextUtils.isEmpty(account) && VerifyUtil.isMobileNO(account)) {

            BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<>(this, Object.class,
                    InterfaceFinals.GET_VERTIFY);
            Map<String, Object> params = new HashMap<>();
            params.put("mobilephone", account);
            params.put("verificationType", "0");
            asyncTask.execute(params);
        } else {
            showToast("请输入正确的手机号码！");
        }
    }

    /**
     * Inner class so it can update tv_vertify directly; a new one is created on each successful
     * code request.
     */
    class TimeCount extends CountDownTimer { // 计时器
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            tv_vertify.setText("获取验证码");
            tv_vertify.setClickable(true);
            tv_vertify.setSelected(false);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            tv_vertify.setClickable(false);
            tv_vertify.setSelected(true);
            // Uses integer division, so 59500 ms remaining shows 59.
            tv_vertify.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for each of the three fields when the screen is paused.
        DeviceUtil.hideKeyboard(this, et_account);
        DeviceUtil.hideKeyboard(this, et_vertify);
        DeviceUtil.hideKeyboard(this, et_psd);
    }

    /**
     * Logs in with the phone and password just registered and adds the device brand and model. The
     * reply is handled in the LOGIN branch of onSuccess.
     */
    private void login() {
        String account = et_account.getText().toString().replace(" ", "");
        String psd = et_psd.getText().toString();

        BaseAsyncTask<UserObj> asyncTask = new BaseAsyncTask<>(this, UserObj.class,
                InterfaceFinals.LOGIN);
        Map<String, Object> params = new HashMap<>();
        params.put("mobilephone", account);
        params.put("password", MD5Util.MD5(psd));
        params.put("mobileBrand", DeviceUtil.getPhoneBrand());
        params.put("mobilePhoneModel", DeviceUtil.getPhoneModel());
        asyncTask.execute(params);
    }

}
