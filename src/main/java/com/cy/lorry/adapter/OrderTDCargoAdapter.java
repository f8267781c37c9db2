/*
 * Binds each OrderTDCargoObj to a nested, non-clickable row showing the cargo name and a
 * slash-joined summary of number, weight and volume. The rows are created by OrderTDAdapter, one
 * adapter per outer row.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.OrderTDCargoObj;

import java.util.List;

/**
 * 提单-货物数据适配器
 */
public class OrderTDCargoAdapter extends BaseListAdapter<OrderTDCargoObj> {

    public OrderTDCargoAdapter(Context mContext, List<OrderTDCargoObj> mList) {
        super(mContext, mList, 0);
    }

    /**
     * Returning false for every position makes the cargo rows neither clickable nor selectable.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_td_cargo, null);
            holder = new ViewHolder();
            holder.tvTDCargoName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvTDCargoInfo = (TextView) convertView.findViewById(R.id.tv_goods_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTDCargoObj obj = getItem(position);
        holder.tvTDCargoName.setText(obj.getCargoName());
        // Non-empty values are joined with "/". For example, number "10" and volume "5" with no
        // weight give "10/5/", and the trailing slash is removed below to give "10/5". If all
        // three are empty the text is "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(obj.getNumber())){
            sb.append(obj.getNumber());
            sb.append("/");
        }
        if (!TextUtils.isEmpty(obj.getWeight())){
            sb.append(obj.getWeight());
            sb.append("/");
        }
        if (!TextUtils.isEmpty(obj.getVolume())){
            sb.append(obj.getVolume());
            sb.append("/");
        }
        holder.tvTDCargoInfo.setText(TextUtils.isEmpty(sb.toString()) ? "" : sb.deleteCharAt(sb.length() - 1).toString());
        return convertView;
    }

    private class ViewHolder {
        TextView tvTDCargoName;
        TextView tvTDCargoInfo;
    }
}
