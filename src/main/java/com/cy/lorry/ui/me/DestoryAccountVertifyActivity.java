/*
 * Handles the account-cancellation check. The phone number stored under "account" is shown, and
 * the user can request an SMS code. Submitting the entered code sends the cancellation request
 * after a confirmation dialog. onSuccess tells the two replies apart by their interface constant.
 * A sent code starts a 60-second TimeCount that locks the resend button, and an accepted
 * cancellation shows a notice whose button opens LoginActivity and finishes this screen.
 */
package com.cy.lorry.ui.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.util.DatabaseManager;

import java.util.HashMap;

/**
 * @description 账号注销 验证账号
 */

public class DestoryAccountVertifyActivity extends BaseInteractActivity implements View.OnClickListener{
    
    private TextView tvMobile, tvGetAuthCode, tvSubmit;
    private EditText etAuthCode;

    /**
     * Phone number read from the local database in getData. Both requests send it with spaces
     * removed.
     */
    private String mobile;

    public DestoryAccountVertifyActivity() {
        super(R.layout.act_destory_account_vertify);
    }
    
    @Override
    protected void getData() {
        mobile = DatabaseManager.getInstance().queryValueByName("account");
    }

    @Override
    protected void findView() {
        setTitle("账号注销");
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvGetAuthCode = (TextView) findViewById(R.id.tv_get_authcode);
        tvGetAuthCode.setOnClickListener(this);
        etAuthCode = (EditText) findViewById(R.id.et_vertify);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        tvMobile.setText(mobile);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_authcode: // 获取验证码
                getVerification();
                break;
            case R.id.tv_submit: // 提交
                // Submission is blocked only when the code field is empty; the code's format is
                // not checked here.
                if (TextUtils.isEmpty(etAuthCode.getText().toString())) {
                    showToast("请输入验证码");
                    break;
                }
                AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
                // The cancellation request is sent only from the positive button; Cancel has a
                // null listener and just closes the dialog.
                customBuilder.setTitle("提示").setMessage("注销后账户将被冻结，审核通过所有账户信息将不会保留，是否确定注销？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        destoryAccount();
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null);
                customBuilder.create().show();
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj object) {
        if (object.getInf() == InterfaceFinals.GET_VERTIFY) {
            showToast("验证码发送成功");
            // The countdown starts only after the server confirms the code was sent, so a failed
            // request does not lock the button.
            new TimeCount(60000, 1000).start();
        } else if (object.getInf() == InterfaceFinals.DESTORYACCOUNT) {
            AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
            customBuilder.setTitle("提示").setMessage("注销申请提交成功，账户已冻结，审核通过后才能注册其它类型账户")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // LoginActivity is started before finish(), so the user lands on login
                            // instead of returning to the previous screen.
                            startActivity(LoginActivity.class);
                            finish();
                        }
                    });
            customBuilder.create().show();
        }
    }
    
    /**
     * 获取验证码倒计时
     */
    class TimeCount extends CountDownTimer {

        /**
         * The caller passes 60000 ms total with a 1000 ms interval, which gives one tick per
         * second.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the original label comes back and the button becomes
            // clickable again.
            tvGetAuthCode.setText("获取验证码");
            tvGetAuthCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is set to false on every tick, so the button stays locked for the whole
            // countdown.
            tvGetAuthCode.setClickable(false);
            // Integer division turns the remaining milliseconds into whole seconds; for example,
            // 42500 ms shows "重发验证码(42)".
            tvGetAuthCode.setText("重发验证码("+millisUntilFinished / 1000+")");
        }
    }
    
    /** * 获取验证码 */
    protected void getVerification() {
        BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.GET_VERTIFY);
        HashMap<String, String> tasks = new HashMap<String, String>();
        tasks.put("mobilephone", mobile.replaceAll(" ", ""));
        tasks.put("verificationType", "10");
        asyncTask.execute(tasks);
    }
    
    private void destoryAccount() {
        BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.DESTORYACCOUNT);
        HashMap<String, String> tasks = new HashMap<String, String>();
        tasks.put("mobilephone", mobile.replaceAll(" ", ""));
        // The code is sent exactly as typed, without trimming.
        tasks.put("authCode", etAuthCode.getText().toString());
        asyncTask.execute(tasks);
    }

}
