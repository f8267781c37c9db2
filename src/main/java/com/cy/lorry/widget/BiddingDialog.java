/*
 * A BaseDialog built from the dialog_bidding layout that shows a push message's title and content.
 * Either button dismisses it; confirm first starts SaasGoodsDetailActivity with the message's
 * target id through the hosting BaseActivity.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.dialog.BaseDialog;
import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.ui.find.SaasGoodsDetailActivity;

/**
 * Push 3211: a shipper invites the driver to bid; "去报价" opens the order part's detail to quote.
 */
public class BiddingDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle, tvContent;
    private PushMsgObj msgObj;

    public BiddingDialog(Context context) {
        super(context);
    }

    @Override
    protected int onLayoutId() {
        return R.layout.dialog_bidding;
    }

    @Override
    protected void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void beforeShow() {
    }

    /**
     * Keeps the message so a later confirm tap can read its target id; a null message throws here
     * on getTitle.
     */
    public void setMsgObj(PushMsgObj msgObj) {
        this.msgObj = msgObj;
        tvTitle.setText(msgObj.getTitle());
        tvContent.setText(msgObj.getContent());
    }

    @Override
    public void onClick(View v) {
        // Without a message, confirm only dismisses; the cast requires the dialog's context to be
        // a BaseActivity.
        if (v.getId() == R.id.tv_confirm && msgObj != null) {
            ((BaseActivity) getContext()).startActivity(SaasGoodsDetailActivity.class, msgObj.getTarId());
        }
        dismiss();
    }
}
