/*
 * Shows a points history list. Each row has the entry's name, its creation time and a signed
 * amount, and a month heading appears only where the month differs from the row above.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.JifenObj;
import com.cy.lorry.util.DateUtil;

import java.util.List;

public class JifenAdapter extends BaseListAdapter<JifenObj>
{

	public JifenAdapter(Context context, List<JifenObj> list) {
		super(context, list, 0);
	}
	
	private class ViewHolder{
		TextView tvMonth;
		TextView tvDivider;
		TextView tvName;
		TextView tvTime;
		TextView tvJifen;
	}

	/**
	 * Each bind first resets the month heading and divider to visible, so a recycled row that hid
	 * them for an earlier item shows them again. Position 0 always keeps them.
	 */
	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder holder;
		if (contentView==null)
		{
			contentView = mInflater.inflate(R.layout.view_item_jifen, null);
			holder = new ViewHolder();
			holder.tvMonth = (TextView) contentView.findViewById(R.id.tv_month);
			holder.tvDivider = (TextView) contentView.findViewById(R.id.tv_divider);
			holder.tvName = (TextView) contentView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) contentView.findViewById(R.id.tv_time);
			holder.tvJifen = (TextView) contentView.findViewById(R.id.tv_jifen);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		JifenObj obj = getItem(position);
		holder.tvMonth.setText(DateUtil.format(obj.getCreateTime(), "yyyy-MM-dd hh:mm:ss","yyyy-MM"));
		holder.tvName.setText(obj.getName());
		holder.tvTime.setText(obj.getCreateTime());
		// fundFlow为"1"时显示为扣减
		if ("1".equals(obj.getFundFlow()))
		{
			// Deductions get a minus sign and the notification color. Any other fundFlow value,
			// including null, is shown as a gain in green.
			holder.tvJifen.setText("-"+obj.getAmount());
			holder.tvJifen.setTextColor(mContext.getResources().getColor(R.color.colorNotification));
		}else{
			holder.tvJifen.setText("+"+obj.getAmount());
			holder.tvJifen.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
		}
		holder.tvMonth.setVisibility(View.VISIBLE);
		holder.tvDivider.setVisibility(View.VISIBLE);
		// 与上一条同月时隐藏月份标题
		if (position>0)
		{
			// Both times are reduced to yyyy-MM before comparing, so entries on different days of
			// the same month share one heading. Same-month entries are grouped only when they sit
			// next to each other; the adapter does no sorting.
			String month = DateUtil.format(obj.getCreateTime(), "yyyy-MM-dd hh:mm:ss", "yyyy-MM");
			String previousMonth = DateUtil.format(getItem(position-1).getCreateTime(), "yyyy-MM-dd hh:mm:ss", "yyyy-MM");
			if (month.equals(previousMonth))
			{
				holder.tvMonth.setVisibility(View.GONE);
				holder.tvDivider.setVisibility(View.GONE);
			}else{
				holder.tvMonth.setVisibility(View.VISIBLE);
				holder.tvDivider.setVisibility(View.VISIBLE);
			}
			
		}
		return contentView;
	}
}
