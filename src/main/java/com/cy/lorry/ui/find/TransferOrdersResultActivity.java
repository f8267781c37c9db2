/*
 * Shows the act_transfer_orders_result layout with a fixed title; it reads no data and refreshes
 * nothing.
 */
package com.cy.lorry.ui.find;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;

/**
 * 转单成功提示
 */
public class TransferOrdersResultActivity extends BaseActivity {

    public TransferOrdersResultActivity() {
        super(R.layout.act_transfer_orders_result);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        setTitle("转单成功");
    }

    @Override
    protected void refreshView() {
    }
}
