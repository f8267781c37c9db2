/*
 * Renders transfer-order waybill rows and handles their action buttons. getView stores each row's
 * position in the tag of its four buttons and routes every click to onClick. onClick records
 * selectPosition and then sends an accept request, opens the shared quote dialog, sends a cancel
 * request with the current location, or opens a call dialog. The quote dialog reports back through
 * onQuote, which reads selectPosition to find the order. A quote button click therefore has to run
 * before onQuote. Requests go through BaseAsyncTask with endpoint constants from InterfaceFinals.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.dialog.TurnOrderQuoteDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.WaybillItemObj;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.CustomInputDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转单列表适配器
 */
public class OrderTurnListAdapter extends BaseListAdapter<WaybillItemObj>  implements View.OnClickListener, TurnOrderQuoteDialog.OnQuoteListener{
	private CustomInputDialog inputDialog;
	private PopupWindowManager popupWindowManager;
	/**
	 * Created on the first quote click and reused afterwards, with this adapter as its quote
	 * listener.
	 */
	private TurnOrderQuoteDialog turnOrderQuoteDialog;

	/**
	 * Position of the row whose button was last clicked. It stays -1 until any button is clicked.
	 */
	private int selectPosition = -1;

	public OrderTurnListAdapter(Context context, List<WaybillItemObj> list) {
		super(context, list, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {  
            convertView = mInflater.inflate(R.layout.view_item_order_turn, null);
            holder = new ViewHolder();
			holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tvOrderStatusValue = (TextView) convertView.findViewById(R.id.tv_order_status_value);
			holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.tvGoodWeight = (TextView) convertView.findViewById(R.id.tv_good_weight);
			holder.tvGoodLength = (TextView) convertView.findViewById(R.id.tv_good_length);
			holder.tvGoodType = (TextView) convertView.findViewById(R.id.tv_good_type);
			holder.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_load_address);
			holder.tvEndAddress = (TextView) convertView.findViewById(R.id.tv_unload_address);
			holder.tvLoadTime = (TextView) convertView.findViewById(R.id.tv_load_time);
			holder.tvUnloadTime = (TextView) convertView.findViewById(R.id.tv_unload_time);

			//运价信息
			holder.tvTotalFareLabel = (TextView) convertView.findViewById(R.id.tv_total_fare_label_turn);
			holder.tvTotalFare = (TextView) convertView.findViewById(R.id.tv_total_fare_turn);
			holder.tvPrepayFareLabel = (TextView) convertView.findViewById(R.id.tv_prepay_fare_label_turn);
			holder.tvPrepayFare = (TextView)convertView.findViewById(R.id.tv_prepay_fare);

			//转单货运的报价信息
			holder.llQuoteInfo = (LinearLayout) convertView.findViewById(R.id.ll_quote_fare_info);
			holder.tvQuoteTotalFare = (TextView)convertView.findViewById(R.id.tv_quote_total_fare);
			holder.tvQuotePrepayFare = (TextView)convertView.findViewById(R.id.tv_quote_prepay_fare);
			holder.tvNotice = (TextView)convertView.findViewById(R.id.tv_notice);

			holder.tvBtnOne = (TextView) convertView.findViewById(R.id.tv_btn_one);
			holder.tvBtnTwo = (TextView) convertView.findViewById(R.id.tv_btn_two);
			holder.tvBtnThree = (TextView) convertView.findViewById(R.id.tv_btn_three);
			holder.tvBtnContactCarrier = (TextView)convertView.findViewById(R.id.tv_contact_carrier);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();  
        }
       	//设置item数据
		WaybillItemObj obj = getItem(position);
		holder.tvCompanyName.setText(TextUtils.isEmpty(obj.getTransportCompanyName()) ? "" : obj.getTransportCompanyName());
		holder.tvStartAddress.setText(TextUtils.isEmpty(obj.getStartAddress()) ? "" : obj.getStartAddress());
		holder.tvEndAddress.setText(TextUtils.isEmpty(obj.getEndAddress()) ? "" : obj.getEndAddress());
		holder.tvLoadTime.setText(TextUtils.isEmpty(obj.getRequestStartTime()) ? "" : obj.getRequestStartTime());
		holder.tvUnloadTime.setText(TextUtils.isEmpty(obj.getRequestEndTime()) ? "" : obj.getRequestEndTime());
		// Empty fares show "0" rather than a blank.
		holder.tvTotalFare.setText(TextUtils.isEmpty(obj.getTotalFare()) ? "0" : obj.getTotalFare());
		holder.tvPrepayFare.setText(TextUtils.isEmpty(obj.getPrepayFare()) ? "0" : obj.getPrepayFare());
		// Reset on every bind, because a recycled row could otherwise keep a notice from the row
		// it showed before.
		holder.tvNotice.setVisibility(View.INVISIBLE);
		if(!TextUtils.isEmpty(obj.getTransportFareState())) {
			// The fare state must be numeric. A non-numeric string makes Integer.parseInt throw
			// NumberFormatException. States 1 and 2 show the quote box with the quoted total and
			// prepaid fares. States 0 and -2 hide it.
			switch (Integer.parseInt(obj.getTransportFareState())) {
				case 0:
					holder.llQuoteInfo.setVisibility(View.GONE);
					break;
				case 1:
					holder.llQuoteInfo.setVisibility(View.VISIBLE);
					holder.tvQuoteTotalFare.setText(obj.getTransportTotalFare());
					holder.tvQuotePrepayFare.setText(obj.getTransportPrepayFare());
					break;
				case 2:
					holder.llQuoteInfo.setVisibility(View.VISIBLE);
					holder.tvQuoteTotalFare.setText(obj.getTransportTotalFare());
					holder.tvQuotePrepayFare.setText(obj.getTransportPrepayFare());
					break;
				case -2:
					holder.llQuoteInfo.setVisibility(View.GONE);
					holder.tvQuoteTotalFare.setText(obj.getTransportTotalFare());
					holder.tvQuotePrepayFare.setText(obj.getTransportPrepayFare());
					break;
				default:
					break;
			}
		}else {
			//没有报价状态
			holder.llQuoteInfo.setVisibility(View.GONE);
		}
       	//初始化数据
       	holder.tvOrderStatusValue.setVisibility(View.INVISIBLE);
		holder.tvBtnOne.setVisibility(View.GONE);
		holder.tvBtnTwo.setVisibility(View.GONE);
		holder.tvBtnThree.setVisibility(View.GONE);
		holder.tvBtnContactCarrier.setVisibility(View.VISIBLE);

		// The row position is boxed into each button's tag. onClick reads it back to know which
		// item was tapped.
		holder.tvBtnOne.setTag(position);
		holder.tvBtnTwo.setTag(position);
		holder.tvBtnThree.setTag(position);
		holder.tvBtnContactCarrier.setTag(position);

		// One listener, the adapter itself, serves all four buttons and tells them apart by view
		// id.
		holder.tvBtnOne.setOnClickListener(this);
		holder.tvBtnTwo.setOnClickListener(this);
		holder.tvBtnThree.setOnClickListener(this);
		holder.tvBtnContactCarrier.setOnClickListener(this);

        // Only state "1" shows the accept, quote and reject buttons. The contact button stays
        // visible in every state.
        if("1".equals(obj.getState())) {
           	//订单状态为待处理
			holder.tvBtnOne.setVisibility(View.VISIBLE);
			holder.tvBtnTwo.setVisibility(View.VISIBLE);
			holder.tvBtnThree.setVisibility(View.VISIBLE);
        }

		return convertView;
	}
	@Override
	public void onClick(View view) {
		// The tag is the Integer set in getView. It is stored before the switch, so onQuote can
		// later find the same row.
		selectPosition = (Integer) view.getTag();
		switch (view.getId()) {
			case R.id.tv_btn_one:
				//接单
				pushWaybill(getItem(selectPosition).getOrderId());
				break;
			case R.id.tv_btn_two:
				//报价
				showQuoteDialog(getItem(selectPosition));
				break;
			case R.id.tv_btn_three:
				//拒单
				cancelWaybill(getItem(selectPosition).getOrderId());
				break;
			case R.id.tv_contact_carrier:
				//联系外部货运公司
				((BaseActivity)mContext).showCallDialog(getItem(selectPosition).getTransportMobile());
				break;
			default:
				break;
		}
	}

	private class ViewHolder {
		TextView tvCompanyName;
		TextView tvOrderStatusValue;

		TextView tvGoodName;
		TextView tvGoodWeight;
		TextView tvGoodLength;
		TextView tvGoodType;

		TextView tvStartAddress;
		TextView tvEndAddress;
		TextView tvLoadTime;
		TextView tvUnloadTime;

		TextView tvTotalFareLabel;
		TextView tvTotalFare;
		TextView tvPrepayFareLabel;
		TextView tvPrepayFare;

		LinearLayout llQuoteInfo;
		TextView tvQuoteTotalFare;
		TextView tvQuotePrepayFare;

		TextView tvNotice;

		TextView tvBtnOne;
		TextView tvBtnTwo;
		TextView tvBtnThree;
		TextView tvBtnContactCarrier;
	}

	/**
	 * 关闭报价对话框
	 */
	public void dismissQuoteDialog(){
		// Does nothing if the dialog was never created or is not currently showing.
		if(turnOrderQuoteDialog != null && turnOrderQuoteDialog.isShowing()) {
			turnOrderQuoteDialog.dismiss();
		}
	}
	/**
	 * 弹出报价页面，并且设置报价信息
	 * @param obj
	 */
	private void showQuoteDialog(WaybillItemObj obj){
		// Lazily create the dialog once, so later clicks reuse the same instance and listener.
		if(turnOrderQuoteDialog == null) {
			turnOrderQuoteDialog = new TurnOrderQuoteDialog(mContext);
			turnOrderQuoteDialog.setOnQuoteListener(this);
		}
		// Prefills the dialog with the selected row's current total and prepaid fares before
		// showing it.
		turnOrderQuoteDialog.setFareInformation(""+ obj.getTotalFare(),"" + obj.getPrepayFare());
		turnOrderQuoteDialog.show();
	}

	/**
	 * 获取选中的position
	 * @return
	 */
	public int getSelectPosition() {
		// Returns -1 until any row button has been clicked.
		return selectPosition;
	}

	//--------------------lotuseed的埋点信息--------------------
	private void lotuseedEvent(String name,String orderStatus,String orderId){
		Map<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("orderId", orderId);
		eventData.put("orderStatus", orderStatus);
	}

	/**
	 * 根据订单编号接单
	 * @param orderId
	 */
	private void pushWaybill(String orderId){
		// Sends only the order id to the PUSHWAYBILL endpoint.
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.PUSHWAYBILL);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		task.execute(params);
	}
	/**
	 * 根据订单编号并取消
	 * @param orderId
	 */
	private void cancelWaybill(String orderId){
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.CLOUDUPDATEORDERSTATUS);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		// The reject request always sends the fixed status code "25" together with the device
		// location below.
		params.put("orderStatus", "25");
		// Prefer the live location from LocationService, and fall back to the one cached in
		// preferences under "location".
		LocationObj location = LocationService.mLocation;
		if(location == null) {
			location = (LocationObj) PreferencesUtil.getPreferences("location");
		}
		Double longitude = 0.0;
		Double latitude = 0.0;
		String province = "";
		String city = "";
		String county = "";
		String address = "";
		// When neither source has a location, the request sends 0.0 for both coordinates and empty
		// strings for province, city, county and address.
		if(location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			county = location.getCounty();
			province = location.getProvince();
			city = location.getCity();
			address = location.getAddress();
		}
		// String concatenation turns the Double into text. With no location this sends "0.0".
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		params.put("province", province);
		params.put("city", city);
		params.put("county", county);
		params.put("address", address);
		task.execute(params);
	}
	/**
	 * 报价
	 */
	@Override
	public void onQuote(String totalFare, String prepayFare) {
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.UPDATEWAYBILLFARE);
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the row recorded in onClick. Empty fares entered in the dialog are sent as "0".
		params.put("orderId", getItem(selectPosition).getOrderId());
		params.put("totalFare", TextUtils.isEmpty(totalFare) ? "0" : totalFare);
		params.put("prepayFare", TextUtils.isEmpty(prepayFare) ? "0" : prepayFare);
		task.execute(params);
	}


	/**
	 * Builds a CustomDialog with a message. A button is added only when its text is non-empty, so
	 * a null or empty yesText or noText leaves that button out.
	 */
	public void showDialog(String msg, String yesText, CustomDialog.OnClickListener clicklistenerYes, String noText, CustomDialog.OnClickListener clicklistenerNo) {
		CustomDialog mDialog = new CustomDialog(mContext);
		mDialog.setMessage(msg);
		if(!TextUtils.isEmpty(yesText) ){
			mDialog.setPositiveButton(yesText, clicklistenerYes);
		}
		if(!TextUtils.isEmpty(noText)){
			mDialog.setNegativeButton(noText, clicklistenerNo);
		}
		mDialog.show();
	}
}
