/*
 * Shows one waybill to the carrier and runs the actions its status allows: accept, quote, cancel,
 * confirm loading and unloading, transfer, sign, upload documents and request a freight change.
 * Each fill of the screen starts from getOrderDetails, whose response lands in onSuccess.
 * onSuccess rebuilds every section from the returned detail, attaches the click listeners and
 * copies status and quotes back into the list item passed in the intent. The button handlers pick
 * an action from that detail's status code. Status updates store the code they send in the static
 * operateType, so onSuccess can send the matching location report and start or stop
 * LocationOpenApi tracking. Successful actions and OK results from launched screens reload the
 * detail, so the buttons follow the new status.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OrderTDAdapter;
import com.cy.lorry.dialog.FreightChangeCheckDialog;
import com.cy.lorry.dialog.TurnOrderAcceptConfirmDialog;
import com.cy.lorry.dialog.TurnOrderQuoteDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ChangeOrderStatuObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.FreightChangeDetailObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.OrderCommonTurnDetailObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.find.ShipperActivity;
import com.cy.lorry.ui.find.ShipperDetailSecondActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.NoScrollListView;
import com.cy.lorry.widget.RoundImageView;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommonTurnDetailsActivity extends BaseInteractActivity implements View.OnClickListener,
		TurnOrderQuoteDialog.OnQuoteListener, TurnOrderAcceptConfirmDialog.OnAcceptConfirmListener, AdapterView.OnItemClickListener {
	/**
	 * These request codes are matched in onActivityResult. An OK result for 52, 53 or 54 only
	 * reloads the detail, while 50 first reports a location with code 15.
	 */
	private static final int REQUEST_CODE_EVALUATE = 52;
	private static final int REQUEST_CODE_TURN = 53;
	public static final int REQUEST_CODE_LOADORUNLOAD = 54;
	public static final int REQUEST_CODE_SIGN_ACCEPT = 50;

	/**
	 * True while every carrier entry is listed and false while the list is collapsed to its first
	 * entry. Only hideTD and showAllTD change it, and the click on the "more" row reads it to
	 * decide which way to toggle.
	 */
	private boolean isAllTDShow = false;

	/**
	 * Starts as the id of the list item from the intent and is replaced by the id in each loaded
	 * detail. Every request and location report built in this class sends this value.
	 */
	private String orderId;
	/**
	 * List item handed in by the caller. It supplies the order source and the freight-change
	 * button state used throughout, and setListItemObjInfo writes the latest status and quotes
	 * back into it.
	 */
	private OrderListItemObj orderListItemObj;

	private TextView tvTotalFareNum;
	private TextView tvFreightFare;
	private TextView tvTollCharge;
	private TextView tvOilCardFare;
	private TextView tvOrderNum;
	private TextView tvOrderCreateTime;
	private TextView tvOrderStatusValue;
	private TextView tvOrderTo;
	private TextView tvOrderTurnTime;
	private LinearLayout llCargoOwnerInfo;
	private RoundImageView ivCargoOwnerHead;
	private TextView tvCompany;
	private TextView tvContact;
	private TextView tvTradeNum;

	private TextView tvLoadAddress;
	private TextView tvUnloadAddress;
	private TextView tvLoadTime;
	private TextView tvUnloadTime;
	private TextView tvLoadContact;
	private ImageView ivCallLoadContact;
	private TextView tvCallLoadContact;
	private TextView tvUnloadContact;
	private ImageView ivCallUnloadContact;
	private TextView tvCallUnloadContact;
	private LinearLayout llFareInfo;
	private TextView tvTotalFareLabel;
	private LinearLayout llFareInfoSub;
	private TextView tvTotalFare;
	private TextView tvPrepayFare;
	private TextView tvFareStatus;
	private LinearLayout llQuoteFareInfo;
	private TextView tvQuoteTotalFareLabel;
	private LinearLayout llQuoteFareInfoSub;
	private TextView tvQuoteTotalFare;
	private TextView tvQuotePrepayFare;
	private TextView tvQuoteFareStatus;
	private TextView tvPriceName;
	private TextView tvTDInfo;
	private TextView tvTDFareInfo;
	private NoScrollListView lvTD;
	private OrderTDAdapter orderTDAdapter;
	private LinearLayout llMoreTD;
	private TextView tvMore;
	private ImageView ivMore;
	private TextView tvRemark;
	private ClickItemView itemEvalute;
	private TextView tvNotice;

	private TextView tvContactCarrier;
	private TextView tvBtnOne;
	private TextView tvBtnTwo;
	private TextView tvBtnThree;

	private TextView tvChangeFreight;	// 申请修改运费按钮
	private TextView tvBtnUploadReceipts;	// 上传收货单按钮

	/**
	 * Latest detail from the server, replaced on each WAYBILLDETAIL response. The click handlers
	 * dereference it, which is why most listeners are attached only after the first load.
	 */
	private OrderCommonTurnDetailObj orderCommonTurnDetailObj;

	/**
	 * Full carrier entry list from the detail. orderTDObjListTemp is the adapter's backing list
	 * and holds either the first entry or all of them.
	 */
	private List<OrderTDObj> orderTDObjList;
	private List<OrderTDObj> orderTDObjListTemp;

	/**
	 * Both dialogs are created on first use and then reused. onSuccess dismisses them when a quote
	 * or a status update succeeds.
	 */
	private TurnOrderQuoteDialog turnOrderQuoteDialog;
	private TurnOrderAcceptConfirmDialog turnOrderAcceptConfirmDialog;

	/**
	 * Holds the status code sent by the last cloudUpdateOrderStatus call ("21", "22", "23" or
	 * "24"), or null after updateOrderStatus. onSuccess reads it to choose the location report and
	 * the tracking call. Because it is static, every instance of this screen shares it.
	 */
	public static String operateType;
	
	
	/**
	 * submitUploadLocation 11: 确认装货 12:确认卸货 15:确认接单
	 */
	
	public OrderCommonTurnDetailsActivity() {
		super(R.layout.act_order_common_turn_detail);
	}

	@Override
	protected void getData() {
		// The caller must put an OrderListItemObj under "data"; without one, the next line fails
		// on null.
		orderListItemObj = (OrderListItemObj) getIntent().getSerializableExtra("data");
		orderId = orderListItemObj.getOrderId();
	}

	@Override
	protected void findView() {
		tvTotalFareNum = (TextView) findViewById(R.id.tv_total_fare);
		tvFreightFare = (TextView) findViewById(R.id.tv_freight_fare);
		tvTollCharge = (TextView) findViewById(R.id.tv_toll_charge_fare);
		tvOilCardFare = (TextView) findViewById(R.id.tv_oil_card_fare);
		tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
		tvOrderCreateTime = (TextView) findViewById(R.id.tv_order_create_time);
		tvOrderStatusValue = (TextView) findViewById(R.id.tv_order_status_value);
		tvOrderTo = (TextView) findViewById(R.id.tv_order_to) ;
		tvOrderTurnTime = (TextView) findViewById(R.id.tv_order_turn_time);
		llCargoOwnerInfo = (LinearLayout) findViewById(R.id.ll_cargo_owner_info);
		ivCargoOwnerHead = (RoundImageView) findViewById(R.id.iv_cargo_owner_head);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvContact = (TextView) findViewById(R.id.tv_contact_name);
		tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
		tvLoadAddress = (TextView) findViewById(R.id.tv_load_address);
		tvUnloadAddress = (TextView) findViewById(R.id.tv_unload_address);
		tvLoadTime = (TextView) findViewById(R.id.tv_load_time);
		tvUnloadTime = (TextView) findViewById(R.id.tv_unload_time);
		tvLoadContact = (TextView) findViewById(R.id.tv_load_contact);
		ivCallLoadContact = (ImageView) findViewById(R.id.iv_call_load);
		tvCallLoadContact = (TextView) findViewById(R.id.tv_call_load);
		tvUnloadContact = (TextView) findViewById(R.id.tv_unload_contact);
		ivCallUnloadContact = (ImageView) findViewById(R.id.iv_call_unload);
		tvCallUnloadContact = (TextView) findViewById(R.id.tv_call_unload);
		llFareInfo = (LinearLayout) findViewById(R.id.ll_fare_info);
		tvTotalFareLabel = (TextView) findViewById(R.id.tv_total_fare_label_turn);
		llFareInfoSub = (LinearLayout) findViewById(R.id.ll_fare_info_turn_sub);
		tvTotalFare = (TextView) findViewById(R.id.tv_total_fare_turn);
		tvPrepayFare = (TextView) findViewById(R.id.tv_prepay_fare);
		tvFareStatus = (TextView) findViewById(R.id.tv_fare_status);
		llQuoteFareInfo = (LinearLayout) findViewById(R.id.ll_quote_fare_info);
		tvQuoteTotalFareLabel = (TextView) findViewById(R.id.tv_quote_total_fare_label);
		llQuoteFareInfoSub = (LinearLayout) findViewById(R.id.ll_quote_fare_info_sub);
		tvQuoteTotalFare = (TextView) findViewById(R.id.tv_quote_total_fare);
		tvQuotePrepayFare = (TextView) findViewById(R.id.tv_quote_prepay_fare);
		tvQuoteFareStatus = (TextView) findViewById(R.id.tv_quote_fare_status);
		tvPriceName = (TextView) findViewById(R.id.tv_prepay_fare_label_turn);
		tvTDInfo = (TextView) findViewById(R.id.tv_td_info);
		tvTDFareInfo = (TextView) findViewById(R.id.tv_td_fare_info);
		lvTD = (NoScrollListView) findViewById(R.id.lv_td);
		llMoreTD = (LinearLayout) findViewById(R.id.ll_more);
		tvMore = (TextView) findViewById(R.id.tv_more);
		ivMore = (ImageView) findViewById(R.id.iv_more);
		tvRemark = (TextView) findViewById(R.id.tv_remark);
		itemEvalute = (ClickItemView) findViewById(R.id.item_evaluate);
		tvNotice = (TextView) findViewById(R.id.tv_notice);
		tvContactCarrier = (TextView) findViewById(R.id.tv_contact_cargo_owner);
		tvBtnOne = (TextView) findViewById(R.id.tv_btn_one);
		tvBtnTwo = (TextView) findViewById(R.id.tv_btn_two);
		tvBtnThree = (TextView) findViewById(R.id.tv_btn_three);

		tvChangeFreight = (TextView) findViewById(R.id.tv_change_freight);

		tvBtnUploadReceipts = (TextView) findViewById(R.id.tv_upload_receipts);

		// Taps on carrier rows go to onItemClick from the start. The other listeners wait for
		// initClickEvent after the first detail arrives.
		lvTD.setOnItemClickListener(this);
	}

	@Override
	protected void refreshView() {
		setTitle("运单详情");
		// The quote section, the fare status labels and all three action buttons start hidden, so
		// nothing can be acted on before the detail loads. initOtherInfos later shows the buttons
		// the status allows.
		llQuoteFareInfo.setVisibility(View.GONE);
		tvFareStatus.setVisibility(View.GONE);
		tvQuoteFareStatus.setVisibility(View.GONE);

		tvBtnOne.setVisibility(View.GONE);
		tvBtnTwo.setVisibility(View.GONE);
		tvBtnThree.setVisibility(View.GONE);

		// Only sends the request; the views are filled when the response reaches onSuccess.
		getOrderDetails();
	}

	@Override
	public void onClick(View v) {
		// Every branch reads orderCommonTurnDetailObj. It already exists when these run, because
		// initClickEvent attaches the listeners only after a detail has loaded.
		switch (v.getId()) {
			case R.id.tv_btn_one:
				onBtnOneClick();
				break;

			case R.id.tv_btn_two:
				onBtnTwoClick();
				break;

			case R.id.tv_btn_three:
				onBtnThreeClick();
				break;

			case R.id.ll_cargo_owner_info:
				// Opens the dispatcher's profile. Creator types "1" and "3" use the second shipper
				// detail screen, and any other type uses the plain shipper screen; detailType is
				// always "2".
				HashMap<String, String> data = new HashMap<>();
				data.put("userId", orderCommonTurnDetailObj.getCreateUserId());
				data.put("type",orderCommonTurnDetailObj.getCreateUserType());
				data.put("detailType","2");
				if("1".equals(orderCommonTurnDetailObj.getCreateUserType())||"3".equals(orderCommonTurnDetailObj.getCreateUserType())){
					startActivity(ShipperDetailSecondActivity.class, data);
				}else {
					startActivity(ShipperActivity.class, data);
				}
				break;

			case R.id.ll_more:
				// Toggles the carrier list between its first entry and all entries, and switches
				// the label and arrow to match the new state.
				if (isAllTDShow) {
					hideTD();
					tvMore.setText("展开更多");
					ivMore.setImageResource(R.drawable.ic_arrow_down);
				} else {
					showAllTD();
					tvMore.setText("收起");
					ivMore.setImageResource(R.drawable.ic_up);
				}
				break;

			// The icon and the text for the loading contact both dial the consignor's mobile; the
			// unloading pair dial the consignee's mobile.
			case R.id.iv_call_load:
			case R.id.tv_call_load:
				showCallDialog(orderCommonTurnDetailObj.getConsignorMobilePhone());
				break;

			case R.id.iv_call_unload:
			case R.id.tv_call_unload:
				showCallDialog(orderCommonTurnDetailObj.getConsigneeMobilePhone());
				break;

			// Freight-change state 1 opens the change screen, which is expected to answer with
			// REQUEST_CHANGE_FREIGHT. State 2 queries the pending request and shows it from
			// onSuccess. State 3 and any other value do nothing on tap.
			case R.id.tv_change_freight:
				// 申请修改运费
				if (orderListItemObj.getModFareButtonState() == 1) {
					startActivityForResult(ChangeFreightActivity.class, orderCommonTurnDetailObj, ChangeFreightActivity.REQUEST_CHANGE_FREIGHT);
				} else if (orderListItemObj.getModFareButtonState() == 2) {
					queryFreightModifyInfo(orderListItemObj.getOrderId());
				}
				break;

			case R.id.tv_contact_cargo_owner:
				// 联系派单方
				showCallDialog(orderCommonTurnDetailObj.getOrderPhone());
				break;

			case R.id.tv_upload_receipts:
				// 上传收货单
				startActivity(ShipperOrdersMultifunctionActivity.class, orderListItemObj);
				break;

			default:
				break;
		}
	}

	/**
	 * Registers the remaining click targets. It runs after every detail load, and repeated calls
	 * only set the same listener again.
	 */
	private void initClickEvent() {
		llCargoOwnerInfo.setOnClickListener(this);
		llMoreTD.setOnClickListener(this);
		itemEvalute.setOnClickListener(this);
		tvBtnOne.setOnClickListener(this);
		tvBtnTwo.setOnClickListener(this);
		tvBtnThree.setOnClickListener(this);

		tvChangeFreight.setOnClickListener(this);
		tvContactCarrier.setOnClickListener(this);
		ivCallLoadContact.setOnClickListener(this);
		tvCallLoadContact.setOnClickListener(this);
		ivCallUnloadContact.setOnClickListener(this);
		tvCallUnloadContact.setOnClickListener(this);

		tvBtnUploadReceipts.setOnClickListener(this);
	}

	/**
	 * Handles the primary button by status: 1 accepts, 3 confirms loading, 4 confirms unloading
	 * and 5 opens signing. An empty status code does nothing, and unlisted codes fall through the
	 * switch without any action.
	 */
	private void onBtnOneClick() {
		if (!TextUtils.isEmpty(orderCommonTurnDetailObj.getOrderStatusCode())) {
			switch (Integer.parseInt(orderCommonTurnDetailObj.getOrderStatusCode())) {
				case 1: //待接单
					// A true result from showAuthNoticeDialog ends the accept flow before the
					// location check.
					if (showAuthNoticeDialog()) {
						return;
					}
					// 判断是否开启了定位服务
					if (!DeviceUtil.isLocationServiceOpen(this)) {
						// Without location services the action is blocked, and the dialog offers
						// the system location settings. That screen is opened with request code 0,
						// so its result reaches the default branch of onActivityResult.
						showDialog("您还未开启定位服务，不能承运，快去开启吧", "开启", new CustomDialog.OnClickListener() {
							@Override
							public void onClick(CustomDialog dialog) {
								dialog.dismiss();

								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivityForResult(intent, 0);
							}
						}, "不开启", null);
						return;
					}
					showAcceptConfirmDialog();
					break;

				case 3: //待装货
					// 判断是否开启位置服务
					if (!DeviceUtil.isLocationServiceOpen(this)) {
						showDialog("您还未开启定位服务，不能装货，快去开启吧", "开启", new CustomDialog.OnClickListener() {
							@Override
							public void onClick(CustomDialog dialog) {
								dialog.dismiss();

								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivityForResult(intent, 0);
							}
						}, "不开启", null);
						return;
					}
					String startAddress = "";
					String currentCity = "";
					// Uses the live location from the service and falls back to the last one
					// stored in preferences; both may be null.
					LocationObj locationObj = LocationService.mLocation;
					if (locationObj == null) {
						locationObj = (LocationObj) PreferencesUtil.getPreferences("location");
					}

					startAddress = orderCommonTurnDetailObj.getConsignorAddress();

					if (locationObj != null && locationObj.getCity() != null) {
						currentCity = locationObj.getCity();
					}

					String desc = "确认装货？";
					String yesBtn = "是";
					String noBtn = "否"; 
					// The warning is chosen by comparing the start address with the current city.
					// Example: start address "江苏省南京市鼓楼区…" with current city "南京市" gives the plain
					// "确认装货？". City "上海市", no location, a null city or an empty start address give
					// the mismatch warning. An empty but non-null city skips the comparison and
					// keeps the plain prompt.
					if (locationObj == null
							|| locationObj.getCity() == null
							|| TextUtils.isEmpty(startAddress)
							|| (!TextUtils.isEmpty(currentCity) && !startAddress.contains(currentCity))) {
						yesBtn = "继续装货";
						desc = "你的当前位置与货主要求的装货地不符,是否继续装货?";
						noBtn = "取消";
					}

					showDialog(desc, yesBtn, new CustomDialog.OnClickListener() {
								@Override
								public void onClick(CustomDialog dialog) {
									dialog.dismiss();
									lotuseedEvent("10016", "2");
									// With more than one carrier entry, the multifunction screen
									// handles loading, and its OK result reloads through
									// REQUEST_CODE_LOADORUNLOAD. A single carrier confirms
									// directly with "23", which onSuccess reports with location
									// code 11 and then starts tracking.
									if(orderListItemObj.getCarrierCount()>1){
										startActivityForResult(ShipperOrdersMultifunctionActivity.class,orderListItemObj,REQUEST_CODE_LOADORUNLOAD);
									}else {
										cloudUpdateOrderStatus("23");
									}
								}
							}, noBtn, null);
					break;
				case 4://在途
					// 判断是否开启位置服务
					if (!DeviceUtil.isLocationServiceOpen(this)) {
						showDialog("您还未开启定位服务，不能卸货，快去开启吧", "开启", new CustomDialog.OnClickListener() {
							@Override
							public void onClick(CustomDialog dialog) {
								dialog.dismiss();

								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivityForResult(intent, 0);
							}
						}, "不开启", null);
						return;
					}
					String endAddress = "";
					String currentCityEnd = "";
					// Uses the same location fallback and city check as loading, but compares
					// against the consignee address.
					LocationObj locationObjEnd = LocationService.mLocation;
					if (locationObjEnd == null) {
						locationObjEnd = (LocationObj) PreferencesUtil.getPreferences("location");
					}

					endAddress = orderCommonTurnDetailObj.getConsigneeAddress();

					if (locationObjEnd != null && locationObjEnd.getCity() != null) {
						currentCityEnd = locationObjEnd.getCity();
					}

					String descEnd = "确认卸货？";
					String yesBtnEnd = "是";
					String noBtnEnd = "否";
					if (locationObjEnd == null
							|| locationObjEnd.getCity() == null
							|| TextUtils.isEmpty(endAddress)
							|| (!TextUtils.isEmpty(currentCityEnd) && !endAddress.contains(currentCityEnd))) {
						yesBtnEnd = "继续卸货";
						descEnd = "你的当前位置与货主要求的卸货地不符,是否继续卸货?";
						noBtnEnd = "取消";
					}

					showDialog(descEnd, yesBtnEnd, new CustomDialog.OnClickListener() {
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							lotuseedEvent("10025", "3");
							// Splits the same way as loading. The direct path sends "24", which
							// onSuccess reports with location code 12 and then stops tracking.
							if(orderListItemObj.getCarrierCount()>1){
								startActivityForResult(ShipperOrdersMultifunctionActivity.class,orderListItemObj,REQUEST_CODE_LOADORUNLOAD);
							}else {
								cloudUpdateOrderStatus("24");
							}
						}
					}, noBtnEnd, null);
					break;

				case 5:// 待签收
					// Status 5 opens the sign screen with the order id and source, without a
					// request code.
					HashMap<String, String> mapSign = new HashMap<>();
					mapSign.put("orderId",orderListItemObj.getOrderId());
					mapSign.put("orderSource",orderListItemObj.getOrderSource()+"");
					startActivity(SignForActivity.class, mapSign);
					break;
			}

		}
	}

	/**
	 * Secondary button: status 1 opens the quote dialog. Statuses 3, 4 and 5 open carrier choice
	 * to transfer the order, passing the final payment, the advance, the collection total and the
	 * unloading address. An OK result from carrier choice reloads through REQUEST_CODE_TURN.
	 */
	private void onBtnTwoClick() {
		if (!TextUtils.isEmpty(orderCommonTurnDetailObj.getOrderStatusCode())) {
			switch (Integer.parseInt(orderCommonTurnDetailObj.getOrderStatusCode())) {
				case 1:
					showQuoteDialog();
					break;

				case 3:
					Map<String, String> data = new HashMap<>();
					data.put("siteCode", orderCommonTurnDetailObj.getSiteCode());
					data.put("orderId", orderCommonTurnDetailObj.getOrderId());
					data.put("oldTotalFare", "" + orderCommonTurnDetailObj.getFinalPayment());
					data.put("oldPrepayFare", "" + orderCommonTurnDetailObj.getFinalAdvancePayment());
					data.put("collectionPayment", "" + orderCommonTurnDetailObj.getTotalCollectionPayment());
					data.put("endAddressInfo",orderCommonTurnDetailObj.getConsigneeAddress());
					startActivityForResult(ChooseCarrierFirstActivity.class, data, REQUEST_CODE_TURN);
					break;

				case 4:
				case 5:
					Map<String, String> data2 = new HashMap<>();
					data2.put("siteCode", orderCommonTurnDetailObj.getSiteCode());
					data2.put("orderId", orderCommonTurnDetailObj.getOrderId());
					data2.put("oldTotalFare", "" + orderCommonTurnDetailObj.getFinalPayment());
					data2.put("oldPrepayFare", "" + orderCommonTurnDetailObj.getFinalAdvancePayment());
					data2.put("collectionPayment", "" + orderCommonTurnDetailObj.getTotalCollectionPayment());
					data2.put("endAddressInfo",orderCommonTurnDetailObj.getConsigneeAddress());
					startActivityForResult(ChooseCarrierFirstActivity.class, data2, REQUEST_CODE_TURN);

					break;
			}
		}
	}

	/**
	 * Third button: status 1 cancels carrying by sending "21" through the cloud update, which
	 * onSuccess answers with no location report. Statuses 4 and 5 open bill upload with fixed
	 * extras, and status 5 also passes the order source.
	 */
	private void onBtnThreeClick() {
		if (!TextUtils.isEmpty(orderCommonTurnDetailObj.getOrderStatusCode())) {
			switch (Integer.parseInt(orderCommonTurnDetailObj.getOrderStatusCode())) {

				case 4://在途
					HashMap<String, String> map5 = new HashMap<>();
					map5.put("orderId",orderId);
					map5.put("intent_id","157");
					map5.put("orderStatusCode","0");
					startActivity(BillUploadActivity.class, map5);
					break;
				case 5://待签收
					HashMap<String, String> map6 = new HashMap<>();
					map6.put("orderId",orderId);
					map6.put("intent_id","157");
					map6.put("orderStatusCode","0");
					map6.put("orderSource",orderListItemObj.getOrderSource()+"");
					startActivity(BillUploadActivity.class, map6);
					break;
				case 1:
					lotuseedEvent("10011", "-1");
					cloudUpdateOrderStatus("21");
					break;
			}
		}
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// Both status-update paths land here first, before the branch below; a track record with
		// type "22" is reported here only for the plain status service, as the cloud branch
		// reports its own record for each action.
		if (obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS
				|| obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
			// 活动轨迹上报
			if(obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS && (2 == orderListItemObj.getOrderSource()||3 == orderListItemObj.getOrderSource())){
				recordLocation("22",orderId,"",orderListItemObj.getOrderSource()+"");
			}
			
			// The detail still holds the status from before the update, so status 1 here means the
			// action started from the waiting state. Only a plain update or a cloud accept ("22")
			// opens the result screen; a cloud cancel ("21") does not.
			if (!TextUtils.isEmpty(orderCommonTurnDetailObj.getOrderStatusCode())
					&& Integer.parseInt(orderCommonTurnDetailObj.getOrderStatusCode()) == 1
					&& (obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS || "22".equals(operateType))) {
				startActivity(ResultActivity.class, 0);
			}
		}

		if (obj.getInf() == InterfaceFinals.WAYBILLDETAIL) {
			// Each load replaces the detail, and all the section builders below read this new
			// object.
			orderCommonTurnDetailObj = (OrderCommonTurnDetailObj) obj.getData();
			if(orderCommonTurnDetailObj == null){
				return;
			}
			orderId = orderCommonTurnDetailObj.getOrderId();
			// The order matters. initTDInfo collapses the carrier list, initOtherInfos picks
			// buttons from the new status, listeners are attached once a detail exists, and
			// setListItemObjInfo runs last so the shared list item carries the fresh status.
			initOrderSimpleInfo();
			initCargoOwnerInfo();
			initCargoInfo();
			initTDInfo();
			initOtherInfos();
			
			initClickEvent();
			setListItemObjInfo();
		} else if (obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS) {
			// operateType is a static field that updateOrderStatus clears before sending, so on
			// this path it holds no load or unload code.
			if("23".equals(operateType)){
				// 确认装货
				submitUploadLocation(11, orderId, orderCommonTurnDetailObj.getOrderSource()+"");
				// 活动轨迹上报
				recordLocation("23",orderId,"",orderCommonTurnDetailObj.getOrderSource()+"");
				// Only a detail with a waybill number is reported; a null or empty one skips it.
				if(!TextUtils.isEmpty(orderCommonTurnDetailObj.getWlhyWaybillNo())){
					// Builds the tracking entry from the waybill number, a fixed serial "0000" and
					// start and end subdivision codes. County codes are preferred over city codes,
					// and when both are null or empty that code is left unset. The branches below
					// build the same entry.
					ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                    shippingNoteInfo.setShippingNoteNumber(orderCommonTurnDetailObj.getWlhyWaybillNo());  // 运单号
                    shippingNoteInfo.setSerialNumber("0000");            // 运单序号
                    // 如果返回的有县代码，优先通知县代码
                    if(orderCommonTurnDetailObj.getDepartureCountyCode()!=null && orderCommonTurnDetailObj.getDepartureCountyCode().length()>0){
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCountyCode());
                    }else if(orderCommonTurnDetailObj.getDepartureCityCode()!=null && orderCommonTurnDetailObj.getDepartureCityCode().length()>0){
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCityCode());
                    }
                    if(orderCommonTurnDetailObj.getReceiveCountyCode()!=null && orderCommonTurnDetailObj.getReceiveCountyCode().length()>0){
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCountyCode());
                    }else if(orderCommonTurnDetailObj.getReceiveCityCode()!=null && orderCommonTurnDetailObj.getReceiveCityCode().length()>0){
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCityCode());
                    }
                    // Loading starts tracking for this waybill, and unloading calls stop with an
                    // identical entry. Failures go to an empty listener, so they change nothing on
                    // screen.
                    LocationOpenApi.start(this, new ShippingNoteInfo[]{shippingNoteInfo}, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("locationApi", "start Location api: start OKOKOKOKOK\n");
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
			}else if("24".equals(operateType)){
				// 确认卸货
				submitUploadLocation(12, orderId, orderCommonTurnDetailObj.getOrderSource()+"");
				// 活动轨迹上报
				recordLocation("24",orderId,"",orderCommonTurnDetailObj.getOrderSource()+"");
				if(!TextUtils.isEmpty(orderCommonTurnDetailObj.getWlhyWaybillNo())) {
                    ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                    shippingNoteInfo.setShippingNoteNumber(orderCommonTurnDetailObj.getWlhyWaybillNo());  // 运单号
                    shippingNoteInfo.setSerialNumber("0000");            // 运单序号
                    // 如果返回的有县代码，优先通知县代码
                    if (orderCommonTurnDetailObj.getDepartureCountyCode() != null && orderCommonTurnDetailObj.getDepartureCountyCode().length() > 0) {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCountyCode());
                    } else if (orderCommonTurnDetailObj.getDepartureCityCode() != null && orderCommonTurnDetailObj.getDepartureCityCode().length() > 0) {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCityCode());
                    }
                    if (orderCommonTurnDetailObj.getReceiveCountyCode() != null && orderCommonTurnDetailObj.getReceiveCountyCode().length() > 0) {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCountyCode());
                    } else if (orderCommonTurnDetailObj.getReceiveCityCode() != null && orderCommonTurnDetailObj.getReceiveCityCode().length() > 0) {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCityCode());
                    }
                    LocationOpenApi.stop(this, new ShippingNoteInfo[]{shippingNoteInfo}, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("locationApi", "stop Location api: stop OKOKOKOKOK\n");
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
			}

			// 操作成功后,收起弹出框,刷新页面
			if (turnOrderAcceptConfirmDialog != null && turnOrderAcceptConfirmDialog.isShowing()) {
				turnOrderAcceptConfirmDialog.dismiss();
			}

			// Reloads so the buttons and labels follow the status the server now holds.
			getOrderDetails();
		} else if (obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
			// Cloud results map codes to location report types: "22" to 15, "23" to 11 and "24" to
			// 12, as listed above the constructor. "21" sends no report and only dismisses and
			// reloads.
			if("22".equals(operateType)){
				// 确认接单
				submitUploadLocation(15, orderId, orderCommonTurnDetailObj.getOrderSource()+"");
				// 活动轨迹上报
				recordLocation("22",orderId,"",orderCommonTurnDetailObj.getOrderSource()+"");
			} else if("23".equals(operateType)){
				// 确认装货
				submitUploadLocation(11, orderId, orderCommonTurnDetailObj.getOrderSource()+"");
				// 活动轨迹上报
				recordLocation("23",orderId,"",orderCommonTurnDetailObj.getOrderSource()+"");
				// As in the plain-update branch, a non-empty waybill number makes loading start
				// tracking and unloading stop it.
				if(!TextUtils.isEmpty(orderCommonTurnDetailObj.getWlhyWaybillNo())) {
                    ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                    shippingNoteInfo.setShippingNoteNumber(orderCommonTurnDetailObj.getWlhyWaybillNo());  // 运单号
                    shippingNoteInfo.setSerialNumber("0000");            // 运单序号
                    // 如果返回的有县代码，优先通知县代码
                    if (orderCommonTurnDetailObj.getDepartureCountyCode() != null && orderCommonTurnDetailObj.getDepartureCountyCode().length() > 0) {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCountyCode());
                    } else if (orderCommonTurnDetailObj.getDepartureCityCode() != null && orderCommonTurnDetailObj.getDepartureCityCode().length() > 0) {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCityCode());
                    }
                    if (orderCommonTurnDetailObj.getReceiveCountyCode() != null && orderCommonTurnDetailObj.getReceiveCountyCode().length() > 0) {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCountyCode());
                    } else if (orderCommonTurnDetailObj.getReceiveCityCode() != null && orderCommonTurnDetailObj.getReceiveCityCode().length() > 0) {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCityCode());
                    }
                    LocationOpenApi.start(this, new ShippingNoteInfo[]{shippingNoteInfo}, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("locationApi", "start Location api: start OKOKOKOKOK\n");
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
			}else if("24".equals(operateType)){
				// 确认卸货
				submitUploadLocation(12, orderId, orderCommonTurnDetailObj.getOrderSource()+"");
				// 活动轨迹上报
				recordLocation("24",orderId,"",orderCommonTurnDetailObj.getOrderSource()+"");
				if(!TextUtils.isEmpty(orderCommonTurnDetailObj.getWlhyWaybillNo())) {
                    ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                    shippingNoteInfo.setShippingNoteNumber(orderCommonTurnDetailObj.getWlhyWaybillNo());  // 运单号
                    shippingNoteInfo.setSerialNumber("0000");            // 运单序号
                    // 如果返回的有县代码，优先通知县代码
                    if (orderCommonTurnDetailObj.getDepartureCountyCode() != null && orderCommonTurnDetailObj.getDepartureCountyCode().length() > 0) {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCountyCode());
                    } else if (orderCommonTurnDetailObj.getDepartureCityCode() != null && orderCommonTurnDetailObj.getDepartureCityCode().length() > 0) {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderCommonTurnDetailObj.getDepartureCityCode());
                    }
                    if (orderCommonTurnDetailObj.getReceiveCountyCode() != null && orderCommonTurnDetailObj.getReceiveCountyCode().length() > 0) {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCountyCode());
                    } else if (orderCommonTurnDetailObj.getReceiveCityCode() != null && orderCommonTurnDetailObj.getReceiveCityCode().length() > 0) {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderCommonTurnDetailObj.getReceiveCityCode());
                    }
                    LocationOpenApi.stop(this, new ShippingNoteInfo[]{shippingNoteInfo}, new OnResultListener() {
                        @Override
                        public void onSuccess() {
                            Log.e("locationApi", "stop Location api: stop OKOKOKOKOK\n");
                        }

                        @Override
                        public void onFailure(String s, String s1) {

                        }
                    });
                }
			}

			// 操作成功后,收起弹出框,刷新页面
			if (turnOrderAcceptConfirmDialog != null && turnOrderAcceptConfirmDialog.isShowing()) {
				turnOrderAcceptConfirmDialog.dismiss();
			}

			getOrderDetails();
		} else if (obj.getInf() == InterfaceFinals.CLOUDORDERQUOTE) {
			// A successful quote closes the quote dialog if it is open and then reloads the
			// detail.
			if (turnOrderQuoteDialog != null && turnOrderQuoteDialog.isShowing()) {
				turnOrderQuoteDialog.dismiss();
			}

			// 操作成功后,收起弹出框,刷新页面
			getOrderDetails();
		} else if (obj.getInf() == InterfaceFinals.QUERYFREIGHTMODIFYINFO) {
			// The check result opens a new dialog showing the pending freight change, which can be
			// closed by tapping outside. A null result shows nothing.
			FreightChangeDetailObj freightChangeDetailObj = (FreightChangeDetailObj) obj.getData();
			if (freightChangeDetailObj != null) {
				FreightChangeCheckDialog freightChangeCheckDialog = new FreightChangeCheckDialog(this);
				freightChangeCheckDialog.setFreightDetail(freightChangeDetailObj);
				freightChangeCheckDialog.setCanceledOnTouchOutside(true);

				freightChangeCheckDialog.show();
			}
		} else if (obj.getInf() == InterfaceFinals.AUDITFREIGHTMODIFYINFO) {
			// 运费修改审核操作
			getOrderDetails();
			// Hides the button at once, before the reload finishes, and confirms the handling with
			// a toast.
			tvChangeFreight.setVisibility(View.GONE);
			showToast("已处理运费修改请求!");
		}
	}

	/**
	 * Copies the status, status name, fare state and four quote amounts from the detail's string
	 * fields into the list item. Parsing stops at the first NumberFormatException: fields before
	 * it are already updated and later ones keep their old values. Example: an empty transport
	 * fare state leaves the status code and name updated and all four quotes unchanged.
	 */
	private void setListItemObjInfo() {
		try {
			orderListItemObj.setOrderStatusCode(Integer.parseInt(orderCommonTurnDetailObj.getOrderStatusCode()));
			orderListItemObj.setStateName(orderCommonTurnDetailObj.getOrderStatusName());
			orderListItemObj.setTransportFareState(Integer.parseInt(orderCommonTurnDetailObj.getTransportFareState()));
			orderListItemObj.setOrderQuotedAmount(Double.parseDouble(orderCommonTurnDetailObj.getOrderQuotedAmount()));
			orderListItemObj.setOrderQuotedPrepay(Double.parseDouble(orderCommonTurnDetailObj.getOrderQuotedPrepay()));
			orderListItemObj.setTransportQuote(Double.parseDouble(orderCommonTurnDetailObj.getTransportQuote()));
			orderListItemObj.setTransportQuotePrepay(Double.parseDouble(orderCommonTurnDetailObj.getTransportQuotePrepay()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void initCargoOwnerInfo() {
		// Picasso loads the avatar by the detail's photo file name, substitutes the default head
		// image on error and crops the image to a circle.
		Picasso.with(this).load("http://files.example/file/downSingleFile?fileType=1&fileName=" + orderCommonTurnDetailObj.getPhotosAddress()).error(R.drawable.head_default).transform(new CircleImageTransformation()).into(ivCargoOwnerHead);

		// A blank company or contact shows just the label, and a null trade count shows "0".
		tvCompany.setText(!TextUtils.isEmpty(orderCommonTurnDetailObj.getCompanyName()) ? "派单方：" + orderCommonTurnDetailObj.getCompanyName() : "派单方：");
		String contact = TextUtils.isEmpty(orderCommonTurnDetailObj.getOwnerName()) ? "" : orderCommonTurnDetailObj.getOwnerName();
		tvContact.setText("联系人：" + contact);
		tvTradeNum.setText("累计交易数：" + (orderCommonTurnDetailObj.getTransactionNumber() == null ?
				"0" : orderCommonTurnDetailObj.getTransactionNumber()));

		llCargoOwnerInfo.setOnClickListener(this);
	}

	private void initCargoInfo() {
		// 货源信息
		tvTotalFareNum.setText(notNull(orderCommonTurnDetailObj.getOrderTotalAmount(), "0.00"));
		tvFreightFare.setText(notNull(orderCommonTurnDetailObj.getFreight(), "0.00"));
		tvTollCharge.setText(notNull(orderCommonTurnDetailObj.getRoadFare(), "0.00"));
		tvOilCardFare.setText(notNull(orderCommonTurnDetailObj.getOilCardFare(), "0.00"));
		int stowagePlanId = orderCommonTurnDetailObj.getStowagePlanId();
		// A stowage plan id of 0 shows the consignor and consignee addresses. Any other value
		// shows the multi-load and multi-unload placeholders instead.
		if(stowagePlanId==0){
			tvLoadAddress.setText(TextUtils.isEmpty(orderCommonTurnDetailObj.getConsignorAddress()) ? "" : orderCommonTurnDetailObj.getConsignorAddress());
			tvUnloadAddress.setText(TextUtils.isEmpty(orderCommonTurnDetailObj.getConsigneeAddress()) ? "" : orderCommonTurnDetailObj.getConsigneeAddress());
		}
		else
		{
			tvLoadAddress.setText("一车多装");
			tvUnloadAddress.setText("一车多卸");
		}
		tvLoadTime.setText(TextUtils.isEmpty(orderCommonTurnDetailObj.getStartTime()) ? "" : orderCommonTurnDetailObj.getStartTime());
		tvUnloadTime.setText(TextUtils.isEmpty(orderCommonTurnDetailObj.getEndTime() + "") ? "" : orderCommonTurnDetailObj.getEndTime());
		tvLoadContact.setText(TextUtils.isEmpty(orderCommonTurnDetailObj.getConsignorName()) ? "" : orderCommonTurnDetailObj.getConsignorName());
		tvUnloadContact.setText(TextUtils.isEmpty(orderCommonTurnDetailObj.getConsigneeName()) ? "" : orderCommonTurnDetailObj.getConsigneeName());

		tvRemark.setText(!TextUtils.isEmpty(orderCommonTurnDetailObj.getMark()) ? orderCommonTurnDetailObj.getMark() : "");
	}

	private void initOrderSimpleInfo() {
		//基本信息
		tvOrderNum.setText("运单编号：" + orderCommonTurnDetailObj.getWayBillNum());
		tvOrderCreateTime.setText(orderCommonTurnDetailObj.getCreateTime());
		tvOrderStatusValue.setText("状态：" + orderCommonTurnDetailObj.getOrderStatusName());
		// The transfer fields are hidden first because reloads reuse the same views. Only status
		// "6" shows the target waybill number and the transfer time.
		tvOrderTo.setVisibility(View.GONE);
		tvOrderTurnTime.setVisibility(View.GONE);
		if ("6".equals(orderCommonTurnDetailObj.getOrderStatusCode())) {
			tvOrderTo.setVisibility(View.VISIBLE);
			tvOrderTo.setText("转单运单：" + orderCommonTurnDetailObj.getTurnedWaybillNum());
			tvOrderTurnTime.setVisibility(View.VISIBLE);
			tvOrderTurnTime.setText(orderCommonTurnDetailObj.getTurnedWaybillTime());
		}
	}

	private void initTDInfo() {
		//TD信息
		StringBuilder tdInfoSb = new StringBuilder();
		// Builds a summary such as "来自2笔托单(10/5吨/3)". Each part is followed by a slash, and the
		// last slash is removed before the closing bracket. Number and volume are joined to ""
		// before the empty check, so those two checks always pass and the deleted character is
		// always a slash.
		tdInfoSb.append("来自");
		tdInfoSb.append(orderCommonTurnDetailObj.getFromCarrierCount());
		tdInfoSb.append("笔托单");
		tdInfoSb.append("(");

		if(!TextUtils.isEmpty(orderCommonTurnDetailObj.getCarrierAmountNum()+"")){
			tdInfoSb.append(orderCommonTurnDetailObj.getCarrierAmountNum());
			tdInfoSb.append("/");
		}
		if(!TextUtils.isEmpty(orderCommonTurnDetailObj.getCarrierAmountWeight())){
			tdInfoSb.append(orderCommonTurnDetailObj.getCarrierAmountWeight());
			tdInfoSb.append("/");
		}
		if(!TextUtils.isEmpty(orderCommonTurnDetailObj.getCarrierAmountVolume()+"")){
			tdInfoSb.append(orderCommonTurnDetailObj.getCarrierAmountVolume());
			tdInfoSb.append("/");
		}
		tdInfoSb.deleteCharAt(tdInfoSb.length() - 1);
		tdInfoSb.append(")");

		tvTDInfo.setText(tdInfoSb.toString());

			tvTDFareInfo.setText("代收货款：" + orderCommonTurnDetailObj.getTotalCollectionPayment() + "元");


		//TD列表
		orderTDObjList = orderCommonTurnDetailObj.getCarrierDetail();
		hideTD();
	}

	/**
	 * Collapses the list. With more than one entry it keeps only the first and shows the "more"
	 * row; with one entry it shows that entry and hides the row. Example: 3 entries show 1 row
	 * plus "more", and 1 entry shows 1 row without it. A null or empty list returns before the
	 * adapter or the flag is touched.
	 */
	private void hideTD() {
		if (orderTDObjList == null || orderTDObjList.isEmpty()) {
			return;
		}

		if (orderTDObjListTemp == null) {
			orderTDObjListTemp = new ArrayList<>();
		}

		orderTDObjListTemp.clear();
		if (orderTDObjList.size() > 1) {
			orderTDObjListTemp.add(orderTDObjList.get(0));
			llMoreTD.setVisibility(View.VISIBLE);
		} else {
			orderTDObjListTemp.addAll(orderTDObjList);
			llMoreTD.setVisibility(View.GONE);
		}


		// The adapter is built once around orderTDObjListTemp. Both methods refill that same list
		// in place and notify the adapter instead of handing it a new list.
		if (orderTDAdapter == null) {
			orderTDAdapter = new OrderTDAdapter(this, orderTDObjListTemp);
			lvTD.setAdapter(orderTDAdapter);
		} else {
			orderTDAdapter.notifyDataSetChanged();
		}

		isAllTDShow = false;
	}

	/**
	 * Lists every entry. It returns early on a null or empty list, just like hideTD.
	 */
	private void showAllTD() {
		if (orderTDObjList == null || orderTDObjList.isEmpty()) {
			return;
		}

		if (orderTDObjListTemp == null) {
			orderTDObjListTemp = new ArrayList<>();
		}

		orderTDObjListTemp.clear();
		orderTDObjListTemp.addAll(orderTDObjList);


		if (orderTDAdapter == null) {
			orderTDAdapter = new OrderTDAdapter(this, orderTDObjListTemp);
			lvTD.setAdapter(orderTDAdapter);
		} else {
			orderTDAdapter.notifyDataSetChanged();
		}

		isAllTDShow = true;
	}

	private void initOtherInfos() {
		// 展示修改运费按钮
		switch (orderListItemObj.getModFareButtonState()) {
			case 1:
				// 修改运费
				tvChangeFreight.setText("修改运费");
				tvChangeFreight.setVisibility(View.VISIBLE);
				break;

			case 2:
				// 有运费修改申请，
				tvChangeFreight.setText("有运费修改申请");
				tvChangeFreight.setVisibility(View.VISIBLE);
				break;

			case 3:
				// 运费已修改，
				tvChangeFreight.setVisibility(View.GONE);
				break;

		}
		//按钮信息
		tvBtnOne.setVisibility(View.GONE);
		tvBtnTwo.setVisibility(View.GONE);
		tvBtnThree.setVisibility(View.GONE);
		tvBtnUploadReceipts.setVisibility(View.GONE);
		switch (Integer.parseInt(orderCommonTurnDetailObj.getOrderStatusCode())) {
			case 1: //待接单
				itemEvalute.setVisibility(View.GONE);
				tvBtnOne.setVisibility(View.VISIBLE);
				tvBtnTwo.setVisibility(View.VISIBLE);
				tvBtnThree.setVisibility(View.VISIBLE);

				tvBtnOne.setText("确认承运");
				tvBtnTwo.setText("\t\t报价\t\t");
				tvBtnThree.setText("取消承运");
				tvBtnThree.setTextColor(getResources().getColor(R.color.colorTextNormalImportant));
				tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
				break;
			case 3: //待装货
				tvBtnOne.setVisibility(View.VISIBLE);
				tvBtnTwo.setVisibility(View.VISIBLE);

				tvBtnOne.setText("确认装货");
				tvBtnTwo .setText("\t\t转单\t\t");
				// Order source 3 hides the transfer button in statuses 3, 4 and 5.
				if(3 == orderListItemObj.getOrderSource()){
					tvBtnTwo.setVisibility(View.GONE);
				}
				break;
			case 4:// 在途
				tvBtnOne.setVisibility(View.VISIBLE);
				tvBtnTwo.setVisibility(View.VISIBLE);
				tvBtnThree.setVisibility(View.VISIBLE);

				// Statuses 4 and 5 hide the freight button again, overriding what the state switch
				// above chose.
				tvChangeFreight.setVisibility(View.GONE);
				tvBtnOne.setText("确认卸货");
				tvBtnTwo .setText("\t\t转单\t\t");
				tvBtnThree.setText("问题上报");

				if(3 == orderListItemObj.getOrderSource()){
					tvBtnTwo.setVisibility(View.GONE);
				}
				tvBtnThree.setTextColor(getResources().getColor(R.color.colorTextMark));
				tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);
				break;

			case 5:// 待签收
				// Status 5 shows the receipt upload button and hides the contact button.
				tvBtnUploadReceipts.setVisibility(View.VISIBLE);
				tvContactCarrier.setVisibility(View.GONE);

				tvChangeFreight.setVisibility(View.GONE);

				tvBtnOne.setText("客户签收");
				tvBtnTwo .setText("\t\t转单\t\t");
				tvBtnThree.setText("\t\t问题上报\t\t");
				tvBtnOne.setVisibility(View.VISIBLE);
				tvBtnTwo.setVisibility(View.VISIBLE);
				tvBtnThree.setVisibility(View.VISIBLE);

				if(3 == orderListItemObj.getOrderSource()){
					tvBtnTwo.setVisibility(View.GONE);
				}
				tvBtnThree.setTextColor(getResources().getColor(R.color.colorTextMark));
				tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);
		}
	}

	@Override
	public void onFail(ErrorObj obj) {
		// After the base handling, failures of cancel, cancel audit or the plain status update
		// reload the detail so the screen shows the server's current status. Other failures,
		// including cloud status updates, leave the screen unchanged.
		super.onFail(obj);
		if (obj.getInf() == InterfaceFinals.CANCLEORDER
				|| obj.getInf() == InterfaceFinals.AUDITCANCLEORDER
				|| obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS) {
			getOrderDetails();
		}
	}

	private void lotuseedEvent(String id, String orderStatus) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("orderId", orderId);
		data.put("orderStatus", orderStatus);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results from any launched screen are ignored, including the location settings
		// opened with request code 0.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case REQUEST_CODE_TURN:
			case REQUEST_CODE_EVALUATE:
			case REQUEST_CODE_LOADORUNLOAD:
				getOrderDetails();
				break;

			case REQUEST_CODE_SIGN_ACCEPT:
				//上传定位，更新运单状态
				submitUploadLocation(15, orderId, 2+"");
				getOrderDetails();
				break;
			// The freight change screen answers with REQUEST_CHANGE_FREIGHT; a successful change
			// hides the button before the reload finishes.
			case ChangeFreightActivity.REQUEST_CHANGE_FREIGHT:
				tvChangeFreight.setVisibility(View.GONE);
				getOrderDetails();
				break;

			default:
				break;
		}
	}

	private void getOrderDetails() {
		// Requests the detail by order id and order source; the answer arrives in onSuccess under
		// WAYBILLDETAIL.
		BaseAsyncTask<OrderCommonTurnDetailObj> getOrderDetailsTask = new BaseAsyncTask<>(this,
				OrderCommonTurnDetailObj.class, InterfaceFinals.WAYBILLDETAIL);
		HashMap<String, String> getOrderDetailsData = new HashMap<>();
		getOrderDetailsData.put("orderId", orderId);
		getOrderDetailsData.put("orderSource",orderListItemObj.getOrderSource()+"");
		getOrderDetailsTask.execute(getOrderDetailsData);
	}


	/**
	 * Sends a status code together with the current location. operateType is set before the task
	 * runs so that onSuccess knows which report to send. Location comes from the service or from
	 * stored preferences. With neither, longitude and latitude go out as "0.0" and the place
	 * fields as empty strings.
	 */
	private void cloudUpdateOrderStatus(String orderStatus) {
		BaseAsyncTask<Object> cloudUpdateOrderStatusTask = new BaseAsyncTask<>(this,
				Object.class, InterfaceFinals.CLOUDUPDATEORDERSTATUS);
		HashMap<String, String> updateOrderStatusData = new HashMap<>();
		updateOrderStatusData.put("orderId", orderId);
		updateOrderStatusData.put("orderStatus", orderStatus);
		updateOrderStatusData.put("orderSource",orderListItemObj.getOrderSource()+"");
		operateType = orderStatus;
		// 当前位置
		double longitude = 0;
		double latitude = 0;
		String province = "";
		String city = "";
		String county = "";
		String address = "";
		LocationObj locationObj = LocationService.mLocation;
		if (locationObj == null) {
			locationObj = (LocationObj) PreferencesUtil.getPreferences("location");
		}
		if (locationObj != null) {
			longitude = locationObj.getLongitude();
			latitude = locationObj.getLatitude();
			province = locationObj.getProvince();
			city = locationObj.getCity();
			county = locationObj.getCounty();
			address = locationObj.getAddress();
		}

		updateOrderStatusData.put("longitude", "" + longitude);
		updateOrderStatusData.put("latitude", "" + latitude);
		updateOrderStatusData.put("province", TextUtils.isEmpty(province) ? "" : province);
		updateOrderStatusData.put("city", TextUtils.isEmpty(city) ? "" : city);
		updateOrderStatusData.put("county", TextUtils.isEmpty(county) ? "" : county);
		updateOrderStatusData.put("address", !TextUtils.isEmpty(address) ? address : "");

		cloudUpdateOrderStatusTask.execute(updateOrderStatusData);
	}

	/**
	 * Sends the amounts typed in the quote dialog exactly as given. Success dismisses the dialog
	 * and reloads the detail.
	 */
	private void cloudOrderQuote(String quoteAmount, String advancePayment) {
		BaseAsyncTask<Object> cloudOrderQuoteTask = new BaseAsyncTask<>(this,
				Object.class, InterfaceFinals.CLOUDORDERQUOTE);
		HashMap<String, String> quoteData = new HashMap<>();
		quoteData.put("orderId", orderId);

		quoteData.put("quoteAmount", quoteAmount);
		quoteData.put("advancePayment", advancePayment);
		quoteData.put("orderSource",orderListItemObj.getOrderSource()+"");

		cloudOrderQuoteTask.execute(quoteData);
	}

	/**
	 * The dialog is reused and is refilled with the current quoted amount and prepay before each
	 * show.
	 */
	private void showQuoteDialog() {
		if (turnOrderQuoteDialog == null) {
			turnOrderQuoteDialog = new TurnOrderQuoteDialog(this);
			turnOrderQuoteDialog.setOnQuoteListener(this);
		}

		turnOrderQuoteDialog.setFareInformation("" + orderCommonTurnDetailObj.getOrderQuotedAmount(),
				"" + orderCommonTurnDetailObj.getOrderQuotedPrepay());

		turnOrderQuoteDialog.show();
	}

	@Override
	public void onQuote(String quoteAmount, String advancePayment) {
		cloudOrderQuote(quoteAmount, advancePayment);
	}

	private void showAcceptConfirmDialog() {
		if (turnOrderAcceptConfirmDialog == null) {
			turnOrderAcceptConfirmDialog = new TurnOrderAcceptConfirmDialog(this);
			turnOrderAcceptConfirmDialog.setOnAcceptConfirmListener(this);
		}

		// The list item given to the dialog carries the status that setListItemObjInfo copied from
		// the last load.
		turnOrderAcceptConfirmDialog.setOrderListItemObj(orderListItemObj);

		turnOrderAcceptConfirmDialog.show();
	}

	@Override
	public void confirm() {
		// Order sources 2 and 3 accept through the cloud update with "22". Any other source sends
		// a plain status update with "1".
		if(2 != orderListItemObj.getOrderSource() && 3!= orderListItemObj.getOrderSource()) {
			updateOrderStatus();
		}else{
			// 确认接单
			cloudUpdateOrderStatus("22");
		}
	}

	private void updateOrderStatus() {
		BaseAsyncTask<ChangeOrderStatuObj> updateTDOrderStatusTask = new BaseAsyncTask<>(this, ChangeOrderStatuObj.class, InterfaceFinals.UPDATEORDERSTATUS);
		HashMap<String, String> map = new HashMap<>();
		map.put("orderId", orderListItemObj.getOrderId());
		map.put("orderStatus", 1 + "");
		map.put("orderSource", "" + orderListItemObj.getOrderSource());
		// Clearing operateType keeps a code left by an earlier cloud update from steering
		// onSuccess on this plain update.
		operateType = null;
		updateTDOrderStatusTask.execute(map);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HashMap<String, String> data = new HashMap<>();
		// The position indexes the adapter's current list, so while the list is collapsed only the
		// first entry can be tapped.
		data.put("carrierId", orderTDAdapter.getItem(position).getCarrierId());
		data.put("orderSource",""+orderListItemObj.getOrderSource());
		startActivity(ShippingOrdersDetailActivity.class, data);
	}

	/**
	 * 修改运费申请检查
	 */
	public void queryFreightModifyInfo(String waybillId) {
		// The result arrives in onSuccess under QUERYFREIGHTMODIFYINFO, which shows the check
		// dialog.
		BaseAsyncTask<FreightChangeDetailObj> task = new BaseAsyncTask<>(this,
				FreightChangeDetailObj.class, InterfaceFinals.QUERYFREIGHTMODIFYINFO, true);
		HashMap<String, String> data = new HashMap<>();
		data.put("waybillId", waybillId);
		task.execute(data);
	}
}
