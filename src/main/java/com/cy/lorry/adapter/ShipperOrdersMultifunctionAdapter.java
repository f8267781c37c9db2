/*
 * Shows the waybills of a shipper order as list rows, in one of three modes chosen by type: 0
 * confirms loading, 1 confirms unloading and 2 uploads receipts. getView builds the row summary,
 * contact lines and a nested cargo list, then shows the action view that fits the mode and the
 * order state. onClick reads the row position from the tapped view's tag into selectedPosition. It
 * then either asks for confirmation and passes the item to the load/unload listener, or opens the
 * receipt upload screen for that item.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.OrderTDCargoObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.ui.order.ShipperOrdersMultifunctionActivity;
import com.cy.lorry.ui.order.UploadReceiptsDetailActivity;
import com.cy.lorry.util.StringUtils;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.NoScrollListView;

import java.util.List;

public class ShipperOrdersMultifunctionAdapter extends BaseListAdapter<OrderTDObj> implements View.OnClickListener {

	/**
	 * Holds the row last tapped, or -1 before any tap. The confirm dialog's callback reads it when
	 * the user presses "是".
	 */
	private int selectedPosition = -1;

	/**
	 * Defaults to 0 (load mode) until setType is called.
	 */
	private int type;

	private ShipperOrdersMultifunctionActivity.ILoadOrUnloadCargoListener listener;

	private String orderSource;

	public ShipperOrdersMultifunctionAdapter(Context context, List<OrderTDObj> list,
			ShipperOrdersMultifunctionActivity.ILoadOrUnloadCargoListener listener) {
		super(context, list, 0);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_item_td_multifunction, null);
			holder = new ViewHolder();

			holder.tvTDNum = (TextView) convertView.findViewById(R.id.tv_td_num);
			holder.tvTDInfo = (TextView) convertView.findViewById(R.id.tv_td_info);
			holder.tvBtn = (TextView) convertView.findViewById(R.id.tv_btn);
			holder.lvTDCargo = (NoScrollListView) convertView.findViewById(R.id.lv_td_cargo);
			holder.llBtns = (LinearLayout) convertView.findViewById(R.id.ll_btns);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvContactWay = (TextView) convertView.findViewById(R.id.tv_contact_way);
			holder.tvContact = (TextView) convertView.findViewById(R.id.tv_contact);
			holder.tvUploadReceipts = (TextView) convertView.findViewById(R.id.tv_upload_receipts);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderTDObj orderTDObj = getItem(position);
		holder.tvTDNum.setText("来自托单：" + orderTDObj.getCarrierId());
		// Each non-empty amount is followed by "/", and the last slash is cut off below, so "10"
		// and "2.5" with no volume give "10/2.5".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(orderTDObj.getAmountNum())) {
			sb.append(orderTDObj.getAmountNum());
			sb.append("/");
		}
		if (!TextUtils.isEmpty(orderTDObj.getAmountWeight())) {
			sb.append(orderTDObj.getAmountWeight());
			sb.append("/");
		}
		if (!TextUtils.isEmpty(orderTDObj.getAmountVolume())) {
			sb.append(orderTDObj.getAmountVolume());
			sb.append("/");
		}
		holder.tvTDInfo.setText(TextUtils.isEmpty(sb.toString()) ? "" : sb.deleteCharAt(sb.length() - 1).toString());

		List<OrderTDCargoObj> list = orderTDObj.getCargoDetail();
		if (null != list && !list.isEmpty()) {
			// A new cargo adapter is built on every bind, so the nested list always shows this
			// item's cargo and never a recycled row's.
			OrderTDCargoAdapter oAdapter = new OrderTDCargoAdapter(mContext, list);
			holder.lvTDCargo.setAdapter(oAdapter);
			holder.lvTDCargo.setVisibility(View.VISIBLE);
		} else {
			holder.lvTDCargo.setVisibility(View.GONE);
		}

		String tdNum = "来自托单：" + notNull(orderTDObj.getCarrierNum(), "");
		// Index 5 is the length of the prefix "来自托单：", so the colour starts at the waybill number;
		// the contact lines below use their own prefix lengths, 4 and 5.
		holder.tvTDNum.setText(StringUtils.changeColor(tdNum, mContext.getResources().getColor(
				R.color.colorTextMostImportant), 5));

		String contact = "联系人：" + notNull(orderTDObj.getOwnerName(), "");
		holder.tvContact.setText(StringUtils.changeColor(contact, mContext.getResources().getColor(
				R.color.colorTextMostImportant), 4));

		String contactWay = "联系方式：" + notNull(orderTDObj.getOwnerPhone(), "");
		holder.tvContactWay.setText(StringUtils.changeColor(contactWay, mContext.getResources().getColor(
				R.color.colorTextMostImportant), 5));

		holder.tvState.setText("");

		// Every action view is hidden first so a recycled row never keeps the buttons of its last
		// mode or state.
		holder.llBtns.setVisibility(View.GONE);
		holder.tvBtn.setVisibility(View.GONE);
		holder.tvState.setVisibility(View.GONE);
		holder.tvUploadReceipts.setVisibility(View.GONE);
		if (type == 0) {

			// getState() is unboxed here, so it must not be null. In load mode a state below 14
			// still needs loading; otherwise the row shows "已装货".
			if (orderTDObj.getState() < 14) {
				holder.llBtns.setVisibility(View.VISIBLE);
				holder.tvBtn.setVisibility(View.VISIBLE);
				holder.tvBtn.setText("确认装货");
			} else {
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setText("已装货");
			}

		} else if (type == 1) {
			// In unload mode only state 14 gets the unload button; any other state shows "已卸货".
			if (orderTDObj.getState().intValue() == 14) {
				holder.llBtns.setVisibility(View.VISIBLE);
				holder.tvBtn.setVisibility(View.VISIBLE);
				holder.tvBtn.setText("确认卸货");
			} else {
				holder.tvState.setVisibility(View.VISIBLE);
				holder.tvState.setText("已卸货");
			}
		} else if (type == 2) {
			// Aligns the summary text with the bottom of the contact line so that it sits beside
			// the upload button.
			RelativeLayout.LayoutParams tvTDInfoLayoutParams = (RelativeLayout.LayoutParams) holder.tvTDInfo.getLayoutParams();
			tvTDInfoLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_contact);
			holder.tvTDInfo.setLayoutParams(tvTDInfoLayoutParams);
			holder.tvUploadReceipts.setVisibility(View.VISIBLE);
		}

		holder.tvBtn.setOnClickListener(this);
		holder.tvUploadReceipts.setOnClickListener(this);

		// onClick uses these tags to find the row, so they are set again on every bind.
		holder.tvBtn.setTag(position);
		holder.tvUploadReceipts.setTag(position);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		selectedPosition = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.tv_btn:
			// Any mode other than 0 shows the unload message. The "否" button gets a null listener.
			showDialog(type == 0 ? "确认装货？" : "确认卸货", "是", new CustomDialog.OnClickListener() {
				@Override
				public void onClick(CustomDialog dialog) {
					dialog.dismiss();
					if (listener != null) {
						listener.loadOrUnloadCargo(getItem(selectedPosition));
					}
				}
			}, "否", null);
			break;
		case R.id.tv_upload_receipts:
			((BaseInteractActivity) mContext).startActivityForResult(UploadReceiptsDetailActivity.class,
					getItem(selectedPosition), UploadReceiptsDetailActivity.REQUEST_UPLOAD_RECEIPTS);
			break;
		}
	}

	private class ViewHolder {
		TextView tvTDNum;

		TextView tvTDInfo;

		TextView tvBtn;

		NoScrollListView lvTDCargo;

		LinearLayout llBtns;

		TextView tvState;

		TextView tvContactWay;

		TextView tvContact;

		TextView tvUploadReceipts;
	}

	/**
	 * getView reads type on every bind, so rows already on screen change mode only when they are
	 * drawn again.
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
	 * A button is added only when its label is non-empty, so an empty strCancel gives a dialog
	 * with just the positive button.
	 */
	public void showDialog(String msg, String strOk, CustomDialog.OnClickListener onOk, String strCancel,
			CustomDialog.OnClickListener onCancel) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage(msg);
		if (!TextUtils.isEmpty(strOk)) {
			dialog.setPositiveButton(strOk, onOk);
		}
		if (!TextUtils.isEmpty(strCancel)) {
			dialog.setNegativeButton(strCancel, onCancel);
		}
		dialog.show();
	}
}
