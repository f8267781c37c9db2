/*
 * Renders each address of a stowage plan as one list row: the address, an optional required ship
 * or receive time label, and a 1-based round badge. The row's meaning comes from the type field,
 * which the caller sets through setType and which applies to every row. A single text view carries
 * two styles: address text first, then the time section restyled through StringUtils using
 * character offsets that are derived from the address length.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.StowagePlanDetailObj;
import com.cy.lorry.util.StringUtils;

import java.util.List;

public class PlanAddressAdapter extends BaseListAdapter<StowagePlanDetailObj.AddressInfoObj> {

    /**
     * Values accepted by setType; the start value switches the badge to red and the label to the
     * ship-time wording.
     */
    private static final int TYPE_START = 0;
    private static final int TYPE_END = 1;
    private int type;

    public PlanAddressAdapter(Context context, List<StowagePlanDetailObj.AddressInfoObj> list) {
        super(context, list, 0);
        // -1 matches neither constant, so until setType runs no time label is appended and badges
        // are green.
        type = -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            view = mInflater.inflate(R.layout.view_item_stowage_plan_address,null);
            holder = new ViewHolder();
            holder.tvAddress = (TextView) view.findViewById(R.id.tv_address_info);
            holder.tvNum = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        StowagePlanDetailObj.AddressInfoObj data = getItem(i);
        // The address is built on its own first so that its length marks where the time section
        // begins in the combined text.
        StringBuilder builder = new StringBuilder();
        builder.append(notNull(data.getProvinceValue(),""));
        builder.append(notNull(data.getCityValue(),""));
        builder.append(notNull(data.getCountyValue(),""));
        builder.append(notNull(data.getDetailAddress(),""));
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(builder);
        // Each label is a newline plus seven characters, eight in total.
        if (type == TYPE_START) {
            timeBuilder.append("\n");
            timeBuilder.append("要求发货时间：");
        } else if (type == TYPE_END) {
            timeBuilder.append("\n");
            timeBuilder.append("要求收货时间：");
        }
        if (!TextUtils.isEmpty(data.getTime())){
             timeBuilder.append(data.getTime());
        }
        // Every offset starts at the address length, so a row with type -1 and no time gets
        // styling offsets past the end of its text.
        SpannableString spannableString= StringUtils.changeColor(timeBuilder,mContext.getResources().getColor(R.color.colorTextLessImportant),builder.length());
        spannableString=StringUtils.changeSize(spannableString,mContext.getResources().getDimensionPixelSize(R.dimen.dim22),builder.length());
        // The label takes eight characters after the address, so the time value starts at
        // builder.length()+8; a 10-character address puts the time at index 18.
        spannableString=StringUtils.changeColor(spannableString,mContext.getResources().getColor(R.color.colorTextNormalImportant),builder.length()+8);
        spannableString.setSpan( new StyleSpan(Typeface.NORMAL), builder.length(), timeBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tvAddress.setText( spannableString);
        // Positions are 0-based, so the first row shows "1".
        holder.tvNum.setText(i+1+"");
        // Any type other than start, including -1 and end, gets the green badge.
        if (type == TYPE_START){
            holder.tvNum.setBackgroundResource(R.drawable.sh_round_red);
        } else {
            holder.tvNum.setBackgroundResource(R.drawable.sh_round_green);
        }
        return view;
    }

    /**
     * No notifyDataSetChanged here, so rows already on screen keep the old style until the list
     * redraws them.
     */
    public void setType(int type) {
        this.type = type;
    }

    class ViewHolder{
        public TextView tvAddress;
        public TextView tvNum;
    }
}
