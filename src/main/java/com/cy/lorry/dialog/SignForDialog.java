/*
 * Collects a sign-for number. Confirm passes the entered text to the registered OnSignInListener
 * and closes the dialog; cancel only closes it. The two display TextViews are looked up, but
 * nothing here sets their text, and beforeShow does nothing.
 */
package com.cy.lorry.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.R;

public class SignForDialog extends BaseDialog implements View.OnClickListener {

    public SignForDialog(Context context) {
        super(context);
    }

    @Override
    protected int onLayoutId() {
        return R.layout.dialog_sign_in;
    }

    private TextView tvCollectionOnDelivery, tvFreight;
    private EditText etNum;
    private TextView tvConfirm, tvCancel;

    @Override
    protected void initView(View view) {
        tvCollectionOnDelivery = view.findViewById(R.id.tv_collection_on_delivery);
        tvFreight = view.findViewById(R.id.tv_freight);
        etNum = view.findViewById(R.id.et_num);

        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);

        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

    }

    private OnSignInListener onSignInListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm closes the dialog even when no listener is set. The text is passed
                // exactly as typed and may be empty.
                if (onSignInListener != null && etNum != null) {
                    onSignInListener.onSignFor(etNum.getText().toString());
                }
                dismiss();
                break;
        }
    }

    public void setOnSignInListener(OnSignInListener onSignInListener) {
        this.onSignInListener = onSignInListener;
    }

    @Override
    protected void beforeShow() {

    }

    /**
     * The implementer receives the raw entered text and is left to parse or validate it.
     */
    public interface OnSignInListener {
        void onSignFor(String num);
    }
}
