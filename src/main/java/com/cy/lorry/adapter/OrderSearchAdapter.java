/*
 * Inflates order_item rows for order search results and caches sixteen child views in a ViewHolder
 * stored as the row's tag. getView reuses a recycled convertView's holder instead of repeating
 * findViewById, then returns the row view.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.OrderListItemObj;

import java.util.List;

/**
 * 订单搜索列表适配器
 */
public class OrderSearchAdapter extends BaseListAdapter<OrderListItemObj> {

    public OrderSearchAdapter(Context context, List<OrderListItemObj> myList) {
        super(context, myList, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the root's layout_ attributes are ignored and the list supplies
            // default layout params.
            convertView = mInflater.inflate(R.layout.order_item, null);
            holder = new ViewHolder();
            // Each cast must match the view type declared in order_item, or the first inflation
            // throws ClassCastException; for example, rl_fare_info must be a RelativeLayout and
            // ll_buttons a LinearLayout.
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tvOrderStatusValue = (TextView) convertView.findViewById(R.id.tv_order_status_value);
            holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.tvGoodWeight = (TextView) convertView.findViewById(R.id.tv_good_weight);
            holder.tvGoodLength = (TextView) convertView.findViewById(R.id.tv_good_length);
            holder.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_start_address);
            holder.tvEndAddress = (TextView) convertView.findViewById(R.id.tv_end_address);
            holder.tvLoadTime = (TextView) convertView.findViewById(R.id.tv_load_time);
            holder.tvUnloadTime = (TextView) convertView.findViewById(R.id.tv_unload_time);
            holder.rlFareInfo = (RelativeLayout) convertView.findViewById(R.id.rl_fare_info);
            holder.tvTotalFare = (TextView) convertView.findViewById(R.id.tv_total_fare_turn);
            holder.tvPrepayFare = (TextView) convertView.findViewById(R.id.tv_prepay_fare);
            holder.llMyQuote = (LinearLayout) convertView.findViewById(R.id.ll_my_quote_common);
            holder.tvMyQuotePrice = (TextView) convertView.findViewById(R.id.tv_my_quote_price_common);
            holder.tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
            holder.llButtons = (LinearLayout) convertView.findViewById(R.id.ll_buttons);
            convertView.setTag(holder);

        } else {
            // A recycled row must carry this adapter's ViewHolder tag; a view from another layout
            // would fail this cast.
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its fields are
     * filled once per inflated row and are not changed afterwards.
     */
    private class ViewHolder {

        TextView tvCompanyName;
        TextView tvOrderStatusValue;

        TextView tvGoodName;
        TextView tvGoodWeight;
        TextView tvGoodLength;

        TextView tvStartAddress;
        TextView tvEndAddress;

        TextView tvLoadTime;
        TextView tvUnloadTime;

        RelativeLayout rlFareInfo;
        TextView tvTotalFare;
        TextView tvPrepayFare;

        LinearLayout llMyQuote;
        TextView tvMyQuotePrice;
        TextView tvNotice;//提示

        LinearLayout llButtons;
    }

}
