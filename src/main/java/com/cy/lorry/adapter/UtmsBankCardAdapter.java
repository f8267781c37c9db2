/*
 * Lists bank cards, each as an icon plus one styled text block holding the bank name, card type
 * and account tail, with an optional delete badge. A tap on the badge is passed to the inherited
 * listener field along with the row position. The adapter itself removes nothing.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.UtmsBankCardListModel;
import com.cy.lorry.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * UTMS银行卡列表
 */
public class UtmsBankCardAdapter extends BaseListAdapter<UtmsBankCardListModel.UtmsBankCardBean> implements View.OnClickListener{
	/**
	 * Read only at bind time. The setter does not call notifyDataSetChanged, so after
	 * setShowDelete the rows change only when the list next rebinds.
	 */
	private boolean showDelete=true;

	public UtmsBankCardAdapter(Context context, List<UtmsBankCardListModel.UtmsBankCardBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.view_item_utms_bank_card, null);
			holder = new ViewHolder();
			holder.ivIcon=(ImageView)convertView.findViewById(R.id.iv_bank_icon);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.ivDelete=(ImageView)convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UtmsBankCardListModel.UtmsBankCardBean item = getItem(position);
		StringBuilder sb=new StringBuilder();
		sb.append(item.getBankName());
		sb.append("\n");
		// Maps card type codes to labels: "DC" becomes the savings-card label, "CC" the
		// credit-card label, and any other value, including null, becomes the "other" label.
		String cardType="";
		if("DC".equals(item.getCardType())) {
			cardType ="储蓄卡";
		}else if("CC".equals(item.getCardType())) {
			cardType ="信用卡";
		}else{
			cardType ="其他";
		}
		sb.append(cardType);
		// The text is built as: bank name, newline, card type, blank line, then the tail label, a
		// tab and the account number.
		sb.append("\n\n");
		sb.append("尾号\t");
		sb.append(item.getBankAccountNo());

		// Styling offsets are found by searching the built text. The size change starts where the
		// card-type label first appears, and the color change covers the two characters of the
		// tail label.
		SpannableString ss = StringUtils.changeSize(sb, mContext.getResources()
				.getDimensionPixelSize(R.dimen.dim26), sb.indexOf(cardType));
		ss = StringUtils.changeColor(ss, mContext.getResources().getColor(R.color.colorTextLessImportant), sb.indexOf("尾号"), sb.indexOf("尾号")+2);

		holder.tvBankName.setText(ss);
		if(showDelete) {
			holder.ivDelete.setVisibility(View.VISIBLE);
			// The tag holds the row position, which onClick passes to the listener.
			holder.ivDelete.setTag(position);
			holder.ivDelete.setOnClickListener(this);
		}else{
			holder.ivDelete.setVisibility(View.GONE);
		}
		// The icon is fetched by its path from the file download service; if the load fails, the
		// no-card image is shown.
		Picasso.with(mContext).load("http://files.example/file/downSingleFile?fileName="+item.getIconImgPath())
				.error(R.drawable.ic_card_none).into(holder.ivIcon);
		return convertView;
	}

	public void setShowDelete(boolean showDelete){
		this.showDelete=showDelete;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_delete:
				// The listener is optional; if none is set, taps on delete are ignored.
				if(listener!=null){
					listener.onCustomerListener(v,(Integer)v.getTag());
				}
				break;
		}
	}

	private static  class ViewHolder {
		ImageView ivIcon;
		TextView tvBankName;
		ImageView ivDelete;
	}
}
