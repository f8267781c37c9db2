/*
 * Runs the last step of the carrier hand-over. It shows the old fares from params, asks for the
 * new freight, prepayment and an optional remark, and submits the whole params map gathered over
 * the three steps as the transfer request. On success it opens the result screen, reports
 * RESULT_OK and finishes, which makes step two and then step one finish in turn. A second button
 * opens the transport protocol as a web page built from the same map and the current fare fields.
 */
package com.cy.lorry.ui.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.find.TransferOrdersResultActivity;
import com.cy.lorry.widget.ClickItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择承运方-3
 */
public class ChooseCarrierThirdActivity extends BaseInteractActivity implements View.OnClickListener {

    private ClickItemView itemFreight, itemBidAmmount, itemCollectionOnDelivery;
    private EditText etFreight, etBidAmmount, etRemark;
    private HashMap<String, String> params;
    private TextView tvTransferOrders, tvProtocol;

    public ChooseCarrierThirdActivity() {
        super(R.layout.act_choose_carrier_third);
    }

    @Override
    protected void getData() {
        params = (HashMap<String, String>) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        itemFreight = (ClickItemView) findViewById(R.id.item_freight);
        itemBidAmmount = (ClickItemView) findViewById(R.id.item_bid_ammount);
        itemCollectionOnDelivery = (ClickItemView) findViewById(R.id.item_collection_on_delivery);
        etFreight = (EditText) findViewById(R.id.et_freight);
        etBidAmmount = (EditText) findViewById(R.id.et_bid_ammount);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvTransferOrders = (TextView) findViewById(R.id.tv_transfer_orders);
        tvProtocol = (TextView) findViewById(R.id.tv_protocol);
        tvTransferOrders.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("服务与费用（3/3）");
        // remove, not get: the old fares and the collection payment are shown once and taken out,
        // so they are not sent with the transfer request. A missing collection payment shows as an
        // empty label.
        itemFreight.setRightLabel(params.remove("oldTotalFare"));
        itemBidAmmount.setRightLabel(params.remove("oldPrepayFare"));
        String collectionPayment = params.remove("collectionPayment");
        itemCollectionOnDelivery.setRightLabel(TextUtils.isEmpty(collectionPayment) ? "" : collectionPayment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_transfer_orders:
                turn();
                break;
            case R.id.tv_protocol:
                getTransportPro();
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.CLOUDTURNWAYBILL) {
            // Finishing with RESULT_OK unwinds step two and then step one through their
            // onActivityResult handlers.
            startActivity(TransferOrdersResultActivity.class);
            setResult(RESULT_OK);
            finish();
        }
    }

    private void turn() {
        String freight = etFreight.getText().toString();
        String bidAmount = etBidAmmount.getText().toString();
        String remark = etRemark.getText().toString();
        // Freight and prepayment must be non-empty, with no numeric check here. The remark is
        // optional and is sent as "" when blank.
        if (TextUtils.isEmpty(freight)) {
            showToast("请输入转单运费");
            return;
        }
        if (TextUtils.isEmpty(bidAmount)) {
            showToast("请输入转单预付费");
            return;
        }
        params.put("orderQuotedAmount", freight);
        params.put("orderQuotedPrepay", bidAmount);
        params.put("remark", TextUtils.isEmpty(remark) ? "" : remark);
        // Sends every entry left in params, including the carrier, location and time keys set by
        // the earlier steps; the answer comes through onSuccess under CLOUDTURNWAYBILL.
        BaseAsyncTask<Object> task = new BaseAsyncTask<>(this, Object.class, InterfaceFinals.CLOUDTURNWAYBILL);
        task.execute(params);
    }

    private void getTransportPro() {
        getUserToken();
        String userId2 = getUserId_2();
        StringBuilder sb = new StringBuilder();
        // The query combines keys from step one (transportUserId, carrierType, transportName,
        // carNumber), step two (startTime and the start location), and orderId, which none of the
        // three steps sets. The fares are read from the fields as currently typed, before any
        // check, so they may be empty.
        sb.append("http://protocol.freight.example/getTurnWaybillTransportPro")
                .append("?orderId=").append(params.get("orderId"))
                .append("&orderSource=").append("2")
                .append("&driverId=").append(userId2)
                .append("&carrierId=").append(params.get("transportUserId"))
                .append("&carrierType=").append(params.get("carrierType"))
                .append("&needStartTime=").append(params.get("startTime"))
                .append("&totalFare=").append(etFreight.getText()) // 页面转单费用
                .append("&prepayFare=").append(etBidAmmount.getText()) // 页面预付费用
                .append("&departureProvince=").append(params.get("startProvinceValue")) // 装货地省
                .append("&departureCity=").append(params.get("startCityValue")) // 装货地城市
                .append("&departureCounty=").append(params.get("startCountyValue")) // 装货地区
                .append("&departureDetailAddress=").append(params.get("startAddress")) // 装货地详细地址
                .append("&name=").append(params.get("transportName"))
                .append("&carNum=").append(params.get("carNumber"));
        // WebViewActivity receives the built link under "url" and the page title under "title".
        Map<String, String> map = new HashMap<>();
        map.put("url", sb.toString());
        map.put("title", "运输协议");
        startActivity(WebViewActivity.class, map);
    }
}
