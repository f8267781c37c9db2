/*
 * Lists cities by name, one TextView per row, and reads each row's text straight from the backing
 * list by position.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CityToGetObj;

import java.util.ArrayList;

public class CityNameAdapter extends BaseListAdapter<CityToGetObj> {

    public CityNameAdapter(ArrayList<CityToGetObj> lists, Context context) {
        super(context, lists, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder;
        // Only new rows are inflated and have their name view cached; recycled rows get their
        // CityHolder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.city_item, null);
            holder = new CityHolder();
            holder.name = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        // The position must lie within mList; the text shown is getCityValue of that entry.
        holder.name.setText(mList.get(position).getCityValue());
        return convertView;
    }

    public class CityHolder {
        public TextView code;
        public TextView name;
    }
}
