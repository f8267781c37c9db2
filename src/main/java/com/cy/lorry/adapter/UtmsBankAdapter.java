/*
 * Shows a single-choice list of bank names. The row at selectedPosition shows a check icon, and
 * each row gets a gray bottom border. On the last row the bordered background goes on the whole
 * row instead of on the name text.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.UtmsBankListModel;

import java.util.List;

/**
 * UTMS银行列表
 */
public class UtmsBankAdapter extends BaseListAdapter<UtmsBankListModel.UtmsBankBean> {
	/**
	 * -1 means no bank is selected, so no row shows the icon until setSelectedPosition is called.
	 */
	private int selectedPosition=-1;

	public UtmsBankAdapter(Context context, List<UtmsBankListModel.UtmsBankBean> data) {
		super(context, data);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_item_utms_bank_branch, null);
			holder = new ViewHolder();
			holder.ivSelected=(ImageView)convertView.findViewById(R.id.iv_select);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_branch_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UtmsBankListModel.UtmsBankBean item = getItem(position);
		holder.tvName.setText(item.getBankName());
		if(position==selectedPosition) {
			holder.ivSelected.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
			// not a row is selected.
			holder.ivSelected.setVisibility(View.INVISIBLE);
		}
		if(position==getCount()-1) {
			convertView.setBackgroundResource(R.drawable.square_white_stroke_gray_bottom);
			holder.tvName.setBackgroundColor(Color.WHITE);
		}else {
			convertView.setBackgroundColor(Color.WHITE);
			holder.tvName.setBackgroundResource(R.drawable.square_white_stroke_gray_bottom);
			convertView.setPadding(
					0,
					0,
					0, 1);
		}
		return convertView;
	}

	/**
	 * Refreshes the list so the previously selected row loses the icon and the new one shows it.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition= selectedPosition;
		this.notifyDataSetChanged();
	}
	public int getSelectedPosition(){
		return selectedPosition;
	}
	 private static  class ViewHolder {
		TextView tvName;
		ImageView ivSelected;
	}
}
