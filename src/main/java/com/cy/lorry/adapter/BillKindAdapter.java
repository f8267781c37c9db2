/*
 * Single-choice list of bill kinds. The row at selectPosition shows the check icon and blue text;
 * every other row hides the icon and uses the normal text colour.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.BillKind;

import java.util.List;

public class BillKindAdapter extends BaseListAdapter<BillKind> {

    /**
     * Defaults to 0, so the first kind is marked until setSelectPosition is called. A value
     * outside the list marks no row.
     */
    private int selectPosition;

    public BillKindAdapter(Context context, List<BillKind> list) {
        super(context, list, NO_IMAGE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.view_item_bill_kind, null);
            holder = new ViewHolder();
            holder.tvKind = (TextView) view.findViewById(R.id.tv_kind);
            holder.ivChosen = (ImageView) view.findViewById(R.id.iv_default);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set the icon and the colour so that recycled rows do not keep an earlier
        // row's mark.
        if (position == selectPosition) {
            holder.ivChosen.setVisibility(View.VISIBLE);
            holder.tvKind.setTextColor(mContext.getResources().getColor(R.color.colorBlue));
        } else {
            holder.ivChosen.setVisibility(View.GONE);
            holder.tvKind.setTextColor(mContext.getResources().getColor(R.color.colorTextMostImportant));
        }

        BillKind item = getItem(position);
        holder.tvKind.setText(item.getValue());
        return view;
    }

    class ViewHolder {
        ImageView ivChosen;
        TextView tvKind;
    }

    /**
     * Does not refresh the list; the caller must call notifyDataSetChanged for the new mark to
     * show.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
    }
}
