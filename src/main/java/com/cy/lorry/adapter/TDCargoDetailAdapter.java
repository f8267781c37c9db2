/*
 * Binds each cargo line of a consignment note into a row with three texts: the name with its type
 * in brackets, the number, weight and volume joined by slashes, and the packing text after a 包装：
 * prefix. Rows are recycled through a ViewHolder kept as the view tag.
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

public class TDCargoDetailAdapter extends BaseListAdapter<OrderTDCargoObj> {
    public TDCargoDetailAdapter(Context context, List<OrderTDCargoObj> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(null == convertView){
            convertView = mInflater.inflate(R.layout.view_item_td_cargo_detail, null);
            holder = new ViewHolder();

            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvGoodsInfo = (TextView) convertView.findViewById(R.id.tv_goods_info);
            holder.tvGoodsWrap = (TextView) convertView.findViewById(R.id.tv_goods_wrap);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        OrderTDCargoObj cargo = getItem(position);

        // String concatenation turns a null name or type into the text null, e.g. 钢材(null).
        holder.tvGoodsName.setText(cargo.getCargoName()+"("+cargo.getCargoTypeStr()+")");
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(cargo.getNumber())){
            builder.append(cargo.getNumber()).append("/");
        }
        if(!TextUtils.isEmpty(cargo.getWeight())){
            builder.append(cargo.getWeight()).append("/");
        }
        if(!TextUtils.isEmpty(cargo.getVolume())){
            builder.append(cargo.getVolume()).append("/");
        }
        // Example: number 5, weight empty, volume 2 builds 5/2/ and shows 5/2; with all three
        // empty the text is cleared without calling deleteCharAt on an empty builder.
        holder.tvGoodsInfo.setText(TextUtils.isEmpty(builder.toString())?"":
                builder.deleteCharAt(builder.length()-1).toString());
        holder.tvGoodsWrap.setText("包装："+cargo.getPackingStr());
        return convertView;
    }


    class ViewHolder {
        TextView tvGoodsName;
        TextView tvGoodsInfo;
        TextView tvGoodsWrap;
    }
}
