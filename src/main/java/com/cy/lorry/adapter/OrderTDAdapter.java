/*
 * Binds each OrderTDObj to a list row that shows the source waybill number, a slash-joined amount
 * summary, and the load and unload addresses. Each row also holds a nested cargo list. On every
 * bind it wraps that item's cargo details in a new OrderTDCargoAdapter and attaches it to the
 * row's NoScrollListView. The nested list is hidden when the item has no cargo details.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.OrderTDCargoObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.widget.NoScrollListView;

import java.util.List;

/**
 * 提单数据适配器
 */
public class OrderTDAdapter extends BaseListAdapter<OrderTDObj> {


    public OrderTDAdapter(Context mContext, List<OrderTDObj> mList) {
        super(mContext, mList, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up the child views only for a new row. A recycled row reuses the
        // ViewHolder stored in its tag, so every field below must be set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_td, null);
            holder = new ViewHolder();
            holder.tvTDNum = (TextView) convertView.findViewById(R.id.tv_td_num);
            holder.tvTDInfo = (TextView) convertView.findViewById(R.id.tv_td_info);
            holder.tvLoadAddress = (TextView) convertView.findViewById(R.id.tv_load_address);
            holder.tvUnloadAddress = (TextView) convertView.findViewById(R.id.tv_unload_address);
            holder.lvTDCargo = (NoScrollListView) convertView.findViewById(R.id.lv_td_cargo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTDObj obj = getItem(position);
        holder.tvTDNum.setText("来自托单：" + obj.getCarrierNum());
        // Only non-empty amounts are joined, and each is followed by "/". For example, number "3",
        // empty weight and volume "2" give "3/2/".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(obj.getAmountNum())){
            sb.append(obj.getAmountNum());
            sb.append("/");
        }
        if (!TextUtils.isEmpty(obj.getAmountWeight())){
            sb.append(obj.getAmountWeight());
            sb.append("/");
        }
        if (!TextUtils.isEmpty(obj.getAmountVolume())){
            sb.append(obj.getAmountVolume());
            sb.append("/");
        }
        // Removing the last character drops the trailing slash, so "3/2/" becomes "3/2". When all
        // three amounts are empty the builder is empty and the row shows "".
        holder.tvTDInfo.setText(TextUtils.isEmpty(sb.toString()) ? "" : sb.deleteCharAt(sb.length() - 1).toString());
        holder.tvLoadAddress.setText(TextUtils.isEmpty(obj.getConsignorAddress()) ? "" : obj.getConsignorAddress());
        holder.tvUnloadAddress.setText(TextUtils.isEmpty(obj.getConsigneeAddress()) ? "" : obj.getConsigneeAddress());

        List<OrderTDCargoObj> cargoList = obj.getCargoDetail();
        // Set to GONE so that a recycled row whose earlier item had cargo does not keep showing
        // that item's cargo list.
        if (cargoList == null || cargoList.isEmpty()) {
            holder.lvTDCargo.setVisibility(View.GONE);
        } else {
            // A fresh adapter is made on each bind, so the nested list always reflects this item's
            // cargo list.
            OrderTDCargoAdapter adapter = new OrderTDCargoAdapter(mContext, cargoList);
            holder.lvTDCargo.setAdapter(adapter);
            holder.lvTDCargo.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvTDNum;
        TextView tvTDInfo;
        TextView tvLoadAddress;
        TextView tvUnloadAddress;
        NoScrollListView lvTDCargo;
    }
}
