/*
 * Shows one freight order's details to a driver and lets the driver move the order through its
 * states with bottom buttons whose labels and actions depend on the numeric order status code.
 * getData reads the list item passed in the intent, findView binds the views, and refreshView
 * starts getOrderDetails. The reply arrives in onSuccess, which fills the header, cargo-owner,
 * cargo and button sections from orderDetailsObj. Button taps call updateOrderStatus, cancelOrder
 * or auditCancelOrder. Their replies may upload a location report and start or stop
 * LocationOpenApi tracking, then reload the details so the buttons match the new status. Failed
 * changes also reload, and RESULT_OK returns from the bill, sign and comment screens reload too.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ChangeOrderStatuObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.OrderDetailsObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.find.ShipperActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.CustomInputDialog;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情
 * 
 */
public class OrderCommonDetailsActivity extends BaseInteractActivity implements View.OnClickListener
{
    /**
     * 签到
     */
    private static final int REQUEST_CODE_SIGNACCEPT = 50;

    /**
     * 评价
     */
    private static final int REQUEST_CODE_EVALUATE = 52;

    /**
     * 发票
     */
    private static final int REQUEST_CODE_INVOICE = 53;

    /**
     * 回执单
     */
    private static final int REQUEST_CODE_RECEIPT = 54;

    /** 订单id */
    private String orderId;

    /**
     * 订单列表项信息
     */
    private OrderListItemObj orderListItemObj;

    /**
     * 标题栏信息
     */
    private TextView tvOrderNum;

    /**
     * Filled by initOrderSimpleInfo with the status name after a fixed prefix, or just the prefix
     * when no name is sent.
     */
    private TextView tvOrderStatusValue;

    /**
     * Shows the driver's quote followed by the order creation time, or a no-quote text when
     * getMyQuote is empty.
     */
    private TextView tvQuoteInfo;

    /**
     * 货主信息
     */
    private LinearLayout llCargoOwnerInfo;

    /**
     * Loaded by Picasso in initCargoOwnerInfo and cropped to a circle, with head_default shown if
     * the load fails.
     */
    private ImageView ivCargoOwnerHead;

    private TextView tvCompany;

    /**
     * Hidden in findView and left hidden by initCargoOwnerInfo whatever auth state the server
     * sends.
     */
    private TextView tvCargoOwnerAuthStatus;

    private TextView tvContact;

    /**
     * Shows the owner's transaction count, with 0 when the server sends null.
     */
    private TextView tvTradeNum;

    /**
     * 货物信息
     */
    private TextView tvStartAddress, tvEndAddress;

    private TextView tvLoadTime, tvUnloadTime;

    private TextView tvTotalFare, tvPrepayFare, tvOilCard;

    /**
     * Relabelled by initCargoInfo only when the list item's orderSource is 3; otherwise it keeps
     * the layout's text.
     */
    private TextView tvPrepayFareLabel;

    private ClickItemView itemCargoName, itemWeight, itemVolume;

    /**
     * itemCarInfo shows car length, carriage type and vehicle type joined by spaces.
     */
    private ClickItemView itemCarInfo, itemPublicTime, itemRemark;

    /**
     * 其他信息
     */
    private TextView tvRiskRemind;

    /**
     * Invoice and receipt rows start hidden and are shown by initOtherInfos only for status codes
     * 3, 4, 6 and 7; tapping either opens BillUploadActivity for a result.
     */
    private ClickItemView itemInvoice, itemReceipt, itemEvalute;

    /**
     * Holds getPromptName, cleared to empty text when none is sent.
     */
    private TextView tvNotice;

    /**
     * Gets its click listener in initOtherInfos, so it reacts only after details have loaded; a
     * tap shows a call dialog for getContactPhone.
     */
    private TextView tvContactCargoOwner;

    /**
     * 底部按钮信息
     */
    private TextView tvBtnOne, tvBtnTwo, tvBtnThree;

    /**
     * 订单详情信息
     */
    private OrderDetailsObj orderDetailsObj;

    /**
     * Cancel-reason dialog, built on the first cancel tap for status 3 and reused on later taps.
     */
    private CustomInputDialog inputDialog;

    /**
     * 操作订单状态的类型：确认承运；确认装货；确认卸货
     */
    public static String operateType;

    /**
     * Hands the layout resource for this screen to BaseInteractActivity.
     */
    public OrderCommonDetailsActivity()
    {
        super(R.layout.act_order_common_detail);
    }

    /**
     * Requires a non-null OrderListItemObj under the "data" extra. Its order id and its
     * orderSource go into every request made by this class, so a missing extra throws a
     * NullPointerException here.
     */
    @Override
    protected void getData()
    {
        orderListItemObj = (OrderListItemObj) getIntent().getSerializableExtra("data");
        orderId = orderListItemObj.getOrderId();
    }

    /**
     * Here, clicks are wired only for the owner panel and the invoice, receipt and evaluate rows.
     * The three bottom buttons and the contact text get listeners in initOtherInfos, after
     * orderDetailsObj exists, because their handlers read it.
     */
    @Override
    protected void findView()
    {
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderStatusValue = (TextView) findViewById(R.id.tv_order_status_value);

        tvQuoteInfo = (TextView) findViewById(R.id.tv_order_quote_info);

        llCargoOwnerInfo = (LinearLayout) findViewById(R.id.ll_cargo_owner_info);
        llCargoOwnerInfo.setOnClickListener(this);
        ivCargoOwnerHead = (ImageView) findViewById(R.id.iv_cargo_owner_head);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvCargoOwnerAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
        tvCargoOwnerAuthStatus.setVisibility(View.GONE);
        tvContact = (TextView) findViewById(R.id.tv_contact_name);
        tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);

        tvStartAddress = (TextView) findViewById(R.id.tv_load_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_unload_address);
        tvLoadTime = (TextView) findViewById(R.id.tv_load_time);
        tvUnloadTime = (TextView) findViewById(R.id.tv_unload_time);
        tvTotalFare = (TextView) findViewById(R.id.tv_total_fare);
        tvPrepayFare = (TextView) findViewById(R.id.tv_prepay_fare);
        tvPrepayFareLabel = (TextView) findViewById(R.id.tv_prepay_fare_label);
        tvOilCard = (TextView) findViewById(R.id.tv_oil_card);
        itemCargoName = (ClickItemView) findViewById(R.id.item_cargo_name);
        itemWeight = (ClickItemView) findViewById(R.id.item_cargo_weight);
        itemVolume = (ClickItemView) findViewById(R.id.item_cargo_volume);
        itemCarInfo = (ClickItemView) findViewById(R.id.item_car_info);
        itemPublicTime = (ClickItemView) findViewById(R.id.item_public_time);
        itemRemark = (ClickItemView) findViewById(R.id.item_remark);

        tvRiskRemind = (TextView) findViewById(R.id.tv_risk_remind);
        itemInvoice = (ClickItemView) findViewById(R.id.item_invoice);
        // The invoice and receipt rows stay hidden until initOtherInfos picks their visibility
        // from the status code, since their click handlers read orderDetailsObj.
        itemInvoice.setVisibility(View.GONE);
        itemInvoice.setOnClickListener(this);
        itemReceipt = (ClickItemView) findViewById(R.id.item_receipt);
        itemReceipt.setVisibility(View.GONE);
        itemReceipt.setOnClickListener(this);

        itemEvalute = (ClickItemView) findViewById(R.id.item_evaluate);
        itemEvalute.setOnClickListener(this);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvContactCargoOwner = (TextView) findViewById(R.id.tv_contact_cargo_owner);
        tvBtnOne = (TextView) findViewById(R.id.tv_btn_one);
        // All three bottom buttons start hidden; initOtherInfos shows the ones that fit the loaded
        // status.
        tvBtnOne.setVisibility(View.GONE);
        tvBtnTwo = (TextView) findViewById(R.id.tv_btn_two);
        tvBtnTwo.setVisibility(View.GONE);
        tvBtnThree = (TextView) findViewById(R.id.tv_btn_three);
        tvBtnThree.setVisibility(View.GONE);
    }

    /**
     * Uses orderListItemObj and itemEvalute, so getData and findView must already have run. The
     * screen content appears only when onSuccess receives the asynchronous details reply.
     */
    @Override
    protected void refreshView()
    {
        setTitle("订单详情");
        getOrderDetails();
        itemEvalute.setVisibility(View.GONE);
    }

    /**
     * Routes taps by view id. Receipt and invoice both open BillUploadActivity for a result, with
     * the same order id and current status code but different intent_id values, so a RESULT_OK
     * return reloads the details through onActivityResult. The evaluate row opens
     * OrderTurnCommentActivity as a plain start.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.item_receipt:
                // 回执单
                Map<String, String> intentMap = new HashMap<String, String>();
                intentMap.put("orderId", orderId);
                intentMap.put("intent_id", "155");
                intentMap.put("orderStatusCode", orderDetailsObj.getOrderStatusCode()
                        .toString());
                startActivityForResult(BillUploadActivity.class,
                        intentMap,
                        REQUEST_CODE_RECEIPT);
                break;
            case R.id.item_invoice:
                // 发票
                Map<String, String> inMap = new HashMap<String, String>();
                inMap.put("orderId", orderId);
                inMap.put("intent_id", "156");
                inMap.put("orderStatusCode", orderDetailsObj.getOrderStatusCode().toString());

                startActivityForResult(BillUploadActivity.class,
                        inMap,
                        REQUEST_CODE_INVOICE);
                break;
            case R.id.item_evaluate:
                // 评价
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId", orderId);
                map.put("commentType", "1");
                startActivity(OrderTurnCommentActivity.class, map);
                break;
            case R.id.tv_btn_one:
                onBtnOneClick();
                break;
            case R.id.tv_btn_two:
                onBtnTwoClick();
                break;
            case R.id.tv_btn_three:
                onBtnThreeClick();
                break;
            // Opens the shipper profile for the user who created the order, with fixed type and
            // detailType values.
            case R.id.ll_cargo_owner_info:
                // 货主信息
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("userId", orderDetailsObj.getCreateUserId());
                infoMap.put("type", "2");
                infoMap.put("detailType", "2");
                startActivity(ShipperActivity.class, infoMap);
                break;
            case R.id.tv_contact_cargo_owner:
                // 联系货主
                showCallDialog(orderDetailsObj.getContactPhone());
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the first bottom button according to the current status code. The code must parse as
     * an int, or Integer.parseInt throws; codes not listed here do nothing. initOtherInfos sets
     * this button's label for each code, so the two switches must be kept in step.
     */
    private void onBtnOneClick()
    {
        int statusCode = Integer.parseInt(orderDetailsObj.getOrderStatusCode());
        switch (statusCode)
        {
            // For codes -3 and -2 this button is labelled refuse in initOtherInfos, so it sends
            // audit state "-1".
            case -3:
            case -2:
                // 审核订单取消请求，审核状态作为参数为 -1 （不同意）或者 1 （同意）
                auditCancelOrder(orderDetailsObj.getOrderId().toString(), "-1");
                break;
            case 1:
                // showAuthNoticeDialog comes from the base class; a true return ends the flow
                // before the location check.
                if (showAuthNoticeDialog())
                {
                    return;
                }
                // 判断定位服务是否开启
                if (!DeviceUtil.isLocationServiceOpen(this))
                {
                    showDialog("您还未开启定位服务，不能承运，快去开启吧",
                            "开启",
                            new CustomDialog.OnClickListener()
                            {

                                @Override
                                public void onClick(CustomDialog dialog)
                                {
                                    dialog.dismiss();

                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, 0);
                                }

                            },
                            "不开启",
                            null);
                    return;
                }
                showDialog("确认承运?", "是", new CustomDialog.OnClickListener()
                {
                    @Override
                    public void onClick(CustomDialog dialog)
                    {
                        // When getHaveCarrierSign is "0", the status goes straight to "1". Any
                        // other value, null included, opens SignAcceptActivity with orderSource 1
                        // instead. On a RESULT_OK return, onActivityResult calls
                        // submitUploadLocation with 15 and reloads.
                        if ("0".equals(orderDetailsObj.getHaveCarrierSign()))
                        {
                            updateOrderStatus("1", orderDetailsObj.getOrderId().toString());
                        }
                        else
                        {
                            OrderListItemObj itemObj = new OrderListItemObj();
                            itemObj.setOrderId(orderDetailsObj.getOrderId() + "");
                            itemObj.setOrderSource(1);
                            startActivityForResult(SignAcceptActivity.class, itemObj, REQUEST_CODE_SIGNACCEPT);
                        }
                        dialog.dismiss();
                    }

                },
                        "否",
                        null);
                break;
            case 3:
                // 判断定位服务是否开启
                if (!DeviceUtil.isLocationServiceOpen(this))
                {
                    showDialog("您还未开启定位服务，不能装货，快去开启吧",
                            "开启",
                            new CustomDialog.OnClickListener()
                            {

                                @Override
                                public void onClick(CustomDialog dialog)
                                {
                                    dialog.dismiss();

                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, 0);
                                }

                            },
                            "不开启",
                            null);
                    return;
                }
                // Prefers the live location held by LocationService and falls back to the copy
                // cached in preferences under "location"; either may be null.
                LocationObj locationObj = LocationService.mLocation == null ? (LocationObj) PreferencesUtil.getPreferences("location")
                        : LocationService.mLocation;
                String address = orderDetailsObj.getStartAddress();
                String message, sureBtnLabel, cancelBtnLabel;
                // Counts as away when the location, its city or the load address is missing, or
                // when the address text does not contain the city name. For example, city "Y市" and
                // address "X省Y市Z区" match. The flag changes only the dialog wording; both confirm
                // buttons send status "2".
                boolean isAwayFromLoadCity = locationObj == null || locationObj.getCity() == null || TextUtils.isEmpty(address)
                        || !(address.contains(locationObj.getCity()));
                if (isAwayFromLoadCity)
                {
                    message = "你的当前位置与货主要求的装货地不符,是否继续装货?";
                    sureBtnLabel = "继续装货";
                    cancelBtnLabel = "取消";
                }
                else
                {
                    message = "确认装货？";
                    sureBtnLabel = "是";
                    cancelBtnLabel = "否";
                }
                showDialog(message, sureBtnLabel, new CustomDialog.OnClickListener()
                {
                    @Override
                    public void onClick(CustomDialog dialog)
                    {
                        // Sends status "2"; onSuccess then sees operateType "2", reports the
                        // location and starts waybill tracking.
                        updateOrderStatus("2", orderDetailsObj.getOrderId().toString());
                        dialog.dismiss();
                    }

                }, cancelBtnLabel, null);
                break;
            case 4:
                // 判断定位服务是否开启
                if (!DeviceUtil.isLocationServiceOpen(this))
                {
                    showDialog("您还未开启定位服务，不能卸货，快去开启吧",
                            "开启",
                            new CustomDialog.OnClickListener()
                            {

                                @Override
                                public void onClick(CustomDialog dialog)
                                {
                                    dialog.dismiss();

                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, 0);
                                }

                            },
                            "不开启",
                            null);
                    return;
                }
                // Same location source and fallback as the loading branch, but compared with the
                // unload address.
                LocationObj locationObj3 = LocationService.mLocation == null ? (LocationObj) PreferencesUtil.getPreferences("location")
                        : LocationService.mLocation;
                String address3 = orderDetailsObj.getEndAddress();
                String message3, sureBtnLabel3, cancelBtnLabel3;
                boolean isAwayFromUnloadCity = locationObj3 == null || locationObj3.getCity() == null || TextUtils.isEmpty(address3)
                        || !(address3.contains(locationObj3.getCity()));
                if (isAwayFromUnloadCity)
                {
                    message3 = "你的当前位置与货主要求的卸货地不符,是否继续卸货?";
                    sureBtnLabel3 = "继续卸货";
                    cancelBtnLabel3 = "取消";
                }
                else
                {
                    message3 = "确认卸货？";
                    sureBtnLabel3 = "是";
                    cancelBtnLabel3 = "否";
                }
                showDialog(message3, sureBtnLabel3, new CustomDialog.OnClickListener()
                {
                    @Override
                    public void onClick(CustomDialog dialog)
                    {
                        // Status "3" here leads onSuccess to report with 12 and stop tracking for
                        // the waybill.
                        updateOrderStatus("3", orderDetailsObj.getOrderId().toString());
                        dialog.dismiss();
                    }

                }, cancelBtnLabel3, null);
                break;
            // Code 6 opens CommentActivity with driverAssessIdent "1" as a plain start, so
            // returning does not reload. Code 7 passes "0" plus the whole detail object and asks
            // for REQUEST_CODE_EVALUATE, so a RESULT_OK return refreshes the order.
            case 6:
                // 评价货主,货主评价类型
                HashMap<String, String> huoZhumap = new HashMap<String, String>();
                huoZhumap.put("orderId", orderId);
                huoZhumap.put("driverAssessIdent", "1");
                startActivity(CommentActivity.class, huoZhumap);
                break;
            case 7:
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("orderId", orderId);
                map.put("orderDetail", orderDetailsObj);
                map.put("driverAssessIdent", "0");
                startActivityForResult(CommentActivity.class, map, REQUEST_CODE_EVALUATE);
                break;
        }
    }

    /**
     * The second button is shown only for codes -3/-2, where it is labelled agree and sends audit
     * state "1", and for code 1, where it cancels carrying. Other codes do nothing.
     */
    private void onBtnTwoClick()
    {
        int statusCode = Integer.parseInt(orderDetailsObj.getOrderStatusCode());
        switch (statusCode)
        {
            case -3:
            case -2:
                // 审核订单取消请求，审核状态作为参数为 -1 （不同意）或者 1 （同意）
                auditCancelOrder(orderDetailsObj.getOrderId().toString(), "1");
                break;
            case 1:
                showDialog("取消承运？",
                        "是",
                        new CustomDialog.OnClickListener()
                        {
                            @Override
                            public void onClick(CustomDialog dialog)
                            {
                                // Status "-1" matches no operateType branch in onSuccess, so its
                                // reply only triggers a reload.
                                updateOrderStatus("-1", orderDetailsObj.getOrderId().toString());
                                dialog.dismiss();
                            }
                        },
                        "否",
                        new CustomDialog.OnClickListener()
                        {
                            @Override
                            public void onClick(CustomDialog dialog)
                            {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    /**
     * The third button is shown only for code 3, where it cancels the order, and for code 4, where
     * it reports a problem.
     */
    private void onBtnThreeClick()
    {
        int statusCode = Integer.parseInt(orderDetailsObj.getOrderStatusCode());
        switch (statusCode)
        {
            case 3:
                // Title, hint and negative button are set once when the dialog is built; the
                // positive listener is set again on every tap.
                if (inputDialog == null)
                {
                    inputDialog = new CustomInputDialog(this);
                    inputDialog.setTitle("您要取消订单吗？");
                    inputDialog.setInputHint("原因必填，不超过200字");
                    inputDialog.setNegativeButton("取消", null);
                }
                inputDialog.setPositiveButton("确定", new CustomInputDialog.OnClickListener()
                {
                    @Override
                    public void onClick(CustomInputDialog dialog)
                    {
                        // An empty reason shows a toast and returns without dismissing, so the
                        // user can keep typing. A non-empty reason is sent through cancelOrder
                        // before the dialog closes.
                        if (TextUtils.isEmpty(inputDialog.getInputValue()))
                        {
                            showToast("请输入取消原因");
                            return;
                        }
                        cancelOrder(orderDetailsObj.getOrderId().toString(), inputDialog.getInputValue());
                        inputDialog.dismiss();
                    }
                });
                inputDialog.show();
                break;
            // Opens BillUploadActivity with intent_id "157" and status code "0" as a plain start,
            // so nothing reloads on return.
            case 4:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("orderId", orderDetailsObj.getOrderId().toString());
                map.put("intent_id", "157");
                map.put("orderStatusCode", "0");
                startActivity(BillUploadActivity.class, map);
                break;

        }
    }

    /**
     * Dispatches each server reply by the interface constant its request was built with. All three
     * order-changing replies end in getOrderDetails, so the status and buttons are read back from
     * the server rather than changed locally.
     */
    @Override
    public void onSuccess(SuccessObj obj)
    {
        if (obj.getInf() == InterfaceFinals.GETORDERDETAILS)
        {
            // Assigned before the null check, so an empty reply leaves orderDetailsObj null while
            // the views keep their previous content.
            orderDetailsObj = (OrderDetailsObj) obj.getData();
            if (obj.getData() == null)
            {
                return;
            }
            else
            {
                // initOtherInfos runs last and parses the status code, so a non-numeric code
                // throws only after the other sections are filled.
                initOrderSimpleInfo();
                initCargoOwnerInfo();
                initCargoInfo();
                initOtherInfos();
            }
        }
        else if (obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS)
        {
            // updateOrderStatus set operateType when the request was sent. "1" calls
            // submitUploadLocation with 15. "2" uses 11 and starts tracking, and "3" uses 12 and
            // stops it. Any other value only reloads.
            if ("1".equals(operateType))
            {
                submitUploadLocation(15, orderId);
            }
            else if ("2".equals(operateType))
            {
                // Tracking is started only when the order has a non-empty waybill number;
                // otherwise only the location report is made.
                submitUploadLocation(11, orderId);
                // Only orders with a non-empty waybill number are reported to LocationOpenApi. A
                // null or empty number skips the report.
                if (!TextUtils.isEmpty(orderDetailsObj.getWlhyWaybillNo()))
                {
                    ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                    shippingNoteInfo.setShippingNoteNumber(orderDetailsObj.getWlhyWaybillNo());
                    // A fixed serial number goes with the waybill number.
                    shippingNoteInfo.setSerialNumber("0000");
                    // The start region uses the departure county code and falls back to the city
                    // code; it stays unset when both are empty. The end region follows the same
                    // rule with the receive codes.
                    if (!TextUtils.isEmpty(orderDetailsObj.getDepartureCountyCode()))
                    {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderDetailsObj.getDepartureCountyCode());
                    }
                    else if (!TextUtils.isEmpty(orderDetailsObj.getDepartureCityCode()))
                    {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderDetailsObj.getDepartureCityCode());
                    }
                    if (!TextUtils.isEmpty(orderDetailsObj.getReceiveCountyCode()))
                    {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderDetailsObj.getReceiveCountyCode());
                    }
                    else if (!TextUtils.isEmpty(orderDetailsObj.getReceiveCityCode()))
                    {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderDetailsObj.getReceiveCityCode());
                    }
                    // Starts LocationOpenApi with a one-element note array; failures are ignored
                    // and success is only logged.
                    LocationOpenApi.start(this, new ShippingNoteInfo[] {shippingNoteInfo}, new OnResultListener()
                    {
                        @Override
                        public void onFailure(String errorCode, String error)
                        {
                        }

                        @Override
                        public void onSuccess()
                        {
                            Log.e("locationApi", "start Location api: start OKOKOKOKOK" + "\n");
                        }
                    });
                }
            }
            else if ("3".equals(operateType))
            {
                submitUploadLocation(12, orderId);
                // Builds the same note as the loading branch, so stop refers to the same waybill
                // number and regions that start used.
                if (!TextUtils.isEmpty(orderDetailsObj.getWlhyWaybillNo()))
                {
                    ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                    shippingNoteInfo.setShippingNoteNumber(orderDetailsObj.getWlhyWaybillNo());
                    shippingNoteInfo.setSerialNumber("0000");
                    if (!TextUtils.isEmpty(orderDetailsObj.getDepartureCountyCode()))
                    {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderDetailsObj.getDepartureCountyCode());
                    }
                    else if (!TextUtils.isEmpty(orderDetailsObj.getDepartureCityCode()))
                    {
                        shippingNoteInfo.setStartCountrySubdivisionCode(orderDetailsObj.getDepartureCityCode());
                    }
                    if (!TextUtils.isEmpty(orderDetailsObj.getReceiveCountyCode()))
                    {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderDetailsObj.getReceiveCountyCode());
                    }
                    else if (!TextUtils.isEmpty(orderDetailsObj.getReceiveCityCode()))
                    {
                        shippingNoteInfo.setEndCountrySubdivisionCode(orderDetailsObj.getReceiveCityCode());
                    }
                    // Stops tracking for that note; as with start, failures are ignored and
                    // success is logged.
                    LocationOpenApi.stop(this, new ShippingNoteInfo[] {shippingNoteInfo}, new OnResultListener()
                    {
                        @Override
                        public void onFailure(String errorCode, String error)
                        {
                        }

                        @Override
                        public void onSuccess()
                        {
                            Log.e("locationApi", "stop Location api: stop OKOKOKOKOK" + "\n");
                        }
                    });
                }
            }
            // Runs after every status-update reply, whatever operateType holds.
            getOrderDetails();
        }
        else if (obj.getInf() == InterfaceFinals.AUDITCANCLEORDER)
        {
            // A successful audit only reloads, since the new status comes from the server.
            getOrderDetails();
        }
        else if (obj.getInf() == InterfaceFinals.CANCLEORDER)
        {
            // Reloads, then calls submitUploadLocation with 13 for the cancelled order.
            getOrderDetails();
            submitUploadLocation(13, orderId);
        }
        else if (obj.getInf() == InterfaceFinals.MYHOMEINFONEW)
        {
            // No request in this class asks for this interface; a non-null reply is passed to
            // saveHomeInfo and a null one is dropped.
            MyHomeInfoObj myHomeInfoObj = (MyHomeInfoObj) obj.getData();

            if (myHomeInfoObj == null)
            {
                return;
            }
            else
            {
                saveHomeInfo(myHomeInfoObj);
            }
        }
    }

    /**
     * 初始化货主信息
     */
    private void initCargoOwnerInfo()
    {
        // Builds the image address by appending the owner's head image name to the file download
        // endpoint. A failed load shows head_default, and the loaded image is cropped to a circle.
        Picasso.with(OrderCommonDetailsActivity.this)
               .load("http://files.lorry.example/file/downSingleFile?fileType=1&fileName=" + orderDetailsObj.getOwnerHeadImg())
               .error(R.drawable.head_default)
               .transform(new CircleImageTransformation())
               .into(ivCargoOwnerHead);
        // A null or empty company name shows as empty text.
        tvCompany.setText(TextUtils.isEmpty(orderDetailsObj.getCompanyName()) ? "" : "" + orderDetailsObj.getCompanyName());

        if (!TextUtils.isEmpty(orderDetailsObj.getAuthState()) && "3".equals(orderDetailsObj.getAuthState()))
        {
            tvCargoOwnerAuthStatus.setVisibility(View.GONE);
        }
        else
        {
            tvCargoOwnerAuthStatus.setVisibility(View.GONE);
        }
        // A missing contact name leaves the label with nothing after it.
        tvContact.setText("联系人：" + (!TextUtils.isEmpty(orderDetailsObj.getContactName()) ? orderDetailsObj.getContactName()
            : ""));
        tvTradeNum.setText("累计交易数："
                + (orderDetailsObj.getTransactionNum() == null ? "0" : orderDetailsObj.getTransactionNum()));
        // Sets the same listener that findView already set on this panel.
        llCargoOwnerInfo.setOnClickListener(this);
    }

    /**
     * 初始化货物信息
     */
    private void initCargoInfo()
    {
        // Each text below falls back to "" when the server value is null or empty, so the text
        // "null" never shows. orderSource comes from the list item and never changes on this
        // screen, so the source-3 label is set once.
        if (orderListItemObj.getOrderSource() == 3)
        {
            tvPrepayFareLabel.setText("待收金额");
        }

        tvStartAddress.setText(TextUtils.isEmpty(orderDetailsObj.getStartAddress()) ? "" : orderDetailsObj.getStartAddress());
        tvEndAddress.setText(TextUtils.isEmpty(orderDetailsObj.getEndAddress()) ? "" : orderDetailsObj.getEndAddress());

        tvLoadTime.setText(TextUtils.isEmpty(orderDetailsObj.getRequestStartTime()) ? ""
            : orderDetailsObj.getRequestStartTime());
        tvUnloadTime.setText(TextUtils.isEmpty(orderDetailsObj.getRequestEndTime()) ? "" : orderDetailsObj.getRequestEndTime());
        tvTotalFare.setText(TextUtils.isEmpty(orderDetailsObj.getTotalFare()) ? "" : orderDetailsObj.getTotalFare());
        tvPrepayFare.setText(TextUtils.isEmpty(orderDetailsObj.getPrepayFare()) ? "" : orderDetailsObj.getPrepayFare());
        tvOilCard.setText(TextUtils.isEmpty(orderDetailsObj.getOilCard()) ? "" : orderDetailsObj.getOilCard());
        itemCargoName.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getCargoName()) ? ""
            : orderDetailsObj.getCargoName());
        itemWeight.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getWeight()) ? "" : orderDetailsObj.getWeight());

        itemVolume.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getVolume()) ? "" : orderDetailsObj.getVolume());
        // Joins car length, carriage type and vehicle type with single spaces and trims the ends.
        // Length "9.6", no carriage type and vehicle "V" give "9.6  V", with two inner spaces. All
        // three empty give "".
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(orderDetailsObj.getCarLength()) ? "" : orderDetailsObj.getCarLength());
        sb.append(" ");
        sb.append(TextUtils.isEmpty(orderDetailsObj.getCarriageTypeName()) ? ""
            : orderDetailsObj.getCarriageTypeName());
        sb.append(" ");
        sb.append(TextUtils.isEmpty(orderDetailsObj.getVehicleTypeName()) ? "" : orderDetailsObj.getVehicleTypeName());
        itemCarInfo.setRightLabel(TextUtils.isEmpty(sb.toString()) ? "" : sb.toString().trim());
        itemPublicTime.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getCargoCreateTime()) ? ""
            : orderDetailsObj.getCargoCreateTime());
        itemRemark.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getCargoRemark()) ? ""
            : orderDetailsObj.getCargoRemark());
    }

    /**
     * 初始化标题栏信息
     */
    private void initOrderSimpleInfo()
    {
        // The order number and status name fall back to empty text after their fixed prefixes.
        String orderNum = TextUtils.isEmpty(orderDetailsObj.getOrderNo()) ? "" : orderDetailsObj.getOrderNo();
        tvOrderNum.setText("订单编号：" + orderNum);
        String statusName = TextUtils.isEmpty(orderDetailsObj.getOrderStatusName()) ? ""
            : orderDetailsObj.getOrderStatusName();
        tvOrderStatusValue.setText("物流状态：" + statusName);
        String time = TextUtils.isEmpty(orderDetailsObj.getOrderCreateTime()) ? "" : orderDetailsObj.getOrderCreateTime();
        // With a quote of "500" and creation time T, the line reads the quote prefix, "500", a
        // space and T. Without a quote the creation time is not shown.
        if (!TextUtils.isEmpty(orderDetailsObj.getMyQuote()))
        {
            tvQuoteInfo.setText("我已报价：" + orderDetailsObj.getMyQuote() + " " + time);
        }
        else
        {
            tvQuoteInfo.setText("暂无报价");
        }
    }

    /**
     * 初始化风险提示、按钮等信息
     */
    private void initOtherInfos()
    {
        // Hides all three buttons first because this runs after every reload; a button left
        // visible from an earlier status would keep its old label while its handler acts on the
        // new code.
        tvBtnOne.setVisibility(View.GONE);
        tvBtnTwo.setVisibility(View.GONE);
        tvBtnThree.setVisibility(View.GONE);
        // Listeners are attached here rather than in findView, so handlers that read
        // orderDetailsObj cannot run before it is loaded.
        tvBtnOne.setOnClickListener(this);
        tvBtnTwo.setOnClickListener(this);
        tvBtnThree.setOnClickListener(this);
        tvContactCargoOwner.setOnClickListener(this);

        // A null or empty prompt clears the notice rather than keeping text from an earlier load.
        if (!TextUtils.isEmpty(orderDetailsObj.getPromptName()))
        {
            tvNotice.setText(orderDetailsObj.getPromptName());
        }
        else
        {
            tvNotice.setText("");
        }

        // Only the exact string "0" counts as not uploaded; any other value, null included, shows
        // uploaded in cyan. Receipts follow the same rule below.
        if ("0".equals(orderDetailsObj.getInvoiceNum()))
        {
            itemInvoice.setRightLabel("未上传");
            itemInvoice.setRightLabelTextColor(getResources().getColor(R.color.colorTextNormalImportant));
        }
        else
        {
            itemInvoice.setRightLabel("已上传");
            itemInvoice.setRightLabelTextColor(getResources().getColor(R.color.colorCyan));
        }

        if ("0".equals(orderDetailsObj.getReceiptNum()))
        {
            itemReceipt.setRightLabel("未上传");
            itemReceipt.setRightLabelTextColor(getResources().getColor(R.color.colorTextNormalImportant));
        }
        else
        {
            itemReceipt.setRightLabel("已上传");
            itemReceipt.setRightLabelTextColor(getResources().getColor(R.color.colorCyan));
        }

        // The status code must be numeric. Codes other than -3, -2, 1, 3, 4, 6 and 7 leave all
        // buttons hidden and the risk reminder and bill rows as they were.
        int statusCode = Integer.parseInt(orderDetailsObj.getOrderStatusCode());
        switch (statusCode)
        {
            case -3:
            case -2:
                // Refuse and agree appear only when getHaveAudit is "1"; otherwise the order shows
                // no action buttons.
                if ("1".equals(orderDetailsObj.getHaveAudit()))
                {
                    tvBtnOne.setVisibility(View.VISIBLE);
                    tvBtnTwo.setVisibility(View.VISIBLE);
                    tvBtnOne.setText("拒绝");
                    tvBtnTwo.setText("同意");
                }
                break;
            case 1:
                // Code 1 shows confirm and cancel carrying, keeps the bill rows hidden, and draws
                // the cancel button in the gray outline style.
                tvRiskRemind.setVisibility(View.VISIBLE);
                itemInvoice.setVisibility(View.GONE);
                itemReceipt.setVisibility(View.GONE);
                tvBtnOne.setVisibility(View.VISIBLE);
                tvBtnTwo.setVisibility(View.VISIBLE);

                tvBtnOne.setText("确认承运");
                tvBtnTwo.setText("取消承运");
                tvBtnTwo.setTextColor(getResources().getColor(R.color.colorTextNormalImportant));
                tvBtnTwo.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
                break;
            case 3:
                // Code 3 shows both bill rows, confirm loading and cancel order.
                tvRiskRemind.setVisibility(View.VISIBLE);
                itemInvoice.setVisibility(View.VISIBLE);
                itemReceipt.setVisibility(View.VISIBLE);
                tvBtnOne.setVisibility(View.VISIBLE);
                tvBtnThree.setVisibility(View.VISIBLE);
                tvBtnOne.setText("确认装货");
                tvBtnThree.setText("取消订单");
                tvBtnThree.setTextColor(getResources().getColor(R.color.colorTextNormalImportant));
                tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
                break;
            case 4:
                // Code 4 shows confirm unloading and a problem-report button in the red outline
                // style.
                tvRiskRemind.setVisibility(View.VISIBLE);
                itemInvoice.setVisibility(View.VISIBLE);
                itemReceipt.setVisibility(View.VISIBLE);
                tvBtnOne.setVisibility(View.VISIBLE);
                tvBtnThree.setVisibility(View.VISIBLE);
                tvBtnOne.setText("确认卸货");
                tvBtnThree.setText("问题上报");
                tvBtnThree.setTextColor(getResources().getColor(R.color.colorTextMark));
                tvBtnThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_red);

                break;
            case 6:
                // Code 6 is the only listed state that hides the risk reminder; its single button
                // opens the comment screen through onBtnOneClick.
                tvRiskRemind.setVisibility(View.GONE);
                itemInvoice.setVisibility(View.VISIBLE);
                itemReceipt.setVisibility(View.VISIBLE);
                tvBtnOne.setVisibility(View.VISIBLE);
                tvBtnOne.setText("查看评价");
                break;
            case 7:
                tvRiskRemind.setVisibility(View.VISIBLE);
                itemInvoice.setVisibility(View.VISIBLE);
                itemReceipt.setVisibility(View.VISIBLE);
                tvBtnOne.setVisibility(View.VISIBLE);
                // Tabs space out the two characters of the label.
                tvBtnOne.setText("\t评\t\t价\t");
                break;
        }
    }

    /**
     * After the base class handles the error, a failed cancel, audit or status update reloads the
     * details so the buttons match what the server holds.
     */
    @Override
    public void onFail(ErrorObj obj)
    {
        super.onFail(obj);
        if (obj.getInf() == InterfaceFinals.CANCLEORDER || obj.getInf() == InterfaceFinals.AUDITCANCLEORDER
                || obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS)
        {
            getOrderDetails();
        }
    }

    private void lotuseedEvent(String mark, String orderStatus, String orderId)
    {
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("orderId", orderId);
        extMap.put("orderStatus", orderStatus);
        extMap.put("orderSource", orderListItemObj.getOrderSource() + "");
    }

    /**
     * Only RESULT_OK returns matter. The sign-accept case has no break: it calls
     * submitUploadLocation with 15 and then falls through to the reload shared by evaluate,
     * invoice and receipt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case REQUEST_CODE_SIGNACCEPT:
                submitUploadLocation(15, orderId);
            case REQUEST_CODE_EVALUATE:
            case REQUEST_CODE_INVOICE:
            case REQUEST_CODE_RECEIPT:
                getOrderDetails();
                break;
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetails()
    {
        // Each call starts a new task; its reply reaches onSuccess or onFail under
        // GETORDERDETAILS.
        BaseAsyncTask<OrderDetailsObj> getOrderDetailsAsyncTask = new BaseAsyncTask<OrderDetailsObj>(this,
                OrderDetailsObj.class, InterfaceFinals.GETORDERDETAILS);

        Map<String, String> map = new HashMap<String, String>();
        // Sends the list item's orderSource along with the id, as every request in this class
        // does.
        map.put("orderSource", orderListItemObj.getOrderSource() + "");
        map.put("orderId", orderId);
        getOrderDetailsAsyncTask.execute(map);
    }

    /**
     * 更改订单状态
     */
    private void updateOrderStatus(String orderStatus, String orderId)
    {
        // Stores orderStatus in operateType before sending, because onSuccess tells replies apart
        // only by interface constant and needs operateType to choose the follow-up. Being static,
        // operateType holds the value from the latest request made by any instance.
        BaseAsyncTask<ChangeOrderStatuObj> baseAsyncTask = new BaseAsyncTask<ChangeOrderStatuObj>(OrderCommonDetailsActivity.this,
                ChangeOrderStatuObj.class, InterfaceFinals.UPDATEORDERSTATUS);

        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("orderStatus", orderStatus);
        operateType = orderStatus;
        map.put("orderSource", orderListItemObj.getOrderSource() + "");
        baseAsyncTask.execute(map);
    }

    /**
     * 取消订单
     * 
     * @param orderId
     * @param cancleReason
     */
    private void cancelOrder(String orderId, String cancleReason)
    {
        // The reply body is read as a plain Object; only its CANCLEORDER constant is used, to
        // reload and report.
        BaseAsyncTask<Object> baseAsyncTask = new BaseAsyncTask<Object>(OrderCommonDetailsActivity.this,
                Object.class, InterfaceFinals.CANCLEORDER);
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("cancelReason", cancleReason);
        map.put("orderSource", orderListItemObj.getOrderSource() + "");
        baseAsyncTask.execute(map);
    }

    /**
     * 取消订单审核
     * 
     * @param orderId 订单id
     * @param auditState 审核状态：1同意，-1否定
     */
    private void auditCancelOrder(String orderId, String auditState)
    {
        // auditState is "-1" from the first button and "1" from the second; the reply triggers a
        // reload in onSuccess or onFail.
        BaseAsyncTask<Object> baseAsyncTask = new BaseAsyncTask<Object>(OrderCommonDetailsActivity.this,
                Object.class, InterfaceFinals.AUDITCANCLEORDER);
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderId", orderId);
        map.put("auditState", auditState);
        map.put("orderSource", orderListItemObj.getOrderSource() + "");
        baseAsyncTask.execute(map);
    }

}
