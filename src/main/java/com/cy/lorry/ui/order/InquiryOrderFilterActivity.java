/*
 * A filter screen that collects optional criteria (a date range, a start and an end address, and
 * an order state) and hands them back to the screen that opened it. Each click either opens a
 * popup whose callback stores the choice in a field and shows it on the clicked item, or opens
 * AddressSetActivity for a result. onActivityResult unpacks the chosen province, city and county
 * into fields through the two address setters. search then copies every chosen value into a string
 * map under fixed keys, attaches it as the "data" extra of the launching intent and finishes with
 * RESULT_OK.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.CodeValueBean;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.DatePopupWindowManager;
import com.cy.lorry.popupwindow.InquiryOrderTypeChoosePopup;
import com.cy.lorry.ui.common.AddressSetActivity;
import com.cy.lorry.widget.ClickItemView;

import java.util.HashMap;

public class InquiryOrderFilterActivity extends BaseInteractActivity implements View.OnClickListener {

    /**
     * Request codes for the two address pickers. They must differ so that onActivityResult can
     * tell which address a returned result belongs to.
     */
    public static final int REQUEST_GOODS_START_ADDRESS_FILTER = 0x69;
    public static final int REQUEST_GOODS_END_ADDRESS_FILTER = 0x6A;

    private ClickItemView itemStartTime, itemEndTime, itemStartAddress, itemEndAddress, itemState;
    private TextView tvSearch;
    /**
     * A null entry means that level was not chosen. search writes a code and name pair only for
     * entries that are not null.
     */
    private CityCodeObj startProvince, startCity, startCounty, endProvince, endCity, endCounty;
    /**
     * An empty string means "not chosen". search skips any of these that TextUtils.isEmpty reports
     * as empty, so an unset filter sends no key at all.
     */
    private String startTime = "", endTime = "", orderState = "", orderStateValue = "";

    public InquiryOrderFilterActivity() {
        super(R.layout.act_inquiry_order_filter);
    }

    @Override
    protected void findView() {

        itemStartTime = (ClickItemView) findViewById(R.id.item_start_time);
        itemEndTime = (ClickItemView) findViewById(R.id.item_end_time);
        itemStartAddress = (ClickItemView) findViewById(R.id.item_start_address);
        itemEndAddress = (ClickItemView) findViewById(R.id.item_end_address);
        itemState = (ClickItemView) findViewById(R.id.item_state);
        tvSearch = (TextView) findViewById(R.id.tv_search);

        itemStartTime.setOnClickListener(this);
        itemEndTime.setOnClickListener(this);
        itemStartAddress.setOnClickListener(this);
        itemEndAddress.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        itemState.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

        setTitle("筛选");
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onSuccess(SuccessObj obj) {

    }

    /**
     * Every click only records a choice or opens a picker. Nothing is sent until the search button
     * calls search().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_start_time:
                new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Year, month and day are joined with hyphens and no zero padding, using
                        // the numbers exactly as the popup delivers them.
                        String result = year + "-" + month + "-" + day;
                        itemStartTime.setRightLabel(result);
                        startTime = result;
                    }
                }).showFromWindowBottom(itemStartTime);
                break;
            case R.id.item_end_time:
                new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        String result = year + "-" + month + "-" + day;
                        itemEndTime.setRightLabel(result);
                        endTime = result;
                    }
                }).showFromWindowBottom(itemEndTime);
                break;
            case R.id.item_start_address:
                // The picked address comes back through onActivityResult under this request code.
                startActivityForResult(AddressSetActivity.class, REQUEST_GOODS_START_ADDRESS_FILTER, REQUEST_GOODS_START_ADDRESS_FILTER);
                break;
            case R.id.item_end_address:
                startActivityForResult(AddressSetActivity.class, REQUEST_GOODS_END_ADDRESS_FILTER, REQUEST_GOODS_END_ADDRESS_FILTER);
                break;
            case R.id.item_state:
                final InquiryOrderTypeChoosePopup inquiryOrderTypeChoosePopup = new InquiryOrderTypeChoosePopup(this);
                inquiryOrderTypeChoosePopup.setOnTypeChooseListener(new InquiryOrderTypeChoosePopup.OnTypeChooseListener() {
                    @Override
                    public void onTypeChoose(CodeValueBean data) {
                        // The readable value is shown on the item and kept for the result. The
                        // code is what the caller filters by.
                        itemState.setRightLabel(data.getValue());
                        orderState = data.getCode();
                        orderStateValue = data.getValue();
                    }
                });
                inquiryOrderTypeChoosePopup.showFromWindowBottom(itemState);
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        // All keys are optional. The caller receives only the filters the user actually set.
        HashMap<String, String> hashMap = new HashMap<>();
        // 起始地区属性
        if (startProvince != null) {
            hashMap.put("startProvinceCode", startProvince.getCode());
        }
        if (startProvince != null) {
            hashMap.put("startProvinceValue", startProvince.getName());
        }

        if (startCity != null) {
            hashMap.put("startCityCode", startCity.getCode());
        }
        if (startCity != null) {
            hashMap.put("startCityValue", startCity.getName());
        }

        if (startCounty != null) {
            hashMap.put("startCountyCode", startCounty.getCode());
        }
        if (startCounty != null) {
            hashMap.put("startCountyValue", startCounty.getName());
        }

        // 终止地区属性
        if (endProvince != null) {
            hashMap.put("endProvinceCode", endProvince.getCode());
        }
        if (endProvince != null) {
            hashMap.put("endProvinceValue", endProvince.getName());
        }

        if (endCity != null) {
            hashMap.put("endCityCode", endCity.getCode());
        }
        if (endCity != null) {
            hashMap.put("endCityValue", endCity.getName());
        }

        if (endCounty != null) {
            hashMap.put("endCountyCode", endCounty.getCode());
        }
        if (endCounty != null) {
            hashMap.put("endCountyValue", endCounty.getName());
        }

        // The two dates are independent. Either, both or neither may be sent.
        if (!TextUtils.isEmpty(startTime)) {
            hashMap.put("needStartTimeBeginStr", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            hashMap.put("needStartTimeEndStr", endTime);
        }
        // 状态
        if (!TextUtils.isEmpty(orderState)) {
            // The state code and its display value are always added together, and only when a
            // state was picked.
            hashMap.put("state", orderState);
            hashMap.put("stateValue", orderStateValue);
        }
        // The launching intent is reused as the result, so any extras the caller put in come back
        // alongside "data".
        Intent intent = getIntent();
        intent.putExtra("data", hashMap);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, which leaves the previous address selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_GOODS_START_ADDRESS_FILTER:
                // Expects a "data" extra holding a map with keys "province", "city" and "county".
                // A missing key gives null, which is stored and later skipped.
                HashMap<String, CityCodeObj> hashMap1 = (HashMap<String, CityCodeObj>) data.getSerializableExtra("data");
                CityCodeObj province = hashMap1.get("province");
                CityCodeObj city = hashMap1.get("city");
                CityCodeObj county = hashMap1.get("county");
                setStartAddressInfo(province, city, county);
                break;
            case REQUEST_GOODS_END_ADDRESS_FILTER:
                HashMap<String, CityCodeObj> hashMap2 = (HashMap<String, CityCodeObj>) data.getSerializableExtra("data");
                CityCodeObj province1 = hashMap2.get("province");
                CityCodeObj city1 = hashMap2.get("city");
                CityCodeObj county1 = hashMap2.get("county");
                setEndAddressInfo(province1, city1, county1);
                break;
        }
    }

    /**
     * Replaces all three start levels at once, so a new pick also clears an older county. The
     * label joins the names with no separator. The city name is shown only when its code is
     * non-empty, while the province and county need only be non-null.
     */
    private void setStartAddressInfo(CityCodeObj province, CityCodeObj city, CityCodeObj county) {
        startProvince = province;
        startCity = city;
        startCounty = county;

        StringBuilder sb = new StringBuilder();
        if (startProvince != null) {
            sb.append(startProvince.getName());
        }
        if (startCity != null && !TextUtils.isEmpty(startCity.getCode())) {
            sb.append(startCity.getName());
        }
        if (startCounty != null) {
            sb.append(startCounty.getName());
        }
        itemStartAddress.setRightLabel(sb.toString());
    }

    /**
     * Mirrors setStartAddressInfo for the destination fields and the end-address item.
     */
    private void setEndAddressInfo(CityCodeObj province, CityCodeObj city, CityCodeObj county) {
        endProvince = province;
        endCity = city;
        endCounty = county;

        StringBuilder sb = new StringBuilder();
        if (endProvince != null) {
            sb.append(endProvince.getName());
        }
        if (endCity != null && !TextUtils.isEmpty(endCity.getCode())) {
            sb.append(endCity.getName());
        }
        if (endCounty != null) {
            sb.append(endCounty.getName());
        }
        itemEndAddress.setRightLabel(sb.toString());
    }
}
