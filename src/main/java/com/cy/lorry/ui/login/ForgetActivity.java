/*
 * Runs the forgot-password screen, where a phone number gates both buttons: one asks the server to
 * send an SMS code, the other submits the phone with the entered code. Requests go through
 * BaseAsyncTask, and replies come back to onSuccess, which tells them apart by the interface
 * constant they carry. A successful code request starts a 60-second countdown that locks the
 * resend button. A successful check opens the reset screen with the phone and code, then closes
 * this one.
 */
package com.cy.lorry.ui.login;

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
import com.cy.lorry.util.VerifyUtil;

import java.util.HashMap;

/**
 * 忘记密码：手机号和短信验证码通过后进入重置密码
 */
public class ForgetActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_account, et_vertify;
    private TextView tv_next, tv_vertify;

    public ForgetActivity() {
        super(R.layout.act_forget);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        setTitle("忘记密码");
        et_account = (EditText) findViewById(R.id.et_account);
        et_vertify = (EditText) findViewById(R.id.et_vertify);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_vertify = (TextView) findViewById(R.id.tv_vertify);
        tv_next.setOnClickListener(this);
        tv_vertify.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
    }

    /**
     * Spaces are stripped so a number typed with spaces still passes the mobile check and is sent
     * in compact form.
     */
    private String getPhone() {
        return et_account.getText().toString().replace(" ", "");
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before either button's branch, so an invalid number blocks both
        // sending a code and submitting.
        if (!VerifyUtil.isMobileNO(getPhone())) {
            showToast("请输入正确的手机号码！");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobilephone", getPhone());
        if (v.getId() == R.id.tv_vertify) {
            // Both requests share the mobilephone entry; only the code request adds the type "1".
            map.put("verificationType", "1");
            new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.GET_VERTIFY).execute(map);
        } else if (v.getId() == R.id.tv_next) {
            if (TextUtils.isEmpty(et_vertify.getText())) {
                showToast("请输入验证码");
                return;
            }
            map.put("verificationCode", et_vertify.getText().toString());
            new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.NEXT_FORGET).execute(map);
        }
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        if (successObj.getInf() == InterfaceFinals.GET_VERTIFY) {
            showToast("验证码发送成功");
            // Each tick disables clicks and shows the remaining whole seconds, e.g. 45000 ms left
            // gives "重发验证码(45)"; onFinish restores the label and clicks after 60 s.
            new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tv_vertify.setClickable(false);
                    tv_vertify.setText("重发验证码(" + (millisUntilFinished / 1000) + ")");
                }

                @Override
                public void onFinish() {
                    tv_vertify.setClickable(true);
                    tv_vertify.setText("获取验证码");
                }
            }.start();
        } else if (successObj.getInf() == InterfaceFinals.NEXT_FORGET) {
            HashMap<String, String> data = new HashMap<>();
            // Phone and code are read again from the fields when the reply arrives, so edits made
            // while the request was pending are what ResetActivity receives.
            data.put("phone", getPhone());
            data.put("verify", et_vertify.getText().toString());
            startActivity(ResetActivity.class, data);
            // Finishing here removes this screen from the back stack, so going back from the reset
            // page does not return to it.
            finish();
        }
    }
}
