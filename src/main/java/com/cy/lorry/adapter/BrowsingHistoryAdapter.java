/*
 * Adapter for browsed cargo listings with an optional multi-select mode. Each row fills in the
 * owner, goods, route, times and fares; empty text fields are blanked, and empty goods details are
 * hidden. The showChoice flag toggles the select icon on every row. The choices list holds the
 * selected positions: setChoice toggles one position, setIsPickAll fills or empties the list, and
 * leaving select mode clears it. Each of these methods refreshes the list.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CargoListObj;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：历史浏览的adapter
 */

public class BrowsingHistoryAdapter extends BaseListAdapter<CargoListObj> {

    private boolean showChoice = false;
    /**
     * Holds row positions, not item ids, so after the data changes the positions refer to whatever
     * items now sit there. Stays null until setChoice or setIsPickAll creates it.
     */
    private List<Integer> choices;

    public BrowsingHistoryAdapter(Context context, List<CargoListObj> list) {
        super(context, list, NO_IMAGE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        GoodsHolder holder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.view_item_history_goods, null);
            holder = new GoodsHolder();
            holder.tvOwnerName = (TextView) view.findViewById(R.id.tv_owner_name);
            holder.tvAuthStatus = (TextView) view.findViewById(R.id.tv_auth_status);
            holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tvGoodsWeight = (TextView) view.findViewById(R.id.tv_goods_weight);
            holder.tvCarLength = (TextView) view.findViewById(R.id.tv_car_length);
            holder.tvStartAddress = (TextView) view.findViewById(R.id.tv_start_address);
            holder.tvEndAddress = (TextView) view.findViewById(R.id.tv_end_address);
            holder.tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            holder.tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            holder.tvCarFare = (TextView) view.findViewById(R.id.tv_car_fare);
            holder.tvPreFare = (TextView) view.findViewById(R.id.tv_pre_fare);
            holder.tvPublicTime = (TextView) view.findViewById(R.id.tv_public_time);
            holder.llBtns = (LinearLayout) view.findViewById(R.id.ll_btns);
            holder.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            view.setTag(holder);
        } else {
            holder = (GoodsHolder) view.getTag();
        }
        CargoListObj data = getItem(position);
        // Null or empty text is shown as "" so a recycled row does not keep old text.
        holder.tvOwnerName.setText(TextUtils.isEmpty(data.getCompanyName()) ? "" : data.getCompanyName());
        // Goods name, weight and car length are hidden when empty instead of showing blank.
        if (!TextUtils.isEmpty(data.getCargoName())) {
            holder.tvGoodsName.setText(data.getCargoName());
            holder.tvGoodsName.setVisibility(View.VISIBLE);
        } else {
            holder.tvGoodsName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getWeight())) {
            holder.tvGoodsWeight.setText(data.getWeight());
            holder.tvGoodsWeight.setVisibility(View.VISIBLE);
        } else {
            holder.tvGoodsWeight.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getCarLength())) {
            holder.tvCarLength.setText(data.getCarLength());
            holder.tvCarLength.setVisibility(View.VISIBLE);
        } else {
            holder.tvCarLength.setVisibility(View.GONE);
        }
        holder.tvStartAddress.setText(TextUtils.isEmpty(data.getStartAddress()) ? "" : data.getStartAddress());
        holder.tvEndAddress.setText(TextUtils.isEmpty(data.getEndAddress()) ? "" : data.getEndAddress());
        holder.tvStartTime.setText(TextUtils.isEmpty(data.getStartTime()) ? "" : data.getStartTime());
        holder.tvEndTime.setText(TextUtils.isEmpty(data.getEndTime()) ? "" : data.getEndTime());
        holder.tvCarFare.setText(TextUtils.isEmpty(data.getTotalFare()) ? "" : data.getTotalFare());
        holder.tvPreFare.setText(TextUtils.isEmpty(data.getPrepayFare()) ? "" : data.getPrepayFare());
        holder.tvPublicTime.setText(TextUtils.isEmpty(data.getPubTime()) ? "" : data.getPubTime());

        if (showChoice) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }

        // The selected state is set even when the icon is hidden, so it is correct as soon as
        // select mode turns on.
        if (choices != null && choices.contains(position)) {
            holder.ivSelect.setSelected(true);
        } else {
            holder.ivSelect.setSelected(false);
        }

        return view;
    }

    public boolean isShowChoice() {
        return showChoice;
    }

    public void setChoice(int position) {
        if (choices == null) {
            choices = new ArrayList<>();
        }
        if (choices.contains(position)) {
            // Integer.valueOf makes this remove the value rather than the index. With choices [3,
            // 5], setChoice(3) leaves [5]; remove(int) would instead try to remove index 3.
            choices.remove(Integer.valueOf(position));
        } else {
            choices.add(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list by itself; setShowChoice and setIsPickAll call
     * notifyDataSetChanged afterwards.
     */
    public void clearChoice() {
        if (choices != null) {
            choices.clear();
        }
    }

    public void setShowChoice(boolean showChoice) {
        this.showChoice = showChoice;
        // Leaving select mode drops every selection, so entering it again starts empty.
        if (!showChoice) {
            clearChoice();
        }
        notifyDataSetChanged();
    }

    public void setIsPickAll(boolean pickAll) {
        if (pickAll) {
            if (choices == null) {
                choices = new ArrayList<>();
            }
            choices.clear();
            // Selects every current row: with a count of 4 the list becomes [0, 1, 2, 3].
            for (int i = 0; i < getCount(); i++) {
                choices.add(i);
            }
        } else {
            clearChoice();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, and null if nothing has been selected yet.
     */
    public List<Integer> getChoices() {
        return choices;
    }

    class GoodsHolder {
        TextView tvOwnerName, tvAuthStatus, tvGoodsName, tvGoodsWeight, tvCarLength,
                tvStartAddress, tvEndAddress, tvStartTime, tvEndTime, tvCarFare, tvPreFare, tvPublicTime;
        LinearLayout llBtns;
        ImageView ivSelect;
    }
}
