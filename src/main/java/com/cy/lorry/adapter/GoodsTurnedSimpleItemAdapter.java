/*
 * Binds the cargo items of one consignment note, used as the nested list inside each
 * GoodsTurnedSimpleAdapter row. The name line gets a suffix for cargo type 1 or 2, and the info
 * line joins quantity, weight and cubage with slashes.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.GoodsTurnedSimpleItemObj;

import java.util.List;

public class GoodsTurnedSimpleItemAdapter extends BaseListAdapter<GoodsTurnedSimpleItemObj> {

    /**
     * Takes a raw List, so the caller must pass GoodsTurnedSimpleItemObj elements or getItem will
     * fail at the cast.
     */
    public GoodsTurnedSimpleItemAdapter(Context context, List list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_td_cargo, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_goods_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsTurnedSimpleItemObj goodsTurnedSimpleItemObj = getItem(position);

        StringBuilder strName = new StringBuilder();
        if(!TextUtils.isEmpty(goodsTurnedSimpleItemObj.getCargoName())) {
            strName.append(goodsTurnedSimpleItemObj.getCargoName());
        }
        // Only types 1 and 2 add a suffix; any other value leaves the name without one, and an
        // empty name with type 1 shows only "(重货)".
        switch (goodsTurnedSimpleItemObj.getCargoType()){
            case 1:
                strName.append("(重货)");
                break;

            case 2:
                strName.append("(泡货)");
                break;
        }
        holder.tvName.setText(strName);

        // Each present value is added with a leading "/", and substring(1) removes the first one;
        // for example quantity "2" and weight "1.5" with no cubage give "/2/1.5", shown as
        // "2/1.5".
        StringBuilder strInfo = new StringBuilder();
        if(!TextUtils.isEmpty(goodsTurnedSimpleItemObj.getQuantity())){
            strInfo.append("/");
            strInfo.append(goodsTurnedSimpleItemObj.getQuantity());
        }
        if(!TextUtils.isEmpty(goodsTurnedSimpleItemObj.getWeight())){
            strInfo.append("/");
            strInfo.append(goodsTurnedSimpleItemObj.getWeight());
        }
        if(!TextUtils.isEmpty(goodsTurnedSimpleItemObj.getCubage())){
            strInfo.append("/");
            strInfo.append(goodsTurnedSimpleItemObj.getCubage());
        }

        if(!TextUtils.isEmpty(strInfo.toString())){
            holder.tvInfo.setText(strInfo.substring(1,strInfo.length()));
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvName,tvInfo;
    }
}
