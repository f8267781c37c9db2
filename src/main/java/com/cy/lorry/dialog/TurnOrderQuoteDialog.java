/*
 * Lets a carrier enter a freight quote and a prepay amount while showing the current total and
 * prepay fares. setFareInformation supplies the shown fares before show(). Confirm hands both
 * entered values to OnQuoteListener, sending "0" for any empty field.
 */
package com.cy.lorry.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.R;

public class TurnOrderQuoteDialog extends BaseDialog implements View.OnClickListener {

    public TurnOrderQuoteDialog(Context context) {
        super(context);
    }

    @Override
    protected int onLayoutId() {
        return R.layout.dialog_turn_order_quote;
    }

    private TextView tvFreight, tvBidAmmount, tvConfirm, tvCancel;
    private EditText etFreight, etBidAmmount;

    /**
     * Set by setFareInformation and shown by beforeShow; a null or empty value displays as "0".
     */
    private String totalFare, prepayFare;

    @Override
    protected void initView(View view) {
        tvFreight = view.findViewById(R.id.tv_freight);
        tvBidAmmount = view.findViewById(R.id.tv_bid_ammount);
        tvConfirm = view.findViewById((R.id.tv_confirm));
        tvConfirm.setOnClickListener(this);
        tvCancel = view.findViewById((R.id.tv_cancel));
        tvCancel.setOnClickListener(this);

        etFreight = view.findViewById((R.id.et_freight));
        etBidAmmount = view.findViewById(R.id.et_bid_ammount);
    }

    @Override
    protected void beforeShow() {
        tvFreight.setText(TextUtils.isEmpty(totalFare) ? "0" : totalFare);
        tvBidAmmount.setText(TextUtils.isEmpty(prepayFare) ? "0" : prepayFare);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Empty fields become "0"; any other text is passed exactly as typed, so "12a"
                // reaches the listener unchanged.
                String freight = TextUtils.isEmpty(etFreight.getText().toString()) ? "0" : etFreight.getText().toString();
                String bidAmmount = TextUtils.isEmpty(etBidAmmount.getText().toString()) ? "0" : etBidAmmount.getText().toString();

                // With no listener set, confirm does nothing at all.
                if (onQuoteListener != null && etFreight != null && etBidAmmount != null) {
                    onQuoteListener.onQuote(freight, bidAmmount);
                }
                // Unlike cancel, confirm does not dismiss the dialog; it stays open unless the
                // listener or its caller closes it.
                break;
        }
    }

    public void setFareInformation(String totalFare, String prepayFare) {
        this.totalFare = totalFare;
        this.prepayFare = prepayFare;
    }

    private OnQuoteListener onQuoteListener;

    /**
     * Receives both amounts as strings, never empty, in the order freight first and then prepay.
     */
    public interface OnQuoteListener {
        void onQuote(String freight, String bidAmount);
    }

    public void setOnQuoteListener(OnQuoteListener onQuoteListener) {
        this.onQuoteListener = onQuoteListener;
    }
}
