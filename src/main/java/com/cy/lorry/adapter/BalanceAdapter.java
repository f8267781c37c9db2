/*
 * Shows transaction rows with the bill type name, the trading time and an amount whose sign and
 * colour come from the trading flag.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.BalanceObj;

import java.util.ArrayList;

public class BalanceAdapter extends BaseListAdapter<BalanceObj> {

    public BalanceAdapter(ArrayList<BalanceObj> list, Context context) {
        super(context, list, NO_IMAGE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.lv_item_trade, null);
            holder = new ViewHolder();
            holder.tv_billTypeName = (TextView) view.findViewById(R.id.tv_bill_type);
            holder.tv_tradingHours = (TextView) view.findViewById(R.id.tv_trading_time);
            holder.tv_transaction = (TextView) view.findViewById(R.id.tv_transaction);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BalanceObj balanceObj = mList.get(position);
        // Integer.parseInt throws on a null or non-numeric flag. Flag values other than 0 and 1
        // leave the amount text and colour from the recycled view.
        int trading = Integer.parseInt(balanceObj.getTrading());
        switch (trading) {//0是进账,1是出账
            case 0:
                // Example: flag "0" with transaction "12.50" shows "+12.50" in green, and flag "1"
                // shows "-12.50" in red.
                holder.tv_transaction.setText("+" + balanceObj.getTransaction());
                holder.tv_transaction.setTextColor(0xFF00FF00);
                break;
            case 1:
                holder.tv_transaction.setText("-" + balanceObj.getTransaction());
                holder.tv_transaction.setTextColor(0xFFFF0000);
                break;
        }
        holder.tv_billTypeName.setText(balanceObj.getBillTypeName());
        holder.tv_tradingHours.setText(balanceObj.getTradingHours());
        return view;
    }

    class ViewHolder {

        TextView tv_tradingHours, tv_transaction, tv_billTypeName;
    }

}
