/*
 * Shows a waybill's path as a list of rows, each with a location, a time and a marker icon. The
 * first row gets an orange marker and the rest a gray one, and every row except the last shows
 * llPoints.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.WaybillPathItemObj;

import java.util.List;

public class FreightTrackAdapter extends BaseListAdapter<WaybillPathItemObj> {

    public FreightTrackAdapter(Context context, List<WaybillPathItemObj> mList) {
        super(context, mList, 0);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_good_trace, null);
            holder = new ViewHolder();
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
            holder.llPoints = (LinearLayout) convertView.findViewById(R.id.ll_points);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns the path entry at this position; its town time and town address fill the
        // two text views.
        WaybillPathItemObj freightTrackItemObj = getItem(position);
        holder.tvTime.setText(freightTrackItemObj.getTownTime());
        holder.tvLocation.setText(freightTrackItemObj.getTownAddress());

        // Both branches set the icon, so a recycled row never keeps the previous row's color.
        if (position == 0) {
            holder.ivLocation.setImageResource(R.drawable.ic_good_trace_location_orange);
        } else {
            holder.ivLocation.setImageResource(R.drawable.ic_good_trace_location_gray);
        }

        // Example with 3 items: rows 0 and 1 show llPoints and row 2 hides it. INVISIBLE keeps its
        // space in the last row's layout.
        if (position == getCount() - 1) {
            holder.llPoints.setVisibility(View.INVISIBLE);
        } else {
            holder.llPoints.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    class ViewHolder {
        TextView tvLocation;
        ImageView ivLocation;
        TextView tvTime;
        LinearLayout llPoints;
    }
}
