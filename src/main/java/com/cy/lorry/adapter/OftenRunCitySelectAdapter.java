/*
 * Renders selectable city tags, each with a delete icon. The icon carries its position as a tag,
 * and onClick passes the view and that position to the registered OnCustomListener.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CityToGetObj;
import com.cy.lorry.widget.flowlayout.FlowLayout;
import com.cy.lorry.widget.flowlayout.TagAdapter;

import java.util.List;

public class OftenRunCitySelectAdapter extends TagAdapter<CityToGetObj> implements View.OnClickListener {
    private LayoutInflater inflater;

    public OftenRunCitySelectAdapter(Context context, List<CityToGetObj> datas) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, CityToGetObj city) {
        View view = inflater.inflate(R.layout.view_item_often_run_city_select, parent, false);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        ImageView IvDelete = (ImageView) view.findViewById(R.id.iv_delete);
        // With a single city the icon is INVISIBLE, so it keeps its space, but the last city
        // offers no delete tap.
        if (getCount() == 1) {
            IvDelete.setVisibility(View.INVISIBLE);
        } else {
            IvDelete.setVisibility(View.VISIBLE);
        }
        tvInfo.setText(getItem(position).getCityValue());
        IvDelete.setTag(position);
        IvDelete.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            // The tag holds the Integer position set in getView; clicks are dropped while no
            // listener is set.
            int pos = (int) v.getTag();
            if (listener != null) {
                listener.onCustomerListener(v,pos);
            }
        }
    }

    protected OnCustomListener listener;

    public void setOnCustomListener(OnCustomListener listener) {
        this.listener = listener;

    }
}
