/*
 * Shows one shipper order for loading confirmation, unloading confirmation or receipt upload, with
 * the mode picked from the status code of the list item passed in the intent. getData reads that
 * item and sets functionType, and refreshView relies on it to set the title and then request the
 * waybill detail. onSuccess fills the header, address blocks, totals and carrier list from that
 * detail. The list starts collapsed to one entry, and the more row switches it between one and all
 * entries through the shared orderTDObjListTemp. Loading or unloading one carrier entry from the
 * adapter, or all of them after the set-all dialog, posts a request whose success returns
 * RESULT_OK and closes the screen.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.ShipperOrdersMultifunctionAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.OrderCommonTurnDetailObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.util.StringUtils;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装货确认/卸货确认/上传单据
 */
public class ShipperOrdersMultifunctionActivity extends BaseInteractActivity implements View.OnClickListener {

    /**
     * Starts as the id from the intent item and is replaced by the detail's order id once the
     * detail arrives, so the set-all request uses the server's value.
     */
    private String orderId;
    /**
     * Read from the intent extra "data". Its order source goes into the detail request, and its
     * status code picks functionType.
     */
    private OrderListItemObj orderListItemObj;
    private TextView tvWaybillNum, tvTime, tvLoadInfo, tvUnloadInfo, tvFreight, tvWaitPay, tvTDNum,
            tvSetAll, tvCollectionOnDelivery, tvGoodsInfo, tvLookPlan, tvMore;
    private NoScrollListView lvTDInfo;
    private ScrollView scrollView;
    private LinearLayout llMoreTD;
    private ImageView ivMore;
    /**
     * Stays -1 when the status code is not 3, 4 or 5. In that case refreshView sets no title, and
     * the load and unload requests fall to their non-pack branch.
     */
    private int functionType = -1;
    /**
     * 0 装货 1 卸货 2 单据上传
     */
    public static final int FUNCTION_PACK = 0;
    public static final int FUNCTION_UNPACK = 1;
    public static final int FUNCTION_UPLOAD_RECEIPTS = 2;
    private ShipperOrdersMultifunctionAdapter adapter;
    private List<OrderTDObj> orderTDObjList;// 托单返回的list
    private List<OrderTDObj> orderTDObjListTemp;// 当前显示的托单list
    private boolean isAllTDShow;// 是否托单全部可见
    /**
     * Null until the first WAYBILLDETAIL response. loadOrUnloadCargo and cloudUpdateOrderStatus
     * both read it.
     */
    private OrderCommonTurnDetailObj orderDetail;

    /**
     * Passes the content layout to the base activity, which inflates it.
     */
    public ShipperOrdersMultifunctionActivity() {
        super(R.layout.act_confirmition_goods);
    }

    /**
     * Dispatches each finished request by its interface constant. The detail response fills the
     * screen. Both status-changing responses show a toast, set RESULT_OK and finish, and the toast
     * reads 卸货成功 for every mode except pack.
     */
    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.WAYBILLDETAIL) {
            if (obj.getInf() == InterfaceFinals.WAYBILLDETAIL) {
                orderDetail = (OrderCommonTurnDetailObj) obj.getData();
                // An empty detail leaves every view as it was, and orderDetail stays null.
                if (orderDetail == null) {
                    return;
                }
                orderId = orderDetail.getOrderId();

                tvWaybillNum.setText("运单编号：" + orderDetail.getWayBillNum());
                tvTime.setText(orderDetail.getCreateTime());
                tvLoadInfo.setText(appendLoadAddressInfo(orderDetail));
                tvUnloadInfo.setText(appendUnloadAddressInfo(orderDetail));
                tvGoodsInfo.setText(appendCargoInfo(orderDetail));
                String text = "运费总价：" + orderDetail.getFinalPayment() + "元";
                // The bounds 5 and length - 1 skip the 5-character label and the trailing 元. For
                // "运费总价：120元" (length 10), characters 5 to 9 hold "120".
                tvFreight.setText(DeviceUtil.changeColor(text, getResources().getColor(R.color.colorLightRed), 5, text.length() - 1));
                String text2 = "待收金额：" + orderDetail.getOrderNeedReceiveFair() + "元";
                tvWaitPay.setText(DeviceUtil.changeColor(text2, getResources().getColor(R.color.colorLightRed), 5, text2.length() - 1));
                tvCollectionOnDelivery.setText("代收货款：" + orderDetail.getTotalCollectionPayment() + "元");

                // initTDInfo overwrites the goods text set just above for pack and unpack, and it
                // runs hideTD, which creates the adapter when the carrier list has entries.
                initTDInfo();

                // Because hideTD has already created the adapter for a non-empty carrier list,
                // this branch only creates one when that list is null or empty.
                if (adapter == null) {
                    adapter = new ShipperOrdersMultifunctionAdapter(this, orderDetail.getCarrierDetail(), listener);
                    adapter.setType(functionType);
                    lvTDInfo.setAdapter(adapter);
                }

                // A zero plan id hides the plan link, so onClick is only reached with a non-zero
                // id.
                if (orderDetail.getStowagePlanId() != 0) {
                    tvLookPlan.setVisibility(View.VISIBLE);
                } else {
                    tvLookPlan.setVisibility(View.GONE);
                }
            }
        } else if (obj.getInf() == InterfaceFinals.LOADORUNLOADCARGO) {
            showToast(functionType == FUNCTION_PACK ? "装货成功" : "卸货成功");
            setResult(RESULT_OK);
            finish();
        } else if (obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
            showToast(functionType == FUNCTION_PACK ? "装货成功" : "卸货成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds a count line ("来自N笔托单") and a totals line ("合计" then values joined by "/"). It
     * arranges them per mode and then collapses the carrier list.
     */
    private void initTDInfo() {
        StringBuilder cargoTotals = new StringBuilder();// 合计件数/重量/体积
        StringBuilder carrierCountText = new StringBuilder();// 托单数量
        carrierCountText.append("来自");
        carrierCountText.append(orderDetail.getFromCarrierCount());
        carrierCountText.append("笔托单");
        cargoTotals.append("合计");
        if (!TextUtils.isEmpty("" + orderDetail.getCarrierAmountNum())) {
            cargoTotals.append(orderDetail.getCarrierAmountNum());
            cargoTotals.append("/");
        }
        if (!TextUtils.isEmpty(orderDetail.getCarrierAmountWeight())) {
            cargoTotals.append(orderDetail.getCarrierAmountWeight());
            cargoTotals.append("/");
        }
        if (!TextUtils.isEmpty("" + orderDetail.getCarrierAmountVolume())) {
            cargoTotals.append(orderDetail.getCarrierAmountVolume());
            cargoTotals.append("/");
        }
        // Removes the slash left after the last appended value. With values 10, 2.5 and 3 the
        // builder holds "合计10/2.5/3/" and becomes "合计10/2.5/3".
        cargoTotals.deleteCharAt(cargoTotals.length() - 1);

        orderTDObjList = orderDetail.getCarrierDetail();

        if (functionType == FUNCTION_PACK || functionType == FUNCTION_UNPACK) {
            tvGoodsInfo.setText(cargoTotals.toString());
            tvCollectionOnDelivery.setText("代收货款：" + orderDetail.getTotalCollectionPayment() + "元");
            tvTDNum.setText(carrierCountText);
        } else if (functionType == FUNCTION_UPLOAD_RECEIPTS) {
            // In upload mode the totals go in parentheses after the count, for example
            // "来自2笔托单(合计10/2.5/3)". The separate goods, collection and set-all views are hidden.
            tvTDNum.setText(carrierCountText.append("(").append(cargoTotals).append(")"));
            tvCollectionOnDelivery.setVisibility(View.GONE);
            tvSetAll.setVisibility(View.GONE);
            tvGoodsInfo.setVisibility(View.GONE);
            // The count view takes the whole row, so it is centred vertically and given the larger
            // dim32 pixel size.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTDNum.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            tvTDNum.setLayoutParams(layoutParams);
            tvTDNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dim32));
        }
        hideTD();
    }

    /**
     * 收起托单列表，只显示第一条
     *
     */
    private void hideTD() {
        // With no carrier entries nothing is shown and no adapter is made here, which leaves the
        // creation to onSuccess.
        if (orderTDObjList == null || orderTDObjList.isEmpty()) {
            return;
        }
        if (orderTDObjListTemp == null) {
            orderTDObjListTemp = new ArrayList<>();
        }
        orderTDObjListTemp.clear();
        // With more than one entry only the first is kept and the more row is shown. A single
        // entry is shown whole and the more row is hidden, because there is nothing to expand.
        if (orderTDObjList.size() > 1) {
            orderTDObjListTemp.add(orderTDObjList.get(0));

            llMoreTD.setVisibility(View.VISIBLE);
        } else {
            orderTDObjListTemp.addAll(orderTDObjList);
            llMoreTD.setVisibility(View.GONE);
        }
        // The adapter is built on orderTDObjListTemp. Later collapses and expansions refill that
        // list and then call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ShipperOrdersMultifunctionAdapter(this, orderTDObjListTemp, listener);
            adapter.setType(functionType);
            lvTDInfo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isAllTDShow = false;
    }

    /**
     * 显示全部托单
     */
    private void showAllTD() {
        // Like hideTD, this refills orderTDObjListTemp instead of swapping adapters, so the toggle
        // in onClick only flips isAllTDShow and the labels.
        if (orderTDObjList == null || orderTDObjList.isEmpty()) return;
        if (orderTDObjListTemp == null) {
            orderTDObjListTemp = new ArrayList<>();
        }
        orderTDObjListTemp.clear();
        orderTDObjListTemp.addAll(orderTDObjList);
        if (adapter == null) {
            adapter = new ShipperOrdersMultifunctionAdapter(this, orderTDObjListTemp, listener);
            adapter.setType(functionType);
            lvTDInfo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isAllTDShow = true;
    }

    /**
     * The first line is the consignor address. Optional lines follow for the start time and the
     * contact, and the contact's phone follows after a space. If the name is empty, the phone goes
     * on the previous line with no label. Everything after the address is restyled through
     * StringUtils. The cast below requires StringUtils to return a SpannableString.
     */
    private CharSequence appendLoadAddressInfo(OrderCommonTurnDetailObj orderDetail) {
        StringBuilder address = new StringBuilder();
        address.append(orderDetail.getConsignorAddress());
        StringBuilder info = new StringBuilder();
        info.append(address);
        if (!TextUtils.isEmpty(orderDetail.getStartTime())) {
            info.append("\n");
            info.append("装货时间：");
            info.append(orderDetail.getStartTime());
        }
        if (!TextUtils.isEmpty(orderDetail.getConsignorName())) {
            info.append("\n");
            info.append("联系方式：");
            info.append(orderDetail.getConsignorName());
        }
        if (!TextUtils.isEmpty(orderDetail.getConsignorMobilePhone())) {
            info.append(" ");
            info.append(orderDetail.getConsignorMobilePhone());
        }
        CharSequence charSequence = StringUtils.changeColor(info, getResources().getColor(R.color.colorTextLessImportant), address.length());
        // Everything after the address shrinks to dim22, so the address stays the larger first
        // line.
        charSequence = StringUtils.changeSize(charSequence, getResources().getDimensionPixelSize(R.dimen.dim22), address.length());
        // The offset 6 is the "\n" plus the 5-character label "装货时间：". So this range is exactly
        // the start-time text. It is only applied when a start time was appended.
        if (!TextUtils.isEmpty(orderDetail.getStartTime())) {
            charSequence = StringUtils.changeColor(charSequence, getResources().getColor(R.color.colorTextNormalImportant), address.length() + 6,
                    address.length() + 6 + orderDetail.getStartTime().length());
        }
        // The next 6 covers "\n联系方式：". From that index to the end, the contact name and phone
        // are coloured.
        if (!TextUtils.isEmpty(orderDetail.getConsignorName())) {
            // Example: address length 5 and start time "08:00". The contact colour starts at 5 + 6
            // + 6 + 5 = 22, just after "联系方式：".
            charSequence = StringUtils.changeColor(charSequence, getResources().getColor(R.color.colorTextNormalImportant),
                    address.length() + 6 + (TextUtils.isEmpty(orderDetail.getStartTime()) ? 0 : 6 + orderDetail.getStartTime().length()));
        }
        ((SpannableString) charSequence).setSpan(new StyleSpan(Typeface.NORMAL), address.length(), info.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return charSequence;
    }

    /**
     * Mirrors appendLoadAddressInfo for the consignee, with the end time and the unloading label.
     */
    private CharSequence appendUnloadAddressInfo(OrderCommonTurnDetailObj orderDetail) {
        StringBuilder address = new StringBuilder();
        address.append(orderDetail.getConsigneeAddress());
        StringBuilder info = new StringBuilder();
        info.append(address);
        if (!TextUtils.isEmpty(orderDetail.getEndTime())) {
            info.append("\n");
            info.append("卸货时间：");
            info.append(orderDetail.getEndTime());
        }
        if (!TextUtils.isEmpty(orderDetail.getConsigneeName())) {
            info.append("\n");
            info.append("联系方式：");
            info.append(orderDetail.getConsigneeName());
        }
        if (!TextUtils.isEmpty(orderDetail.getConsigneeMobilePhone())) {
            info.append(" ");
            info.append(orderDetail.getConsigneeMobilePhone());
        }
        CharSequence charSequence = StringUtils.changeColor(info, getResources().getColor(R.color.colorTextLessImportant), address.length());
        charSequence = StringUtils.changeSize(charSequence, getResources().getDimensionPixelSize(R.dimen.dim22), address.length());
        // Same offsets as the loading block: 6 is "\n" plus "卸货时间：". Each range is only applied
        // when its part was appended.
        if (!TextUtils.isEmpty(orderDetail.getEndTime())) {
            charSequence = StringUtils.changeColor(charSequence, getResources().getColor(R.color.colorTextNormalImportant), address.length() + 6,
                    address.length() + 6 + orderDetail.getEndTime().length());
        }
        if (!TextUtils.isEmpty(orderDetail.getConsigneeName())) {
            charSequence = StringUtils.changeColor(charSequence, getResources().getColor(R.color.colorTextNormalImportant),
                    address.length() + 6 + (TextUtils.isEmpty(orderDetail.getEndTime()) ? 0 : 6 + orderDetail.getEndTime().length()));
        }
        ((SpannableString) charSequence).setSpan(new StyleSpan(Typeface.NORMAL), address.length(), charSequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return charSequence;
    }

    /**
     * Joins the non-null totals after "合计：". For 10, 2.5 and 3 this gives "合计：10/2.5/3". A null
     * count with a weight gives "合计：/2.5". For pack and unpack, initTDInfo replaces this text.
     */
    private CharSequence appendCargoInfo(OrderCommonTurnDetailObj orderDetail) {
        StringBuilder cargoNum = new StringBuilder();
        cargoNum.append("合计：");
        if (orderDetail.getCarrierAmountNum() != null) {
            cargoNum.append(orderDetail.getCarrierAmountNum());
        }
        if (orderDetail.getCarrierAmountWeight() != null) {
            cargoNum.append("/");
            cargoNum.append(orderDetail.getCarrierAmountWeight());
        }
        if (orderDetail.getCarrierAmountVolume() != null) {
            cargoNum.append("/");
            cargoNum.append(orderDetail.getCarrierAmountVolume());
        }
        return cargoNum;
    }

    @Override
    protected void getData() {
        // The caller must put an OrderListItemObj under "data". Its status code maps 3 to pack, 4
        // to unpack and 5 to receipt upload.
        orderListItemObj = (OrderListItemObj) getIntent().getSerializableExtra("data");
        orderId = orderListItemObj.getOrderId();

        if (orderListItemObj.getOrderStatusCode().intValue() == 3) {
            functionType = FUNCTION_PACK;
        } else if (orderListItemObj.getOrderStatusCode().intValue() == 4) {
            functionType = FUNCTION_UNPACK;
        } else if (orderListItemObj.getOrderStatusCode().intValue() == 5) {
            functionType = FUNCTION_UPLOAD_RECEIPTS;
        }
    }

    @Override
    protected void findView() {
        tvWaybillNum = findViewById(R.id.tv_waybill_num);
        tvTime = findViewById(R.id.tv_time);
        tvLookPlan = findViewById(R.id.tv_look_plan);
        tvLoadInfo = findViewById(R.id.tv_load_info);
        tvUnloadInfo = findViewById(R.id.tv_unload_info);
        tvFreight = findViewById(R.id.tv_total_freight);
        tvWaitPay = findViewById(R.id.tv_wait_pay);
        tvTDNum = findViewById(R.id.tv_tuodan_num);
        tvSetAll = findViewById(R.id.tv_set_all);
        tvCollectionOnDelivery = findViewById(R.id.tv_collection_on_delivery);
        tvGoodsInfo = findViewById(R.id.tv_goods_info);
        lvTDInfo = findViewById(R.id.lv);
        llMoreTD = findViewById(R.id.ll_more);
        scrollView = findViewById(R.id.scrollView);
        tvMore = findViewById(R.id.tv_more);
        ivMore = findViewById(R.id.iv_more);

        llMoreTD.setOnClickListener(this);
        tvLookPlan.setOnClickListener(this);
        tvSetAll.setOnClickListener(this);
        // Scrolls to the top once the views are bound.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void refreshView() {
        // The upload mode has no bulk action, so its set-all view is hidden here. initTDInfo hides
        // it again after the detail loads.
        switch (functionType) {
            case FUNCTION_PACK:
                setTitle("装货确认");
                tvSetAll.setText("全部装货");
                break;
            case FUNCTION_UNPACK:
                setTitle("卸货确认");
                tvSetAll.setText("全部卸货");
                break;
            case FUNCTION_UPLOAD_RECEIPTS:
                setTitle("上传单据");
                tvSetAll.setVisibility(View.GONE);
                break;
        }
        // Loading the detail here means refreshView needs orderListItemObj and orderId, which
        // getData sets.
        getOrderDetails();
    }

    /**
     * The response comes back to onSuccess under WAYBILLDETAIL.
     */
    private void getOrderDetails() {
        BaseAsyncTask<OrderCommonTurnDetailObj> task = new BaseAsyncTask<>(this, OrderCommonTurnDetailObj.class, InterfaceFinals.WAYBILLDETAIL);
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("orderSource", orderListItemObj.getOrderSource() + "");
        task.execute(param);
    }

    /**
     * 托单列表装货/卸货
     *
     * @param obj
     */
    public void loadOrUnloadCargo(OrderTDObj obj) {
        // Sends one carrier entry's state change. It needs orderDetail, which is set before the
        // adapter that calls this through the listener exists. State "23" marks loading and "24"
        // marks unloading.
        BaseAsyncTask<Object> task = new BaseAsyncTask<>(this, Object.class, InterfaceFinals.LOADORUNLOADCARGO);
        HashMap<String, String> param = new HashMap<>();
        param.put("waybillId", orderDetail.getOrderId());
        param.put("carrierId", obj.getCarrierId());
        param.put("state", functionType == FUNCTION_PACK ? "23" : "24");
        task.execute(param);
    }

    /**
     * Handed to every adapter this screen builds. The adapter forwards its per-entry action here,
     * and this calls the activity method of the same name.
     */
    ILoadOrUnloadCargoListener listener = new ILoadOrUnloadCargoListener() {
        @Override
        public void loadOrUnloadCargo(OrderTDObj obj) {
            ShipperOrdersMultifunctionActivity.this.loadOrUnloadCargo(obj);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_plan:
                // The stowage plan id is only non-zero when the link was made visible in onSuccess.
                startActivity(TransportPlanActivity.class, orderDetail.getStowagePlanId() + "");
                break;
            case R.id.tv_set_all:
                // The dialog confirms first, and only "是" sends the bulk status change for the
                // whole order. "否" passes a null listener.
                showDialog(functionType == FUNCTION_PACK ? "确认装货？" : "确认卸货？", "是", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog customDialog) {
                        customDialog.dismiss();
                        cloudUpdateOrderStatus(orderId, functionType == FUNCTION_PACK ? "23" : "24");
                    }
                }, "否", null);
                break;
            case R.id.ll_more://更多
                // Each tap toggles between the first entry and all entries, and the text and arrow
                // are updated to match.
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
        }
    }

    /**
     * 云仓司机操作订单消息
     *
     * @param operateType 操作类型 23 装货 24 卸货
     */
    private void cloudUpdateOrderStatus(String orderId, String operateType) {
        // Sets the whole order to the given status and adds a position for the operation. The
        // success response finishes the screen in onSuccess.
        BaseAsyncTask<Object> task = new BaseAsyncTask<>(this, Object.class, InterfaceFinals.CLOUDUPDATEORDERSTATUS);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderStatus", operateType);
        // Reads orderDetail, so the detail must have loaded before the set-all dialog is used.
        params.put("orderSource", orderDetail.getOrderSource() + "");
        // Stores the chosen type in a static field of the list screen, where that activity can
        // read it after this screen closes.
        OrderCommonListActivity.operateType = operateType;
        LocationObj location = LocationService.mLocation;
        // Falls back to the last saved location when the service has no current fix.
        if (location == null) {
            location = (LocationObj) PreferencesUtil.getPreferences("location");
        }
        // Without any location, the coordinates are sent as 0.0 and the place fields as empty
        // strings.
        double longitude = 0.00, latitude = 0.00;
        String province = "", city = "", county = "", address = "";
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            province = location.getProvince();
            city = location.getCity();
            county = location.getCounty();
            address = location.getAddress();
        }
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        // Null or empty place fields are sent as "", so every key in the request carries a value.
        params.put("province", TextUtils.isEmpty(province) ? "" : province);
        params.put("city", TextUtils.isEmpty(city) ? "" : city);
        params.put("county", TextUtils.isEmpty(county) ? "" : county);
        params.put("address", TextUtils.isEmpty(address) ? "" : address);
        task.execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from request code REQUEST_UPLOAD_RECEIPTS closes this screen.
        // Other results are ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == UploadReceiptsDetailActivity.REQUEST_UPLOAD_RECEIPTS) {
            finish();
        }
    }

    /**
     * The adapter calls this for one carrier entry. This screen's listener field implements it by
     * forwarding to loadOrUnloadCargo.
     */
    public interface ILoadOrUnloadCargoListener {
        void loadOrUnloadCargo(OrderTDObj orderTDObj);
    }

}
