/*
 * Binds oil card bill rows, each showing the business type name, the card id, the trade time and a
 * signed, colored amount. View lookups are cached in a ViewHolder kept as the row's tag, so a
 * recycled convertView skips findViewById and only has its text and colors rewritten.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.OilCardBillListObj;

import java.util.List;

public class OilCardBillAdapter extends BaseListAdapter<OilCardBillListObj> {

    public OilCardBillAdapter(Context context,
                              List<OilCardBillListObj> myList) {
        super(context, myList);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout_ attributes, so the list gives
            // the row default layout params.
            convertView = mInflater.inflate(R.layout.view_item_oil_card_bill,
                    null);
            holder = new ViewHolder();
            holder.tvBillType = (TextView) convertView
                    .findViewById(R.id.tv_bill_type);
            holder.tvCardNumber = (TextView) convertView
                    .findViewById(R.id.tv_oil_card_number);
            holder.tvBillAmount = (TextView) convertView
                    .findViewById(R.id.tv_bill_amount);
            holder.tvBillTime = (TextView) convertView
                    .findViewById(R.id.tv_bill_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OilCardBillListObj obj = getItem(position);
        holder.tvBillType.setText(obj.getBusinessTypeName());
        holder.tvCardNumber.setText(obj.getOilCardId());
        holder.tvBillTime.setText(obj.getTradeTime());

        // Trade type "0" shows green with "+"; every other value, null included, shows red with
        // "-", so 120 with type "2" reads -120. Both branches set the color, so a recycled row
        // never keeps the previous color.
        if ("0".equals(obj.getTradeType())) {
            holder.tvBillAmount.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            holder.tvBillAmount.setText("+" + obj.getTradeMoney());
        } else {
            holder.tvBillAmount.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tvBillAmount.setText("-" + obj.getTradeMoney());
        }

        return convertView;

    }

    private class ViewHolder {
        TextView tvBillType;
        TextView tvCardNumber;
        TextView tvBillTime;
        TextView tvBillAmount;

    }

}
