/*
 * Single-choice list of receipt types, each row a TextView showing the item's value with a check
 * icon. The row at mSelected is drawn with an orange background, white text and a checked icon,
 * and every other row is white with an unchecked icon. setSelectPosition changes the choice and
 * redraws the list, and getSelected reads it back.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cy.lorry.R;
import com.cy.lorry.obj.CodeValueBean;

import java.util.List;

public class ReceiptTypeAdapter extends BaseListAdapter<CodeValueBean> {

    /**
     * Starts at 0, so the first row appears selected before any call to setSelectPosition.
     */
    private int mSelected;

    public ReceiptTypeAdapter(Context context, List<CodeValueBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The row layout's root is a TextView, so a recycled view is cast directly and only a null
        // view causes inflation.
        TextView tvReceipt = (TextView) view;
        if (tvReceipt == null){
            tvReceipt = (TextView) mInflater.inflate(R.layout.view_item_receipts_type,null);
        }
        Drawable drawable;
        if (i == mSelected){
            tvReceipt.setBackgroundColor(Color.parseColor("#FFB527"));
            tvReceipt.setTextColor(Color.WHITE);
            drawable = ContextCompat.getDrawable(mContext,R.drawable.icn_check_on);
        } else {
            tvReceipt.setBackgroundColor(Color.WHITE);
            tvReceipt.setTextColor(mContext.getResources().getColor(R.color.colorTextMostImportant));
            drawable = ContextCompat.getDrawable(mContext,R.drawable.icn_check_off);
        }
        // setCompoundDrawables draws only within the drawable's bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        tvReceipt.setCompoundDrawables(drawable,null,null,null);
        // Gives every row full width and a fixed dim96 height whether it was just inflated or
        // recycled.
        tvReceipt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.dim96)));
        tvReceipt.setText(getItem(i).getValue());
        return tvReceipt;
    }

    public void setSelectPosition(int position){
        mSelected = position;
        // Redraws all rows so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    public int getSelected(){
        return mSelected;
    }
}
