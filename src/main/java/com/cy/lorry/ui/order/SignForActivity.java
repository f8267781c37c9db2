/*
 * Shows a waybill that is waiting to be signed for. The order id and source arrive in the "data"
 * extra, and refreshView requests the waybill detail. onSuccess then fills the header, cargo and
 * consignment-note sections from the reply. The consignment notes are listed through a TDAdapter;
 * tapping one opens ShippingOrdersDetailActivity for that carrier, and an OK result reloads the
 * detail. When a reply tagged CLOUDCARRIERSIGN arrives, the adapter's sign dialog is hidden, the
 * detail is reloaded and the sign is recorded with the selected row's carrier id.
 * orderCommonTurnDetailObj and tdAdapter are set only by a detail reply, so the tap and sign paths
 * depend on one having arrived first.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.TDAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.OrderCommonTurnDetailObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.NoScrollListView;

import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own list click listener; findView registers it on lvTD.
 */
public class SignForActivity extends BaseInteractActivity implements AdapterView.OnItemClickListener {
    private ClickItemView itemWaybillInfo;
    private TextView tvLoadAddress;
    private TextView tvUnloadAddress;
    private TextView tvLoadTime;
    private TextView tvUnloadTime;
    private TextView tvLoadContact;
    private TextView tvUnloadContact;
    private TextView tvTotalFare;
    private TextView tvPrepayFare;

    private TextView tvTDInfo;
    private TextView tvTDFareInfo;
    private NoScrollListView lvTD;

    /**
     * Holds the last detail reply. It is null until the first WAYBILLDETAIL reply and is read
     * again when a sign reply is recorded.
     */
    private OrderCommonTurnDetailObj orderCommonTurnDetailObj;
    /**
     * Created only when a reply carries a non-empty carrier list, so a reload that returns none
     * leaves lvTD with its previous adapter.
     */
    private TDAdapter tdAdapter;
    private List<OrderTDObj> orderTDObjList;
    private String orderId;
    private String orderSource;

    /**
     * Request code sent with the carrier detail screen; onActivityResult reloads only for this
     * code and RESULT_OK.
     */
    private final int REQUEST_CODE_SIGN = 10;

    public SignForActivity() {
        super(R.layout.act_sign_for);
    }

    @Override
    protected void getData() {
        // The caller must put a HashMap<String, String> under "data" with "orderId" and
        // "orderSource". A missing extra leaves map null and the get calls throw.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        orderId = map.get("orderId");
        orderSource = map.get("orderSource");
    }

    @Override
    protected void findView() {
        itemWaybillInfo = (ClickItemView) this.findViewById(R.id.item_waybill_info);
        tvLoadAddress = (TextView) this.findViewById(R.id.tv_load_address);
        tvUnloadAddress = (TextView) this.findViewById(R.id.tv_unload_address);
        tvLoadTime = (TextView) this.findViewById(R.id.tv_load_time);
        tvUnloadTime = (TextView) this.findViewById(R.id.tv_unload_time);
        tvLoadContact = (TextView) this.findViewById(R.id.tv_load_contact);
        tvUnloadContact = (TextView) this.findViewById(R.id.tv_unload_contact);
        tvTotalFare = (TextView) this.findViewById(R.id.tv_total_fare_turn);
        tvPrepayFare = (TextView) this.findViewById(R.id.tv_prepay_fare);

        tvTDInfo = (TextView) this.findViewById(R.id.tv_td_info);
        tvTDFareInfo = (TextView) this.findViewById(R.id.tv_td_fare_info);
        lvTD = (NoScrollListView) this.findViewById(R.id.lv_td);
        lvTD.setOnItemClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("签收");
        // Runs on every refreshView call. The views must already be found, because onSuccess
        // writes into them.
        getOrderDetails();
    }

    @Override
    public void onSuccess(SuccessObj result) {
        if (result.getInf() == InterfaceFinals.WAYBILLDETAIL) {
            orderCommonTurnDetailObj = (OrderCommonTurnDetailObj) result.getData();
            // A reply without data leaves every section as it was.
            if (orderCommonTurnDetailObj == null)
                return;
            // Replaces the id from the intent, so later reloads send the id the server returned.
            orderId = orderCommonTurnDetailObj.getOrderId();
            initOrderSimpleInfo();
            initCargoInfo();
            initTDInfo();
        } else if (result.getInf() == InterfaceFinals.CLOUDCARRIERSIGN) {
            // Reloads so the list shows the new sign state. recordLocation then takes the
            // adapter's selected row and the order status still held in the detail object.
            tdAdapter.hideSignDialog();
            getOrderDetails();
            // 记录用户签收操作
            recordLocation(orderCommonTurnDetailObj.getOrderStatusCode(), orderId,
                    tdAdapter.getItem(tdAdapter.getSelectedPosition()).getCarrierId(),
                    orderCommonTurnDetailObj.getOrderSource());
        }
    }

    /**
     * 初始化基本信息
     */
    private void initOrderSimpleInfo() {
        itemWaybillInfo.setLeftLabel("运单号：" + orderCommonTurnDetailObj.getWayBillNum());
        itemWaybillInfo.setRightLabel(orderCommonTurnDetailObj.getCreateTime());
    }

    /**
     * 初始化货物信息
     */
    private void initCargoInfo() {
        // Empty or null values are set as "" on each text view.
        tvLoadAddress.setText(TextUtils.isEmpty(orderCommonTurnDetailObj
                .getConsignorAddress()) ? "" : orderCommonTurnDetailObj
                .getConsignorAddress());
        tvUnloadAddress.setText(TextUtils.isEmpty(orderCommonTurnDetailObj
                .getConsigneeAddress()) ? "" : orderCommonTurnDetailObj
                .getConsigneeAddress());

        tvLoadTime.setText(TextUtils.isEmpty(orderCommonTurnDetailObj
                .getStartTime()) ? "" : orderCommonTurnDetailObj
                .getStartTime());
        tvUnloadTime.setText(TextUtils.isEmpty(orderCommonTurnDetailObj
                .getEndTime() + "") ? "" : orderCommonTurnDetailObj
                .getEndTime());

        tvLoadContact.setText(TextUtils.isEmpty(orderCommonTurnDetailObj
                .getConsignorName()) ? "" : orderCommonTurnDetailObj
                .getConsignorName());
        tvUnloadContact.setText(TextUtils.isEmpty(orderCommonTurnDetailObj
                .getConsigneeName()) ? "" : orderCommonTurnDetailObj
                .getConsigneeName());

        // Amounts are shown in their plain string form, with no unit or formatting.
        tvTotalFare.setText(orderCommonTurnDetailObj.getFinalPayment() + "");
        tvPrepayFare.setText(orderCommonTurnDetailObj.getFinalAdvancePayment()
                + "");
    }

    /**
     * 初始化托单信息
     */
    private void initTDInfo() {
        // With 2 waiting, 5 carriers, 10 pieces, "3.5" tons and 4 cubic meters, the text reads
        // "来自2/5笔托单未签收(10件/3.5吨/4方)".
        StringBuilder builder = new StringBuilder();
        builder.append("来自");
        builder.append(orderCommonTurnDetailObj.getWaitSignIn()).append("/");
        builder.append(orderCommonTurnDetailObj.getFromCarrierCount());
        builder.append("笔托单未签收").append("(");

        if (!TextUtils.isEmpty(orderCommonTurnDetailObj.getCarrierAmountNum()
                + "")) {
            builder.append(orderCommonTurnDetailObj.getCarrierAmountNum())
                    .append("件/");
        }
        if (!TextUtils.isEmpty(orderCommonTurnDetailObj
                .getCarrierAmountWeight())) {
            builder.append(orderCommonTurnDetailObj.getCarrierAmountWeight())
                    .append("吨/");
        }
        if (!TextUtils.isEmpty(orderCommonTurnDetailObj
                .getCarrierAmountVolume() + "")) {
            builder.append(orderCommonTurnDetailObj.getCarrierAmountVolume())
                    .append("方/");
        }
        // Drops the trailing "/" left by the last appended amount before the closing bracket. If
        // no amount was appended, it drops the "(" instead.
        builder.deleteCharAt(builder.length() - 1);
        builder.append(")");
        tvTDInfo.setText(builder.toString());
        tvTDFareInfo.setText("代收货款："
                + orderCommonTurnDetailObj.getTotalCollectionPayment() + "元");

        // Rows for the carrier list. The adapter also gets the order source that came with the
        // intent.
        orderTDObjList = orderCommonTurnDetailObj.getCarrierDetail();
        if (orderTDObjList != null && !orderTDObjList.isEmpty()) {
            tdAdapter = new TDAdapter(this, orderTDObjList);
            tdAdapter.setOrderSource(orderSource);
            lvTD.setAdapter(tdAdapter);
        }

    }

    /**
     * 获取运单详情
     */
    private void getOrderDetails() {
        // The WAYBILLDETAIL tag routes the reply in onSuccess. The request sends the current
        // orderId and orderSource fields.
        BaseAsyncTask task = new BaseAsyncTask<>(this,
                OrderCommonTurnDetailObj.class, InterfaceFinals.WAYBILLDETAIL);
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("orderSource", orderSource);
        task.execute(new HashMap[]{map});
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HashMap<String, String> map = new HashMap<>();
        // Opens the tapped carrier's detail with its id and the order source, and expects a result
        // under REQUEST_CODE_SIGN.
        map.put("carrierId", tdAdapter.getItem(position).getCarrierId());
        map.put("orderSource", orderSource);
        startActivityForResult(ShippingOrdersDetailActivity.class, map, REQUEST_CODE_SIGN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the screen unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_SIGN:
                getOrderDetails();
                break;
        }
    }
}
