/*
 * Binds bank branches with the same single-choice pattern as the bank list. The row at
 * selectedPosition shows the check icon, while other rows keep its space but hide it. Inner rows
 * put the bordered background on the name, and the last row puts it on the whole row.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.UtmsBankBranchListModel;

import java.util.List;

/**
 * UTMS银行支行选择列表
 */
public class UtmsBankBranchAdapter extends BaseListAdapter<UtmsBankBranchListModel.UtmsBankBranchBean> {
	/**
	 * Starts at -1, so no branch is checked until one is chosen.
	 */
	private int selectedPosition=-1;

	public UtmsBankBranchAdapter(Context context, List<UtmsBankBranchListModel.UtmsBankBranchBean> data) {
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
		UtmsBankBranchListModel.UtmsBankBranchBean item = getItem(position);
		// Each branch row shows the bean's bank name field.
		holder.tvName.setText(item.getBankName());
		if(position==selectedPosition) {
			holder.ivSelected.setVisibility(View.VISIBLE);
		}else{
			holder.ivSelected.setVisibility(View.INVISIBLE);
		}
		// The last position is getCount()-1. If there is only one branch, that single row takes
		// this branch.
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
	 * Stores the choice and calls notifyDataSetChanged, so the visible rows rebind and the icon
	 * moves.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition= selectedPosition;
		this.notifyDataSetChanged();
	}
	/**
	 * Returns -1 while no branch has been chosen.
	 */
	public int getSelectedPosition(){
		return selectedPosition;
	}
	 private static  class ViewHolder {
		TextView tvName;
		ImageView ivSelected;
	}
}
