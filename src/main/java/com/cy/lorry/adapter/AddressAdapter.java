/*
 * Lists city names as tag-style text views and marks the row whose index equals the selected
 * field.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CityCodeObj;

import java.util.List;

public class AddressAdapter extends BaseListAdapter<CityCodeObj> {
    /**
     * Defaults to 0, so the first row shows as selected until setSelected is called. setSelected
     * does not refresh the list; the caller must do that.
     */
    private int selected;

    public AddressAdapter(Context context, List<CityCodeObj> list) {
        super(context, list, NO_IMAGE);
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        TextView tv;
        if (view == null) {
            view = mInflater.inflate(R.layout.view_item_tag, null);
            tv = (TextView) view;
        } else {
            tv = (TextView) view;
        }
        tv.setText(getItem(position).getName());
        // The selected state is cleared first so that a recycled view does not keep an earlier
        // row's selection.
        tv.setSelected(false);
        if (position == selected) {
            tv.setSelected(true);
        }
        return view;
    }
}
