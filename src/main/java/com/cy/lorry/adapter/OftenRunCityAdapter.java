/*
 * Turns each city item into a TextView tag for a FlowLayout that shows the item's city value.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CityToGetObj;
import com.cy.lorry.widget.flowlayout.FlowLayout;
import com.cy.lorry.widget.flowlayout.TagAdapter;

import java.util.List;

public class OftenRunCityAdapter extends TagAdapter<CityToGetObj> {
    private LayoutInflater inflater;

    public OftenRunCityAdapter(Context context, List<CityToGetObj> datas) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, CityToGetObj city) {
        // Passing the parent with attachToRoot false applies the FlowLayout's layout attributes to
        // the root without adding it; every call inflates a new view.
        TextView tv = (TextView) inflater.inflate(R.layout.view_item_my_often_run_city, parent, false);
        tv.setText(getItem(position).getCityValue());
        return tv;
    }

}
