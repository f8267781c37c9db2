/*
 * Binds each order row of a list to its views and turns taps on the row's buttons into dialogs,
 * screen launches or background requests. getView shows cargo, address and fare blocks and up to
 * three action buttons, chosen first by order source (2, 3 or any other value) and then by order
 * status code. It also stores the row position as the tag of every clickable view. onClick reads
 * that tag into selectPosition and routes the tap by view id and source to one of six button
 * handlers. Those handlers, the request builders they call and the callbacks of the quote and
 * accept-confirm dialogs all read the current order back through selectPosition, so that field is
 * the state they share. Status-update requests also write OrderCommonListActivity.operateType
 * before they run, and the load, unload and cloud requests use the cached
 * LocationService.mLocation, falling back to the "location" preference.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.dialog.TurnOrderAcceptConfirmDialog;
import com.cy.lorry.dialog.TurnOrderQuoteDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ChangeOrderStatuObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.find.ShipperDetailSecondActivity;
import com.cy.lorry.ui.order.BillUploadActivity;
import com.cy.lorry.ui.order.ChooseCarrierFirstActivity;
import com.cy.lorry.ui.order.CommentActivity;
import com.cy.lorry.ui.order.OrderCommonListActivity;
import com.cy.lorry.ui.order.ResultActivity;
import com.cy.lorry.ui.order.ShipperOrdersMultifunctionActivity;
import com.cy.lorry.ui.order.SignAcceptActivity;
import com.cy.lorry.ui.order.SignForActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.CustomInputDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单公共列表适配器
 */
public class OrderCommonListAdapter extends BaseListAdapter<OrderListItemObj> implements View.OnClickListener,
		TurnOrderQuoteDialog.OnQuoteListener, TurnOrderAcceptConfirmDialog.OnAcceptConfirmListener {

	/**
	 * Returns the position of the row whose button was tapped last, or -1 if no tap has happened
	 * yet.
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	/**
	 * Set only in onClick. Every handler, request builder and dialog callback below reads it
	 * through getItem, so it must still point at the tapped row when a dialog is confirmed later.
	 */
	private int selectPosition = -1;
	
	/**
	 * Rows are inflated directly from R.layout.order_item in getView.
	 */
	public OrderCommonListAdapter(Context context, List<OrderListItemObj> list) {
		super(context, list, 0);
	}
	
	/**
	 * Builds one row. Because a recycled row keeps the visibility, text and colours of the order
	 * it showed before, the method first resets the shared views to defaults and then lets the
	 * source and status branches switch parts back on.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A view is created only when there is none to recycle; all child lookups are cached in a
		// ViewHolder set as the tag, so reused rows skip findViewById.
		if (convertView == null) {
			// With a null parent the layout_* attributes of the root element are not applied by
			// the inflater.
			convertView = mInflater.inflate(R.layout.order_item, null);
			holder = new ViewHolder();
			holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.tvOrderStatusValue = (TextView) convertView.findViewById(R.id.tv_order_status_value);
			holder.tvGoodName = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.tvGoodWeight = (TextView) convertView.findViewById(R.id.tv_good_weight);
			holder.tvGoodLength = (TextView) convertView.findViewById(R.id.tv_good_length);
			holder.tvFareLabel = (TextView) convertView.findViewById(R.id.tv_fare_label);
			holder.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_load_address);
			holder.tvEndAddress = (TextView) convertView.findViewById(R.id.tv_unload_address);
			holder.tvLoadTime = (TextView) convertView.findViewById(R.id.tv_load_time);
			holder.tvUnloadTime = (TextView) convertView.findViewById(R.id.tv_unload_time);
			holder.llFareInfoCommon = (LinearLayout) convertView.findViewById(R.id.ll_fare_info_common);
			holder.tvTotalFareCommon = (TextView) convertView.findViewById(R.id.tv_total_fare_common);			// 运费合计
			holder.tvPrepayFareCommon = (TextView) convertView.findViewById(R.id.tv_prepay_fare_common);		// 预付款
			holder.llMyQuoteCommon = (LinearLayout) convertView.findViewById(R.id.ll_my_quote_common);
			holder.tvMyQuotePriceCommon = (TextView) convertView.findViewById(R.id.tv_my_quote_price_common);	// 我的承运报价（普通订单）
			holder.llCargoOwnerInfo = (LinearLayout) convertView.findViewById(R.id.ll_cargo_owner_info);
			holder.llFareInfoTurn = (LinearLayout) convertView.findViewById(R.id.ll_fare_info_turn);
			holder.tvTotalFareTurnLabel = (TextView) convertView.findViewById(R.id.tv_total_fare_label_turn);	// 货主报价label
			holder.llFareInfoTurnSub = (LinearLayout) convertView.findViewById(R.id.ll_fare_info_turn_sub);
			holder.tvTotalFareTurn = (TextView) convertView.findViewById(R.id.tv_total_fare_turn);				// 货主报价
			holder.tvPrepayFareTurn = (TextView) convertView.findViewById(R.id.tv_prepay_fare_turn);			// 预付款
			holder.tvFareTurnStatus = (TextView) convertView.findViewById(R.id.tv_fare_turn_status);			// 转单的报价状态
			holder.llQuoteFareInfoTurn = (LinearLayout) convertView.findViewById(R.id.ll_quote_fare_info_turn);
			holder.tvQuoteFareTurnLabel = (TextView) convertView.findViewById(R.id.tv_quote_fare_turn_label);	// 我的承运
			holder.llQuoteFareInfoTurnSub = (LinearLayout) convertView.findViewById(R.id.ll_quote_fare_info_turn_sub);
			holder.tvQuoteTotalFareTurn = (TextView) convertView.findViewById(R.id.tv_quote_total_fare_turn);
			holder.tvQuotePrepayFareTurn = (TextView) convertView.findViewById(R.id.tv_quote_prepay_fare_turn);
			holder.tvQuoteFareTurnStatus = (TextView) convertView.findViewById(R.id.tv_quote_fare_turn_status);
			holder.tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
			holder.tvBtnOne = (TextView) convertView.findViewById(R.id.tv_btn_one);
			holder.tvBtnTwo = (TextView) convertView.findViewById(R.id.tv_btn_two);
			holder.tvBtnThree = (TextView) convertView.findViewById(R.id.tv_btn_three);
			holder.tvBtnContactCargoOwner = (TextView) convertView.findViewById(R.id.tv_contact_cargo_owner);
			holder.tvChangeFreight = (TextView) convertView.findViewById(R.id.tv_change_freight);					//运费修改
			holder.tvNums = (TextView) convertView.findViewById(R.id.tv_nums); //货物件数
			holder.tvPriceNameRight = (TextView)convertView.findViewById(R.id.tv_price_name_right);
			holder.tvPriceNameLeft = (TextView)convertView.findViewById(R.id.tv_price_name_left);
			holder.tvBtnUploadReceipts = (TextView)convertView.findViewById(R.id.tv_upload_receipts);
			holder.rlSaasFare = (RelativeLayout) convertView.findViewById(R.id.rl_saas_fare);
			holder.tvTotalFareNum = (TextView) convertView.findViewById(R.id.tv_total_fare);
			holder.tvFreightFare = (TextView) convertView.findViewById(R.id.tv_freight_fare);
			holder.tvTollCharge = (TextView) convertView.findViewById(R.id.tv_toll_charge_fare);
			holder.tvOilCardFare = (TextView) convertView.findViewById(R.id.tv_oil_card_fare);
			convertView.setTag(holder);
		} else {
			// This is a recycled row. Its holder comes back from the tag set when the row was
			// first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every view update below reads this item, and each button tag set below carries the same
		// position to onClick.
		OrderListItemObj item = getItem(position);
		
		// Empty or null fields become "" so that no text from the row's previous order stays
		// behind; source 3 may later overwrite both addresses.
		holder.tvCompanyName.setText(TextUtils.isEmpty(item.getCompanyName()) ? "" : item.getCompanyName());
		holder.tvStartAddress.setText(TextUtils.isEmpty(item.getStartAddress()) ? "" : item.getStartAddress());
		holder.tvEndAddress.setText(TextUtils.isEmpty(item.getEndAddress()) ? "" : item.getEndAddress());
		holder.tvLoadTime.setText(TextUtils.isEmpty(item.getRequestStartTime()) ? "" : item.getRequestStartTime());
		holder.tvUnloadTime.setText(TextUtils.isEmpty(item.getRequestEndTime()) ? "" : item.getRequestEndTime());
		
		// 重量
		if (TextUtils.isEmpty(item.getCargoWeight())) {
			// Weight is hidden when empty. Each source branch below calls visibleNotNull on the
			// weight view again.
			holder.tvGoodWeight.setVisibility(View.GONE);
		} else {
			holder.tvGoodWeight.setText(item.getCargoWeight());
			holder.tvGoodWeight.setVisibility(View.VISIBLE);
		}
		
		// Defaults for every row: both quote-status labels, the status text and the three action
		// buttons are hidden, and the contact button is shown; the branches below change only what
		// they need.
		holder.tvFareTurnStatus.setVisibility(View.GONE);
		holder.tvQuoteFareTurnStatus.setVisibility(View.GONE);
		
		holder.tvOrderStatusValue.setVisibility(View.GONE);
		holder.tvBtnOne.setVisibility(View.GONE);
		holder.tvBtnTwo.setVisibility(View.GONE);
		holder.tvBtnThree.setVisibility(View.GONE);
		holder.tvBtnContactCargoOwner.setVisibility(View.VISIBLE);
		
		// Tags must be set again on every bind, because a recycled view may have been bound to
		// another position; onClick casts the tag to Integer to find the order.
		holder.tvBtnOne.setTag(position);
		holder.tvBtnTwo.setTag(position);
		holder.tvBtnThree.setTag(position);
		holder.tvBtnContactCargoOwner.setTag(position);
		holder.tvChangeFreight.setTag(position);
		holder.tvBtnUploadReceipts.setTag(position);
		holder.llCargoOwnerInfo.setTag(position);
		
		// All seven clickable views share this adapter as listener; onClick tells them apart by
		// view id.
		holder.tvBtnOne.setOnClickListener(this);
		holder.tvBtnTwo.setOnClickListener(this);
		holder.tvBtnThree.setOnClickListener(this);
		holder.tvBtnContactCargoOwner.setOnClickListener(this);
		holder.tvChangeFreight.setOnClickListener(this);
		holder.tvBtnUploadReceipts.setOnClickListener(this);
		holder.llCargoOwnerInfo.setOnClickListener(this);
		
		// Clears status and notice text and hides the freight and receipt buttons so that only the
		// branches below can bring them back.
		holder.tvOrderStatusValue.setText("");
		holder.tvNotice.setText("");
		holder.tvChangeFreight.setVisibility(View.GONE);
		holder.tvBtnUploadReceipts.setVisibility(View.GONE);
		
		// State 1 offers "修改运费", state 2 signals a pending request, and 3 or any other value keeps
		// the button hidden. onClick checks the same values 1 and 2 to choose what a tap on this
		// button does.
		switch (item.getModFareButtonState()){
			case 1:
				holder.tvChangeFreight.setText("修改运费");
				holder.tvChangeFreight.setVisibility(View.VISIBLE);
				break;
			case 2:
				holder.tvChangeFreight.setText("有运费修改申请");
				holder.tvChangeFreight.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.tvChangeFreight.setVisibility(View.GONE);
				break;
		}

		// Default label and hidden fee block; only source 3 changes the label to "待收金额：" and shows
		// rlSaasFare.
		holder.tvPriceNameRight.setText("预付款：");
		holder.rlSaasFare.setVisibility(View.GONE);

		// Sources 2 and 3 are the ones onClick routes to the onTurnOrder handlers; every other
		// source value falls to the default layout with the common fare blocks.
		switch (item.getOrderSource()) {
			case 2:
				// Each of the four cargo fields goes through visibleNotNull with its value.
				visibleNotNull(holder.tvGoodName, item.getCargoName());
				visibleNotNull(holder.tvNums, item.getCargoTotalQuantity());
				visibleNotNull(holder.tvGoodWeight, item.getCargoWeight());
				visibleNotNull(holder.tvGoodLength, item.getCargoCubage());
				
				// Source 2 never uses the common fare blocks; it shows prices in the shipper-quote
				// and my-quote blocks instead.
				holder.llFareInfoCommon.setVisibility(View.GONE);
				holder.llMyQuoteCommon.setVisibility(View.GONE);
					
				// 我的报价
				if (item.getOrderStatusCode() == 1) {
						
					// At status 1, a quoted amount of 0.0 shows the plain fare label instead of
					// the shipper-quote block. For example, 0.0 shows the label, while 1200.0
					// shows the block with "1200.0" and the quoted prepay next to it.
					if(item.getOrderQuotedAmount() == 0.0 || item.getOrderQuotedAmount() == 0.0 || item.getOrderQuotedAmount() == 0.0){
						holder.llFareInfoTurn.setVisibility(View.GONE);
						holder.tvFareLabel.setVisibility(View.VISIBLE);
					}else{
						holder.llFareInfoTurn.setVisibility(View.VISIBLE);
						holder.tvFareLabel.setVisibility(View.GONE);
						holder.llFareInfoTurnSub.setVisibility(View.VISIBLE);
						// Concatenation with "" gives the default Java text of the number, so 1200
						// is shown as "1200.0".
						holder.tvTotalFareTurn.setText("" + item.getOrderQuotedAmount());
						holder.tvPrepayFareTurn.setText("" + item.getOrderQuotedPrepay());
						holder.tvQuoteFareTurnStatus.setVisibility(View.GONE);
					}
					holder.tvTotalFareTurnLabel.setText("货主报价：");
					holder.tvQuoteFareTurnLabel.setText("我的报价：");
					holder.tvFareTurnStatus.setVisibility(View.GONE);		// 货主报价状态
					holder.tvQuoteFareTurnStatus.setVisibility(View.GONE);	// 我的报价状态
						
					// The transport fare state controls the my-quote block. 0 hides it, 1 shows my
					// quote and prepay, 2 also turns the shipper block into an "同意我的报价" status
					// line, and -2 shows only "货主拒绝"; any other value changes nothing here.
					switch (item.getTransportFareState()) {
						case 0:
							holder.llQuoteFareInfoTurn.setVisibility(View.GONE);
							break;

						case 1:
							holder.llQuoteFareInfoTurn.setVisibility(View.VISIBLE);
							holder.llQuoteFareInfoTurnSub.setVisibility(View.VISIBLE);
							holder.tvQuoteTotalFareTurn.setText("" + item.getTransportQuote());
							holder.tvQuotePrepayFareTurn.setText("" + item.getTransportQuotePrepay());
							holder.tvQuoteFareTurnStatus.setVisibility(View.GONE);
							break;

						case 2:
							// This case makes the shipper block visible again, even when the 0.0
							// check above hid it.
							holder.llFareInfoTurn.setVisibility(View.VISIBLE);
							holder.tvFareLabel.setVisibility(View.GONE);
							holder.tvTotalFareTurnLabel.setText("货主：");
							holder.llFareInfoTurnSub.setVisibility(View.GONE);	// 货主报价详细信息
							holder.tvFareTurnStatus.setVisibility(View.VISIBLE);
							holder.tvFareTurnStatus.setText("同意我的报价");
								
							holder.llQuoteFareInfoTurn.setVisibility(View.VISIBLE);
							holder.llQuoteFareInfoTurnSub.setVisibility(View.VISIBLE);
							holder.tvQuoteTotalFareTurn.setText("" + item.getTransportQuote());
							holder.tvQuotePrepayFareTurn.setText("" + item.getTransportQuotePrepay());
							holder.tvQuoteFareTurnStatus.setVisibility(View.GONE);	// 我的报价状态
							break;

						case -2:
							holder.llQuoteFareInfoTurn.setVisibility(View.VISIBLE);
							holder.llQuoteFareInfoTurnSub.setVisibility(View.GONE);
							holder.tvQuoteFareTurnStatus.setVisibility(View.VISIBLE);
							holder.tvQuoteFareTurnStatus.setText("货主拒绝");
							break;

						default:
							break;
					}
				}
					
				// 货主运费
				else {
					// Outside status 1 only the settled price is shown: final payment and final
					// advance payment in the shipper block, with the my-quote block hidden.
					holder.llFareInfoTurn.setVisibility(View.VISIBLE);
					holder.tvFareLabel.setVisibility(View.GONE);
					
					holder.llQuoteFareInfoTurn.setVisibility(View.GONE);
					holder.llFareInfoTurnSub.setVisibility(View.VISIBLE);
					holder.tvFareTurnStatus.setVisibility(View.GONE);
					holder.tvTotalFareTurn.setText("" + item.getFinalPayment());
					holder.tvPrepayFareTurn.setText("" + item.getFinalAdvancePayment());
				}
					
				// The status code picks the action buttons. The handlers reached through onClick
				// switch on the same codes, so a button's label here and its action there must be
				// changed together.
				switch (item.getOrderStatusCode()) {
					case -1:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						// The server's state name wins; the fixed text is used only when it is
						// empty or null.
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已取消" : item.getStateName());
						break;

					// At status 1, button one accepts the order and button three cancels it;
					// onTurnOrderBtnThreeClick handles the cancel for this status.
					case 1:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setVisibility(View.GONE);
						holder.tvBtnThree.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认承运");
						holder.tvBtnThree.setText("取消承运");
						// Colour and background are set for every case that shows button three,
						// because a recycled row keeps the gray or red style of its previous
						// state.
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextNormalImportant));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
						break;

					// At status 3, button one confirms loading and button two opens carrier
					// selection to hand the order on.
					case 3:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认装货");
						holder.tvBtnTwo.setText("\t\t转单\t\t");
						if (3 == item.getOrderSource()){
							holder.tvBtnTwo.setVisibility(View.GONE);
						}
						break;

					case 4:
						// 显示 确认卸货、转单、问题上报
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						// At status 4, button one confirms unloading, button two hands the order
						// on and button three opens the problem report.
						holder.tvBtnTwo.setVisibility(View.VISIBLE);
						holder.tvBtnThree.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认卸货");
						holder.tvBtnTwo.setText("\t\t转单\t\t");
						if (3 == item.getOrderSource()){
							holder.tvBtnTwo.setVisibility(View.GONE);
						}
						holder.tvChangeFreight.setVisibility(View.GONE);
						holder.tvBtnThree.setText("问题上报");
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextMark));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);
						break;

					case 5:
						//已完成待签收
						holder.tvBtnUploadReceipts.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(item.getWaitSignIn() + "个待签收");
						int receipts1 = item.getWaitSignIn().intValue();
						// Status 5 hides the contact and freight buttons in every source branch.
						holder.tvBtnContactCargoOwner.setVisibility(View.GONE);
						holder.tvChangeFreight.setVisibility(View.GONE);
						// Button one opens SignForActivity through onTurnOrderBtnOneClick; button
						// three opens BillUploadActivity through onTurnOrderBtnThreeClick.
						holder.tvBtnOne.setText("客户签收");
						holder.tvBtnTwo.setText("\t\t转单\t\t");
						holder.tvBtnThree.setText("问题上报");
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextMark));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setVisibility(View.VISIBLE);
						holder.tvBtnThree.setVisibility(View.VISIBLE);
						if (3 == item.getOrderSource()){
							holder.tvBtnTwo.setVisibility(View.GONE);
						}
						break;

					// Finished (6) and transferred (9) orders show only status text, with no
					// buttons.
					case 6:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已完成" : item.getStateName());
						break;

					case 9:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已转单" : item.getStateName());
						break;

					default:
						break;
				}
				break;

			// Source 3 uses the same cargo fields but shows its prices in the rlSaasFare block.
			case 3:
				visibleNotNull(holder.tvGoodName, item.getCargoName());
				visibleNotNull(holder.tvNums, item.getCargoTotalQuantity());
				visibleNotNull(holder.tvGoodWeight, item.getCargoWeight());
				visibleNotNull(holder.tvGoodLength, item.getCargoCubage());

				// A nonzero stowage plan id replaces both addresses with fixed multi-stop texts,
				// overwriting what was set from the item above.
				if (item.getStowagePlanId() != 0){
						holder.tvStartAddress.setText("一车多装");
						holder.tvEndAddress.setText("一车多卸");
				}
				holder.tvPriceNameRight.setText("待收金额：");

				holder.tvTotalFareCommon.setText("" + item.getOrderQuotedAmount());
				holder.tvPrepayFareCommon.setText("" + item.getTotalCollectionPayment());
				// All four quote and fare blocks are hidden for this source, so the row's amounts
				// appear only in rlSaasFare.
				holder.llFareInfoCommon.setVisibility(View.GONE);
				holder.llMyQuoteCommon.setVisibility(View.GONE);
				holder.llFareInfoTurn.setVisibility(View.GONE);
				holder.llQuoteFareInfoTurn.setVisibility(View.GONE);

				holder.rlSaasFare.setVisibility(View.VISIBLE);
				// Each of the four amounts passes "0.00" to notNull as the fallback text.
				holder.tvTotalFareNum.setText(notNull(item.getOrderTotalAmount(),"0.00"));
				holder.tvTollCharge.setText(notNull(item.getRoadFare(),"0.00"));
				holder.tvFreightFare.setText(notNull(item.getFreight(),"0.00"));
				holder.tvOilCardFare.setText(notNull(item.getOilCardFare(),"0.00"));

				// The status codes are the same as for source 2, and onClick sends the taps to the
				// same turn-order handlers.
				switch (item.getOrderStatusCode()) {
					case -1:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已取消" : item.getStateName());
						break;

					case 1:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setVisibility(View.GONE);
						holder.tvBtnThree.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认承运");
						holder.tvBtnThree.setText("取消承运");
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextNormalImportant));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
						break;

					case 3:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认装货");
						holder.tvBtnTwo.setText("\t\t转单\t\t");
						// Inside the source 3 branch this check is always true, so status 3 shows
						// only the confirm-loading button.
						if (3 == item.getOrderSource()){
							holder.tvBtnTwo.setVisibility(View.GONE);
						}
						break;

					case 4:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvChangeFreight.setVisibility(View.GONE);
						holder.tvBtnTwo.setVisibility(View.VISIBLE);
						holder.tvBtnThree.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认卸货");
						holder.tvBtnTwo.setText("\t\t转单\t\t");
						// True for every row in this branch, so button two stays hidden.
						if (3 == item.getOrderSource()){
							holder.tvBtnTwo.setVisibility(View.GONE);
						}
						holder.tvBtnThree.setVisibility(View.GONE);
						holder.tvBtnThree.setText("问题上报");
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextMark));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);
						break;

					// For this source, status 5 hides the status text and shows only "客户签收" and
					// the receipt upload; button two is hidden again below because the source is
					// 3.
					case 5:
						//已完成待签收
						holder.tvBtnUploadReceipts.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setVisibility(View.GONE);
						holder.tvOrderStatusValue.setText(item.getWaitSignIn() + "个待签收");
						int receipts = item.getWaitSignIn().intValue();
						holder.tvBtnContactCargoOwner.setVisibility(View.GONE);
						holder.tvChangeFreight.setVisibility(View.GONE);
						holder.tvBtnOne.setText("客户签收");
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setText("\t\t转单\t\t");
						holder.tvBtnThree.setVisibility(View.GONE);
						holder.tvBtnThree.setText("问题上报");
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextMark));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);
						if (3 == item.getOrderSource()){
							holder.tvBtnTwo.setVisibility(View.GONE);
						}
						break;

					// Finished and transferred orders show their state name, or the fixed text
					// when it is empty.
					case 6:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已完成" : item.getStateName());
						break;

					case 9:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已转单" : item.getStateName());
						break;

					default:
						break;
				}
				break;

			default:
				// Other sources show the shipper's quoted total and prepay in the common block;
				// the my-quote line depends on the check below.
				visibleNotNull(holder.tvGoodName, item.getCargoName());
				visibleNotNull(holder.tvNums, item.getCargoTotalQuantity());
				visibleNotNull(holder.tvGoodWeight, item.getCargoWeight());
				visibleNotNull(holder.tvGoodLength, item.getCargoCubage());
				holder.tvFareLabel.setVisibility(View.GONE);
				holder.llFareInfoCommon.setVisibility(View.VISIBLE);
				holder.llMyQuoteCommon.setVisibility(View.VISIBLE);
				holder.llFareInfoTurn.setVisibility(View.GONE);
				holder.llQuoteFareInfoTurn.setVisibility(View.GONE);
				holder.tvTotalFareCommon.setText("" + item.getOrderQuotedAmount());
				holder.tvPrepayFareCommon.setText("" + item.getOrderQuotedPrepay());
				
				// Null is checked first because the comparisons with 0.0 unbox the value; a null
				// or 0.0 transport quote hides the my-quote line.
				if (item.getTransportQuote() != null && item.getTransportQuote() != 0.0 && item.getTransportQuote() != 0.0) {
					holder.tvMyQuotePriceCommon.setText("" + item.getTransportQuote());
				}else{
					holder.llMyQuoteCommon.setVisibility(View.GONE);
				}
				
				// The cases here match onCommonOrderBtnOneClick, onCommonOrderBtnTwoClick and
				// onCommonOrderBtnThreeClick, which switch on the same codes.
				switch (item.getOrderStatusCode()) {
					// At status -3 the shipper has asked to cancel: button one ("拒绝") sends
					// auditState "-1" and button two ("同意") sends "1".
					case -3:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已冻结" : item.getStateName());
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("拒绝");
						holder.tvBtnTwo.setText("同意");
						holder.tvNotice.setText("货主发起取消订单");
						break;

					// When the driver has asked to cancel, the row only shows status and notice
					// and offers no buttons.
					case -2:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已冻结" : item.getStateName());
						holder.tvNotice.setText("司机发起取消订单");
						break;

					case -1:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "交易已取消" : item.getStateName());
						break;

					// Unlike sources 2 and 3, common orders put the cancel on button two, which
					// onCommonOrderBtnTwoClick confirms and sends as status "-1".
					case 1:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnTwo.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认承运");
						holder.tvBtnTwo.setText("取消承运");
						holder.tvBtnTwo.setTextColor(mContext.getResources().getColor(R.color.colorTextNormalImportant));
						holder.tvBtnTwo.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
						break;

					// Button three at status 3 opens the cancel-reason input dialog in
					// onCommonOrderBtnThreeClick.
					case 3:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnThree.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认装货");
						holder.tvBtnThree.setText("取消订单");
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextNormalImportant));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
						break;

					// Button three at status 4 opens BillUploadActivity for the problem report.
					case 4:
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						holder.tvBtnThree.setVisibility(View.VISIBLE);
						holder.tvBtnOne.setText("确认卸货");
						holder.tvBtnThree.setText("问题上报");
						holder.tvBtnThree.setTextColor(mContext.getResources().getColor(R.color.colorTextMark));
						holder.tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);
						break;

					// isComment "1" gives the view-evaluation text and any other value gives the
					// evaluate text.
					case 5:
						holder.tvBtnContactCargoOwner.setVisibility(View.GONE);
						holder.tvChangeFreight.setVisibility(View.GONE);
						if ("1".equals(item.getIsComment())) {
							holder.tvBtnOne.setText("查看评价");
						} else {
							holder.tvBtnOne.setText("\t评\t\t价\t");
						}
						break;

					// Status 6 shows button one with the same evaluation texts;
					// onCommonOrderBtnOneClick treats only isComment "0" as not yet evaluated.
					case 6:
						holder.tvOrderStatusValue.setVisibility(View.VISIBLE);
						holder.tvOrderStatusValue.setText(TextUtils.isEmpty(item.getStateName()) ? "已完成" : item.getStateName());
						holder.tvBtnOne.setVisibility(View.VISIBLE);
						if ("1".equals(item.getIsComment())) {
							holder.tvBtnOne.setVisibility(View.VISIBLE);
							holder.tvBtnOne.setText("查看评价");
						} else {
							holder.tvBtnOne.setVisibility(View.VISIBLE);
							holder.tvBtnOne.setText("\t评\t\t价\t");
						}
						break;

					default:
						break;
				}
				break;
		}

		return convertView;
	}

	/**
	 * Reads the row position from the tag that getView set and stores it in selectPosition before
	 * dispatching, because every handler and later dialog callback finds the order through that
	 * field.
	 */
	@Override
	public void onClick(View v) {
		
		selectPosition = (Integer) v.getTag();
		final OrderListItemObj orderListItemObj = getItem(selectPosition);
		// If getItem gives no order for the position, nothing happens.
		if (orderListItemObj == null) {
			return;
		}
		// For the three action buttons, sources 2 and 3 go to the onTurnOrder handlers and all
		// other sources to the onCommonOrder handlers, matching the branches of getView.
		switch (v.getId()) {
			case R.id.tv_btn_one:
				if (orderListItemObj.getOrderSource() == 2
						|| orderListItemObj.getOrderSource() == 3) {
					onTurnOrderBtnOneClick();
				} else {
					onCommonOrderBtnOneClick();
				}
				break;
				
			case R.id.tv_btn_two:
				if (orderListItemObj.getOrderSource() == 2
						|| orderListItemObj.getOrderSource() == 3) {
					onTurnOrderBtnTwoClick();
				} else {
					onCommonOrderBtnTwoClick();
				}
				break;
				
			case R.id.tv_btn_three:
				if (orderListItemObj.getOrderSource() == 2
						|| orderListItemObj.getOrderSource() == 3) {
					onTurnOrderBtnThreeClick();
				} else {
					onCommonOrderBtnThreeClick();
				}
				break;
				
			// The hosting context must be a BaseActivity, or the cast throws.
			case R.id.tv_contact_cargo_owner:
				((BaseActivity) mContext).showCallDialog(orderListItemObj.getContactPhone());
				break;
				
			// Opens ShipperOrdersMultifunctionActivity and passes the whole order item.
			case R.id.tv_upload_receipts:
				((BaseInteractActivity) mContext).startActivity(ShipperOrdersMultifunctionActivity.class,orderListItemObj);
				break;
				
			// A detail screen opens only when the creator type is "1" or "3"; for type "3" the
			// userId is replaced by the create-own user id before launch, and any other type does
			// nothing.
			case R.id.ll_cargo_owner_info:
				HashMap<String, Object> paramsMap;
				paramsMap = new HashMap<String, Object>();
				paramsMap.put("userId", orderListItemObj.getCreateUserId());
				paramsMap.put("type", orderListItemObj.getCreateUserType());
				paramsMap.put("detailType", "2");
				if ("1".equals(orderListItemObj.getCreateUserType())) {
					((BaseInteractActivity) mContext).startActivity(ShipperDetailSecondActivity.class, paramsMap);
				}
				if ("3".equals(orderListItemObj.getCreateUserType())) {
					paramsMap.put("userId", orderListItemObj.getCreateOwnUserId());
					((BaseInteractActivity) mContext).startActivity(ShipperDetailSecondActivity.class, paramsMap);
				}
				break;

			// Acts only when hosted by OrderCommonListActivity. State 1 loads order details with
			// the source passed as text, and state 2 queries the pending freight change, matching
			// the labels getView set.
			case R.id.tv_change_freight:
				if (!(mContext instanceof OrderCommonListActivity)) {
					break;
				}
				if (orderListItemObj.getModFareButtonState() == 1) {
					((OrderCommonListActivity) mContext).getOrderDetails(orderListItemObj.getOrderId(),""+orderListItemObj.getOrderSource());
				} else if (orderListItemObj.getModFareButtonState() == 2){
					((OrderCommonListActivity) mContext).queryFreightModifyInfo(orderListItemObj.getOrderId());
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Acts on a common order according to its status. The order comes from selectPosition, so
	 * onClick must have run first.
	 */
	private void onCommonOrderBtnOneClick() {
		final OrderListItemObj orderListItemObj = getItem(selectPosition);
		switch (orderListItemObj.getOrderStatusCode()) {
			// The row's button one is labelled "拒绝" at this status, so the audit sends "-1".
			case -3:
				auditCancelOrder(orderListItemObj.getOrderId(), "-1");
				break;
				
			case 1:
				
				// If showAuthNoticeDialog returns true, the accept flow stops here.
				if (((BaseInteractActivity) mContext).showAuthNoticeDialog()) {
					return;
				}
				
				// 判断定位是否开启
				if (!DeviceUtil.isLocationServiceOpen(mContext)) {
					// With location services off, the dialog offers the system location settings,
					// started with request code 0; the accept is not retried afterwards, so the
					// user taps the button again.
					showDialog("您还未开启定位服务，不能承运，快去开启吧", "开启", new CustomDialog.OnClickListener() {
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((BaseInteractActivity) mContext).startActivityForResult(intent, 0);
						}
					}, "不开启", null);
					return;
				}
				
				showDialog("确认承运?", "是", new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						// Orders with haveCarrierSign "0" are accepted at once; any other value
						// goes to the signing screen first, with REQUEST_CODE_SIGNACCEPT.
						if ("0".equals(orderListItemObj.getHaveCarrierSign())) {
							updateOrderStatus("1",orderListItemObj.getOrderId());
						} else {
							((BaseInteractActivity) mContext).startActivityForResult(SignAcceptActivity.class, orderListItemObj, OrderCommonListActivity.REQUEST_CODE_SIGNACCEPT);
						}
					}
				}, "否", null);
				break;
				
			// Confirms loading for a common order, sending status "2".
			case 3:
				
				// 判断定位是否开启
				if (!DeviceUtil.isLocationServiceOpen(mContext)) {
					showDialog("您还未开启定位服务，不能装货，快去开启吧", "开启", new CustomDialog.OnClickListener() {
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((BaseInteractActivity) mContext).startActivityForResult(intent, 0);
						}
					}, "不开启", null);
					return;
				}
				
				// The live location in LocationService.mLocation is preferred, and the value saved
				// under the "location" preference is the fallback; both may be null.
				LocationObj location_3 = LocationService.mLocation;
				if (location_3 == null) {
					location_3 = (LocationObj) PreferencesUtil.getPreferences("location");
				}
				String startAddress = orderListItemObj.getStartAddress();
				if (startAddress == null) {
					startAddress = "";
				}
				// The texts assume a city match, and the else branch replaces all three. With a
				// start address of "江苏省南京市鼓楼区" and city "南京市" the plain prompt is shown; a null
				// location, a null city or an empty address gives the mismatch warning. Both
				// prompts still let the user go on.
				String positive = "是";
				String content = "";
				String negative = "";
				// 当前城市与装货地不符时提示用户
				if (location_3 != null && location_3.getCity() != null
						&& !TextUtils.isEmpty(startAddress)
						&& startAddress.contains(location_3.getCity())) {
					content = "确认装货？";
					negative = "否";
				} else {
					positive = "继续装货";
					content = "你的当前位置与货主要求的装货地不符,是否继续装货?";
					negative = "取消";
				}
				
				showDialog(content, positive, new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						updateOrderStatus("2",orderListItemObj.getOrderId().toString());
					}
				}, negative, null);
				
				break;
				
			// Confirms unloading, using the same city match against the end address, and sends
			// status "3".
			case 4:
				
				// 判断定位是否开启
				if (!DeviceUtil.isLocationServiceOpen(mContext)) {
					showDialog("您还未开启定位服务，不能卸货，快去开启吧", "开启",
							new CustomDialog.OnClickListener() {
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((BaseInteractActivity) mContext)
									.startActivityForResult(intent, 0);
						}
					}, "不开启", null);
					return;
				}
				
				LocationObj location_4 = LocationService.mLocation;
				if (location_4 == null) {
					location_4 = (LocationObj) PreferencesUtil.getPreferences("location");
				}
				String endAddress_4 = orderListItemObj.getEndAddress();
				if (endAddress_4 == null) {
					endAddress_4 = "";
				}
				
				String positive_4 = "是";
				String content_4 = "";
				String negative_4 = "";
				
				// 当前城市与卸货地不符时提示用户
				if (location_4 != null && location_4.getCity() != null
						&& !TextUtils.isEmpty(endAddress_4)
						&& endAddress_4.contains(location_4.getCity())) {
					content_4 = "确认卸货？";
					negative_4 = "否";
				} else {
					positive_4 = "继续卸货";
					content_4 = "你的当前位置与货主要求的卸货地不符,是否继续卸货?";
					negative_4 = "取消";
				}
				
				showDialog(content_4, positive_4, new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						updateOrderStatus("3",orderListItemObj.getOrderId().toString());
					}
				}, negative_4, null);
				break;
				
			// isComment "0" opens CommentActivity with driverAssessIdent "0" for a result under
			// REQUEST_CODE_EVALUATE; any other value opens it in view mode with "1" and no result.
			case 5:
				
				// 未评价
				if ("0".equals(orderListItemObj.getIsComment())) {
					HashMap<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("orderId", orderListItemObj.getOrderId().toString());
					paramsMap.put("driverAssessIdent","0");
					((BaseInteractActivity) mContext).startActivityForResult(CommentActivity.class, paramsMap, OrderCommonListActivity.REQUEST_CODE_EVALUATE);
				}
				
				// 已评价
				else {
					HashMap<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("orderId", orderListItemObj.getOrderId().toString());
					paramsMap.put("driverAssessIdent","1");
					((BaseInteractActivity) mContext).startActivity(CommentActivity.class, paramsMap);
				}
				break;
				
			// Finished orders use the same evaluate or view flow as status 5.
			case 6:
				
				// 未评价
				if ("0".equals(orderListItemObj.getIsComment())) {
					HashMap<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("orderId", orderListItemObj.getOrderId().toString());
					paramsMap.put("driverAssessIdent","0");
					((BaseInteractActivity) mContext).startActivityForResult(CommentActivity.class, paramsMap, OrderCommonListActivity.REQUEST_CODE_EVALUATE);
				}
				
				// 已评价
				else {
					HashMap<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("orderId", orderListItemObj.getOrderId().toString());
					paramsMap.put("driverAssessIdent","1");
					((BaseInteractActivity) mContext).startActivity(CommentActivity.class, paramsMap);
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Handles button two of common orders: status 1 cancels carriage after a confirm, and status
	 * -3 accepts the shipper's cancel request.
	 */
	private void onCommonOrderBtnTwoClick() {
		final OrderListItemObj orderListItemObj = getItem(selectPosition);
		switch (orderListItemObj.getOrderStatusCode()) {
			case 1:
				showDialog("取消承运?", "是", new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						// The request is sent before the dialog is dismissed; the "否" listener
						// only dismisses.
						updateOrderStatus("-1",orderListItemObj.getOrderId().toString());
						dialog.dismiss();
					}
				}, "否", new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
					}
				});
				break;
				
			case -3:
				// Button two is labelled "同意" for this status, so the audit sends "1".
				auditCancelOrder(orderListItemObj.getOrderId().toString(),"1");
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Handles button three of common orders: status 3 asks for a cancel reason, and status 4 opens
	 * BillUploadActivity with fixed parameters.
	 */
	private void onCommonOrderBtnThreeClick() {
		final OrderListItemObj orderListItemObj = getItem(selectPosition);
		switch (orderListItemObj.getOrderStatusCode()) {
			case 3:
				// The input dialog is built once, and its title, hint and negative button are set
				// only then.
				if (inputDialog == null) {
					inputDialog = new CustomInputDialog(mContext);
					inputDialog.setTitle("您要取消订单吗？");
					inputDialog.setInputHint("原因必填，不超过200字");
					inputDialog.setNegativeButton("取消", null);
				}
				// The positive listener is replaced on every show because it captures this tap's
				// order; keeping the first listener would cancel the wrong order.
				inputDialog.setPositiveButton("确定", new CustomInputDialog.OnClickListener() {
					@Override
					public void onClick(CustomInputDialog dialog) {
						// An empty reason shows a toast and returns without dismissing, so the
						// user can type one in.
						if (TextUtils.isEmpty(inputDialog.getInputValue())) {
							Toast.makeText(mContext, "请输入取消原因", Toast.LENGTH_SHORT).show();
							return;
						}
						cancelOrder(orderListItemObj.getOrderId().toString(), inputDialog.getInputValue());
						inputDialog.dismiss();
					}
				});
				inputDialog.show();
				break;
				
			case 4:
				// The same three parameters are used for the report on turn orders at statuses 4
				// and 5.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("orderId", orderListItemObj.getOrderId().toString());
				params.put("intent_id", "157");
				params.put("orderStatusCode", "0");
				((BaseInteractActivity) mContext).startActivity(BillUploadActivity.class, params);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Handles button one of turn orders (sources 2 and 3). At status 1 the request is left to the
	 * accept-confirm dialog's confirm callback, statuses 3 and 4 send cloud status codes, and
	 * status 5 opens SignForActivity.
	 */
	private void onTurnOrderBtnOneClick() {
		final OrderListItemObj orderListItemObj = getItem(selectPosition);
		switch (orderListItemObj.getOrderStatusCode()) {
			case 1:
				
				if (((BaseInteractActivity) mContext).showAuthNoticeDialog()) {
					return;
				}
				
				// 判断定位是否开启
				if (!DeviceUtil.isLocationServiceOpen(mContext)) {
					showDialog("您还未开启定位服务，不能承运，快去开启吧", "开启", new CustomDialog.OnClickListener() {
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((BaseInteractActivity) mContext)
									.startActivityForResult(intent, 0);
						}
					}, "不开启", null);
					return;
				}
				// The status request is sent later from confirm() when the user accepts in this
				// dialog.
				showAcceptConfirmDialog(orderListItemObj);
				break;
				
			case 3:
				// 判断定位是否开启
				if (!DeviceUtil.isLocationServiceOpen(mContext)) {
					showDialog("您还未开启定位服务，不能装货，快去开启吧", "开启",
							new CustomDialog.OnClickListener() {
							@Override
							public void onClick(CustomDialog dialog) {
								dialog.dismiss();
								Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								((BaseInteractActivity) mContext).startActivityForResult(intent, 0);
							}
						}, "不开启", null);
					return;
				}
				
				// Same location lookup as the common flow, with the preference used when the live
				// value is null.
				LocationObj location = LocationService.mLocation;
				if (location == null) {
					location = (LocationObj) PreferencesUtil.getPreferences("location");
				}
				
				String startAddress = orderListItemObj.getStartAddress();
				if (startAddress == null) {
					startAddress = "";
				}
				
				String positive = "是";
				String content = "";
				String negative = "";

				// 当前城市与装货地不符时提示用户
				if (location != null && location.getCity() != null
						&& !TextUtils.isEmpty(startAddress)
						&& startAddress.contains(location.getCity())) {
					content = "确认装货？";
					negative = "否";
				} else {
					positive = "继续装货";
					content = "你的当前位置与货主要求的装货地不符,是否继续装货?";
					negative = "取消";
				}
				
				showDialog(content, positive, new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						// More than one carrier sends the user to the multi-order screen with
						// REQUEST_CODE_LOADORUNLOAD instead of updating this order directly.
						if (orderListItemObj.getCarrierCount() > 1){
							((BaseInteractActivity) mContext).startActivityForResult(ShipperOrdersMultifunctionActivity.class, orderListItemObj, OrderCommonListActivity.REQUEST_CODE_LOADORUNLOAD);
						}else{
							// With one carrier or fewer, the order's status is updated directly
							// with code "23" and the current location.
							cloudUpdateOrderStatus(orderListItemObj.getOrderId(), "23");
						}
					}
				}, negative, null);
				break;
					
			case 4:
				// 判断定位是否开启
				if (!DeviceUtil.isLocationServiceOpen(mContext)) {
					showDialog("您还未开启定位服务，不能卸货，快去开启吧", "开启",
							new CustomDialog.OnClickListener() {
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							((BaseInteractActivity) mContext)
									.startActivityForResult(intent, 0);
						}
					}, "不开启", null);
					return;
				}
				
				// 判断此承运订单是不是1车多卸的订单
				if (orderListItemObj.getCarrierCount() > 1){
					((BaseInteractActivity) mContext).startActivityForResult(ShipperOrdersMultifunctionActivity.class, orderListItemObj, OrderCommonListActivity.REQUEST_CODE_LOADORUNLOAD);
				}else{
					LocationObj location_4 = LocationService.mLocation;
					if (location_4 == null) {
						location_4 = (LocationObj) PreferencesUtil.getPreferences("location");
					}
					String endAddress_4 = orderListItemObj.getEndAddress();
					if (endAddress_4 == null) {
						endAddress_4 = "";
					}
					String positive_4 = "是";
					String content_4 = "";
					String negative_4 = "";
					// 当前城市与卸货地不符时提示用户
					if (location_4 != null && location_4.getCity() != null
							&& !TextUtils.isEmpty(endAddress_4)
							&& endAddress_4.contains(location_4.getCity())) {
						content_4 = "确认卸货？";
						negative_4 = "否";
					} else {
						positive_4 = "继续卸货";
						content_4 = "你的当前位置与货主要求的卸货地不符,是否继续卸货?";
						negative_4 = "取消";
					}
					showDialog(content_4, positive_4, new CustomDialog.OnClickListener() {
						@Override
						public void onClick(CustomDialog dialog) {
							dialog.dismiss();
							// Builds the event parameters for this order with status "3".
							lotuseedEvent("10023", "3",orderListItemObj.getOrderId().toString());
							if (orderListItemObj.getCarrierCount() > 1){
								((BaseInteractActivity) mContext).startActivityForResult(ShipperOrdersMultifunctionActivity.class, orderListItemObj, OrderCommonListActivity.REQUEST_CODE_LOADORUNLOAD);
							}else{
								// Sends code "24" with the current location through
								// cloudUpdateOrderStatus.
								cloudUpdateOrderStatus(orderListItemObj.getOrderId(), "24");
							}
						}
					}, negative_4, null);
				}
				break;
				
			case 5:
				// The order id is passed as is, and the source as text.
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("orderId", orderListItemObj.getOrderId());
				map2.put("orderSource",""+ orderListItemObj.getOrderSource());
				((BaseInteractActivity) mContext).startActivity(SignForActivity.class, map2);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Handles button two of turn orders: status 1 quotes a price, and statuses 3 to 5 start the
	 * hand-off to another carrier.
	 */
	private void onTurnOrderBtnTwoClick() {
		
		final OrderListItemObj orderListItemObj = getItem(selectPosition);
		switch (orderListItemObj.getOrderStatusCode()) {
			case 1:
				// The dialog is filled with the shipper's quoted amount and prepay; onQuote sends
				// the user's figures.
				showQuoteDialog(orderListItemObj);
				break;
				
			// Statuses 3, 4 and 5 all open carrier selection with the same data, to hand the order
			// to another carrier; REQUEST_CODE_TURN returns the result.
			case 3:
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("siteCode", orderListItemObj.getPlatformCode());
				paramsMap.put("orderId", orderListItemObj.getOrderId());
				// Each amount is turned into text by concatenation, so 800 becomes "800.0".
				paramsMap.put("oldTotalFare", orderListItemObj.getFinalPayment() + "");
				paramsMap.put("oldPrepayFare", orderListItemObj.getFinalAdvancePayment() + "");
				paramsMap.put("collectionPayment", orderListItemObj.getTotalCollectionPayment() + "");
				paramsMap.put("endAddressInfo", orderListItemObj.getEndAddress());
				((BaseInteractActivity) mContext).startActivityForResult(ChooseCarrierFirstActivity.class, paramsMap, OrderCommonListActivity.REQUEST_CODE_TURN);
				break;
				
			case 4:
				HashMap<String, Object> paramsMap2 = new HashMap<String, Object>();
				paramsMap2.put("siteCode", orderListItemObj.getPlatformCode());
				paramsMap2.put("orderId", orderListItemObj.getOrderId());
				paramsMap2.put("oldTotalFare", orderListItemObj.getFinalPayment() + "");
				paramsMap2.put("oldPrepayFare", orderListItemObj.getFinalAdvancePayment() + "");
				paramsMap2.put("collectionPayment", orderListItemObj.getTotalCollectionPayment() + "");
				paramsMap2.put("endAddressInfo", orderListItemObj.getEndAddress());
				((BaseInteractActivity) mContext).startActivityForResult(ChooseCarrierFirstActivity.class, paramsMap2, OrderCommonListActivity.REQUEST_CODE_TURN);
				break;
				
			case 5:
				HashMap<String, Object> paramsMap3 = new HashMap<String, Object>();
				paramsMap3.put("siteCode", orderListItemObj.getPlatformCode());
				paramsMap3.put("orderId", orderListItemObj.getOrderId());
				paramsMap3.put("oldTotalFare", orderListItemObj.getFinalPayment() + "");
				paramsMap3.put("oldPrepayFare", orderListItemObj.getFinalAdvancePayment() + "");
				paramsMap3.put("collectionPayment", orderListItemObj.getTotalCollectionPayment() + "");
				paramsMap3.put("endAddressInfo", orderListItemObj.getEndAddress());
				((BaseInteractActivity) mContext).startActivityForResult(ChooseCarrierFirstActivity.class, paramsMap3, OrderCommonListActivity.REQUEST_CODE_TURN);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Handles button three of turn orders: status 1 cancels carriage at once with code "21" and no
	 * confirm dialog, and statuses 4 and 5 open the problem report.
	 */
	private void onTurnOrderBtnThreeClick() {
		
		final OrderListItemObj orderListItemObj = getItem(selectPosition);
		switch (orderListItemObj.getOrderStatusCode()) {
			case 1:
				cloudUpdateOrderStatus(orderListItemObj.getOrderId(), "21");
				break;
				
			case 4:
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("orderId", orderListItemObj.getOrderId().toString());
				params.put("intent_id", "157");
				params.put("orderStatusCode", "0");
				((BaseInteractActivity) mContext).startActivity(BillUploadActivity.class, params);
				break;
				
			case 5:
				HashMap<String, Object> params1 = new HashMap<String, Object>();
				params1.put("orderId", orderListItemObj.getOrderId().toString());
				params1.put("intent_id", "157");
				params1.put("orderStatusCode", "0");
				((BaseInteractActivity) mContext).startActivity(BillUploadActivity.class, params1);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * 组装事件统计参数（未发送）
	 */
	private void lotuseedEvent(String eventId,String orderStatus ,String orderId) {
		// Builds a local map with the same orderId, orderStatus and orderSource keys as the status
		// requests; the source comes from the selected row.
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("orderStatus", orderStatus);
		params.put("orderSource", "" + getItem(selectPosition).getOrderSource());
	}

	/**
	 * 更新订单状态
	 * 
	 * @param operateType
	 * @param orderId
	 */
	private void updateOrderStatus(String operateType,String orderId) {
		// Sends a status change. The result is parsed as ChangeOrderStatuObj, and the request uses
		// the UPDATEORDERSTATUS interface constant.
		BaseAsyncTask<ChangeOrderStatuObj> validateTask = new BaseAsyncTask<ChangeOrderStatuObj>(mContext, ChangeOrderStatuObj.class, InterfaceFinals.UPDATEORDERSTATUS);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("orderStatus", operateType);
		// The source is read through selectPosition rather than passed in, so the selected row
		// must still be the order named by orderId.
		params.put("orderSource", "" + getItem(selectPosition).getOrderSource());
		// The static field is set before execute, so it holds this operation while the task runs;
		// any later status request overwrites it.
		OrderCommonListActivity.operateType = operateType;
		validateTask.execute(params);
	}

	/**
	 * 取消订单
	 * 
	 * @param orderId
	 * @param cancelReason
	 */
	private void cancelOrder(String orderId, String cancelReason) {
		// Sends the typed cancel reason with the order id and the selected row's source; the
		// result is parsed as a plain Object.
		BaseAsyncTask<Object> validateTask = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.CANCLEORDER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("cancelReason", cancelReason);
		params.put("orderSource", "" + getItem(selectPosition).getOrderSource());
		validateTask.execute(params);
	}
	
	/**
	 * 审批取消订单
	 * 
	 * @param orderId
	 * @param auditState
	 */
	private void auditCancelOrder(String orderId, String auditState) {
		// auditState is "-1" from the reject button and "1" from the agree button of a status -3
		// row.
		BaseAsyncTask<Object> validateTask = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.AUDITCANCLEORDER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("auditState", auditState);
		params.put("orderSource", "" + getItem(selectPosition).getOrderSource());
		validateTask.execute(params);
	}
	
	/**
	 * 更新订单状态（cloud），附带当前位置
	 * 
	 * @param orderId
	 * @param operateType
	 */
	private void cloudUpdateOrderStatus(String orderId, String operateType) {

		// Sends a turn-order status code together with the device position, from the live location
		// or else the saved preference.
		BaseAsyncTask<Object> validateTask = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.CLOUDUPDATEORDERSTATUS);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("orderStatus", operateType);
		params.put("orderSource", "" + getItem(selectPosition).getOrderSource());
		OrderCommonListActivity.operateType = operateType;
		
		LocationObj location = LocationService.mLocation;
		if (location == null) {
			location = (LocationObj) PreferencesUtil.getPreferences("location");
		}
		
		// Without any location the request still goes out, with longitude and latitude "0.0" and
		// empty place names.
		double localLatitude = 0.0, localLongitude = 0.0;
		String localProvince = "", localCity = "", localCounty = "", localAddress = "";

		if (location != null) {
			localLongitude = location.getLongitude();
			localLatitude = location.getLatitude();
			localProvince = location.getProvince();
			localCity = location.getCity();
			localCounty = location.getCounty();
			localAddress = location.getAddress();
		}
		
		// Coordinates are sent as text from concatenation; null place names become "" through the
		// isEmpty checks.
		params.put("longitude", "" + localLongitude);
		params.put("latitude", "" + localLatitude);
		params.put("province", TextUtils.isEmpty(localProvince) ? "" : localProvince);
		params.put("city", TextUtils.isEmpty(localCity) ? "" : localCity);
		params.put("county", TextUtils.isEmpty(localCounty) ? "" : localCounty);
		params.put("address", TextUtils.isEmpty(localAddress) ? "" : localAddress);
		
		validateTask.execute(params);
	}

	/**
	 * 订单报价
	 * @param orderId
	 * @param quoteAmount
	 * @param depositAmount
	 */
	private void cloudOrderQuote(String orderId, String quoteAmount, String depositAmount) {
		// The dialog's deposit amount is sent under the key "advancePayment", next to quoteAmount
		// and the selected row's source.
		BaseAsyncTask<Object> validateTask = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.CLOUDORDERQUOTE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("quoteAmount", quoteAmount);
		params.put("advancePayment", depositAmount);
		params.put("orderSource", "" + getItem(selectPosition).getOrderSource());
		validateTask.execute(params);
	}

	/**
	 * 显示对话框
	 *
	 * @param message 对话框消息
	 * @param positiveText 确定按钮的文字
	 * @param confirmListener 确定按钮的点击监听器
	 * @param negativeText 取消按钮的文字
	 * @param cancelListener 取消按钮的点击监听器
	 */
	public void showDialog(String message, String positiveText, CustomDialog.OnClickListener confirmListener,
						   String negativeText, CustomDialog.OnClickListener cancelListener) {
		// A button is added only when its text is non-empty, so passing null or "" for the
		// negative text leaves the dialog with a single button.
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setMessage(message);
		if (!TextUtils.isEmpty(positiveText)) {
			dialog.setPositiveButton(positiveText, confirmListener);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			dialog.setNegativeButton(negativeText, cancelListener);
		}
		dialog.show();
	}

	/**
	 * 关闭报价对话框
	 */
	public void dismissQuoteDialog() {
		// Does nothing when the quote dialog was never created or is not showing.
		if (turnOrderQuoteDialog != null && turnOrderQuoteDialog.isShowing()) {
			turnOrderQuoteDialog.dismiss();
		}
	}
	
	/**
	 * 关闭确认承运对话框
	 */
	public void dismissConfirmDialog() {
		// Does nothing when the accept-confirm dialog was never created or is not showing.
		if (turnOrderAcceptConfirmDialog != null && turnOrderAcceptConfirmDialog.isShowing()) {
			turnOrderAcceptConfirmDialog.dismiss();
		}
	}
	
	/**
	 * 显示报价对话框
	 */
	private TurnOrderQuoteDialog turnOrderQuoteDialog;
	/**
	 * The dialog is created once with this adapter as its listener; only the fare values are
	 * refreshed for each order.
	 */
	private void showQuoteDialog(OrderListItemObj orderListItemObj) {
		if (turnOrderQuoteDialog == null) {
			turnOrderQuoteDialog = new TurnOrderQuoteDialog(mContext);
			turnOrderQuoteDialog.setOnQuoteListener(this);
		}
		turnOrderQuoteDialog.setFareInformation(orderListItemObj.getOrderQuotedAmount() + "", orderListItemObj.getOrderQuotedPrepay() + "");
		turnOrderQuoteDialog.show();
	}
	
	/**
	 * Called by the quote dialog. The order id comes from selectPosition, which must still be the
	 * row the dialog was opened for.
	 */
	@Override
	public void onQuote(String quoteAmount, String depositAmount) {
		cloudOrderQuote(getItem(selectPosition).getOrderId(), quoteAmount, depositAmount);
	}

	/******************************* 承运确认 **************************************/

	private TurnOrderAcceptConfirmDialog turnOrderAcceptConfirmDialog;
	/**
	 * Created once and reused; the current order is handed to the dialog before every show.
	 */
	private void showAcceptConfirmDialog(OrderListItemObj orderListItemObj) {
		if (turnOrderAcceptConfirmDialog == null) {
			turnOrderAcceptConfirmDialog = new TurnOrderAcceptConfirmDialog(mContext);
			turnOrderAcceptConfirmDialog.setOnAcceptConfirmListener(this);
		}
		turnOrderAcceptConfirmDialog.setOrderListItemObj(orderListItemObj);
		turnOrderAcceptConfirmDialog.show();
	}
	
	/**
	 * Called by the accept-confirm dialog. Sources 2 and 3 send code "22" with the location
	 * through cloudupdateOrderStatus; all other sources send status "1" through updateOrderStatus.
	 */
	@Override
	public void confirm() {
		OrderListItemObj orderListItemObj = getItem(selectPosition);
		lotuseedEvent("10022", "1",getItem(selectPosition).getOrderId());
		if (2 == orderListItemObj.getOrderSource() || 3 == orderListItemObj.getOrderSource()){
			cloudupdateOrderStatus();
		}else {
			updateOrderStatus();
		}
	}
	/**
	 * Created on the first cancel at status 3 and reused for later cancels.
	 */
	private CustomInputDialog inputDialog; // 取消订单原因窗口
	
	/**
	 * 更新订单状态为承运
	 */
	private void updateOrderStatus() {
		
		// Same request as the two-argument updateOrderStatus, but with status "1" fixed and the
		// order id taken from the selected row.
		OrderListItemObj orderListItemObj = getItem(selectPosition);
		BaseAsyncTask<ChangeOrderStatuObj> validateTask = new BaseAsyncTask<ChangeOrderStatuObj>(mContext, ChangeOrderStatuObj.class, InterfaceFinals.UPDATEORDERSTATUS);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderListItemObj.getOrderId());
		params.put("orderStatus", "1");
		params.put("orderSource", "" + orderListItemObj.getOrderSource());
		OrderCommonListActivity.operateType = "1";
		validateTask.execute(params);
	}
	
	/**
	 * 更新订单状态
	 * cloud
	 */
	private void cloudupdateOrderStatus() {
		// Same request and location handling as cloudUpdateOrderStatus, with code "22" fixed and
		// the order taken from the selected row.
		OrderListItemObj orderListItemObj = getItem(selectPosition);
		BaseAsyncTask<Object> validateTask = new BaseAsyncTask<Object>(mContext, Object.class, InterfaceFinals.CLOUDUPDATEORDERSTATUS);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderListItemObj.getOrderId());
		params.put("orderStatus", "22");
		params.put("orderSource", "" + orderListItemObj.getOrderSource());
		OrderCommonListActivity.operateType = "22";
		
		LocationObj location = LocationService.mLocation;
		if (location == null) {
			location = (LocationObj) PreferencesUtil.getPreferences("location");
		}
		
		double localLatitude = 0.0, localLongitude = 0.0;
		String localProvince = "", localCity = "", localCounty = "", localAddress = "";

		if (location != null) {
			localLongitude = location.getLongitude();
			localLatitude = location.getLatitude();
			localProvince = location.getProvince();
			localCity = location.getCity();
			localCounty = location.getCounty();
			localAddress = location.getAddress();
		}
		
		params.put("longitude", "" + localLongitude);
		params.put("latitude", "" + localLatitude);
		params.put("province", TextUtils.isEmpty(localProvince) ? "" : localProvince);
		params.put("city", TextUtils.isEmpty(localCity) ? "" : localCity);
		params.put("county", TextUtils.isEmpty(localCounty) ? "" : localCounty);
		params.put("address", TextUtils.isEmpty(localAddress) ? "" : localAddress);
		validateTask.execute(params);
	}
	
	/**
	 * For the result of either status-update interface, opens ResultActivity with 0 as its
	 * argument; the context must be a BaseActivity for the cast.
	 */
	public void onSuccess(SuccessObj result) {
		if (result.getInf() == InterfaceFinals.UPDATEORDERSTATUS|| result.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
			((BaseActivity) mContext).startActivity(ResultActivity.class, 0);
		}
	}

	/**
	 * Holds a row's child views, looked up once in getView and reused whenever the row is
	 * recycled.
	 */
	private class ViewHolder {
		TextView tvCompanyName;
		TextView tvOrderStatusValue;
		TextView tvGoodName;
		TextView tvNums;
		TextView tvGoodWeight;
		TextView tvGoodLength;
		TextView tvFareLabel;
		TextView tvStartAddress;
		TextView tvEndAddress;
		TextView tvLoadTime;
		TextView tvUnloadTime;
		LinearLayout llFareInfoCommon;
		/**
		 * Fee breakdown block, shown only for source 3 orders.
		 */
		RelativeLayout rlSaasFare;
		LinearLayout llCargoOwnerInfo;
		TextView tvTotalFareCommon;			// 运费合计
		TextView tvPrepayFareCommon;		// 预付款
		LinearLayout llMyQuoteCommon;
		TextView tvMyQuotePriceCommon;		// 我的承运报价（普通订单）
		LinearLayout llFareInfoTurn;
		TextView tvTotalFareTurnLabel;		// 货主报价label
		LinearLayout llFareInfoTurnSub;
		TextView tvTotalFareTurn;			// 货主报价
		TextView tvPrepayFareTurn;			// 预付款
		TextView tvFareTurnStatus;			// 转单的报价状态
		LinearLayout llQuoteFareInfoTurn;
		TextView tvQuoteFareTurnLabel;		// 我的承运
		LinearLayout llQuoteFareInfoTurnSub;
		TextView tvQuoteTotalFareTurn;
		TextView tvQuotePrepayFareTurn;
		TextView tvQuoteFareTurnStatus;
		TextView tvNotice;
		TextView tvBtnOne;
		TextView tvBtnTwo;
		TextView tvBtnThree;
		TextView tvBtnContactCargoOwner;
		TextView tvChangeFreight;
		TextView tvTotalFareNum;
		TextView tvFreightFare;
		TextView tvTollCharge;
		TextView tvOilCardFare;
		TextView tvPriceNameRight;
		TextView tvPriceNameLeft;
		TextView tvBtnUploadReceipts;
	}
}
