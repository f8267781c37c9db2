/*
 * Bank card rows showing the account name, a card type label, the last four card digits and a bank
 * icon that Picasso loads from a download URL built from the item's img. The delete icon can be
 * shown or hidden. The adapter itself is the icon's click listener: it stores the row position in
 * the view tag and forwards it to OnCustomListener.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.MyBankCardObj;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BankCardAdapter extends BaseListAdapter<MyBankCardObj> implements View.OnClickListener {

    /**
     * Starts as true. Changing it through setShowDelete takes effect only after the list is
     * refreshed.
     */
    private boolean showDelete = true;

    public BankCardAdapter(Context context, List<MyBankCardObj> list) {
        // The drawable argument goes to a base constructor that does not keep it.
        super(context, list, R.drawable.head_default);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.lv_item_bank, null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) view.findViewById(R.id.iv_bank_icon);
            holder.tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
            holder.tvCardType = (TextView) view.findViewById(R.id.tv_card_type);
            holder.tvCardNum = (TextView) view.findViewById(R.id.tv_bank_card);
            holder.ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MyBankCardObj item = getItem(position);
        holder.tvBankName.setText(item.getAccountName());
        // Only "0" sets a card type label; other types clear the label.
        if ("0".equals(item.getBankCardType())) {
            holder.tvCardType.setText("储蓄卡");
        } else {
            holder.tvCardType.setText("");
        }
        //银行卡末位四位
        String cardNum = item.getBankCard().substring(item.getBankCard().length() - 4);
        holder.tvCardNum.setText(cardNum);
        if (showDelete) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            // The position is stored in the tag because this one listener serves every row;
            // onClick reads it back.
            holder.ivDelete.setTag(position);
            holder.ivDelete.setOnClickListener(this);
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }
        String url = "http://files.lorry.example/file/downSingleFile?fileName=" + item.getImg();
        // If the load fails, ic_card_none is shown in place of the bank icon.
        Picasso.with(mContext)
                .load(url)
                .error(R.drawable.ic_card_none)
                .into(holder.ivIcon);
        return view;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            if (listener != null) {
                // The Integer cast depends on getView having stored the row position in the tag.
                listener.onCustomerListener(v, (Integer) v.getTag());
            }
        }
    }

    private class ViewHolder {

        private TextView tvBankName, tvCardType, tvCardNum;
        private ImageView ivIcon, ivDelete;
    }
}
