/*
 * Lists consignment notes; each row shows the note number with a summary in parentheses, the load
 * and unload addresses, and a nested non-scrolling list of that note's cargo items. The nested
 * list gets a new GoodsTurnedSimpleItemAdapter on every bind.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.GoodsTurnedSimpleObj;
import com.cy.lorry.widget.NoScrollListView;

import java.util.List;

public class GoodsTurnedSimpleAdapter extends BaseListAdapter<GoodsTurnedSimpleObj> {

    /**
     * Reassigned on every getView call, so it refers to the adapter of the most recently bound
     * row.
     */
    GoodsTurnedSimpleItemAdapter adapter;

    public GoodsTurnedSimpleAdapter(Context context,List<GoodsTurnedSimpleObj> list){
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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

        final GoodsTurnedSimpleObj goodsTurnedSimpleObj = getItem(position);
        // each row shows its own cargo list
        adapter = new GoodsTurnedSimpleItemAdapter(mContext,goodsTurnedSimpleObj.getCargoListData());
        holder.lvTDCargo.setAdapter(adapter);

        // Each present total is added with a leading "/", and substring(1) later removes the first
        // slash; for example quantity "5", weight empty and cubage "3" give "/5/3", shown as
        // "(5/3)".
        StringBuilder strInfo = new StringBuilder();
        if(!TextUtils.isEmpty(goodsTurnedSimpleObj.getTotalQuantity())){
            strInfo.append("/");
            strInfo.append(goodsTurnedSimpleObj.getTotalQuantity());
        }
        if(!TextUtils.isEmpty(goodsTurnedSimpleObj.getTotalWeight())){
            strInfo.append("/");
            strInfo.append(goodsTurnedSimpleObj.getTotalWeight());
        }
        if(!TextUtils.isEmpty(goodsTurnedSimpleObj.getTotalCubage())){
            strInfo.append("/");
            strInfo.append(goodsTurnedSimpleObj.getTotalCubage());
        }

        // With all three totals empty, the parentheses are left out and only the note number is
        // shown.
        if(TextUtils.isEmpty(strInfo)){
            holder.tvTDNum.setText("来自托单：" + goodsTurnedSimpleObj.getCarrierNum());
        }else{
            holder.tvTDNum.setText("来自托单：" + goodsTurnedSimpleObj.getCarrierNum() + "(" + strInfo.substring(1,strInfo.length()) + ")");
        }
        holder.tvLoadAddress.setText(goodsTurnedSimpleObj.getCarrierStartAddress());
        holder.tvUnloadAddress.setText(goodsTurnedSimpleObj.getCarrierEndAddress());

        return convertView;
    }

    private class ViewHolder{
        TextView tvTDNum, tvTDInfo, tvLoadAddress, tvUnloadAddress;
        NoScrollListView lvTDCargo;
    }
}
