/*
 * Binds the month rows of a bill list, each showing the item's time name and its trade amount,
 * signed and colored by trade type. Row views are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.BillMonthListObj;

import java.util.List;

public class MonthChoiceAdapter extends BaseListAdapter<BillMonthListObj> {

	public MonthChoiceAdapter(Context context, List<BillMonthListObj> myList) {
		super(context, myList);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_month_choose_list,
					null);
			holder = new ViewHolder();
			holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BillMonthListObj obj = getItem(position);
		holder.tvMonth.setText(obj.getTimeName());

		// Trade type "0" gets a green "+" prefix; any other value, null included, gets a light-red
		// "-", so amount 50 with type "1" shows -50.
		if ("0".equals(obj.getTradeType())) {
			holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
			holder.tvMoney.setText("+" + obj.getTradeMoney());
		} else {
			holder.tvMoney.setTextColor(mContext.getResources().getColor(R.color.colorLightRed));
			holder.tvMoney.setText("-" + obj.getTradeMoney());
		}

		return convertView;

	}

	private static class ViewHolder {
		TextView tvMonth;
		TextView tvMoney;
	}

}
