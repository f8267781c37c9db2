/*
 * Screen for confirming that an order's goods were loaded or unloaded, either one carrier row at a
 * time or for the whole order. getData reads the order passed in the intent, and its status code
 * picks the mode. refreshView requests the waybill detail. onSuccess fills the views, builds the
 * styled address text and shows the carrier list collapsed to its first entry. A row callback or
 * the confirm-all dialog sends a status update. Both updates read orderDetail, so they rely on the
 * detail having loaded first, and either success shows a toast, returns RESULT_OK and closes the
 * screen.
 */
package com.cy.lorry.ui.order;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.TDSecondAdapter;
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
 * The layout is passed to the base class, which calls getData, findView and refreshView. This
 * class also receives every network result through onSuccess.
 */
public class ConfirmitionOfLoadingOrUnloadingActivity extends BaseInteractActivity implements View.OnClickListener {


    private TextView tvWaybillNum, tvTime, tvLookPlan, tvLoadInfo, tvUnloadInfo, tvFreight, tvWaitPay,
            tvTDNum, tvSetAll, tvCollectionOnDelivery,
            tvGoodsInfo, tvMore;

    private ImageView ivMore;
    private LinearLayout llMoreTD;

    private NoScrollListView lvTDInfo;

    private OrderListItemObj orderListItemObj;
    private OrderCommonTurnDetailObj orderDetail;
    private List<OrderTDObj> orderTDObjList;
    /**
     * The list the adapter shows when hideTD or showAllTD creates it. Its contents are replaced in
     * place and then notifyDataSetChanged is called, so the adapter keeps the same list instance.
     */
    private List<OrderTDObj> orderTDObjListTemp;
    private TDSecondAdapter adapter;

    private String orderId;

    /**
     * True while every carrier row is shown and false while only the first is. hideTD and
     * showAllTD set it, and the ll_more click reads it to choose which way to toggle.
     */
    private boolean isAllTDShow;

    private ScrollView scrollView;

    private final static int TYPE_PACK = 0;
    private final static int TYPE_UNPACK = 1;

    /**
     * Stays -1 unless the status code is 3 or 4. The later ternaries test only for TYPE_PACK, so
     * -1 takes their unloading branch.
     */
    private int type = -1;

    public ConfirmitionOfLoadingOrUnloadingActivity() {
        super(R.layout.act_confirmition_goods);
    }


    @Override
    protected void getData() {
        // Requires a non-null OrderListItemObj under the "data" extra. The first line below
        // dereferences it without a check.
        orderListItemObj = (OrderListItemObj) getIntent().getSerializableExtra("data");
        orderId = orderListItemObj.getOrderId();
        // Code 3 selects loading, for example, and code 4 selects unloading.
        if (orderListItemObj.getOrderStatusCode() == 3) {
            type = TYPE_PACK;
        } else if (orderListItemObj.getOrderStatusCode() == 4) {
            type = TYPE_UNPACK;
        }

    }

    @Override
    protected void findView() {

        tvWaybillNum = (TextView) findViewById(R.id.tv_waybill_num);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvLookPlan = (TextView) findViewById(R.id.tv_look_plan);
        tvLoadInfo = (TextView) findViewById(R.id.tv_load_info);
        tvUnloadInfo = (TextView) findViewById(R.id.tv_unload_info);
        tvFreight = (TextView) findViewById(R.id.tv_total_freight);
        tvWaitPay = (TextView) findViewById(R.id.tv_wait_pay);
        tvTDNum = (TextView) findViewById(R.id.tv_tuodan_num);
        tvSetAll = (TextView) findViewById(R.id.tv_set_all);
        tvCollectionOnDelivery = (TextView) findViewById(R.id.tv_collection_on_delivery);
        tvGoodsInfo = (TextView) findViewById(R.id.tv_goods_info);

        lvTDInfo = (NoScrollListView) findViewById(R.id.lv);
        llMoreTD = (LinearLayout) findViewById(R.id.ll_more);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        tvMore = (TextView) findViewById(R.id.tv_more);
        ivMore = (ImageView) findViewById(R.id.iv_more);


        llMoreTD.setOnClickListener(this);
        tvLookPlan.setOnClickListener(this);
        tvSetAll.setOnClickListener(this);

        // Puts the scroll view at its top when the views are first bound.
        scrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void refreshView() {
        // The request is asynchronous, so the title and button text below are set at once, while
        // the detail fields fill in later in onSuccess.
        getOrderDetails();
        switch (type) {
            case TYPE_PACK:// 装货
                setTitle("装货确认");
                tvSetAll.setText("全部装货");
                break;
            case TYPE_UNPACK:// 卸货
                setTitle("卸货确认");
                tvSetAll.setText("全部卸货");
                break;
        }
    }

    private void getOrderDetails() {
        BaseAsyncTask<OrderCommonTurnDetailObj> task = new BaseAsyncTask<OrderCommonTurnDetailObj>(this,
                OrderCommonTurnDetailObj.class, InterfaceFinals.WAYBILLDETAIL);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        // The order source is turned into a String with + "", because the request parameters are
        // String pairs.
        params.put("orderSource", orderListItemObj.getOrderSource() + "");
        task.execute(params);

    }


    @Override
    public void onSuccess(SuccessObj obj) {
        // The detail request, the per-carrier update and the whole-order update all report here,
        // and the interface id picks which branch handles the result.
        if (obj.getInf() == InterfaceFinals.WAYBILLDETAIL) {
            if (obj.getInf() == InterfaceFinals.WAYBILLDETAIL) {

                orderDetail = (OrderCommonTurnDetailObj) obj.getData();
                if (orderDetail == null) return;
                // Replaces the id from the intent with the id from the server, and the confirm-all
                // action later sends this value.
                orderId = orderDetail.getOrderId();

                tvWaybillNum.setText("运单编号：" + orderDetail.getWayBillNum());
                tvTime.setText(orderDetail.getCreateTime());
                tvLoadInfo.setText(appendLoadAddressInfo(orderDetail));
                tvUnloadInfo.setText(appendUnloadAddressInfo(orderDetail));
                // initTDInfo below writes this view again, so the text that stays on screen is the
                // one it builds.
                tvGoodsInfo.setText(appendCargoInfo(orderDetail));
                String freight = "运费总价：" + orderDetail.getFinalPayment() + "元";
                // "运费总价：" is five characters, so the range from 5 to length−1 covers only the
                // amount. For 1200, the text "运费总价：1200元" has length 10, and indices 5 to 9 hold
                // "1200".
                tvFreight.setText(DeviceUtil.changeColor(freight, getResources()
                        .getColor(R.color.colorLightRed), 5, freight.length() - 1));
                String waitPay = "待收金额：" + orderDetail.getOrderNeedReceiveFair() + "元";
                tvWaitPay.setText(DeviceUtil.changeColor(waitPay, getResources()
                        .getColor(R.color.colorLightRed), 5, waitPay.length() - 1));
                tvCollectionOnDelivery.setText("代收货款：" + orderDetail.getTotalCollectionPayment() + "元");
                tvTDNum.setText(orderDetail.getWaybillNum());
                initTDInfo();

                // hideTD inside initTDInfo has already created the adapter whenever the carrier
                // list is non-empty. This branch therefore runs only when that list is null or
                // empty.
                if (adapter == null) {
                    adapter = new TDSecondAdapter(this,
                            orderDetail.getCarrierDetail(), listener);
                    adapter.setType(type);
                    lvTDInfo.setAdapter(adapter);
                }


                // A plan id of 0 means there is no stowage plan to view.
                if (orderDetail.getStowagePlanId() != 0) {
                    tvLookPlan.setVisibility(View.VISIBLE);
                } else {
                    tvLookPlan.setVisibility(View.GONE);
                }

            }
        } else if (obj.getInf() == InterfaceFinals.LOADORUNLOADCARGO) {
            // A single carrier row's update also ends the screen.
            showToast(type == TYPE_PACK ? "装货成功" : "卸货成功");
            setResult(Activity.RESULT_OK);
            finish();
        } else if (obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
            showToast(type == TYPE_PACK ? "装货成功" : "卸货成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    /**
     * 填充拖单信息
     */
    private void initTDInfo() {
        StringBuilder builder = new StringBuilder();
        // Builds a summary such as "来自2笔托单(10/1.5/3)" and writes it to the goods view.
        builder.append("来自").append(orderDetail.getFromCarrierCount()).append("笔托单");
        builder.append("(");

        String temp = orderDetail.getCarrierAmountNum() + "";
        if (!TextUtils.isEmpty(temp)) {
            builder.append(orderDetail.getCarrierAmountNum()).append("/");
        }

        temp = orderDetail.getCarrierAmountWeight();
        if (!TextUtils.isEmpty(temp)) {
            builder.append(orderDetail.getCarrierAmountWeight()).append("/");
        }

        temp = orderDetail.getCarrierAmountVolume() + "";
        if (!TextUtils.isEmpty(temp)) {
            builder.append(orderDetail.getCarrierAmountVolume()).append("/");
        }

        // Drops the trailing "/" left after the last amount that was appended.
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");
        tvGoodsInfo.setText(builder.toString());

        tvCollectionOnDelivery.setText("代收货款：" + orderDetail.getTotalCollectionPayment() + "元");
        // Keeps the full carrier list, which hideTD and showAllTD copy from.
        orderTDObjList = orderDetail.getCarrierDetail();

        hideTD();

    }


    private void hideTD() {
        // Returns early on a null or empty list, which leaves the adapter uncreated and
        // isAllTDShow unchanged.
        if (orderTDObjList == null || orderTDObjList.isEmpty()) return;
        if (orderTDObjListTemp == null) orderTDObjListTemp = new ArrayList<OrderTDObj>();
        orderTDObjListTemp.clear();
        // With more than one carrier, only the first is kept and the "more" row is shown. With
        // exactly one, that carrier is shown and the row is hidden.
        if (orderTDObjList.size() > 1) {
            orderTDObjListTemp.add(orderTDObjList.get(0));
            llMoreTD.setVisibility(View.VISIBLE);
        } else {
            orderTDObjListTemp.addAll(orderTDObjList);
            llMoreTD.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new TDSecondAdapter(this, orderTDObjListTemp, listener);
            adapter.setType(type);
            lvTDInfo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isAllTDShow = false;
    }

    private void showAllTD() {
        // Shows every carrier by copying the full list into the same list instance the adapter
        // holds.
        if (orderTDObjList == null || orderTDObjList.isEmpty()) return;
        if (orderTDObjListTemp == null) orderTDObjListTemp = new ArrayList<>();
        orderTDObjListTemp.clear();
        orderTDObjListTemp.addAll(orderTDObjList);
        if (adapter == null) {
            adapter = new TDSecondAdapter(this, orderTDObjListTemp, listener);
            adapter.setType(type);
            lvTDInfo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isAllTDShow = true;
    }

    /**
     * Builds the consignor text: the address, then an optional line with the load time, then an
     * optional contact line. The offsets computed here are passed to the StringUtils styling
     * helpers.
     */
    private CharSequence appendLoadAddressInfo(
            OrderCommonTurnDetailObj orderDetail) {
        int length;
        StringBuilder address = new StringBuilder();
        StringBuilder info = new StringBuilder();
        // address holds only the address. Its length marks where the details that follow start,
        // for the span ranges below.
        address.append(orderDetail.getConsignorAddress());
        info.append(address);

        if (!TextUtils.isEmpty(orderDetail.getStartTime())) {
            info.append("\n").append("装货时间：").append(orderDetail.getStartTime());
        }

        if (!TextUtils.isEmpty(orderDetail.getConsignorName())) {
            info.append("\n").append("联系方式：")
                    .append(orderDetail.getConsignorName());
        }
        if (!TextUtils.isEmpty(orderDetail.getConsignorMobilePhone())) {
            // The phone is appended after a space even when there is no name line, in which case
            // it ends the line before it.
            info.append(" ").append(orderDetail.getConsignorMobilePhone());
        }

        SpannableString string = StringUtils.changeColor(info, getResources()
                .getColor(R.color.colorTextLessImportant), address.length());
        string = StringUtils.changeSize(string, getResources().getDimensionPixelSize(R.dimen.dim22), address.length());
        // Offset of the start time, after the address, a newline and the five-character label.
        // When the time line is absent, the contact line follows the address directly.
        length = address.length();
        // For example, with address "AB" and time "08:00", length becomes 2 + 1 + 5 = 8 and the
        // time covers 8 to 13. The contact label then ends at 13 + 1 + 5 = 19.
        if (!TextUtils.isEmpty(orderDetail.getStartTime())) {
            length += "\n".length() + "装货时间：".length();
            string = StringUtils.changeColor(string, getResources()
                    .getColor(R.color.colorTextNormalImportant), length, length + orderDetail.getStartTime().length());
            length += orderDetail.getStartTime().length();
        }
        if (!TextUtils.isEmpty(orderDetail.getConsignorName())) {
            string = StringUtils.changeColor(string,
                    getResources().getColor(R.color.colorTextNormalImportant), length + "\n".length() + "联系方式：".length());
        }

        // Applies the normal typeface from the end of the address to the end of the text.
        // EXCLUSIVE_INCLUSIVE means the span does not grow from text inserted at its start but
        // does grow from text inserted at its end.
        string.setSpan(new StyleSpan(Typeface.NORMAL), address.length(), info.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return string;
    }

    /**
     * Mirrors the load version for the consignee. Its time label has the same length, so the
     * offsets computed below match it.
     */
    private CharSequence appendUnloadAddressInfo(
            OrderCommonTurnDetailObj orderDetail) {
        int length;
        StringBuilder address = new StringBuilder();
        StringBuilder info = new StringBuilder();
        address.append(orderDetail.getConsigneeAddress());
        info.append(address);

        if (!TextUtils.isEmpty(orderDetail.getEndTime())) {
            info.append("\n").append("卸货时间：").append(orderDetail.getEndTime());
        }

        if (!TextUtils.isEmpty(orderDetail.getConsigneeName())) {
            info.append("\n").append("联系方式：")
                    .append(orderDetail.getConsigneeName());
        }
        if (!TextUtils.isEmpty(orderDetail.getConsigneeMobilePhone())) {
            info.append(" ").append(orderDetail.getConsigneeMobilePhone());
        }

        SpannableString string = StringUtils.changeColor(info, getResources()
                .getColor(R.color.colorTextLessImportant), address.length());
        string = StringUtils.changeSize(string, getResources().getDimensionPixelSize(R.dimen.dim22), address.length());
        // When the end-time line is absent, the contact line follows the address directly.
        length = address.length();
        if (!TextUtils.isEmpty(orderDetail.getEndTime())) {
            length += "\n".length() + "装货时间：".length();
            string = StringUtils.changeColor(string, getResources()
                    .getColor(R.color.colorTextNormalImportant), length, length + orderDetail.getEndTime().length());
            length += orderDetail.getEndTime().length();
        }
        if (!TextUtils.isEmpty(orderDetail.getConsigneeName())) {
            string = StringUtils.changeColor(string,
                    getResources().getColor(R.color.colorTextNormalImportant), length + "\n".length() + "联系方式：".length());
        }

        // string.length() equals info.length() here, because the styling calls only add spans.
        string.setSpan(new StyleSpan(Typeface.NORMAL), address.length(), string.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return string;
    }

    /**
     * Joins the non-null amounts with "/" after "合计：", for example "合计：10/1.5/3". A null count
     * makes the weight start with "/". The StringBuilder itself is returned as the CharSequence.
     */
    private CharSequence appendCargoInfo(
            OrderCommonTurnDetailObj orderDetail) {
        StringBuilder builder = new StringBuilder();
        builder.append("合计：");

        if (orderDetail.getCarrierAmountNum() != null) {
            builder.append(orderDetail.getCarrierAmountNum());
        }

        if (orderDetail.getCarrierAmountWeight() != null) {
            builder.append("/").append(orderDetail.getCarrierAmountWeight());
        }

        if (orderDetail.getCarrierAmountVolume() != null) {
            builder.append("/").append(orderDetail.getCarrierAmountVolume());
        }

        return builder;
    }

    /**
     * TDSecondAdapter calls this for a single carrier row.
     */
    public interface ILoadOrUnloadCargoListener {
        void loadOrUnloadCargo(OrderTDObj obj);
    }


    /**
     * Marks one carrier with state "23" when loading and "24" otherwise. It reads orderDetail, so
     * it relies on the detail request having succeeded.
     */
    public void loadOrUnloadCargo(OrderTDObj obj) {
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this,
                Object.class, InterfaceFinals.LOADORUNLOADCARGO);

        HashMap<String, String> params = new HashMap<>();
        params.put("waybillId", orderDetail.getOrderId());
        params.put("carrierId", obj.getCarrierId());
        params.put("state", type == TYPE_PACK ? "23" : "24");// 拖单状态
        task.execute(params);

    }

    /**
     * Created as a field initializer, so it already exists when hideTD or onSuccess hands it to
     * the adapter.
     */
    ILoadOrUnloadCargoListener listener = new ILoadOrUnloadCargoListener() {

        @Override
        public void loadOrUnloadCargo(OrderTDObj obj) {
            ConfirmitionOfLoadingOrUnloadingActivity.this.loadOrUnloadCargo(obj);

        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.ll_more:
                // hideTD and showAllTD change only the list, so the label and arrow are switched
                // here to match the new state.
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
            case R.id.tv_look_plan:
                // Only reachable when the plan button is visible, that is, when the plan id is not
                // 0. TransportPlanActivity reads the id as a String.
                startActivity(TransportPlanActivity.class, orderDetail.getStowagePlanId() + "");
                break;

            case R.id.tv_set_all:
                // The "否" button has no listener.
                showDialog(type == TYPE_PACK ? "确认装货？" : "确认卸货？", "是", new CustomDialog.OnClickListener() {

                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                        // orderId holds the server's id once onSuccess has run.
                        cloudUpdateOrderStatus(orderId, type == TYPE_PACK ? "23" : "24");
                    }
                }, "否", null);
                break;
        }

    }

    /**
     * Sends the whole-order status together with the current position.
     */
    private void cloudUpdateOrderStatus(String orderId, String orderStatus) {
        BaseAsyncTask<Object> task = new BaseAsyncTask<>(this, Object.class,
                InterfaceFinals.CLOUDUPDATEORDERSTATUS);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderStatus", orderStatus);
        params.put("orderSource", orderDetail.getOrderSource() + "");
        // This static field is set before the request runs, so it holds the status even when the
        // request fails.
        OrderCommonListActivity.operateType = orderStatus;
        double longitude = 0;
        double latitude = 0;
        String province = "";
        String city = "";
        String area = "";
        String address = "";
        LocationObj mLocation = LocationService.mLocation;
        // Uses the live fix from LocationService first and falls back to the saved "location"
        // preference. If neither exists, the zero and empty defaults above are sent.
        if (null == mLocation) {
            mLocation = (LocationObj) PreferencesUtil.getPreferences("location");
        }
        if (null != mLocation) {
            longitude = mLocation.getLongitude();
            latitude = mLocation.getLatitude();
            province = mLocation.getProvince();
            city = mLocation.getCity();
            area = mLocation.getCounty();
            address = mLocation.getAddress();
        }
        // With no location, the coordinates are sent as "0.0".
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        // TextUtils.isEmpty is also true for null, so a missing field is sent as an empty string
        // rather than null.
        params.put("province", TextUtils.isEmpty(province) ? "" : province);
        params.put("city", TextUtils.isEmpty(city) ? "" : city);
        params.put("county", TextUtils.isEmpty(area) ? "" : area);
        params.put("address", TextUtils.isEmpty(address) ? "" : address);
        task.execute(params);
    }
}
