/*
 * Binds consignment-note rows for confirming loading or unloading. Each row shows the note number,
 * the owner name and phone with their values recoloured, the amounts joined by slashes, a nested
 * cargo list, and either a confirm button or a done label chosen by type and the note's state.
 * Tapping the button stores the row position and shows a yes/no CustomDialog. Choosing yes
 * dismisses it and hands the note at that position to the listener passed to the constructor. type
 * is set through setType and read on every bind and click, so it decides both the button text and
 * the dialog message.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.OrderTDCargoObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.ui.order.ConfirmitionOfLoadingOrUnloadingActivity;
import com.cy.lorry.util.StringUtils;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.NoScrollListView;

import java.util.List;

/**
 * 确认装货，确认卸货adapter
 */
public class TDSecondAdapter extends BaseListAdapter<OrderTDObj> implements View.OnClickListener {

    /**
     * Stays -1 until a button is tapped; the yes handler reads the item at this index when yes is
     * chosen, not when the dialog opens.
     */
    private int selectedPosition = -1;

    //0--装货，1--卸货
    private int type;

    //来源
    private String orderSource;
    /**
     * May be null; the yes handler then only dismisses the dialog.
     */
    private ConfirmitionOfLoadingOrUnloadingActivity.ILoadOrUnloadCargoListener listener;

    public TDSecondAdapter(Context context, List<OrderTDObj> list,
            ConfirmitionOfLoadingOrUnloadingActivity.ILoadOrUnloadCargoListener listener) {
        super(context, list, 0);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.view_item_td_second, null);
            holder = new ViewHolder();

            holder.tvTDNum = (TextView) convertView.findViewById(R.id.tv_td_num);
            holder.tvBtn = (TextView) convertView.findViewById(R.id.tv_btn);
            holder.tvTDInfo = (TextView) convertView.findViewById(R.id.tv_td_info);
            holder.lvTDCargo = (NoScrollListView) convertView.findViewById(R.id.lv_td_cargo);
            holder.llBtns = (LinearLayout) convertView.findViewById(R.id.ll_btns);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tvContactWay = (TextView) convertView.findViewById(R.id.tv_contact_way);
            holder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderTDObj item = getItem(position);

        holder.tvTDNum.setText("来自托单：" + item.getCarrierId());

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.getAmountNum())) {
            builder.append(item.getAmountNum()).append("/");
        }
        if (!TextUtils.isEmpty(item.getAmountWeight())) {
            builder.append(item.getAmountWeight()).append("/");
        }
        if (!TextUtils.isEmpty(item.getAmountVolume())) {
            builder.append(item.getAmountVolume()).append("/");
        }

        // Drops the trailing slash when anything was appended; an empty builder gives empty text
        // instead of calling deleteCharAt(-1).
        holder.tvTDInfo.setText(TextUtils.isEmpty(builder.toString()) ? "" :
                builder.deleteCharAt(builder.length() - 1).toString());

        List<OrderTDCargoObj> cargo = item.getCargoDetail();
        if (null != cargo && !cargo.isEmpty()) {
            // A fresh cargo adapter per bind; an empty or null cargo list hides the nested list so
            // a recycled row does not show stale cargo.
            OrderTDCargoAdapter adapter = new OrderTDCargoAdapter(mContext, cargo);
            holder.lvTDCargo.setAdapter(adapter);
            holder.lvTDCargo.setVisibility(View.VISIBLE);
        } else {
            holder.lvTDCargo.setVisibility(View.GONE);
        }

        String carrierNum = "来自托单：" + notNull(item.getCarrierNum(), "");
        // The last argument matches the prefix length: 来自托单： and 联系方式： are five characters, 联系人：
        // is four.
        CharSequence spanString = StringUtils.changeColor(carrierNum, mContext.getResources().getColor(R.color.colorTextMostImportant),5);
        holder.tvTDNum.setText(spanString);

        String contactStr = "联系人：" + notNull(item.getOwnerName(), "");
        CharSequence contactSpan = StringUtils.changeColor(contactStr, mContext.getResources().getColor(R.color.colorTextMostImportant), 4);
        holder.tvContact.setText(contactSpan);

        String wayContact = "联系方式：" + notNull(item.getOwnerPhone(), "");
        CharSequence contactWaySpan = StringUtils.changeColor(wayContact, mContext.getResources().getColor(R.color.colorTextMostImportant), 5);
        holder.tvContactWay.setText(contactWaySpan);
        holder.tvState.setText("");

        // All three are hidden first so a recycled row starts blank, then the branches below show
        // only what applies; a type other than 0 or 1 leaves them all hidden.
        holder.llBtns.setVisibility(View.GONE);
        holder.tvBtn.setVisibility(View.GONE);
        holder.tvState.setVisibility(View.GONE);
        if (0 == type) {
            // For loading, any state below 14 gets the 确认装货 button and 14 or above shows 已装货; for
            // unloading, only state exactly 14 gets 确认卸货 and every other state shows 已卸货.
            if (item.getState() < 14) {
                holder.llBtns.setVisibility(View.VISIBLE);
                holder.tvBtn.setVisibility(View.VISIBLE);
                holder.tvBtn.setText("确认装货");
            } else {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText("已装货");
            }
        } else if (1 == type) {
            if (item.getState() == 14) {
                holder.llBtns.setVisibility(View.VISIBLE);
                holder.tvBtn.setVisibility(View.VISIBLE);
                holder.tvBtn.setText("确认卸货");
            } else {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText("已卸货");
            }
        }

        // The button's position tag is set again on each bind because the view may have been
        // recycled from another row.
        holder.tvBtn.setOnClickListener(this);
        holder.tvBtn.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only tv_btn gets this listener, and getView always tags it with the Integer row
        // position.
        selectedPosition = (int) v.getTag();
        switch (v.getId()) {
            case R.id.tv_btn:
                // Type 0 uses the loading message and any other type the unloading one; the 否
                // button is given a null listener.
                showDialog(type == 0 ? "确认装货？" : "确认卸货", "是", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();

                        if (null != listener) {
                            listener.loadOrUnloadCargo(getItem(selectedPosition));
                        }
                    }
                }, "否", null);
                break;
        }
    }

    private class ViewHolder {
        TextView tvTDNum;//托单号
        TextView tvBtn;//确认装货，确认卸货
        TextView tvTDInfo;//托单装载信息数量/件重/体积
        NoScrollListView lvTDCargo;//托单货物列表
        LinearLayout llBtns;
        TextView tvState;
        TextView tvContactWay;
        TextView tvContact;
    }

    /**
     * 0 selects loading and 1 unloading; rows already drawn keep their old button until they are
     * bound again.
     */
    public void setType(int type) {
        this.type = type;
    }


    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }


    /**
     * Builds a new CustomDialog on every call; a button is added only when its label is non-empty,
     * so an empty label leaves that button out.
     */
    public void showDialog(String content, String positiveStr, CustomDialog.OnClickListener positiveListener
            , String negativeStr, CustomDialog.OnClickListener negativeListener) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage(content);
        if (!TextUtils.isEmpty(positiveStr)) {
            dialog.setPositiveButton(positiveStr, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeStr)) {
            dialog.setNegativeButton(negativeStr, negativeListener);
        }

        dialog.show();
    }
}
