/*
 * Collects the withdrawal password for a cash-out whose amount, bank id and bank name arrive in
 * the "data" map extra. The summary line highlights the amount, and the submit button is enabled
 * only while the password field is non-empty. Submitting sends the MD5 of the password with the
 * amount and bank id to the withdraw interface. On success the same map goes to the result screen,
 * and when that screen returns RESULT_OK this one also finishes with RESULT_OK.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.GetMyBankCardsObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.MD5Util;

import java.util.HashMap;

/**
 *输入提现密码
 */
public class MeInputPaymentPwdActivity extends BaseInteractActivity implements View.OnClickListener {

    /**
     * Request code for the withdrawal result screen; its RESULT_OK is passed on to this screen's
     * caller.
     */
    private static final int REQUEST_CODE_CASH = 102;
    private TextView tv_submit,tv_cashInfo;
    private ImageView iv_payment_pwd;
    private EditText et_payment_pwd;
    /**
     * Whether the password is currently shown as plain text; the eye icon toggles it.
     */
    private boolean isShowPwd = false;

    private String cashAmount;//提现
    private String bankId;
    private String bankName;

    /**
     * Kept whole so it can be passed unchanged to the result screen.
     */
    private HashMap<String,String> map;

    public MeInputPaymentPwdActivity() {
        super(R.layout.act_me_payment_pwd_input);
    }

    @Override
    protected void getData() {
         // The caller must put this map under "data"; its three keys are read directly.
         map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
         cashAmount = map.get("cashAmount");
         bankId = map.get("bankId");
         bankName = map.get("bankName");
    }

    @Override
    protected void findView() {
        setTitle("提现密码");
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener( this);
        iv_payment_pwd = (ImageView) findViewById(R.id.iv_payment_pwd);
        iv_payment_pwd.setOnClickListener(this);
        tv_cashInfo = (TextView) findViewById(R.id.tv_cash_info);
        et_payment_pwd = (EditText) findViewById(R.id.et_payment_pwd);
        et_payment_pwd.setOnClickListener(this);
        et_payment_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setUpdateButton();
            }

        });

    }

    @Override
    protected void refreshView() {

        //金额部分高亮显示
        String total = "提现"+cashAmount+"元至"+bankName;
        SpannableString spannableString = new SpannableString(total);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(252, 78, 3));
        // The span starts at index 2, right after the two-character prefix; for cashAmount "100"
        // it colours characters 2 up to 5 exclusive, which are just the digits.
        spannableString.setSpan(colorSpan, 2, 2+cashAmount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_cashInfo.setText(spannableString);
        // Runs once on display, so the button starts unclickable while the field is empty.
        setUpdateButton();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                withdraw();
                break;

            case R.id.iv_payment_pwd:
                // Swaps the transformation method rather than the text, so the entered password
                // stays and only its masking changes.
                if (!isShowPwd) {
                    //显示密码
                    et_payment_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    et_payment_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                // The icon's selected state is set to the new visibility before the flag is
                // flipped.
                iv_payment_pwd.setSelected(!isShowPwd);
                isShowPwd = !isShowPwd;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.WITHDRAW) {
            // The withdraw response body isn't read; success only moves on to the result screen
            // with the original request map.
            startActivityForResult(MeWithdrawResultActivity.class,map,REQUEST_CODE_CASH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_CASH:
                setResult(RESULT_OK);
                finish();
                break;

        }
    }


    /**
     * Selected is true exactly when the button is unclickable, so the button's look follows
     * whether any password has been typed.
     */
    private void setUpdateButton() {
        String pwd = et_payment_pwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            tv_submit.setClickable(false);
            tv_submit.setSelected(true);
        } else {

            tv_submit.setClickable(true);
            tv_submit.setSelected(false);
        }
    }

    /**
     * 提现
     */
    private void withdraw() {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, GetMyBankCardsObj.class, InterfaceFinals.WITHDRAW, true, true);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bankId", bankId);
        hashMap.put("withdrawAmount", cashAmount);
        // Only the MD5 hash of the typed password is sent.
        hashMap.put("withdrawPassword", MD5Util.MD5(et_payment_pwd.getText().toString()));
        baseAsyncTask.execute(new HashMap[]{hashMap});
    }
}
