/*
 * Shows the result of a withdrawal from the BaseArgument the withdraw screen passed under "data":
 * the amount and the card tail text. When that argument is missing, only the title is set.
 */
package com.cy.lorry.ui.me.utms;

import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.BaseArgument;
import com.cy.lorry.R;

public class UtmsWithdrawSuccessActivity extends BaseActivity {
    private BaseArgument argument;
    private TextView tvAmountTotal;
    private TextView tvAmountActual;
    private TextView tvBankCard;

    public UtmsWithdrawSuccessActivity() {
        super(R.layout.act_utms_withdraw_success);
    }

    @Override
    protected void getData() {
        argument = (BaseArgument) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        tvAmountTotal = findViewById(R.id.tv_amount);
        tvAmountActual = findViewById(R.id.tv_amount_actual);
        tvBankCard = findViewById(R.id.tv_bank_card);
    }

    @Override
    protected void refreshView() {
        setTitle("提现成功");

        if (argument == null) {
            return;
        }
        // obj holds the submitted amount, and both amount fields show it; argStr is the "尾号" card
        // text.
        Double amount = (Double) argument.obj;
        tvAmountTotal.setText(amount + "元");
        tvAmountActual.setText(amount + "元");
        tvBankCard.setText(argument.argStr);
    }
}
