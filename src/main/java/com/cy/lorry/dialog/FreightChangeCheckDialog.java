/*
 * Shows the order amounts before and after the other party changed the freight, and sends the
 * reviewer's decision to the server. A caller sets the detail with setFreightDetail before show().
 * beforeShow then builds two text blocks, each listing the freight, every nonzero settlement cost,
 * the road fare and the oil card amount. Tapping refuse or agree starts a BaseAsyncTask against
 * the audit interface with state -1 or 1, then closes the dialog.
 */
package com.cy.lorry.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CostInfoObj;
import com.cy.lorry.obj.FreightChangeDetailObj;

import java.util.HashMap;

public class FreightChangeCheckDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Kept here because it is assigned only after the base constructor has already run initView;
     * it is read later, when a button is clicked.
     */
    private Context mContext;

    public FreightChangeCheckDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int onLayoutId() {
        return R.layout.saas_widget_dialog_freight_change_check;
    }

    /**
     * These are filled by initView during the base constructor. They have no initializers, so the
     * values assigned there are not reset afterwards.
     */
    private TextView tvFreightBefore, tvFreightAfter, tvRefuse, tvAgree, tvFreightInfoBefore, tvFreightInfoAfter;

    @Override
    public void initView(View view) {
        tvFreightBefore = view.findViewById(R.id.tv_freight_before);
        tvFreightAfter = view.findViewById(R.id.tv_freight_after);
        tvFreightInfoBefore = view.findViewById(R.id.tv_freight_info_before);
        tvFreightInfoAfter = view.findViewById(R.id.tv_freight_info_after);
        tvRefuse = view.findViewById(R.id.tv_refuse);
        tvAgree = view.findViewById(R.id.tv_agree);
        tvRefuse.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
    }

    /**
     * Set through setFreightDetail. beforeShow reads every amount from it, and doAction reads the
     * change id from it.
     */
    private FreightChangeDetailObj freightDetail;
    private String newFreight;

    /**
     * Default text for missing amounts. It parses to 0, so an empty cost counts as absent and is
     * left out of the list.
     */
    private static final String zero = "0.00";

    @Override
    public void beforeShow() {
        // Without a detail the views keep the text they were inflated with.
        if (freightDetail == null) {
            return;
        }

        tvFreightBefore.setText("当前订单总金额：￥" + freightDetail.getBeforeOrderTotalAmount());
        int itemCount = 0;
        StringBuilder sb = new StringBuilder("包含:\n");
        sb.append("当前运杂费：￥").append(notNull(freightDetail.getBeforeFreight1(), zero));
        CostInfoObj beforeSettlementCostDTO = freightDetail.getBeforeSettlementCostDTO();
        // A missing cost breakdown is replaced by an empty object, so the checks below run on an
        // object instead of a null reference.
        if (beforeSettlementCostDTO == null) {
            beforeSettlementCostDTO = new CostInfoObj();
        }
        // A settlement cost appears only when its parsed value is nonzero. Cash pay is checked
        // first and always opens a new line when it is shown.
        if (Double.parseDouble(notNull(beforeSettlementCostDTO.getCashPayCost(), zero)) != 0) {
            ++itemCount;
            sb.append("\n").append("现付：￥").append(beforeSettlementCostDTO.getCashPayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(beforeSettlementCostDTO.getToPayCost(), zero)) != 0) {
            ++itemCount;
            // Costs are laid out two per line. After incrementing, an odd count means this item
            // opens a new line and an even count joins the previous item's line. For example, with
            // cash and to-pay both nonzero, cash gets count 1 and a newline, and to-pay gets count
            // 2 and stays on the same line.
            sb.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("到付：￥").append(beforeSettlementCostDTO.getToPayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(beforeSettlementCostDTO.getMonthlyStatementCost(), zero)) != 0) {
            ++itemCount;
            sb.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("月结：￥").append(beforeSettlementCostDTO.getMonthlyStatementCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(beforeSettlementCostDTO.getBackPayCost(), zero)) != 0) {
            ++itemCount;
            sb.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("回付：￥").append(beforeSettlementCostDTO.getBackPayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(beforeSettlementCostDTO.getGoodsToCardCost(), zero)) != 0) {
            ++itemCount;
            sb.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("货到打卡：￥").append(beforeSettlementCostDTO.getGoodsToCardCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(beforeSettlementCostDTO.getOwePayCost(), zero)) != 0) {
            ++itemCount;
            sb.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("欠付：￥").append(beforeSettlementCostDTO.getOwePayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(beforeSettlementCostDTO.getTicketPayCost(), zero)) != 0) {
            ++itemCount;
            sb.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("票付：￥").append(beforeSettlementCostDTO.getTicketPayCost()).append("\t\t");
        }
        // The road fare and oil card amount always follow on their own lines, each shown as 0.00
        // when empty.
        sb.append("\n").append("当前路桥费：￥").append(notNull(freightDetail.getBeforeRoadFare(), zero))
                .append("\n").append("当前油卡金额：￥").append(notNull(freightDetail.getBeforeOilCardFare(), zero));
        tvFreightInfoBefore.setText(sb);

        // This block mirrors the one above but uses the after getters. Its road fare and oil card
        // labels drop the "current" prefix.
        tvFreightAfter.setText("对方修改订单总金额：￥" + freightDetail.getAfterOrderTotalAmount());
        StringBuilder sb2 = new StringBuilder("包含:\n");
        sb2.append("当前运杂费：￥").append(notNull(freightDetail.getAfterFreight1(), zero));
        CostInfoObj afterSettlementCostDTO = freightDetail.getAfterSettlementCostDTO();
        if (afterSettlementCostDTO == null) {
            afterSettlementCostDTO = new CostInfoObj();
        }
        // itemCount is reused for the new amounts and reset so the two-per-line pairing starts
        // over.
        itemCount = 0;
        if (Double.parseDouble(notNull(afterSettlementCostDTO.getCashPayCost(), zero)) != 0) {
            ++itemCount;
            sb2.append("\n").append("现付：￥").append(afterSettlementCostDTO.getCashPayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(afterSettlementCostDTO.getToPayCost(), zero)) != 0) {
            ++itemCount;
            sb2.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("到付：￥").append(afterSettlementCostDTO.getToPayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(afterSettlementCostDTO.getMonthlyStatementCost(), zero)) != 0) {
            ++itemCount;
            sb2.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("月结：￥").append(afterSettlementCostDTO.getMonthlyStatementCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(afterSettlementCostDTO.getBackPayCost(), zero)) != 0) {
            ++itemCount;
            sb2.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("回付：￥").append(afterSettlementCostDTO.getBackPayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(afterSettlementCostDTO.getGoodsToCardCost(), zero)) != 0) {
            ++itemCount;
            sb2.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("货到打卡：￥").append(afterSettlementCostDTO.getGoodsToCardCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(afterSettlementCostDTO.getOwePayCost(), zero)) != 0) {
            ++itemCount;
            sb2.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("欠付：￥").append(afterSettlementCostDTO.getOwePayCost()).append("\t\t");
        }
        if (Double.parseDouble(notNull(afterSettlementCostDTO.getTicketPayCost(), zero)) != 0) {
            ++itemCount;
            sb2.append(itemCount % 2 != 0 ? "\n" : "")
                    .append("票付：￥").append(afterSettlementCostDTO.getTicketPayCost()).append("\t\t");
        }
        sb2.append("\n").append("路桥费：￥").append(notNull(freightDetail.getAfterRoadFare(), zero))
                .append("\n").append("油卡金额：￥").append(notNull(freightDetail.getAfterOilCardFare(), zero));
        tvFreightInfoAfter.setText(sb2);
    }

    @Override
    public void onClick(View v) {
        // Refuse sends audit state -1 and agree sends 1; a click from any other view sends
        // nothing.
        if (v.getId() == R.id.tv_refuse) {
            doAction("-1");
        } else if (v.getId() == R.id.tv_agree) {
            doAction("1");
        }
        // The dialog closes right after the request starts, without waiting for its reply.
        dismiss();
    }

    private void doAction(String state) {
        // The task targets the freight-modify audit interface and is typed to
        // FreightChangeDetailObj. This method adds no handling of its own for the result.
        BaseAsyncTask<FreightChangeDetailObj> task = new BaseAsyncTask<>(mContext, FreightChangeDetailObj.class,
                InterfaceFinals.AUDITFREIGHTMODIFYINFO, true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("waybillFreightModifyId", freightDetail.getWaybillFreightModifyid());
        params.put("auditState", state);
        task.execute(params);
    }

    public void setFreightDetail(FreightChangeDetailObj freightDetail) {
        this.freightDetail = freightDetail;
    }

    /**
     * Treats both null and an empty string as missing and returns the default.
     */
    protected String notNull(String value, String def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return value;
    }
}
