/*
 * Binds consignment-note rows: the note id, its amount, weight and volume joined by slashes, the
 * consignor and consignee addresses, a nested cargo list, and a sign button or signed label chosen
 * by state. Tapping the sign button records the row position in selectedPosition and opens a
 * shared SignForDialog. When the dialog reports a value through onSignFor, the adapter sends a
 * sign request for the note at that recorded position, together with the value and orderSource.
 * orderSource is set from outside and put into the request as it stands, null included.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.dialog.SignForDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.OrderTDCargoObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.widget.NoScrollListView;

import java.util.HashMap;
import java.util.List;

/**
 * 托单adapter
 */
public class TDAdapter extends BaseListAdapter<OrderTDObj> implements View.OnClickListener,
        SignForDialog.OnSignInListener {

    /**
     * Stays -1 until a sign button is tapped; onSignFor reads the item at this index, so it relies
     * on a tap having set it first.
     */
    private int selectedPosition = -1;

    /**
     * Created on the first tap and reused afterwards; this adapter is registered as its sign
     * listener once, at creation.
     */
    private SignForDialog signForDialog;
    private String orderSource;

    public TDAdapter(Context context, List<OrderTDObj> list) {
        super(context, list, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.view_item_td, null);
            holder = new ViewHolder();

            holder.tvTDNum = (TextView) convertView.findViewById(R.id.tv_td_num);
            holder.tvSign = (TextView) convertView.findViewById(R.id.tv_sign);
            holder.tvSigned = (TextView) convertView.findViewById(R.id.tv_signed);
            holder.tvTDInfo = (TextView) convertView.findViewById(R.id.tv_td_info);
            holder.tvLoadAddress = (TextView) convertView.findViewById(R.id.tv_load_address);
            holder.tvUnloadAddress = (TextView) convertView.findViewById(R.id.tv_unload_address);
            holder.lvTDCargo = (NoScrollListView) convertView.findViewById(R.id.lv_td_cargo);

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

        // The position tag lets the one shared click listener tell which row was tapped; it is set
        // again on every bind because rows are recycled.
        holder.tvSign.setTag(position);
        holder.tvSign.setOnClickListener(this);

        // States 16 and 17 show the signed label instead of the sign button; any other state shows
        // the button.
        if (16 == item.getState() || 17 == item.getState()) {
            holder.tvSign.setVisibility(View.GONE);
            holder.tvSigned.setVisibility(View.VISIBLE);
        } else {
            holder.tvSign.setVisibility(View.VISIBLE);
            holder.tvSigned.setVisibility(View.GONE);
        }

        // Drops the trailing slash, e.g. 5/2/ becomes 5/2; an empty builder gives empty text
        // instead of calling deleteCharAt(-1).
        holder.tvTDInfo.setText(TextUtils.isEmpty(builder.toString()) ? "" :
                builder.deleteCharAt(builder.length() - 1).toString());
        holder.tvLoadAddress.setText(TextUtils.isEmpty(item.getConsignorAddress()) ? ""
                : item.getConsignorAddress());
        holder.tvUnloadAddress.setText(TextUtils.isEmpty(item.getConsigneeAddress()) ? ""
                : item.getConsigneeAddress());

        List<OrderTDCargoObj> cargo = item.getCargoDetail();
        if (null != cargo && !cargo.isEmpty()) {
            // A new cargo adapter is built on each bind; when the note has no cargo the nested
            // list is hidden, so a recycled row does not keep the previous note's cargo visible.
            OrderTDCargoAdapter adapter = new OrderTDCargoAdapter(mContext, cargo);
            holder.lvTDCargo.setAdapter(adapter);
            holder.lvTDCargo.setVisibility(View.VISIBLE);
        } else {
            holder.lvTDCargo.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvTDNum;//托单号
        TextView tvSign;//回单签收
        TextView tvSigned;//已签单
        TextView tvTDInfo;//托单装载信息数量/件重/体积
        TextView tvLoadAddress;//托单装货地址
        TextView tvUnloadAddress;//托单卸货地址
        NoScrollListView lvTDCargo;//托单货物列表
    }

    @Override
    public void onClick(View view) {
        // Only tv_sign gets this listener, and getView always tags it with the Integer row
        // position, so the cast unboxes that position.
        selectedPosition = (int) view.getTag();

        switch (view.getId()) {
            case R.id.tv_sign:
                showSignForDialog();
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void showSignForDialog() {
        if (null == signForDialog) {
            signForDialog = new SignForDialog(mContext);
            signForDialog.setOnSignInListener(this);
        }

        signForDialog.show();
    }

    public void hideSignDialog() {
        // Dismisses only when the dialog exists and is showing, so calling it before the first tap
        // does nothing.
        if (null != signForDialog && signForDialog.isShowing()) {
            signForDialog.dismiss();
        }
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    @Override
    public void onSignFor(String value) {
        // An empty value sends no request.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Sends carrierId, signNum and orderSource to the cloud-carrier sign interface, with the
        // params map passed as the single element of the execute varargs array.
        BaseAsyncTask request = new BaseAsyncTask<>(mContext, Object.class,
                InterfaceFinals.CLOUDCARRIERSIGN);
        HashMap<String, Object> params = new HashMap<>();
        params.put("carrierId", getItem(selectedPosition).getCarrierId());
        params.put("signNum", value);
        params.put("orderSource", orderSource);

        request.execute(new HashMap[]{params});
    }
}
