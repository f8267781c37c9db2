/*
 * Fills each row of a goods list from a cargo item. Each row gets a name line and an amounts line
 * built from quantity, weight and cubage with unit labels set from outside. When the stowage flag
 * is on, it also gets a block with the consignment note number, its amounts and the loading and
 * unloading addresses. The unit labels and the flag are plain fields set through setters and read
 * on every getView call, so a change shows only in rows bound after it. Rows are recycled through
 * a ViewHolder stored as the view tag.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.SaasGoodsDetailModel;

import java.util.List;

/**
 * 货物信息adapter
 */
public class SimpleGoodsInfoAdapter extends BaseListAdapter<SaasGoodsDetailModel.CargoItemObj> {

    /**
     * When true, getView shows the consignment-note block (llTd) in every row; when false the
     * block is set to GONE.
     */
    private boolean isStowage;//是否配载

    /**
     * Unit labels appended right after the matching amount, e.g. quantity 10 with label 件 gives
     * 10件; a null label is appended by StringBuilder as the text null.
     */
    private String totalQuantityValue;
    private String totalWeightValue;
    private String totalCubageValue;

    public SimpleGoodsInfoAdapter(Context context, List<SaasGoodsDetailModel.CargoItemObj> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied.
            convertView = mInflater.inflate(R.layout.view_item_goods_info_simple, null);
            holder = new ViewHolder();

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPackage = (TextView) convertView.findViewById(R.id.tv_package);

            holder.llTd = (LinearLayout) convertView.findViewById(R.id.ll_td);
            holder.tvTDNum = (TextView) convertView.findViewById(R.id.tv_td_num);
            holder.tvTDInfo = (TextView) convertView.findViewById(R.id.tv_td_info);
            holder.tvLoadAddress = (TextView) convertView.findViewById(R.id.tv_load_address);
            holder.tvUnloadAddress = (TextView) convertView.findViewById(R.id.tv_unload_address);

            // The holder is kept as the tag so a recycled convertView skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SaasGoodsDetailModel.CargoItemObj item = getItem(position);

        StringBuilder builder = new StringBuilder();
        // An amount is shown only if it is non-empty and not numerically zero, so 0 or 0.0 is
        // skipped; non-numeric text makes Double.parseDouble throw NumberFormatException out of
        // getView.
        if (!TextUtils.isEmpty(item.getTotalQuantity()) && 0 != Double.parseDouble(item.getTotalQuantity())) {
            builder.append(item.getTotalQuantity()).append(getTotalQuantityValue()).append("/");
        }
        if (!TextUtils.isEmpty(item.getTotalWeight()) && 0 != Double.parseDouble(item.getTotalWeight())) {
            builder.append(item.getTotalWeight()).append(getTotalWeightValue()).append("/");
        }
        if (!TextUtils.isEmpty(item.getTotalCubage()) && 0 != Double.parseDouble(item.getTotalCubage())) {
            builder.append(item.getTotalCubage()).append(getTotalCubageValue()).append("/");
        }
        // Drops the final slash, so "10件/2吨/" becomes "10件/2吨". When every amount is empty or
        // zero, the text is cleared.
        if (!TextUtils.isEmpty(builder)) {
            holder.tvPackage.setText(builder.substring(0, builder.length() - 1));
        } else {
            holder.tvPackage.setText("");
        }

        // Shows the cargo name followed by the same name in brackets, e.g. 钢材(钢材).
        holder.tvName.setText(notNull(item.getCargoName(), "") + "(" + item.getCargoName() + ")");

        if (isStowage) {
            holder.llTd.setVisibility(View.VISIBLE);

            // The block header uses the carrier number, not the carrier id.
            holder.tvTDNum.setText("来自托单：" + item.getCarrierNum());
            StringBuilder tdInfo = new StringBuilder();
            // Same rules as the package line above, reading the label fields directly instead of
            // through the getters, so both lines show the same text.
            if (!TextUtils.isEmpty(item.getTotalQuantity()) && 0 != Double.parseDouble(item.getTotalQuantity())) {
                tdInfo.append(item.getTotalQuantity()).append(totalQuantityValue).append("/");
            }
            if (!TextUtils.isEmpty(item.getTotalWeight()) && 0 != Double.parseDouble(item.getTotalWeight())) {
                tdInfo.append(item.getTotalWeight()).append(totalWeightValue).append("/");
            }
            if (!TextUtils.isEmpty(item.getTotalCubage()) && 0 != Double.parseDouble(item.getTotalCubage())) {
                tdInfo.append(item.getTotalCubage()).append(totalCubageValue).append("/");
            }
            // Trims the trailing slash only when something was appended; an empty builder would
            // make deleteCharAt(-1) throw.
            holder.tvTDInfo.setText(TextUtils.isEmpty(tdInfo.toString()) ? "" :
                    tdInfo.deleteCharAt(tdInfo.length() - 1).toString());

            StringBuilder loadAddress = new StringBuilder();
            // Joins province, city, county and detail address with no separator, each null part
            // replaced by empty; the county part comes from the county code getter while province
            // and city come from the value getters.
            loadAddress.append(notNull(item.getDepartureProvinceValue(), "")).
                    append(notNull(item.getDepartureCityValue(), "")).
                    append(notNull(item.getDepartureCountyCode(), ""))
                    .append(notNull(item.getDepartureAddress(), ""));
            holder.tvLoadAddress.setText(notNull(loadAddress.toString(), ""));


            StringBuilder unloadAddress = new StringBuilder();
            unloadAddress.append(notNull(item.getReceiveProvinceValue(), "")).
                    append(notNull(item.getReceiveCityValue(), "")).
                    append(notNull(item.getReceiveCountyCode(), ""))
                    .append(notNull(item.getReceiveAddress(), ""));
            holder.tvUnloadAddress.setText(notNull(unloadAddress.toString(), ""));
        } else {
            // GONE takes the block out of the layout and also clears it from a recycled row that
            // showed it before.
            holder.llTd.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvPackage;
        LinearLayout llTd;//托单相关
        TextView tvTDNum;//托单号
        TextView tvTDInfo;//托单装载信息数量/件重/体积
        TextView tvLoadAddress;//托单装货地址
        TextView tvUnloadAddress;//托单卸货地址
    }

    public boolean isStowage() {
        return isStowage;
    }

    public void setStowage(boolean stowage) {
        isStowage = stowage;
    }

    public String getTotalQuantityValue() {
        return totalQuantityValue;
    }

    public void setTotalQuantityValue(String totalQuantityValue) {
        this.totalQuantityValue = totalQuantityValue;
    }

    public String getTotalWeightValue() {
        return totalWeightValue;
    }

    public void setTotalWeightValue(String totalWeightValue) {
        this.totalWeightValue = totalWeightValue;
    }

    public String getTotalCubageValue() {
        return totalCubageValue;
    }

    public void setTotalCubageValue(String totalCubageValue) {
        this.totalCubageValue = totalCubageValue;
    }
}
