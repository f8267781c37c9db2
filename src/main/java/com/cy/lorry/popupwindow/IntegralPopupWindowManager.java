/*
 * Shows a points notice popup. Tapping the message opens JifenActivity and leaves the popup open,
 * while the finish button closes it.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.ui.me.JifenActivity;

public class IntegralPopupWindowManager extends PopupWindowManager implements View.OnClickListener {
    private TextView tvMessage, tvFinish;

    public IntegralPopupWindowManager(Context context) {
        super(context, R.layout.popupwindow_integral);
    }

    @Override
    void initView(View view) {
        tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
    }

    /**
     * The text is only applied once initView has found tvMessage; calls made before that are
     * ignored.
     */
    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    @Override
    void showDefault() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.tv_finish:
                dismiss();
                break;

            case R.id.tv_message:
                // Opens the activity from the popup's context without dismissing the popup.
                context.startActivity(new Intent(context, JifenActivity.class));
                break;
        }
    }
}
