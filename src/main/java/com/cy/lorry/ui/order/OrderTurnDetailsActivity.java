/*
 * Shows the detail screen for a waybill that was turned over to another carrier, and lets the user
 * act on it. getData reads the list item passed in the launching intent and the cached auth state,
 * then findView binds the views and registers this activity as their click listener. refreshView
 * sets the title and requests the detail by order id. Every server reply comes back through
 * onSuccess or onFail, keyed by its interface constant. The detail reply is stored in detail and
 * rendered by initDetail, and each action reply (push reminder, cancel, fare edit, quote accept or
 * reject) triggers a fresh detail request so the screen follows the server state.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.GoodsTurnedSimpleAdapter;
import com.cy.lorry.adapter.OrderTDAdapter;
import com.cy.lorry.dialog.TurnOrderQuoteDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.GoodsTurnedSimpleObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.WayBillDetailObj;
import com.cy.lorry.obj.WaybillItemObj;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.find.CarrierCommentsListActivity;
import com.cy.lorry.ui.find.FreightTrackActivity;
import com.cy.lorry.ui.find.ShipperActivity;
import com.cy.lorry.ui.find.ShipperDetailSecondActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomInputDialog;
import com.cy.lorry.widget.NoScrollListView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTurnDetailsActivity extends BaseInteractActivity implements View.OnClickListener , TurnOrderQuoteDialog.OnQuoteListener{

    /**
     * Request code whose OK result re-reads authState from the local database in onActivityResult.
     */
    private static final int CODE_AUTHEN = 99;

    private TextView tvOrderNum;

    private ImageView ivOrderTrack;

    private ImageView ivOrderTrackArrow;

    private TextView tvOrderStatusValue;

    private TextView tvOrderStatusChangeTime;

    private LinearLayout llOrderFrom;

    private TextView tvOrderFrom;

    private TextView tvOrderBeginTime;

    private ImageView ivOrderFromArrow;

    private TextView tvCancelNotice;

    private TextView tvCancelReason;

    private LinearLayout llCargoOwnerInfo;

    private ImageView ivCargoOwnerHead;

    private TextView tvCompany;

    private TextView tvCargoOwnerAuthStatus;

    private TextView tvContact;

    private TextView tvTradeNum;

    private ImageView ivTransportTrack;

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

    private TextView tvPrepayFareLabel;

    private TextView tvPrepayFare;

    private TextView tvFareStatus;

    //报价
    private LinearLayout llQuoteFareInfo;

    private TextView tvQuoteTotalFareLabel;

    private LinearLayout llQuoteFareInfoSub;

    private TextView tvQuoteTotalFare;

    private TextView tvQuotePrepayFare;

    private TextView tvQuoteFareStatus;

    private LinearLayout llAgreeOrDisagree;

    private TextView tvAgree;

    private TextView tvDisagree;


    private TextView tvMore;

    private TextView tvTDInfo;

    private TextView tvTDFareInfo;

    private NoScrollListView lvTD;

    private LinearLayout llMoreTD;

    private TextView tvRemark;

    private ClickItemView itemEvalute;

    private TextView tvNotice;

    private TextView tvContactCarrier;

    private TextView tvBtnOne;

    private TextView tvBtnTwo;

    private TextView tvBtnThree;

    private LinearLayout llCarrierQuoteInfo;

    /**
     * Stays null until the first detail reply; onClick relies on this to block actions that read
     * it before then.
     */
    private WayBillDetailObj detail;


    /**
     * Expansion state of the goods list, flipped on each click of the "more" row; true means every
     * item is listed.
     */
    private boolean isTDShown;

    /**
     * Static, so it is shared by every instance of this screen; onSuccess reads it after an order
     * status update to choose the code passed to submitUploadLocation.
     */
    public static String operateType;

    private static final int REQUEST_CODE_EVALUATE = 52;

    private String authState;

    private static final int REQUEST_CODE_INVOICE = 53;

    private static final int REQUEST_CODE_RECEIPT = 54;

    /**
     * List taken from the last detail reply; the adapter shows either all of it or a one-element
     * subList of it.
     */
    private List<GoodsTurnedSimpleObj> data;

    private GoodsTurnedSimpleAdapter adapter;

    private PopupWindowManager popupWindowManager;


    private CustomInputDialog inputDialog;

    private TurnOrderQuoteDialog turnOrderQuoteDialog;

    private OrderTDAdapter orderTDAdapter;

    private String orderId;

    /**
     * Item passed in the intent extra "data"; getData dereferences it at once, so starting this
     * screen without that extra throws NullPointerException.
     */
    private  WaybillItemObj orderListItemObj;

    public OrderTurnDetailsActivity() {
        super(R.layout.act_order_turn_detail);
    }

    @Override
    protected void getData() {
        // Precondition: the extra must be a WaybillItemObj, or the cast throws ClassCastException.
        orderListItemObj = (WaybillItemObj) getIntent().getSerializableExtra("data");
        orderId = orderListItemObj.getOrderId();
        // Auth state is read from the local database, not from the server.
        authState = DatabaseManager.getInstance().queryValueByName("authState");
    }

    @Override
    protected void findView() {
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        ivOrderTrack = (ImageView) findViewById(R.id.iv_order_track);
        ivOrderTrackArrow = (ImageView) findViewById(R.id.iv_order_track_arrow);
        tvOrderStatusValue = (TextView) findViewById(R.id.tv_order_status_value);
        tvOrderStatusChangeTime = (TextView) findViewById(R.id.tv_order_status_change_time);
        llOrderFrom = (LinearLayout) findViewById(R.id.ll_order_from);
        tvOrderFrom = (TextView) findViewById(R.id.tv_order_from);
        tvOrderBeginTime = (TextView) findViewById(R.id.tv_order_begin_time);
        ivOrderFromArrow = (ImageView) findViewById(R.id.iv_order_from_arrow);
        tvCancelNotice = (TextView) findViewById(R.id.tv_status_notice);
        tvCancelReason = (TextView) findViewById(R.id.tv_order_cancel_reason);
        llCargoOwnerInfo = (LinearLayout) findViewById(R.id.ll_cargo_owner_info);
        // The cargo-owner row gets its listener here; the other listeners are registered at the
        // end of this method.
        llCargoOwnerInfo.setOnClickListener(this);
        ivCargoOwnerHead = (ImageView) findViewById(R.id.iv_cargo_owner_head);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvCargoOwnerAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
        // Hidden at start, and nothing in this class makes it visible again.
        tvCargoOwnerAuthStatus.setVisibility(View.GONE);
        tvContact = (TextView) findViewById(R.id.tv_contact_name);
        tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
        ivTransportTrack = (ImageView) findViewById(R.id.iv_transport_track);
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

        //终定
        tvTotalFareLabel = (TextView) findViewById(R.id.tv_total_fare_label_turn);
        llFareInfoSub = (LinearLayout) findViewById(R.id.ll_fare_info_turn_sub);
        tvTotalFare = (TextView) findViewById(R.id.tv_total_fare_turn);
        tvPrepayFareLabel = (TextView) findViewById(R.id.tv_prepay_fare_label_turn);
        tvPrepayFare = (TextView) findViewById(R.id.tv_prepay_fare);
        tvFareStatus = (TextView) findViewById(R.id.tv_fare_status);

        //报价
        llQuoteFareInfo = (LinearLayout) findViewById(R.id.ll_quote_fare_info);
        tvQuoteTotalFareLabel = (TextView) findViewById(R.id.tv_quote_total_fare_label);
        llQuoteFareInfoSub = (LinearLayout) findViewById(R.id.ll_quote_fare_info_sub);
        tvQuoteTotalFare = (TextView) findViewById(R.id.tv_quote_total_fare);
        tvQuotePrepayFare = (TextView) findViewById(R.id.tv_quote_prepay_fare);
        tvQuoteFareStatus = (TextView) findViewById(R.id.tv_quote_fare_status);
        llAgreeOrDisagree = (LinearLayout) findViewById(R.id.ll_agree_disagree);
        tvAgree = (TextView) findViewById(R.id.tv_btn_agree);
        tvDisagree = (TextView) findViewById(R.id.tv_btn_disagree);


        tvMore = (TextView) findViewById(R.id.tv_more);
        tvTDInfo = (TextView) findViewById(R.id.tv_td_info);
        tvTDFareInfo = (TextView) findViewById(R.id.tv_td_fare_info);
        lvTD = (NoScrollListView) findViewById(R.id.lv_td);
        llMoreTD = (LinearLayout) findViewById(R.id.ll_more);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        itemEvalute = (ClickItemView) findViewById(R.id.item_evaluate);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvContactCarrier = (TextView) findViewById(R.id.tv_contact_cargo_owner);
        tvBtnOne = (TextView) findViewById(R.id.tv_btn_one);
        tvBtnTwo = (TextView) findViewById(R.id.tv_btn_two);
        tvBtnThree = (TextView) findViewById(R.id.tv_btn_three);
        llCarrierQuoteInfo =(LinearLayout) findViewById(R.id.ll_carrier_quote_info);
        tvAgree.setOnClickListener(this);
        tvDisagree.setOnClickListener(this);
        tvBtnOne.setOnClickListener(this);
        tvBtnTwo.setOnClickListener(this);
        tvBtnThree.setOnClickListener(this);
        tvContactCarrier.setOnClickListener(this);
        itemEvalute.setOnClickListener(this);
        llMoreTD.setOnClickListener(this);
        ivOrderTrack.setOnClickListener(this);
        ivCallUnloadContact.setOnClickListener(this);
        tvCallUnloadContact.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("运单详情");
        // The request is asynchronous; the views stay empty until the TURNEDWAYBILLDETAIL reply
        // reaches onSuccess.
        getOrderDetails();
    }

    @Override
    public void onClick(View v) {
        // Before the first detail reply, only clicks that do not read detail are let through: the
        // "more" row works on data, and push, agree and disagree need only orderId.
        if (detail == null && v.getId() != R.id.ll_more && v.getId() != R.id.tv_btn_one
                && v.getId() != R.id.tv_btn_agree && v.getId() != R.id.tv_btn_disagree)
            return;
        switch (v.getId()) {
            case R.id.item_evaluate:
                HashMap<String, Object> map = new HashMap<>();
                map.put("orderId", orderId);
                // Assess ident "0" is the unevaluated case (initDetail labels it that way). The
                // comment screen is started for a result so that REQUEST_CODE_EVALUATE reloads the
                // detail; otherwise the existing comments list is opened.
                if ("0".equals(detail.getAssessIdent()))
                    startActivityForResult(OrderTurnCommentActivity.class, map,
                            REQUEST_CODE_EVALUATE);
                else
                    startActivity(CarrierCommentsListActivity.class, map);
                break;
            case R.id.iv_call_unload:
            case R.id.tv_call_unload:
                // Calls the unload contact's mobile from the detail through DeviceUtil's
                // hidden-call helper.
                DeviceUtil.makeHideCall(this,detail.getReceiveMobile());
                break;
            case R.id.iv_order_track:
                startActivity(FreightTrackActivity.class,detail.getOrderId());
                break;
            case R.id.ll_cargo_owner_info:
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("userId",detail.getTransportOwnUserId());
                map1.put("type", detail.getTransportType());
                map1.put("detailType","1");
                // Transport types "1" and "3" open the second shipper detail screen, and any other
                // type opens ShipperActivity; both get the same map with detailType fixed to "1".
                if ("1".equals(detail.getTransportType())
                        || "3".equals(detail.getTransportType())) {
                    startActivity(ShipperDetailSecondActivity.class,map1);
                } else {
                    startActivity(ShipperActivity.class, map1);
                }
                break;
            case R.id.tv_contact_cargo_owner:
                DeviceUtil.makeHideCall(this,detail.getTransportMobile());
                break;
            case R.id.ll_more:
                // The flag and label change even when there is no data; the early return then
                // leaves the list adapter as it was.
                isTDShown = !isTDShown;
                if (isTDShown)
                    tvMore.setText("收起");
                else
                    tvMore.setText("展示更多");
                if (data == null || data.size() == 0)
                    return;
                // A new adapter is built on every toggle. Collapsed means subList(0, 1): for a
                // list of three, only the first item is shown.
                if (isTDShown)
                    adapter = new GoodsTurnedSimpleAdapter(OrderTurnDetailsActivity.this,
                            data);
                else
                    adapter = new GoodsTurnedSimpleAdapter(OrderTurnDetailsActivity.this,
                            data.subList(0, 1));
                lvTD.setAdapter(adapter);
                break;
            case R.id.tv_btn_one:
                pushWaybill();
                break;
            case R.id.tv_btn_two:
                // Safe to read detail here because the guard above has already rejected a null
                // detail for this button.
                showQuoteDialog(detail);
                break;
            case R.id.tv_btn_three:
                cancelWaybill();
                break;
            case R.id.tv_btn_agree:
                // "2" and "-2" are the same values initDetail handles as fare states 2 (transport
                // fares shown as final) and -2 (rejection notice shown).
                operateQuote("2");
                break;
            case R.id.tv_btn_disagree:
                operateQuote("-2");
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if the dialog was never created or is already closed; it is called after a
     * successful fare update.
     */
    public void dismissQuoteDialog(){
        if(turnOrderQuoteDialog != null){
            if(turnOrderQuoteDialog.isShowing()){
                turnOrderQuoteDialog.dismiss();
            }
        }
    }

    private void showQuoteDialog(WayBillDetailObj wayBillDetail) {
        // Created once and reused; this activity is its listener, so the entered fares arrive in
        // onQuote.
        if(turnOrderQuoteDialog == null){
            turnOrderQuoteDialog = new TurnOrderQuoteDialog(this);
            turnOrderQuoteDialog.setOnQuoteListener(this);
        }
        // Concatenating with an empty string turns whatever the getters return into text, refilled
        // on every open so the dialog starts from the current fares.
        turnOrderQuoteDialog.setFareInformation(""+wayBillDetail.getTotalFare(), ""+wayBillDetail.getPrepayFare());
        turnOrderQuoteDialog.show();
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // Status update: operateType picks the location report code, and the detail is then
        // reloaded either way.
        if (obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS) {
            if ("1".equals(operateType)) {
                submitUploadLocation(15, orderId);
            } else if ("2".equals(operateType)) {
                submitUploadLocation(11, orderId);
            } else if ("3".equals(operateType)) {
                submitUploadLocation(12, orderId);
            }
            getOrderDetails();
        } else if (obj.getInf() == InterfaceFinals.AUDITCANCLEORDER) {
            getOrderDetails();
        } else if (obj.getInf() == InterfaceFinals.CANCLEORDER
                || obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
            getOrderDetails();
            submitUploadLocation(13, orderId);
        } else if(obj.getInf() == InterfaceFinals.TURNEDWAYBILLDETAIL){
            // Stored in the field before rendering, because initTDInfo and later clicks read the
            // field, not the argument.
            detail = (WayBillDetailObj)obj.getData();
            initDetail(detail);
        } else if(obj.getInf() == InterfaceFinals.UPDATEWAYBILLFARESTATE){
            getOrderDetails();
        } else if(obj.getInf() == InterfaceFinals.UPDATEWAYBILLFARE){
            // A successful fare edit closes the dialog; on failure onFail leaves it open for
            // another try.
            showToast("修改报价成功");
            dismissQuoteDialog();
            getOrderDetails();
        } else if(obj.getInf() == InterfaceFinals.PUSHWAYBILL){
            showToast("提醒接单成功");
            getOrderDetails();
        }
    }

    /**
     * Fills the views from one detail reply; it runs again on every reload, so each branch must
     * set the visibility it needs.
     */
    private void initDetail(WayBillDetailObj wayBillDetail) {
        //货主信息
        //头像
        Picasso.with(this)
                .load("http://files.freight.example/file/downSingleFile?fileType=1&fileName=" + wayBillDetail.getTransportHeadImgUrl())
                .error(R.drawable.head_default)
                .transform(new CircleImageTransformation())
                .into(ivCargoOwnerHead);
        tvOrderNum.setText("订单编号："+wayBillDetail.getParentWaybillNum());
        tvOrderStatusValue.setText("物流状态："+wayBillDetail.getStateName());
        tvOrderFrom.setText("转自运单："+wayBillDetail.getParentWaybillId());
        tvCompany.setText(wayBillDetail.getTransportCompanyName());
        tvContact.setText("联系人："+wayBillDetail.getTransportUserName());
        tvTradeNum.setText("累计交易数："+wayBillDetail.getTransportTotalCount());

        //运单信息
        tvLoadAddress.setText(wayBillDetail.getStartAddress());
        tvUnloadAddress.setText(wayBillDetail.getEndAddress());
        tvLoadTime.setText(wayBillDetail.getRequestStartTime());
        tvUnloadTime.setText(wayBillDetail.getRequestEndTime());
        tvLoadContact.setText(wayBillDetail.getDepartureContact());
        tvUnloadContact.setText(wayBillDetail.getReceiveContact());

        //运费信息
        switch (Integer.parseInt(wayBillDetail.getTransportFareState())){
            case 0:
                llAgreeOrDisagree.setVisibility(View.GONE);
                llCarrierQuoteInfo.setVisibility(View.GONE);
                tvTotalFare.setText(wayBillDetail.getTotalFare());
                tvPrepayFare.setText(wayBillDetail.getPrepayFare());
                tvQuoteFareStatus.setVisibility(View.GONE);
                break;
            // State 1 is the only one that shows the quote block and agree/disagree buttons, with
            // the plain fares beside the transport-quoted ones.
            case 1:
                llAgreeOrDisagree.setVisibility(View.VISIBLE);
                llCarrierQuoteInfo.setVisibility(View.VISIBLE);
                tvTotalFare.setText(wayBillDetail.getTotalFare());
                tvPrepayFare.setText(wayBillDetail.getPrepayFare());
                tvQuoteTotalFare.setText(wayBillDetail.getTransportTotalFare());
                tvQuotePrepayFare.setText(wayBillDetail.getTransportPrepayFare());
                tvQuoteFareStatus.setVisibility(View.GONE);
                break;
            case 2:
                llAgreeOrDisagree.setVisibility(View.GONE);
                llCarrierQuoteInfo.setVisibility(View.GONE);
                // State 2 puts the transport-quoted fares in the final fare fields.
                tvTotalFare.setText(wayBillDetail.getTransportTotalFare());
                tvPrepayFare.setText(wayBillDetail.getTransportPrepayFare());
                tvQuoteFareStatus.setVisibility(View.GONE);
                break;
            // State -2 fills both fare sets and shows the notice that the quote was not adopted,
            // while the quote block stays hidden.
            case -2:
                llAgreeOrDisagree.setVisibility(View.GONE);
                llCarrierQuoteInfo.setVisibility(View.GONE);
                tvTotalFare.setText(wayBillDetail.getTotalFare());
                tvPrepayFare.setText(wayBillDetail.getPrepayFare());
                tvQuoteTotalFare.setText(wayBillDetail.getTransportTotalFare());
                tvQuotePrepayFare.setText(wayBillDetail.getTransportPrepayFare());
                tvQuoteFareStatus.setText("货主不采纳承运方的报价");
                tvQuoteFareStatus.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        //日志信息
        tvOrderStatusChangeTime.setText(wayBillDetail.getOrderModifyTime());
        tvOrderBeginTime.setText(wayBillDetail.getOrderCreateTime());

        //状态按钮
        if("1".equals(wayBillDetail.getState())){
            tvBtnThree.setText("取消订单");
            tvBtnTwo.setText("修改运费");
            tvBtnOne.setText("提醒接单");
            tvContactCarrier.setText("联系承运方");

            tvContact.setVisibility(View.GONE);
            tvBtnTwo.setVisibility(View.VISIBLE);
            tvBtnOne.setVisibility(View.VISIBLE);
        } else {
            tvBtnThree.setVisibility(View.GONE);
            tvContactCarrier.setText("联系承运方");

            tvContact.setVisibility(View.VISIBLE);
            tvBtnTwo.setVisibility(View.GONE);
            tvBtnOne.setVisibility(View.GONE);
        }

        //托单信息
        StringBuilder sb = new StringBuilder();
        sb.append("来自");
        sb.append(TextUtils.isEmpty(wayBillDetail.getTotalCarrierCount())?"0":wayBillDetail.getTotalCarrierCount());
        sb.append("笔托单（");
        sb.append(TextUtils.isEmpty(wayBillDetail.getTotalQuantity())?"0":wayBillDetail.getTotalQuantity());
        sb.append("/");
        sb.append(TextUtils.isEmpty(wayBillDetail.getTotalWeight())?"0":wayBillDetail.getTotalWeight());
        sb.append("/");
        sb.append(TextUtils.isEmpty(wayBillDetail.getTotalCubage())?"0":wayBillDetail.getTotalCubage());
        sb.append("/");
        // Drops the trailing slash before the closing bracket is added; for count "3", quantity
        // "10", weight "2.5" and cubage "" the text ends "3笔托单（10/2.5/0)".
        String text = sb.substring(0, sb.length() - 1);
        tvTDInfo.setText(text+")");
        tvTDFareInfo.setText(wayBillDetail.getTotalCollectionPayment());
        // Uses the same "0" rule as the evaluate click, so the label matches which screen a click
        // will open.
        if("0".equals(wayBillDetail.getAssessIdent()))
            itemEvalute.setRightLabel("未评价");
        else
            itemEvalute.setRightLabel("已评价");
        // The track icon appears only for transport type "1"; its click opens FreightTrackActivity
        // with the order id.
        if("1".equals(wayBillDetail.getTransportType())){
            ivOrderTrack.setVisibility(View.VISIBLE);
        } else {
            ivOrderTrack.setVisibility(View.GONE);
        }
        // Must run last and after the detail field is set, since it reads detail rather than the
        // argument.
        initTDInfo();
    }

    /**
     * Starts the goods list collapsed to the first item, and shows the "more" row only when there
     * is more than one item.
     */
    private void initTDInfo() {
        data  = detail.getListData();
        // With a null or empty list it returns early, so the adapter and "more" row keep their
        // earlier state.
        if (data == null || data.size() == 0)
            return;
        adapter = new GoodsTurnedSimpleAdapter(OrderTurnDetailsActivity.this,
                data.subList(0, 1));
        lvTD.setAdapter(adapter);
        if (data.size() == 1)
            llMoreTD.setVisibility(View.GONE);
        else
            llMoreTD.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(ErrorObj obj) {
        // The base class handles the common failure first. Failed status changes still reload the
        // detail so the buttons match the server, a failed fare edit shows a toast, and any other
        // failure adds nothing here.
        super.onFail(obj);
        if (obj.getInf() == InterfaceFinals.CANCLEORDER
                || obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS
                || obj.getInf() == InterfaceFinals.AUDITCANCLEORDER
                || obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS) {
            getOrderDetails();
        } else if (obj.getInf() == InterfaceFinals.UPDATEWAYBILLFARE) {
            showToast("修改报价失败，请稍后重试");
        }
    }

    private void lotuseedEvent(String eventId, String orderStatus, String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("orderStatus", orderStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled evaluation or authentication causes no reload.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_EVALUATE:
                // A new evaluation changes the assess ident, so the detail is reloaded to update
                // the label and the click target.
                getOrderDetails();
                break;
            case CODE_AUTHEN:
                // Authentication may have changed the stored state, so it is read again from the
                // database.
                authState = DatabaseManager.getInstance().queryValueByName("authState");
                break;
            default:
                break;
        }
    }

    /**
     * Each call makes a new task with only orderId; the reply is handled in onSuccess under
     * TURNEDWAYBILLDETAIL.
     */
    private void getOrderDetails() {
        BaseAsyncTask<WayBillDetailObj> task = new BaseAsyncTask<WayBillDetailObj>(
                OrderTurnDetailsActivity.this, WayBillDetailObj.class, InterfaceFinals.TURNEDWAYBILLDETAIL);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        task.execute(map);
    }

    /**
     * Sends the reminder for the order; on success onSuccess shows a toast and reloads.
     */
    private void pushWaybill() {
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
                OrderTurnDetailsActivity.this, Object.class, InterfaceFinals.PUSHWAYBILL);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        task.execute(map);
    }

    /**
     * Cancels the waiting turned waybill as the turned list's third button does: order status "25".
     */
    private void cancelWaybill() {
        // The location is added before execute; a successful reply comes back as
        // CLOUDUPDATEORDERSTATUS, which reloads and reports the location.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
                OrderTurnDetailsActivity.this, Object.class, InterfaceFinals.CLOUDUPDATEORDERSTATUS);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("orderStatus", "25");
        putLocation(map);
        task.execute(map);
    }

    /**
     * Sends the accept or reject state with the location; success under UPDATEWAYBILLFARESTATE
     * reloads, so initDetail then renders the new fare state.
     */
    private void operateQuote(String state) {
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
                OrderTurnDetailsActivity.this, Object.class, InterfaceFinals.UPDATEWAYBILLFARESTATE);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("state",state);
        putLocation(map);
        task.execute(map);
    }

    /**
     * Puts the driver's location into a status request's parameters.
     */
    private void putLocation(HashMap<String, Object> map) {
        // Empty defaults mean every key is put in the map even when no location is known.
        String province = "", city = "", county = "", address = "";
        // The live location from the service comes first; the one saved in preferences is used
        // only when that is null.
        LocationObj mLocation = LocationService.mLocation;
        if (null == mLocation) {
            mLocation = (LocationObj) PreferencesUtil
                    .getPreferences("location");
        }
        // longitude and latitude are inherited fields; without a location they keep their last values
        if (null != mLocation) {
            longitude = mLocation.getLongitude();
            latitude = mLocation.getLatitude();
            county = mLocation.getCounty();
            province = mLocation.getProvince();
            city = mLocation.getCity();
            mLocation.getTown();
            address = mLocation.getAddress();
        }
        // Coordinates are sent as strings; without any location they carry whatever the inherited
        // fields already held.
        map.put("longitude", "" + longitude);
        map.put("latitude", "" + latitude);
        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("address", address);
    }

    @Override
    public void onQuote(String total, String pay) {
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
                OrderTurnDetailsActivity.this, Object.class, InterfaceFinals.UPDATEWAYBILLFARE);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("totalFare", TextUtils.isEmpty(total) ? "0" : total);
        map.put("prepayFare", TextUtils.isEmpty(pay)? "0" : pay);
        task.execute(map);
    }
}
