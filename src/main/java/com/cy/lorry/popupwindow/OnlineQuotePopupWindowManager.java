/*
 * Online quotation popup where the user picks a pricing basis and types an amount. A radio group
 * keeps quoteType and the unit label in step: 1 per truck, 2 per ton, 3 per cubic metre, matching
 * OnQuoteListener. The upload button checks the amount and passes the type and the text to the
 * constructor's listener, and cancel closes the popup.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.R;
import com.cy.lorry.util.DeviceUtil;

/**
 * @category 在线报价PopupWindow
 */
public class OnlineQuotePopupWindowManager extends PopupWindowManager implements View.OnClickListener {

    private TextView tvCancel, tvQuote, tvQuoteUnit;
    private EditText etQuote;
    /**
     * Starts at "1" to match the per-truck button checked in initView. This initializer runs after
     * the base constructor has already called initView.
     */
    private String quoteType = "1";

    public OnlineQuotePopupWindowManager(Context context, OnQuoteListener quoteListener) {
        super(context, R.layout.online_quotation_dialog);
        this.quoteListener = quoteListener;
    }

    @Override
    void initView(View view) {
        tvQuoteUnit = (TextView) view.findViewById(R.id.tv_quote_unit);
        ((RadioGroup) view.findViewById(R.id.rg_quote_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_totalcar:
                        quoteType = "1";
                        tvQuoteUnit.setText("元/车");
                        break;
                    case R.id.rb_weight:
                        quoteType = "2";
                        tvQuoteUnit.setText("元/吨");
                        break;
                    case R.id.rb_volume:
                        quoteType = "3";
                        tvQuoteUnit.setText("元/方");
                        break;
                }
            }

        });

        ((RadioButton) view.findViewById(R.id.rb_totalcar)).setChecked(true);
        quoteType = "1";
        etQuote = (EditText) view.findViewById(R.id.et_amount);

        tvQuote = (TextView) view.findViewById(R.id.tv_upload);
        tvQuote.setOnClickListener(this);

        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

    }

    @Override
    void showDefault() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload:
                String quoteStr = etQuote.getText().toString();
                // Empty input and input that parses to zero are both refused with a toast, and
                // nothing is sent. For example "0" and "00" are refused, while "150" passes.
                if (TextUtils.isEmpty(quoteStr) || Integer.parseInt(quoteStr) == 0) {
                    Toast.makeText(context, "价格不能为0", Toast.LENGTH_LONG).show();
                    return;
                }

                if (this.quoteListener != null) {
                    // The raw text, not the parsed number, is passed on, so input such as "0150"
                    // reaches the listener unchanged.
                    this.quoteListener.onQuote(quoteType, quoteStr);
                }
                // Only the keyboard is hidden; dismiss is not called, so the popup stays open
                // after a quote is sent.
                DeviceUtil.hideKeyboard(context, etQuote);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
