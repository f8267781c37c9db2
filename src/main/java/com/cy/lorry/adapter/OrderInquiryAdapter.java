/*
 * Binds inquiry order rows and handles their action buttons. getView fills the cargo and address
 * text, hides every button, then shows the buttons the item's state allows. Each button carries
 * its row position as a tag and shares this adapter as its click listener. onClick saves that
 * position in selectPosition before acting, and processOrder and the accept branch read the item
 * through it, so the field must be set first. Look and a confirmed ignore send the new state
 * through BaseAsyncTask, while accept opens OrderInquiryActivity for a result.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.InquiryOrderObj;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.cy.lorry.ui.order.OrderInquiryActivity;
import com.cy.lorry.ui.order.OrderInquiryListActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.CustomInputDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 询价管理适配器
 */
public class OrderInquiryAdapter extends BaseListAdapter<InquiryOrderObj> implements View.OnClickListener {

    private PopupWindowManager popupWindowManager;
    private CustomInputDialog inputDialog;


    public OrderInquiryAdapter(Context context, List<InquiryOrderObj> myList) {
        super(context, myList, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_order_inquiry, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.tvGoodWeight = (TextView) convertView.findViewById(R.id.tv_good_weight);
            holder.tvGoodLength = (TextView) convertView.findViewById(R.id.tv_good_length);
            holder.tvGoodType = (TextView) convertView.findViewById(R.id.tv_good_type);
            holder.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_load_address);
            holder.tvEndAddress = (TextView) convertView.findViewById(R.id.tv_unload_address);

            holder.tvIgnore = (TextView) convertView.findViewById(R.id.tv_ignore);
            holder.tvAccept = (TextView) convertView.findViewById(R.id.tv_accept);
            holder.tvLook = (TextView) convertView.findViewById(R.id.tv_look);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InquiryOrderObj obj = getItem(position);
        holder.tvName.setText(notNull(obj.getDepartureContactName(), ""));
        holder.tvStartAddress.setText(notNull(obj.getDepartureDetailAddress(), ""));
        holder.tvEndAddress.setText(notNull(obj.getReceiveDetailAddress(), ""));
        // 货物名称，件数
        holder.tvGoodName.setVisibility(View.GONE);
        // The name line starts hidden and is shown if either part is present, so quantity 3 and
        // cargo name "Steel" give "3件Steel"; if both are empty it stays hidden with empty text.
        StringBuilder goodName = new StringBuilder();
        if (!TextUtils.isEmpty(obj.getTotalQuantity())) {
            goodName.append(obj.getTotalQuantity()).append("件");
            holder.tvGoodName.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(obj.getCargoName())) {
            goodName.append(obj.getCargoName());
            holder.tvGoodName.setVisibility(View.VISIBLE);
        }
        holder.tvGoodName.setText(goodName);
        // 货物重量
        if (!TextUtils.isEmpty(obj.getTotalWeight())) {
            holder.tvGoodWeight.setVisibility(View.VISIBLE);
            // The weight and its unit string are joined with no separator; an empty weight hides
            // the view.
            holder.tvGoodWeight.setText(obj.getTotalWeight() + obj.getWeightUnitStr());
        } else {
            holder.tvGoodWeight.setVisibility(View.GONE);
        }
        // 货物体积
        if (!TextUtils.isEmpty(obj.getTotalCubage())) {
            holder.tvGoodLength.setVisibility(View.VISIBLE);
            // Volume gets the 方 suffix, so "5" shows as 5方.
            holder.tvGoodLength.setText(obj.getTotalCubage() + "方");
        } else {
            holder.tvGoodLength.setVisibility(View.GONE);
        }
        // All three buttons are hidden before the state check, so a recycled row shows only the
        // buttons its current state turns back on.
        holder.tvLook.setVisibility(View.GONE);
        holder.tvAccept.setVisibility(View.GONE);
        holder.tvIgnore.setVisibility(View.GONE);
        // 联系电话仅在 PlaceOrder / Process 状态下显示完整号码，其它状态隐藏
        holder.tvMobile.setText(DeviceUtil.hide(obj.getDepartureContactMobile()));
        // Wait offers look and ignore, and Process offers accept and ignore. PlaceOrder shows only
        // the full number, while the other listed states and unknown ones show no buttons.
        if ("Wait".equals(obj.getState())) {
            holder.tvLook.setVisibility(View.VISIBLE);
            holder.tvIgnore.setVisibility(View.VISIBLE);
        } else if ("Process".equals(obj.getState())) {
            holder.tvMobile.setText(obj.getDepartureContactMobile());
            holder.tvAccept.setVisibility(View.VISIBLE);
            holder.tvIgnore.setVisibility(View.VISIBLE);
        } else if ("PlaceOrder".equals(obj.getState())) {
            holder.tvMobile.setText(obj.getDepartureContactMobile());

        } else if ("OtherPlaceOrder".equals(obj.getState())) {

        } else if ("Ignore".equals(obj.getState())) {

        } else if ("Cancel".equals(obj.getState())) {

        }

        // Tags are reset on every bind; otherwise a recycled row's buttons would report the
        // position they were first bound to.
        holder.tvIgnore.setTag(position);
        holder.tvLook.setTag(position);
        holder.tvAccept.setTag(position);

        holder.tvIgnore.setOnClickListener(this);
        holder.tvLook.setOnClickListener(this);
        holder.tvAccept.setOnClickListener(this);

        return convertView;
    }

    private int selectPosition = -1;

    @Override
    public void onClick(View v) {
        // Stored before the switch, because processOrder, the accept branch and getSelectPosition
        // all use this field. The ignore callback reads it only when the dialog is confirmed, not
        // at tap time.
        selectPosition = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.tv_look:// 查看
                // Tapping look requests the Process state for this row's inquiry.
                processOrder("Process");
                break;
            case R.id.tv_ignore:// 忽略
                // Ignoring needs a confirmation first; the negative button has no listener and
                // only closes the dialog.
                showDialog("忽略后，您将失去当前订单，是否继续？",
                        "确认", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                processOrder("Ignore");
                                dialog.dismiss();
                            }
                        }, "取消", null);
                break;
            case R.id.tv_accept:// 受理
                // Assumes the adapter's context is a BaseActivity. The result comes back to that
                // activity with request code REQUEST_ACCEPT.
                BaseActivity baseActivity = (BaseActivity) mContext;
                baseActivity.startActivityForResult(OrderInquiryActivity.class, getItem(selectPosition), OrderInquiryListActivity.REQUEST_ACCEPT);
                break;

        }
    }

    private void processOrder(String state) {
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask<>(
                mContext, Object.class, InterfaceFinals.OPERINQUIRYORDER);
        HashMap<String, String> params = new HashMap<>();
        // The request carries operState and the item's seekBillPartId as id, passed as a single
        // parameter map.
        params.put("operState", state);
        params.put("id", getItem(selectPosition).getSeekBillPartId());
        baseAsyncTask.execute(new HashMap[]{params});

    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void showDialog(String msg, String btn, CustomDialog.OnClickListener onClickPositive, String btn1,
                           CustomDialog.OnClickListener onClickNegative) {
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setMessage(msg);
        // A null or empty label leaves that button off the dialog, so passing "" omits it.
        if (!TextUtils.isEmpty(btn))
            dialog.setPositiveButton(btn, onClickPositive);
        if (!TextUtils.isEmpty(btn1))
            dialog.setNegativeButton(btn1, onClickNegative);
        dialog.show();
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvMobile;
        TextView tvGoodName;
        TextView tvGoodWeight;
        TextView tvGoodLength;
        TextView tvGoodType;
        TextView tvStartAddress;
        TextView tvEndAddress;

        TextView tvLook;
        TextView tvAccept;
        TextView tvIgnore;//忽略


    }
}
