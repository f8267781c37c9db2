/*
 * Bill detail rows showing the trading time, an amount signed and coloured by the trading type,
 * and the bill type name.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.BalanceObj;

import java.util.List;

/**
 * 账单明细适配器
 */
public class BillAdapter extends BaseListAdapter<BalanceObj> {

    public BillAdapter(Context context, List<BalanceObj> list) {
        super(context, list, NO_IMAGE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        //1 创建ViewHolder
        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.view_bill_item, null);
            holder = new ViewHolder();
            holder.tvReason = (TextView) view.findViewById(R.id.tv_reason);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //2 获取这个位置的数据
        BalanceObj item = getItem(position);
        //3 显示时间
        String timeStr = item.getTradingHours();
        holder.tvTime.setText(timeStr);
        //4 显示+/-金额
        String type = item.getTrading();
        // Only "0" counts as income. Any other value, including null, is shown as an outgoing
        // amount: type "0" with amount "30" gives "+30" in green, and type "1" gives "-30" in red.
        if ("0".equals(type)) {
            String moneyStr = "+" + item.getTransaction();
            holder.tvMoney.setText(moneyStr);
            //4.1 收入，设置颜色
            holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
        } else {
            // The sign is added as text only; the transaction string is not parsed.
            String moneyStr = "-" + item.getTransaction();
            holder.tvMoney.setText(moneyStr);
            //4.2 支出，设置颜色
            holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        //5 显示类型
        holder.tvReason.setText(item.getBillTypeName());
        return view;
    }

    class ViewHolder {
        TextView tvMoney, tvReason, tvTime;
    }

}
