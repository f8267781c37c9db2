/*
 * Shows each car-type entry as one tag TextView per row and highlights the row whose position
 * equals the stored selected index; setData swaps the backing list and repaints.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CarTypeInfoObj;

import java.util.List;

public class CarTypeInfoAdapter extends BaseListAdapter<CarTypeInfoObj> {

    /**
     * Index of the highlighted row. It starts at 0, so the first row shows as selected until
     * setSelected is called.
     */
    private int selected;

    public CarTypeInfoAdapter(Context context, List<CarTypeInfoObj> list) {
        super(context, list, 0);
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_info = null;
        if (convertView == null) {
            tv_info = (TextView) mInflater.inflate(R.layout.view_item_tag, null);
        } else {
            tv_info = (TextView) convertView;
        }
        tv_info.setText(getItem(position).getValue());
        // Cleared first so that a recycled view never keeps the highlight of the row it showed
        // before.
        tv_info.setSelected(false);
        if (position == selected)
            tv_info.setSelected(true);
        return tv_info;

    }

    @Override
    public void setData(List<CarTypeInfoObj> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }
}
