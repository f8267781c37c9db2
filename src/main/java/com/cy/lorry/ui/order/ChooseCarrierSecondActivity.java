/*
 * Runs the second step of the carrier hand-over, collecting the loading place, the load and unload
 * dates, a contact name and mobile, and the pickup-method switch. The loading place arrives from
 * an address picker through onActivityResult and is kept in the start* fields. The two dates are
 * kept as text built by the date popups. doNext checks these in a fixed order, copies them into
 * the params map received from step one, and opens step three with it. When step three reports
 * RESULT_OK, this screen reports RESULT_OK too and finishes.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.popupwindow.DatePopupWindowManager;
import com.cy.lorry.ui.common.TransferOrdersActivity;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * 选择承运方-2
 */
public class ChooseCarrierSecondActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the address pickers; each is also passed as the second argument of
     * startActivityForResult and is routed in onActivityResult.
     */
    public static final int REQUEST_START_ADDRESS = 103, REQUEST_END_ADDRESS = 104;
    private ClickItemView itemStartAddress, itemEndAddress, itemLoadTime, itemUnLoadTime;
    /**
     * Filled only from the address picker's result; the start city must be non-null before doNext
     * goes on.
     */
    private CityCodeObj startProvince, startCity, startCounty, endProvince, endCity, endCounty;
    /**
     * loadTime and unloadTime stay null until a date is picked, which is what doNext and
     * compareDate test for.
     */
    private String startAddress, endAddress, loadTime, unloadTime;
    private EditText etName, etMobile;
    private SwitchButton sbShippingMethod;
    private static final int REQUEST_CODE_TURN = 53;
    private HashMap<String, String> params;
    private TextView tvNext;
    private DatePopupWindowManager datePopupWindowManager;

    public ChooseCarrierSecondActivity() {
        super(R.layout.act_choose_carrier_second);
    }

    @Override
    protected void getData() {
        // This is the same map step one filled, so it carries the carrier and server fields
        // onward.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        itemStartAddress = (ClickItemView) findViewById(R.id.item_start_address);
        itemEndAddress = (ClickItemView) findViewById(R.id.item_end_address);
        itemLoadTime = (ClickItemView) findViewById(R.id.item_load_time);
        itemUnLoadTime = (ClickItemView) findViewById(R.id.item_unload_time);
        etName = (EditText) findViewById(R.id.et_name);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvNext = (TextView) findViewById(R.id.tv_next);
        sbShippingMethod = (SwitchButton) findViewById(R.id.sb_shipping_method);
        itemStartAddress.setOnClickListener(this);
        itemLoadTime.setOnClickListener(this);
        itemUnLoadTime.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("请选择承运方（2/3）");
        // endAddressInfo, if the caller supplied it, is shown as the unloading place without any
        // picker result.
        if (!TextUtils.isEmpty(params.get("endAddressInfo"))) {
            itemEndAddress.setRightLabel(params.get("endAddressInfo"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_end_address:
                startActivityForResult(TransferOrdersActivity.class, REQUEST_END_ADDRESS, REQUEST_END_ADDRESS);
                break;
            case R.id.item_start_address:
                startActivityForResult(TransferOrdersActivity.class, REQUEST_START_ADDRESS, REQUEST_START_ADDRESS);
                break;
            case R.id.item_load_time:
                // A new popup and listener are created on every tap; the field keeps only the
                // latest one.
                datePopupWindowManager = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int y, int m, int d) {
                        // The month is zero-padded but the day is not: month 3 and day 7 give the
                        // year followed by "-03-7".
                        loadTime = y + "-" + (m < 10 ? "0" + m : m) + "-" + d;
                        itemLoadTime.setRightLabel(loadTime);
                    }
                });
                datePopupWindowManager.setAllowed(true);
                datePopupWindowManager.showFromWindowBottom(itemLoadTime);
                break;
            case R.id.item_unload_time:
                datePopupWindowManager = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int y, int m, int d) {
                        unloadTime = y + "-" + (m < 10 ? "0" + m : m) + "-" + d;
                        // An unload date before the load date is replaced by the load date. Equal
                        // dates are kept, and the check is skipped while no load date exists.
                        if (compareDate(loadTime, unloadTime)) {
                            unloadTime = loadTime;
                        }
                        itemUnLoadTime.setRightLabel(unloadTime);
                    }
                });
                datePopupWindowManager.setAllowed(true);
                datePopupWindowManager.showFromWindowBottom(itemUnLoadTime);
                break;
            case R.id.tv_next:
                doNext();
                break;
        }
    }

    private void doNext() {
        // Only a city is required. The province may be absent from the picker result and is then
        // sent as "".
        if (startCity == null) {
            showToast("请选择装货地");
            return;
        }
        // Checks run in order and stop at the first gap, so only one message shows per tap.
        if (TextUtils.isEmpty(loadTime)) {
            showToast("请选择装货时间");
            return;
        }
        if (TextUtils.isEmpty(unloadTime)) {
            showToast("请选择卸货时间");
            return;
        }
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请填写联系人名称");
            return;
        }
        String mobile = etMobile.getText().toString();
        // The contact mobile is only checked for being non-empty, unlike the format check on step
        // one's number.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请填写联系人手机号");
            return;
        }
        // Optional location parts are sent as empty strings rather than left out, so step three's
        // protocol link finds "" instead of null for these keys.
        params.put("startProvinceValue", startProvince == null ? "" : startProvince.getName());
        params.put("startProvinceCode", startProvince == null ? "" : startProvince.getCode());
        params.put("startCityValue", startCity.getName());
        params.put("startCityCode", startCity.getCode());
        params.put("startCountyValue", startCounty == null ? "" : startCounty.getName());
        params.put("startCountyCode", startCounty == null ? "" : startCounty.getCode());
        params.put("startAddress", !TextUtils.isEmpty(startAddress) ? startAddress : "");
        params.put("startTime", loadTime);
        params.put("endTime", unloadTime);
        params.put("consigneeName", name);
        params.put("consigneeMobilePhone", mobile);
        // takeWay is "1" when the switch is on and "0" otherwise.
        params.put("takeWay", sbShippingMethod.isOn() ? "1" : "0");
        // Step three gets the extended map; its RESULT_OK comes back under REQUEST_CODE_TURN in
        // onActivityResult.
        startActivityForResult(ChooseCarrierThirdActivity.class, params, REQUEST_CODE_TURN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns unless resultCode equals RESULT_OK. requestCode selects which request is being
        // answered.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_START_ADDRESS:
                // The picker returns a map under "data" with province, city, county and address
                // entries, and the code handles any of them being null.
                HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("data");
                startProvince = (CityCodeObj) map.get("province");
                startCity = (CityCodeObj) map.get("city");
                startCounty = (CityCodeObj) map.get("county");
                startAddress = (String) map.get("address");
                // setStartAddressInfo stores the same values again and rebuilds the label.
                setStartAddressInfo(startProvince, startCity, startCounty, startAddress);
                break;
            case REQUEST_END_ADDRESS:
                map = (HashMap<String, Object>) data.getSerializableExtra("data");
                endProvince = (CityCodeObj) map.get("province");
                endCity = (CityCodeObj) map.get("city");
                endCounty = (CityCodeObj) map.get("county");
                endAddress = (String) map.get("address");
                setEndAddressInfo(endProvince, endCity, endCounty, endAddress);
                break;
            // Step three has finished the transfer, so this screen closes and passes RESULT_OK on
            // to step one.
            case REQUEST_CODE_TURN:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Stores the picked parts and shows them joined by "-" in this order, skipping null parts. For
     * example, province P, city C, no county and address A give "P-C-A". With no province the
     * label starts with "-", as in "-C".
     */
    private void setStartAddressInfo(CityCodeObj startProvince, CityCodeObj startCity, CityCodeObj startCounty,
                                     String startAddress) {
        this.startProvince = startProvince;
        this.startCity = startCity;
        this.startCounty = startCounty;
        this.startAddress = startAddress;
        StringBuilder sb = new StringBuilder();
        if (this.startProvince != null) {
            sb.append(this.startProvince.getName());
        }

        if (this.startCity != null) {
            sb.append("-");
            sb.append(this.startCity.getName());
        }

        if (this.startCounty != null) {
            sb.append("-");
            sb.append(this.startCounty.getName());
        }

        if (!TextUtils.isEmpty(startAddress)) {
            sb.append("-");
            sb.append(startAddress);
        }

        itemStartAddress.setRightLabel(sb.toString());
    }

    /**
     * Builds the unloading-place label with the same layout and null skipping as the start label.
     */
    private void setEndAddressInfo(CityCodeObj endProvince, CityCodeObj endCity, CityCodeObj endCounty,
                                   String endAddress) {
        this.endProvince = endProvince;
        this.endCity = endCity;
        this.endCounty = endCounty;
        this.endAddress = endAddress;
        StringBuilder sb = new StringBuilder();
        if (this.endProvince != null) {
            sb.append(this.endProvince.getName());
        }
        if (this.endCity != null) {
            sb.append("-");
            sb.append(this.endCity.getName());
        }
        if (this.endCounty != null) {
            sb.append("-");
            sb.append(this.endCounty.getName());
        }
        if (!TextUtils.isEmpty(endAddress)) {
            sb.append("-");
            sb.append(endAddress);
        }
        itemEndAddress.setRightLabel(sb.toString());
    }

    /**
     * Returns true only when s1 is strictly later than s2 in yyyy-MM-dd form. Equal dates give
     * false, and text that fails to parse also gives false after the stack trace is printed.
     */
    private boolean compareDate(String s1, String s2) {
        // a date not chosen yet cannot be later than the other
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        java.util.Date date1 = null;
        try {
            date1 = sdf.parse(s1);
            java.util.Date date2 = sdf.parse(s2);
            if (date1.getTime() > date2.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
