/*
 * Shows the outcome of a withdrawal from values passed in the launching intent: the amount, and
 * the bank name followed by the card number as StrParseUtil.dealStr returns it. A service line
 * ends in a tappable phone number that places a call through DeviceUtil. Pressing back reports
 * RESULT_OK to the caller.
 */
package com.cy.lorry.ui.me;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.StrParseUtil;

import java.util.HashMap;

/**
 * 提现成功页面
 *
 */

public class MeWithdrawResultActivity extends BaseActivity {
    private TextView tvTel,tvBankInfo,tvCash;

    /**
     * Filled from the intent extra "data"; refreshView reads cashAmount, bankName and cardNum from
     * it, so the extra must be present before the view is refreshed.
     */
    private HashMap<String,String> map;

    public MeWithdrawResultActivity() {
        super(R.layout.act_me_withdraw_result);
    }

    @Override
    protected void getData() {

        map= (HashMap<String, String>) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("提现结果");
        tvTel= (TextView) findViewById(R.id.tv_tel);
        tvBankInfo= (TextView) findViewById(R.id.tv_bank_name);
        tvCash= (TextView) findViewById(R.id.tv_money);

    }

    @Override
    protected void refreshView() {
        tvCash.setText(map.get("cashAmount"));
        tvBankInfo.setText(map.get("bankName")+StrParseUtil.dealStr(map.get("cardNum")));

        SpannableString spanableInfo = new SpannableString("如您对此操作有疑问\n请联系客服：4000000000");
        // 末尾 10 位为客服电话，设为可点击
        spanableInfo.setSpan(new MyClickSpan(), spanableInfo.length()-10, spanableInfo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTel.setText(spanableInfo);
        // LinkMovementMethod lets taps on the TextView reach the ClickableSpan; without it the
        // number would not respond.
        tvTel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
    private class MyClickSpan extends ClickableSpan{

        @Override
        public void onClick(View view) {
            DeviceUtil.makeCall(MeWithdrawResultActivity.this,"4000000000");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorBlue));
            ds.setUnderlineText(false);
        }
    }
}
