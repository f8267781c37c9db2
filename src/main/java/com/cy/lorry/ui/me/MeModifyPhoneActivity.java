/*
 * Second step of changing the login phone number: the old number and its verification code arrive
 * in the "data" extra, and this screen takes a new number plus a code sent to it. The number field
 * inserts spaces as digits are typed, each request strips them again, and the next button is
 * enabled only while both fields are non-empty. A successful code request starts a 60-second
 * countdown on the resend button. A successful update opens the login screen and closes this one.
 */
package com.cy.lorry.ui.me;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.OldMobileObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.VerifyUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 修改原始手机号码
 */
public class MeModifyPhoneActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_account,et_vertify;
    private TextView tv_next,tv_vertify;
    private OldMobileObj oldMobile;
    /**
     * Old number and code from the previous step; both are sent unchanged with the update request.
     */
    private String oldMobilePhone;
    private String oldVerificationCode;

    public MeModifyPhoneActivity() {
        super(R.layout.act_modify_phone);
    }

    @Override
    protected void getData() {
        oldMobile = (OldMobileObj) getIntent().getSerializableExtra("data");
        // The launcher must pass an OldMobileObj under "data"; its fields are read here without a
        // null check.
        oldMobilePhone = oldMobile.getOldMobilePhone();
        oldVerificationCode = oldMobile.getOldVerificationCode();
    }

    @Override
    protected void findView() {
        setTitle("修改手机号码");
        et_account=(EditText) findViewById(R.id.et_account);
        et_account.addTextChangedListener(new TextWatcher() {
            //改变之前用于声明二者的大小
            int previousLength;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //改变之前获取长度
                previousLength = s.length();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = et_account.getText().toString();
                //改变之后的长度
                int length = account.length();
                //1、区分增加、删除 2、增加的时候是否符合要求
                if ((length == 3 || length == 8)&& previousLength < length) {
                    // setText runs this watcher again, but the new length of 4 or 9 matches
                    // neither trigger, so it doesn't loop; the caret is then moved past the added
                    // space.
                    et_account.setText(account+" ");
                    et_account.setSelection(length + 1);
                }

                setLoginButton();
            }
        });
        et_vertify=(EditText) findViewById(R.id.et_vertify);
        et_vertify.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginButton();
            }
        });

        tv_next=(TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_vertify=(TextView) findViewById(R.id.tv_vertify);
        tv_vertify.setOnClickListener(this);
    }

    /**
     * Only checks that both fields have text; the number format is checked by checkData on click.
     */
    private void setLoginButton() {
        String account = et_account.getText().toString();
        String vertify = et_vertify.getText().toString();

        if ( TextUtils.isEmpty(account)||TextUtils.isEmpty(vertify)) {
            tv_next.setClickable(false);
            tv_next.setSelected(true);
        } else {
            tv_next.setClickable(true);
            tv_next.setSelected(false);
        }
    }

    @Override
    protected void refreshView() {
        setLoginButton();
    }


    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.GET_VERTIFY){
            showToast("验证码发送成功");
            // A new timer is created for each successful send; 60000 ms in 1000 ms steps keeps the
            // resend button disabled for about a minute.
            TimeCount countdownTime = new TimeCount(60000,1000);
            countdownTime.start();
        }else if (obj.getInf() == InterfaceFinals.UPDATELOGINNAME){
            showToast("修改成功");
            // After the login name changes, the user is sent to the login screen and this screen
            // is closed.
            startActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_vertify:
                getVerification();
                break;
            case R.id.tv_next:
                if (checkData()) {
                    updateLoginName();
                }
                break;
            default:
                break;
        }
    }

    protected void updateLoginName() {
        // Spaces added by the watcher are removed before sending, so "138 1234 5678" is sent as
        // 13812345678.
        String accountNoSpace = et_account.getText().toString().replace(" ", "");
        String vertify = et_vertify.getText().toString();
        Type type = new TypeToken<Object>() {}.getType();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, type, InterfaceFinals.UPDATELOGINNAME);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("oldMobilePhone", oldMobilePhone);
        hashMap.put("oldVerificationCode", oldVerificationCode);
        hashMap.put("mobilePhoneNew", accountNoSpace);
        hashMap.put("verificationCode", vertify);
        baseAsyncTask.execute(new HashMap[]{hashMap});

    }

    /**
     * Only the new number is validated here; an empty code field already leaves the next button
     * unclickable through setLoginButton.
     */
    private boolean checkData() {
        String accountNoSpace = et_account.getText().toString().replace(" ", "");
        if( TextUtils.isEmpty(accountNoSpace) || !VerifyUtil.isMobileNO(accountNoSpace)){
            showToast("请输入正确的手机号码！");
            return false;
        }

        return true;
    }

    /**
     * 获取验证码
     */
    protected void getVerification() {
        // Validates the new number first, so no code request goes out for malformed input.
        String accountNoSpace = et_account.getText().toString().replace(" ", "");
        if( TextUtils.isEmpty(accountNoSpace) || !VerifyUtil.isMobileNO(accountNoSpace)){
            showToast("请输入正确的手机号码！");
            return ;
        }
        Type type = new TypeToken<Object>() {}.getType();
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(MeModifyPhoneActivity.this, type, InterfaceFinals.GET_VERTIFY);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobilephone", accountNoSpace);
        // Sends verification type "5" with the code request.
        hashMap.put("verificationType", "5");
        baseAsyncTask.execute(new HashMap[]{hashMap});
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Restores the button's original text and makes it clickable again when the minute is up.
         */
        public void onFinish() {
            tv_vertify.setText("获取验证码");
            tv_vertify.setClickable(true);
            tv_vertify.setSelected(false);
        }

        /**
         * The label shows whole seconds left: with 59400 ms remaining it shows 59; clickable is
         * set to false again on every tick.
         */
        public void onTick(long millisUntilFinished) {
            tv_vertify.setClickable(false);
            tv_vertify.setSelected(true);
            tv_vertify.setText("重发验证码("+millisUntilFinished/1000+")");
        }

    }


    @Override
    protected void onPause() {

        super.onPause();
        // Hides the keyboard for both fields each time the screen is paused.
        DeviceUtil.hideKeyboard(this,et_account);
        DeviceUtil.hideKeyboard(this,et_vertify);

    }
}
