/*
 * Shows settlement entries as a two-line label plus a signed amount. The first line is the event
 * with its subject in parentheses, the second is the time. The amount's color and sign follow the
 * fund flow direction.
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
 * UTMS结算单列表
 */
public class UtmsBillAdapter extends BaseListAdapter<UtmsBillListModel.UtmsBillListBean> {

	public UtmsBillAdapter(Context context, List<UtmsBillListModel.UtmsBillListBean> data) {
		super(context, data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_item_utms_bill, null);
			holder = new ViewHolder();
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tvAmount=(TextView)convertView.findViewById(R.id.tv_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StringBuilder builder=new StringBuilder();
		UtmsBillListModel.UtmsBillListBean item = getItem(position);
		builder.append(item.getBusinessEventValue());
		builder.append("(");
		builder.append(item.getSubject());
		builder.append(")\n");
		// If the time is null or empty, the second line is left blank instead of showing the text
		// "null".
		builder.append(TextUtils.isEmpty(item.getRealityTime())?"":item.getRealityTime());

		// Sizes are applied by position in the text. For "Freight(Order)\n10:00", "(" is at index
		// 7 and the last ")" at 13, so the subject span gets dim28 for 7 to 13. Everything from
		// index 14 on (the newline and the time) gets dim24 and a gray color.
		SpannableString ss = StringUtils.changeSize(builder, mContext.getResources()
				.getDimensionPixelSize(R.dimen.dim28), builder.indexOf("("), builder.lastIndexOf(")"));
		ss=StringUtils.changeSize(ss,mContext.getResources().getDimensionPixelSize(R.dimen.dim24),builder.lastIndexOf(")")+1);
		ss=StringUtils.changeColor(ss, Color.parseColor("#AAACAE"), builder.lastIndexOf(")")+1);
		holder.tvInfo.setText(ss);

		// A fund flow of 1 shows the amount in red with a minus sign; any other value shows it in
		// green with a plus sign.
		if(1==item.getFundFlow()) {
			holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.colorLightRed));
			holder.tvAmount.setText("-"+item.getAmount());
		}else{
			holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
			holder.tvAmount.setText("+"+item.getAmount());
		}
		return convertView;
	}

	 private static  class ViewHolder {
		TextView tvInfo;
		TextView tvAmount;
	}
}
