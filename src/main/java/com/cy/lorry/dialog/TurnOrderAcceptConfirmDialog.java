/*
 * Asks a carrier to confirm accepting an order, showing a message and prices chosen from the
 * order's fare state. setOrderListItemObj must be called before show(); beforeShow then picks the
 * wording and amounts. The protocol link opens a WebViewActivity with the transport agreement,
 * cancel closes the dialog, and confirm calls the listener and opens ResultActivity. The
 * constructor's context is cast to BaseActivity to start these activities, so it must be one.
 */
package com.cy.lorry.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.order.ResultActivity;

import java.util.HashMap;
import java.util.Map;

public class TurnOrderAcceptConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Assigned after super() returns, so it is null inside initView but set by the time clicks
     * arrive.
     */
    private Context mContext;

    public TurnOrderAcceptConfirmDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int onLayoutId() {
        return R.layout.dialog_turn_order_accept_confirm;
    }

    private TextView tvInfo, tvFreight, tvBidAmmount;
    private TextView tvTotalFareYuan, tvPrepayFareYuan, tvProtocol;
    private TextView tvCancel, tvConfirm;

    /**
     * Source of every amount shown. Without it, beforeShow leaves the views as they were inflated.
     */
    private OrderListItemObj orderListItemObj;

    @Override
    protected void initView(View view) {
        tvInfo = view.findViewById(R.id.tv_info);
        tvFreight = view.findViewById(R.id.tv_freight);
        tvBidAmmount = view.findViewById(R.id.tv_bid_ammount);
        tvTotalFareYuan = view.findViewById(R.id.tv_total_fare_yuan);
        tvPrepayFareYuan = view.findViewById(R.id.tv_prepay_fare_yuan);

        tvProtocol = view.findViewById(R.id.tv_protocol);
        //显示下划线
        tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //开启抗锯齿
        tvProtocol.getPaint().setAntiAlias(true);
        tvProtocol.setOnClickListener(this);

        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        tvConfirm = view.findViewById((R.id.tv_confirm));
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected void beforeShow() {
        if (orderListItemObj == null) {
            return;
        }

        // The cases map to message texts. -2 means the owner refused the carrier's quote, 0 means
        // the owner has not quoted, 1 means there was no response to the carrier's quote, and 2
        // means the owner agreed. Any other value leaves the views unchanged.
        switch (orderListItemObj.getTransportFareState()) {
            case -2:
                tvInfo.setText("货主已经拒绝你的报价，您确认以下面价格承运吗？");
                // A zero quoted amount shows "price negotiable" in both price fields and hides the
                // two yuan labels.
                if (orderListItemObj.getOrderQuotedAmount() == 0 || orderListItemObj.getOrderQuotedAmount() == 0) {
                    tvFreight.setText("价格面议");
                    tvBidAmmount.setText("价格面议");
                    tvTotalFareYuan.setVisibility(View.INVISIBLE);
                    tvPrepayFareYuan.setVisibility(View.INVISIBLE);
                } else {
                    // Concatenating with an empty string turns the number into text before it is
                    // passed to setText.
                    tvFreight.setText("" + orderListItemObj.getOrderQuotedAmount());
                    tvBidAmmount.setText("" + orderListItemObj.getOrderQuotedPrepay());
                }
                break;
            case 0:
                if (orderListItemObj.getOrderQuotedAmount() == 0 || orderListItemObj.getOrderQuotedAmount() == 0) {
                    tvInfo.setText("货主尚未报价，你确认承运么");
                    tvFreight.setText("价格面议");
                    tvBidAmmount.setText("价格面议");
                    tvTotalFareYuan.setVisibility(View.INVISIBLE);
                    tvPrepayFareYuan.setVisibility(View.INVISIBLE);

                } else {
                    tvInfo.setText("您确认以下面价格承运吗？");
                    tvFreight.setText("" + orderListItemObj.getOrderQuotedAmount());
                    tvBidAmmount.setText("" + orderListItemObj.getOrderQuotedPrepay());
                }
                break;
            case 1:
                tvInfo.setText("货主对您的报价无反馈,您确认以下面价格承运吗？");

                if (orderListItemObj.getOrderQuotedAmount() == 0 && orderListItemObj.getOrderQuotedAmount() == 0) {
                    tvFreight.setText("价格面议");
                    tvBidAmmount.setText("价格面议");
                    tvTotalFareYuan.setVisibility(View.INVISIBLE);
                    tvPrepayFareYuan.setVisibility(View.INVISIBLE);
                } else {
                    tvFreight.setText("" + orderListItemObj.getOrderQuotedAmount());
                    tvBidAmmount.setText("" + orderListItemObj.getOrderQuotedPrepay());
                }
                break;
            // Here the figures come from the transport quote and its prepay, not from the order's
            // quoted amounts.
            case 2:
                tvInfo.setText("货主已经同意你的报价，您确认以下面价格承运吗？");
                tvFreight.setText("" + orderListItemObj.getTransportQuote());
                tvBidAmmount.setText("" + orderListItemObj.getTransportQuotePrepay());
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol:
                getTransprotPro();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // ResultActivity is started with 0 only when a listener is set; without a
                // listener, confirm just closes the dialog.
                if (onAcceptConfirmListener != null) {
                    onAcceptConfirmListener.confirm();
                    ((BaseActivity) mContext).startActivity(ResultActivity.class, Integer.valueOf(0));
                }
                dismiss();
                break;
        }
    }

    /**
     * Builds the agreement page address from the order id and order source, and passes it with a
     * title in a map to WebViewActivity.
     */
    private void getTransprotPro() {
        String url = "http://app.example/getTransprotPro?orderId=" + orderListItemObj.getOrderId() + "&orderSource=" + orderListItemObj.getOrderSource();
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("title", "运输协议");
        ((BaseActivity) mContext).startActivity(WebViewActivity.class, map);
    }

    public void setOrderListItemObj(OrderListItemObj orderListItemObj) {
        this.orderListItemObj = orderListItemObj;
    }

    private OnAcceptConfirmListener onAcceptConfirmListener;

    /**
     * Called on confirm, before ResultActivity starts and the dialog closes.
     */
    public interface OnAcceptConfirmListener {
        void confirm();
    }

    public void setOnAcceptConfirmListener(OnAcceptConfirmListener onAcceptConfirmListener) {
        this.onAcceptConfirmListener = onAcceptConfirmListener;
    }
}
