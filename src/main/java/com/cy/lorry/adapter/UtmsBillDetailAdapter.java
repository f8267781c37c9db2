/*
 * Mixes two row kinds in one list: settlement entries styled like the plain bill list, and month
 * header rows. An item with an empty business event value is treated as a header and shows its
 * year-month. Each kind has its own layout, and the declared type count lets the list recycle a
 * view only into a row of the same kind.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.UtmsBillListModel;
import com.cy.lorry.util.StringUtils;

import java.util.List;

/**
 * UTMS结算单详细列表
 */
public class UtmsBillDetailAdapter extends BaseListAdapter<UtmsBillListModel.UtmsBillListBean> {

	public UtmsBillDetailAdapter(Context context, List<UtmsBillListModel.UtmsBillListBean> data) {
		super(context, data);
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is an entry row and type 1 a month header; a null or empty event value selects
		// the header.
		String businessEventValue = getItem(position).getBusinessEventValue();
		if(!TextUtils.isEmpty(businessEventValue))
			return 0;
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of values getItemViewType can return, so recycled views never
		// cross between kinds. The casts in getView depend on this.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		switch (type) {
			case 0:
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.view_item_utms_bill, null);
					holder = new ViewHolder();
					holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
					holder.tvAmount=(TextView)convertView.findViewById(R.id.tv_amount);
					convertView.setTag(holder);
				} else {
					// Recycling respects the view type, so a reused view here was inflated by this
					// branch and carries the holder.
					holder = (ViewHolder) convertView.getTag();
				}
				StringBuilder builder=new StringBuilder();
				UtmsBillListModel.UtmsBillListBean item = getItem(position);
				builder.append(item.getBusinessEventValue());
				builder.append("(");
				builder.append(item.getSubject());
				builder.append(")\n");
				builder.append(TextUtils.isEmpty(item.getRealityTime())?"":item.getRealityTime());

				// Uses the same span layout as the plain bill list: dim28 from the first "(" to
				// the last ")", then dim24 in gray for everything after the last ")".
				SpannableString ss = StringUtils.changeSize(builder, mContext.getResources()
						.getDimensionPixelSize(R.dimen.dim28), builder.indexOf("("), builder.lastIndexOf(")"));
				ss=StringUtils.changeSize(ss, mContext.getResources().getDimensionPixelSize(R.dimen.dim24), builder.lastIndexOf(")")+1);
				ss=StringUtils.changeColor(ss, Color.parseColor("#AAACAE"), builder.lastIndexOf(")")+1);
				holder.tvInfo.setText(ss);

				// A flow value of 1 gives a red amount with a minus sign; any other value gives a
				// green amount with a plus sign.
				if(1==item.getFundFlow()) {
					holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.colorLightRed));
					holder.tvAmount.setText("-"+item.getAmount());
				}else{
					holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
					holder.tvAmount.setText("+"+item.getAmount());
				}
				break;
			case 1:
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.view_item_utms_bill_month, null);
				}
				// The root of the month layout is used directly as the TextView, and no holder tag
				// is set on it.
				TextView tvMonth=(TextView)convertView;
				tvMonth.setText(getItem(position).getRealityTimeYm());
				break;
		}
		return convertView;
	}

	 private static  class ViewHolder {
		TextView tvInfo;
		TextView tvAmount;
	}
}
