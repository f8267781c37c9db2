/*
 * Lets a driver accept an inquiry order by completing and submitting its shipment terms. getData
 * turns the InquiryOrderObj from the intent into six CityCodeObj address parts, and refreshView
 * shows them along with the shipper's contact and cargo fields. The address pickers replace those
 * parts through onActivityResult, the date popups set startTime and endTime, and tag clicks on the
 * cost-type list set resCode. acceptOrder checks these in a fixed order, maps the units and the
 * chosen payment type into request fields, and posts ACCEPTORDER. onSuccess then offers either to
 * return to the list with RESULT_OK or to go home.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.CostTypeAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.CodeValueBean;
import com.cy.lorry.obj.CostInfoObj;
import com.cy.lorry.obj.InquiryOrderObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.DatePopupWindowManager;
import com.cy.lorry.popupwindow.NumUnitPopup;
import com.cy.lorry.popupwindow.WeightUnitPopup;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.common.AddressSetActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DateUtil;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.SaasInputItemView;
import com.cy.lorry.widget.flowlayout.FlowLayout;
import com.cy.lorry.widget.flowlayout.TagFlowLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderInquiryActivity extends BaseInteractActivity implements View.OnClickListener, TagFlowLayout.OnTagClickListener {


    /**
     * Cost types read from the cy_cost_type table in initCostType. The same list backs the flWay
     * adapter, so a tag position in onTagClick indexes straight into it.
     */
    List<CodeValueBean> costTypeData;
    private CostTypeAdapter adapter;
    private TagFlowLayout flWay;
    private List<String> form;
    InquiryOrderObj inquiryOrderObj;
    /**
     * These request codes also tell the two address results apart in onActivityResult.
     */
    public static final int REQUEST_GOODS_START_ADDRESS_FILTER = 105;//起始地址
    public static final int REQUEST_GOODS_END_ADDRESS_FILTER = 106;//目的地址
    private ClickItemView itemMobile, itemStartAddress, itemEndAddress,
            itemStartTime, itemEndTime;
    private SaasInputItemView itemContact, itemName, itemNum, itemWeight, itemVolume, itemPrice;
    private TextView tvAccept, tvWeightUnit, tvNumUnit;

    /**
     * All six are built non-null in getData. One can become null only when an address result map
     * lacks its province, city or county key.
     */
    private CityCodeObj startProvince, startCounty, startCity, endProvince, endCounty, endCity;
    /**
     * Seven payment-label string resources, resolved to text into form in findView.
     */
    private final int[] ids = new int[]{R.string.saas_label_cash_payment, R.string.saas_label_sight_pay, R.string.saas_label_receipt_payment,
            R.string.saas_label_freight_collect, R.string.saas_label_by_card, R.string.saas_label_monthly_balance, R.string.saas_label_owe_pay};

    public OrderInquiryActivity() {
        super(R.layout.act_order_inquiry);
    }

    private String startTime, endTime;
    /**
     * Code of the tapped cost type. It stays null until a tag is clicked, and acceptOrder blocks
     * submission while it matches none of its seven known codes.
     */
    private String resCode;//支付类型

    @Override
    public void onSuccess(SuccessObj successObj) {
        if (successObj.getInf() == InterfaceFinals.ACCEPTORDER) {
            //弹出对话框
            showDialog("恭喜！\n您已接单成功", "返回接单列表", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    setResult(RESULT_OK);
                    finish();
                }
            }, "返回首页", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog dialog) {
                    // Starts HomeActivity without finishing this screen or setting a result.
                    startActivity(HomeActivity.class);
                }
            });
        }
    }

    @Override
    protected void getData() {
        // The intent must hold an InquiryOrderObj under "data". Each code and name goes through
        // notNull with an empty-string fallback before the address parts are built.
        inquiryOrderObj = (InquiryOrderObj) getIntent().getSerializableExtra("data");
        startProvince = new CityCodeObj(notNull(inquiryOrderObj.getDepartureProvinceCode(), ""), notNull(inquiryOrderObj.getDepartureProvinceName(), ""));
        startCity = new CityCodeObj(notNull(inquiryOrderObj.getDepartureCityCode(), ""), notNull(inquiryOrderObj.getDepartureCityName(), ""));
        startCounty = new CityCodeObj(notNull(inquiryOrderObj.getDepartureCountyCode(), ""), notNull(inquiryOrderObj.getDepartureCountyName(), ""));
        endProvince = new CityCodeObj(notNull(inquiryOrderObj.getReceiveProvinceCode(), ""), notNull(inquiryOrderObj.getReceiveProvinceName(), ""));
        endCity = new CityCodeObj(notNull(inquiryOrderObj.getReceiveCityCode(), ""), notNull(inquiryOrderObj.getReceiveCityName(), ""));
        endCounty = new CityCodeObj(notNull(inquiryOrderObj.getReceiveCountyCode(), ""), notNull(inquiryOrderObj.getReceiveCountyName(), ""));

    }

    @Override
    protected void findView() {
        itemMobile = (ClickItemView) findViewById(R.id.item_mobile);
        itemContact = (SaasInputItemView) findViewById(R.id.item_contact);
        itemStartAddress = (ClickItemView) findViewById(R.id.item_start_address);
        itemEndAddress = (ClickItemView) findViewById(R.id.item_end_address);
        itemName = (SaasInputItemView) findViewById(R.id.item_name);
        itemNum = (SaasInputItemView) findViewById(R.id.item_num);
        itemWeight = (SaasInputItemView) findViewById(R.id.item_weight);
        itemVolume = (SaasInputItemView) findViewById(R.id.item_volume);
        itemPrice = (SaasInputItemView) findViewById(R.id.item_price);

        itemStartTime = (ClickItemView) findViewById(R.id.item_start_time);
        itemEndTime = (ClickItemView) findViewById(R.id.item_end_time);
        tvAccept = (TextView) findViewById(R.id.tv_accept);
        tvWeightUnit = (TextView) findViewById(R.id.tv_weight_unit);
        tvNumUnit = (TextView) findViewById(R.id.tv_num_unit);

        itemStartTime.setOnClickListener(this);
        itemEndTime.setOnClickListener(this);
        itemStartAddress.setOnClickListener(this);
        itemEndAddress.setOnClickListener(this);
        tvWeightUnit.setOnClickListener(this);
        tvNumUnit.setOnClickListener(this);
        tvAccept.setOnClickListener(this);

        flWay = (TagFlowLayout) findViewById(R.id.fl_way);

        form = new ArrayList<String>();
        for (int id : ids) {
            form.add(getResources().getString(id));
        }

        // Runs after flWay is found, because it installs the adapter and the tag listener on that
        // view.
        initCostType();
    }

    @Override
    protected void refreshView() {
        setTitle("询价接单");
        // The address labels are built from the parts getData prepared, using the display rules in
        // setStartAddressInfo and setEndAddressInfo.
        setStartAddressInfo(startProvince, startCity, startCounty);
        setEndAddressInfo(endProvince, endCity, endCounty);
        itemMobile.setRightLabel(inquiryOrderObj.getDepartureContactMobile());//获取的是发货方电话
        itemContact.setContent(inquiryOrderObj.getDepartureContactName());//获取的是发货方联系人
        itemName.setContent(inquiryOrderObj.getCargoName());
        itemNum.setContent(inquiryOrderObj.getTotalQuantity());
        itemWeight.setContent(inquiryOrderObj.getTotalWeight());
        itemVolume.setContent(inquiryOrderObj.getTotalCubage());
        // Only the weight unit is preset from the order. tvNumUnit keeps its current text until
        // the user picks a unit.
        tvWeightUnit.setText(inquiryOrderObj.getWeightUnitStr());
    }

    private void initCostType() {
        costTypeData = DatabaseManager.getInstance().queryList(CodeValueBean.class,
                "cy_cost_type", null, null, null);
        // The adapter shares costTypeData, so the tag positions line up with the list indexes used
        // in onTagClick.
        adapter = new CostTypeAdapter(this, costTypeData);
        flWay.setAdapter(adapter);
        flWay.setOnTagClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_end_address:
                // Opens the address picker. Its result comes back through onActivityResult under
                // this request code.
                startActivityForResult(AddressSetActivity.class,
                        REQUEST_GOODS_END_ADDRESS_FILTER,
                        REQUEST_GOODS_END_ADDRESS_FILTER);
                break;
            case R.id.item_end_time:
                // Each tap builds a new popup. The picked date is stored as year, month and day
                // joined by "-" with no zero padding, then shown on the item.
                DatePopupWindowManager manager = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        endTime = year + "-" + month + "-" + day;
                        itemEndTime.setRightLabel(endTime);
                    }
                });
                manager.setAllowed(true);
                manager.showFromWindowBottom(itemEndTime);
                break;
            case R.id.item_start_address:
                startActivityForResult(AddressSetActivity.class,
                        REQUEST_GOODS_START_ADDRESS_FILTER,
                        REQUEST_GOODS_START_ADDRESS_FILTER);
                break;
            case R.id.item_start_time:
                DatePopupWindowManager manager2 = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        startTime = year + "-" + month + "-" + day;
                        itemStartTime.setRightLabel(startTime);
                    }
                });
                manager2.setAllowed(true);
                manager2.showFromWindowBottom(itemStartTime);
                break;
            case R.id.tv_accept:
                // Sends nothing unless every check in acceptOrder passes.
                acceptOrder();
                break;
            case R.id.tv_num_unit:
                // The picked unit text is shown on tvNumUnit, and acceptOrder later maps that text
                // to a code.
                new NumUnitPopup(this, new NumUnitPopup.OnNumUnitSelectListener() {
                    @Override
                    public void onNumUnitSelect(String numUnit) {
                        tvNumUnit.setText(numUnit);
                    }
                }).showFromViewRightBottom(tvNumUnit, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.tv_weight_unit:
                new WeightUnitPopup(this, new WeightUnitPopup.OnWeightUnitSelectListener() {
                    @Override
                    public void onWeightUnitSelect(String weightUnit) {
                        tvWeightUnit.setText(weightUnit);
                    }
                }).showFromViewRightBottom(tvWeightUnit, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
        }
    }

    /**
     * 提交接单数据
     */
    private void acceptOrder() {
        // The checks run in this order, and the first failure shows a toast and returns without
        // sending: contact, departure province, receive province, start time, end time, date
        // order, fare, payment type. City and county entries are added only when the object and
        // both its code and name are non-null, so a partial address sends just the province.
        HashMap<String, String> map = new HashMap<>();

        map.put("seekBillPartId", inquiryOrderObj.getSeekBillPartId());
        map.put("userId", inquiryOrderObj.getUserId());
        map.put("userType", inquiryOrderObj.getUserType());
        map.put("userName", inquiryOrderObj.getUserName());

        if (TextUtils.isEmpty(itemContact.getContent())) {
            showToast("请输入联系人");
            return;
        }
        map.put("departureContact", itemContact.getContent());
        // The mobile number is taken from the item's right label, which refreshView filled from
        // the order, not from user input.
        map.put("departureMobile", itemMobile.getRightText());
        if (startProvince == null) {
            showToast("请选择发货地");
            return;
        }
        map.put("departureProvinceCode", startProvince.getCode());
        map.put("departureProvinceName", startProvince.getName());
        if (startCity != null && startCity.getCode() != null && startCity.getName() != null) {
            map.put("departureCityCode", startCity.getCode());
            map.put("departureCityName", startCity.getName());
        }
        if (startCounty != null && startCounty.getCode() != null && startCounty.getName() != null) {
            map.put("departureCountyCode", startCounty.getCode());
            map.put("departureCountyName", startCounty.getName());
        }
        if (endProvince == null) {
            showToast("请选择收货地");
            return;
        }
        map.put("receiveProvinceCode", endProvince.getCode());
        map.put("receiveProvinceName", endProvince.getName());
        if (endCity != null && endCity.getCode() != null && endCity.getName() != null) {
            map.put("receiveCityCode", endCity.getCode());
            map.put("receiveCityName", endCity.getName());
        }
        if (endCounty != null && endCounty.getCode() != null && endCounty.getName() != null) {
            map.put("receiveCountyCode", endCounty.getCode());
            map.put("receiveCountyName", endCounty.getName());
        }
        //开始时间以及结束时间的比较
        if (TextUtils.isEmpty(startTime)) {
            showToast("请选择发货开始时间");
            return;
        }
        map.put("needStartTime", startTime);
        if (TextUtils.isEmpty(endTime)) {
            showToast("请选择发货结束时间");
            return;
        }
        map.put("needEndTime", endTime);
        // Both texts are parsed with the yyyy-MM-dd pattern. A result of 1 blocks submission, and
        // any other result lets it go on.
        if (1 == DateUtil.compareDates(startTime, "yyyy-MM-dd", endTime, "yyyy-MM-dd")) {
            showToast("收货时间不能早于开始时间");
            return;
        }
        map.put("cargoName", itemName.getContent());
        map.put("quantity", itemNum.getContent());
        // "件" sends "1", and any other quantity unit text sends "2".
        map.put("quantityUnit", "件".equals(tvNumUnit.getText()) ? "1" : "2");
        map.put("weight", itemWeight.getContent());
        // "吨" sends "2", and any other weight unit text sends "1", which is the reverse order of
        // the quantity mapping.
        map.put("weightUnit", "吨".equals(tvWeightUnit.getText()) ? "2" : "1");
        //总运费存放在totalFare字段中
        if(TextUtils.isEmpty(itemPrice.getContent())){
            showToast("请输入运费");
            return;
        }
        // Reached only with a non-empty fare, so the fare text itself is sent as totalFare.
        map.put("totalFare", notNull(itemPrice.getContent(), "0.00"));
        // 按所选支付类型填入运费
        CostInfoObj objCost = new CostInfoObj();
        // The fare goes into exactly one CostInfoObj field, chosen by resCode. For example,
        // resCode "toPayCost" sets only toPayCost to the fare text. A null or unknown code stops
        // the submission.
        if ("cashPayCost".equals(resCode)) {
            objCost.setCashPayCost(itemPrice.getContent());
        } else if ("toPayCost".equals(resCode)) {
            objCost.setToPayCost(itemPrice.getContent());
        } else if ("monthlyStatementCost".equals(resCode)) {
            objCost.setMonthlyStatementCost(itemPrice.getContent());
        } else if ("backPayCost".equals(resCode)) {
            objCost.setBackPayCost(itemPrice.getContent());
        } else if ("goodsToCardCost".equals(resCode)) {
            objCost.setGoodsToCardCost(itemPrice.getContent());
        } else if ("owePayCost".equals(resCode)) {
            objCost.setOwePayCost(itemPrice.getContent());
        } else if ("ticketPayCost".equals(resCode)) {
            objCost.setTicketPayCost(itemPrice.getContent());
        } else {
            showToast("请选择支付类型");
            return;
        }
        // The cost object is sent as one JSON string under settlementCostDTOJson, not as separate
        // form fields.
        map.put("settlementCostDTOJson", new Gson().toJson(objCost));
        BaseAsyncTask<Object> async = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.ACCEPTORDER);
        async.execute(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current address parts unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GOODS_START_ADDRESS_FILTER:
                // The picker returns a map keyed province, city and county. Each value replaces
                // the stored part even when it is null, and then the label is rebuilt.
                HashMap<String, Object> map =
                        (HashMap<String, Object>) data.getSerializableExtra("data");
                startProvince = (CityCodeObj) map.get("province");
                startCity = (CityCodeObj) map.get("city");
                startCounty = (CityCodeObj) map.get("county");
                setStartAddressInfo(startProvince, startCity, startCounty);
                break;
            case REQUEST_GOODS_END_ADDRESS_FILTER:
                HashMap<String, Object> map1 =
                        (HashMap<String, Object>) data.getSerializableExtra("data");
                endProvince = (CityCodeObj) map1.get("province");
                endCity = (CityCodeObj) map1.get("city");
                endCounty = (CityCodeObj) map1.get("county");
                setEndAddressInfo(endProvince, endCity, endCounty);
                break;
            default:
        }
    }

    /**
     * Joins the names with no separator. The province is added when present, the city only when
     * its code is non-empty, and the county when its code is non-null, even if empty. So a city
     * with an empty code is left out while its province and county still show.
     */
    private void setStartAddressInfo(CityCodeObj startProvince,
                                     CityCodeObj startCity,
                                     CityCodeObj startCounty) {
        StringBuilder builder = new StringBuilder();
        if (startProvince != null) {
            builder.append(startProvince.getName());
        }
        if (startCity != null && !TextUtils.isEmpty(startCity.getCode())) {
            builder.append(startCity.getName());
        }
        if (startCounty != null && startCounty.getCode() != null) {
            builder.append(startCounty.getName());
        }
        itemStartAddress.setRightLabel(builder.toString());
    }

    /**
     * Applies the same rules as setStartAddressInfo to the receive address.
     */
    private void setEndAddressInfo(CityCodeObj endProvince,
                                   CityCodeObj endCity,
                                   CityCodeObj endCounty) {
        StringBuilder builder = new StringBuilder();
        if (endProvince != null) {
            builder.append(endProvince.getName());
        }
        if (endCity != null && !TextUtils.isEmpty(endCity.getCode())) {
            builder.append(endCity.getName());
        }
        if (endCounty != null && endCounty.getCode() != null) {
            builder.append(endCounty.getName());
        }
        itemEndAddress.setRightLabel(builder.toString());
    }


    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        //costTypeData是支付类型的list，通过position找到对应的code
        resCode = costTypeData.get(position).getCode();
        // Marks the tapped tag as selected in the adapter, after resCode has been taken from the
        // same position in costTypeData.
        adapter.setSelectPosition(position);
        return false;
    }
}
