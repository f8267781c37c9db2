/*
 * A BaseDialog from the dialog_saas_quote layout with one text field. Callers set the order part
 * id and a listener before confirm is tapped; a non-empty trimmed entry goes to the listener with
 * that id as raw text, and then the dialog closes.
 */
package com.cy.lorry.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cy.lorry.R;
import com.cy.lorry.dialog.BaseDialog;

/**
 * Asks for a quote on one SaaS order part and hands the part id and the amount to the listener.
 */
public class SaasQuoteDialog extends BaseDialog implements View.OnClickListener {
    private EditText etQuote;
    /**
     * Handed back unchanged and still null if setOrderPartId was never called.
     */
    private String orderPartId;
    private OnQuoteListener onQuoteListener;

    public SaasQuoteDialog(Context context) {
        super(context);
    }

    @Override
    protected int onLayoutId() {
        return R.layout.dialog_saas_quote;
    }

    @Override
    protected void initView(View view) {
        etQuote = view.findViewById(R.id.et_quote);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void beforeShow() {
    }

    public void setOrderPartId(String orderPartId) {
        this.orderPartId = orderPartId;
    }

    public void setOnQuoteListener(OnQuoteListener onQuoteListener) {
        this.onQuoteListener = onQuoteListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String quote = etQuote.getText().toString().trim();
            // An empty or all-space entry shows a toast and returns before dismiss, so the dialog
            // stays open for another try.
            if (TextUtils.isEmpty(quote)) {
                Toast.makeText(getContext(), "请输入报价", Toast.LENGTH_SHORT).show();
                return;
            }
            if (onQuoteListener != null) {
                onQuoteListener.onQuote(orderPartId, quote);
            }
        }
        // Cancel, or confirm with a quote, closes the dialog whether or not a listener is set.
        dismiss();
    }

    public interface OnQuoteListener {
        void onQuote(String orderPartId, String quote);
    }
}
