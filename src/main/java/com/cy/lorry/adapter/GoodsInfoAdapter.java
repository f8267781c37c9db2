/*
 * Shows the cargo lines of one shipment as rows. Each row shows the name with a suffix chosen by
 * cargo type, a quantity line built from whichever of count, weight and volume are present, and
 * the packaging.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CargoDetailItemObj;

import java.util.List;

public class GoodsInfoAdapter extends BaseListAdapter{

    /**
     * The list is stored by the raw BaseListAdapter, so getView casts each item back to
     * CargoDetailItemObj.
     */
    public GoodsInfoAdapter(Context context, List<CargoDetailItemObj> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.view_item_goods_info, null);

            holder = new ViewHolder();
            holder.tvGoodsName = (TextView)convertView.findViewById(R.id.tv_goods_name);
            holder.tvGoodsInfo = (TextView)convertView.findViewById(R.id.tv_goods_info);
            holder.tvGoodsWrap = (TextView)convertView.findViewById(R.id.tv_goods_wrap);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        CargoDetailItemObj item = (CargoDetailItemObj)getItem(position);

        String type = item.getCargoType();

        // Type "0" gets the heavy-cargo suffix; any other value, null included, gets the other
        // suffix.
        holder.tvGoodsName.setText(item.getCargoName() + ("0".equals(type) ? "(重货)" : "(抛货)"));

        // Parts are appended in a fixed order with units 件, 吨 and 方, skipping empty ones; for
        // example count "10", weight "2" and volume "3" produce "10件/2吨/3方".
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(item.getTotalNumber())){
            sb.append(item.getTotalNumber());
            sb.append("件");
        }
        if(!TextUtils.isEmpty(item.getWeight())){
            sb.append("/");
            sb.append(item.getWeight());
            sb.append("吨");
        }
        if(!TextUtils.isEmpty(item.getVolume())){
            sb.append("/");
            sb.append(item.getVolume());
            sb.append("方");
        }
        holder.tvGoodsInfo.setText(sb);

        holder.tvGoodsWrap.setText("包装：" + item.getPack());

        return convertView;
    }

    class ViewHolder{
        TextView tvGoodsName, tvGoodsInfo, tvGoodsWrap;
    }
}
