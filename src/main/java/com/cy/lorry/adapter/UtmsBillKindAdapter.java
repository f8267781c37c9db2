/*
 * Lists settlement bill types by their value text. The type at selectPosition is shown in blue
 * with a check icon, while the others use the normal text color and hide the icon.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.UtmsBillTypeModel;

import java.util.List;

/**
 * UTMS结算单类型列表
 */
public class UtmsBillKindAdapter extends BaseListAdapter<UtmsBillTypeModel.UtmsBillTypeBean> {
	/**
	 * Defaults to 0, so the first type is highlighted until another position is set.
	 */
	private int selectPosition;
	public UtmsBillKindAdapter(Context context,List<UtmsBillTypeModel.UtmsBillTypeBean> data) {
		// 0 is passed as the layout id; getView inflates view_item_bill_kind itself.
		super(context,data,0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_item_bill_kind, null);
			holder = new ViewHolder();
			holder.tvKind = (TextView) convertView.findViewById(R.id.tv_kind);
			holder.ivChosen = (ImageView) convertView.findViewById(R.id.iv_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		if(position==selectPosition) {
			holder.ivChosen.setVisibility(View.VISIBLE);
			holder.tvKind.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
		}else{
			// GONE removes the icon's space entirely, unlike the INVISIBLE used in the bank lists.
			holder.ivChosen.setVisibility(View.GONE);
			holder.tvKind.setTextColor(mContext.getResources().getColor(R.color.colorTextMostImportant));
		}
		UtmsBillTypeModel.UtmsBillTypeBean item = getItem(position);
		holder.tvKind.setText(item.getValue());
		return convertView;
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged afterward for the highlight to move.
	 */
	public void setSelectPosition(int selectPosition){
		this.selectPosition=selectPosition;
	}

	 class ViewHolder {
		TextView tvKind;
		ImageView ivChosen;
	}
}
