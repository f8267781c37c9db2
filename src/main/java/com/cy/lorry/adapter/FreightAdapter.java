/*
 * Lists freight quotes; each row shows the company, the price, the payment time and the fuel-card
 * share in parentheses with the amount in red. The last row hides its divider and takes a
 * bottom-stroke background, other rows are plain white, and the padding is restored after the
 * background changes.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.FreightItemObj;

import java.util.ArrayList;

public class FreightAdapter extends BaseListAdapter<FreightItemObj> {
    public FreightAdapter(ArrayList<FreightItemObj> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.freight_forward_item, null);
            holder = new ViewHolder();

            holder.tv_companyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_freightPrice = (TextView) convertView.findViewById(R.id.tv_freightPrice);
            holder.tv_oilCard = (TextView) convertView.findViewById(R.id.tv_oilcard_price);
            holder.tvTimeType = (TextView) convertView.findViewById(R.id.tv_time_type);
            holder.tvDivider = (TextView) convertView.findViewById(R.id.tv_divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FreightItemObj obj = mList.get(position);

        holder.tv_companyName.setText(obj.getCompanyName());
        holder.tv_freightPrice.setText(obj.getFreightPrice());
        String oilCardAmount = obj.getNeedReceiveOilCard();

        // The prefix "(含油卡" is 4 characters, so the span runs from index 4 to just before the
        // closing parenthesis. For amount "200", the text "(含油卡200元)" has length 9, and indices 4
        // to 7, "200元", turn red. A null amount prints as "null".
        SpannableString styledText = new SpannableString("(含油卡" + oilCardAmount + "元)");
        styledText.setSpan(new ForegroundColorSpan(Color.RED), 4, styledText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tv_oilCard.setText(styledText);
        holder.tvTimeType.setText(obj.getPayTime());

        // Setting a background resource can replace the view's padding with the drawable's own, so
        // the padding is saved here and put back below.
        int paddingLeft = convertView.getPaddingLeft();
        int paddingRight = convertView.getPaddingRight();
        int paddingTop = convertView.getPaddingTop();
        int paddingBottom = convertView.getPaddingBottom();


        // On the last row the divider is made INVISIBLE rather than GONE, so the row keeps its
        // height.
        if (position == getCount() - 1) {
            holder.tvDivider.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.drawable.square_white_stroke_gray_bottom);
        } else {
            holder.tvDivider.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        convertView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_companyName;
        TextView tv_freightPrice;
        TextView tv_oilCard;
        TextView tvTimeType;
        TextView tvDivider;
    }
}
