/*
 * Lets the user pick a province, then a city, then optionally a county from local database tables,
 * and returns the choice to the calling screen as a map under the "data" extra. The request code
 * passed in "data" decides which saved last-used address is offered, whether the county tab is
 * shown, and whether the city list starts with an all-cities entry. Tapping a province loads its
 * cities and switches to the city tab. Tapping a city loads its counties and switches to the
 * county tab when that tab is visible and has entries. The selected positions index into the
 * current lists: a new province clears the city position, and a new city clears the county
 * position.
 */
package com.cy.lorry.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.AppSession;
import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.AddressAdapter;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择地点
 */
public class AddressSetActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    // 发货地点
    public static final int REQUEST_START_ADDRESS = 103;
    // 收货地点
    public static final int REQUEST_END_ADDRESS = 104;
    // 找货的过滤条件选取发货地点
    public static final int REQUEST_GOODS_START_ADDRESS_FILTER = 105;
    // 找货的过滤条件选取卸货地点
    public static final int REQUEST_GOODS_END_ADDRESS_FILTER = 106;
    /**
     * Like the start and end requests, this one hides the county tab, and it keeps its last
     * address under its own preference key.
     */
    public static final int REQUEST_ADDRESS_PC = 107;

    // 地点类型各级别
    private final int TYPE_ADDRESS_PROVINCE = 101;
    private final int TYPE_ADDRESS_CITY = 102;
    private final int TYPE_ADDRESS_COUNTY = 103;

    private RadioGroup rgType;

    private RadioButton rbProvince;

    private RadioButton rbCity;

    private RadioButton rbCounty;

    private GridView gvAddress;

    private TextView tvLatestAddress;

    // 选择类型
    private int addressType = -1;

    // 是否有全部选项(1-有，-1-没有)
    private int isCityAll = -1;

    // 当前地点类型
    private int curAddressType = TYPE_ADDRESS_PROVINCE;

    /**
     * Province rows, shared with other screens through a weakly held cache in AppSession; stays
     * null if the query returns null.
     */
    private List<CityCodeObj> provinceInfo;

    /**
     * Cities of the selected province, reloaded on each province tap. In the filter modes index 0
     * is the added "全部" entry, so citySelected counts it.
     */
    private List<CityCodeObj> cityInfo;

    /**
     * Counties of the selected city; an empty list when the chosen city has an empty code.
     */
    private List<CityCodeObj> countyInfo;

    // 省级所选位置
    private int provinceSelected = -1;

    // 地级所选位置
    private int citySelected = -1;

    // 县级所选位置
    private int countySelected = -1;

    /**
     * Created when the first tab is shown, then reused, with only its data swapped per tab.
     */
    private AddressAdapter addressAdapter;

    /**
     * Last saved selection for this request code; also the map returned when the last-address line
     * is tapped.
     */
    private HashMap<String, Serializable> latestAddress;

    /**
     * Main-thread handler used to mark the selected cell after the grid has laid out its children.
     */
    private Handler handler;

    public AddressSetActivity() {
        super(R.layout.activity_address_set);
    }

    @Override
    protected void getData() {
        // Request code, one of the REQUEST_* values, that later picks the preference key, the
        // visible tabs and the all-cities option.
        addressType = (Integer) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        handler = new Handler(getMainLooper());
        // The province list is loaded before any tab is checked, because checking the province tab
        // below shows it in the grid at once.
        initData();
        rgType = (RadioGroup) findViewById(R.id.rg_address_type);
        rgType.setOnCheckedChangeListener(this);
        rbProvince = (RadioButton) findViewById(R.id.rb_province);
        rbCity = (RadioButton) findViewById(R.id.rb_city);
        rbCounty = (RadioButton) findViewById(R.id.rb_county);

        gvAddress = (GridView) findViewById(R.id.gv_address);
        gvAddress.setOnItemClickListener(this);
        gvAddress.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        tvLatestAddress = (TextView) findViewById(R.id.tv_latest_address);
        tvLatestAddress.setOnClickListener(this);
        // Fires onCheckedChanged, which binds the province list and creates the adapter.
        rbProvince.setChecked(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView() {
        setTitle("选择地点");
        // The two filter requests keep the county tab and enable the all-cities entry; the other
        // three hide the county tab. An unknown code leaves latestAddress null, so no last address
        // is shown.
        switch (addressType) {
            case REQUEST_START_ADDRESS:
                latestAddress = (HashMap<String, Serializable>) PreferencesUtil.getPreferences("latest_start_address");
                rbCounty.setVisibility(View.GONE);
                break;
            case REQUEST_END_ADDRESS:
                latestAddress = (HashMap<String, Serializable>) PreferencesUtil.getPreferences("latest_end_address");
                rbCounty.setVisibility(View.GONE);
                break;
            case REQUEST_GOODS_START_ADDRESS_FILTER:
                isCityAll = 1;
                latestAddress = (HashMap<String, Serializable>) PreferencesUtil.getPreferences("latest_filter_start_address");
                break;
            case REQUEST_GOODS_END_ADDRESS_FILTER:
                isCityAll = 1;
                latestAddress = (HashMap<String, Serializable>) PreferencesUtil.getPreferences("latest_filter_end_address");
                break;
            case REQUEST_ADDRESS_PC:
                rbCounty.setVisibility(View.GONE);
                latestAddress = (HashMap<String, Serializable>) PreferencesUtil.getPreferences("latest_pc_address");
                break;
        }
        setLatestAddressInfo(latestAddress);

        setTitleBarRightBtn("完成", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Province and city are required, county is optional. In the filter modes the city
                // may be the "全部" entry.
                if (provinceSelected == -1) {
                    Toast.makeText(AddressSetActivity.this, "请选择省", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (citySelected == -1) {
                    Toast.makeText(AddressSetActivity.this, "请选择市", Toast.LENGTH_SHORT).show();
                    return;
                }
                CityCodeObj provinceObj = provinceInfo.get(provinceSelected);
                CityCodeObj cityObj = cityInfo.get(citySelected);
                CityCodeObj countyObj = null;
                // County stays null when the county tab is hidden or no county was tapped.
                if (countySelected != -1) {
                    countyObj = countyInfo.get(countySelected);
                }
                onAddressSelected(provinceObj, cityObj, countyObj);
            }
        });
    }

    private void onAddressSelected(CityCodeObj provinceObj, CityCodeObj cityObj, CityCodeObj countyObj) {
        Intent intent = getIntent();
        // The new map replaces the saved last address for this request code before it is returned.
        latestAddress = new HashMap<String, Serializable>();
        latestAddress.put("province", provinceObj);
        latestAddress.put("city", cityObj);
        latestAddress.put("county", countyObj);
        saveLatestAddress(latestAddress);
        // The launching intent is reused as the result, so for the five known codes the request
        // code under "data" is replaced by the map.
        switch (addressType) {
            case REQUEST_START_ADDRESS:
            case REQUEST_END_ADDRESS:
            case REQUEST_GOODS_START_ADDRESS_FILTER:
            case REQUEST_GOODS_END_ADDRESS_FILTER:
            case REQUEST_ADDRESS_PC:
                intent.putExtra("data", latestAddress);
                break;
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setLatestAddressInfo(HashMap<String, Serializable> address) {
        // Names are joined without separators, so a province, city and county show as one run of
        // three names. A null map leaves the text as laid out.
        if (address != null) {
            StringBuilder sb = new StringBuilder();
            CityCodeObj provinceObj = (CityCodeObj) address.get("province");
            CityCodeObj cityObj = (CityCodeObj) address.get("city");
            CityCodeObj countyObj = (CityCodeObj) address.get("county");
            if (provinceObj != null) {
                sb.append(provinceObj.getName());
            }
            if (cityObj != null) {
                sb.append(cityObj.getName());
            }
            if (countyObj != null) {
                sb.append(countyObj.getName());
            }
            tvLatestAddress.setText(sb);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_latest_address:
                Intent intent = getIntent();
                // With nothing saved, the screen closes without setting a result, so the caller
                // gets the default cancelled result.
                if (latestAddress == null || latestAddress.size() == 0) {
                    finish();
                    return;
                }
                switch (addressType) {
                    case REQUEST_GOODS_START_ADDRESS_FILTER:
                    case REQUEST_GOODS_END_ADDRESS_FILTER:
                        // Filter callers also get "infoType" 1 in the map. This changes only the
                        // in-memory map, not the saved preference.
                        latestAddress.put("infoType", 1);
                        intent.putExtra("data", latestAddress);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        intent.putExtra("data", latestAddress);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                }

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab rebinds the shared adapter to its own list and restores that level's selected
        // position.
        switch (checkedId) {
            case R.id.rb_province:
                curAddressType = TYPE_ADDRESS_PROVINCE;
                gvAddress.setVisibility(View.VISIBLE);
                initAddressInfo(provinceInfo, provinceSelected);
                break;
            case R.id.rb_city:
                // Switching to a level whose parent is unset checks the parent tab instead, which
                // re-enters this method for that tab.
                if (provinceSelected == -1) {
                    rbProvince.setChecked(true);
                    showToast("请先选择省");
                    return;
                }
                curAddressType = TYPE_ADDRESS_CITY;
                gvAddress.setVisibility(View.VISIBLE);
                initAddressInfo(cityInfo, citySelected);
                break;
            case R.id.rb_county:
                if (provinceSelected == -1) {
                    rbProvince.setChecked(true);
                    showToast("请先选择省");
                    return;
                }
                // The county tab needs both a province and a city; the tab of the first missing
                // level is the one that gets checked.
                if (citySelected == -1) {
                    rbCity.setChecked(true);
                    showToast("请先选择市");
                    return;
                }
                curAddressType = TYPE_ADDRESS_COUNTY;
                gvAddress.setVisibility(View.VISIBLE);
                initAddressInfo(countyInfo, countySelected);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks only the tapped cell; the adapter's selected position is updated on the next tab
        // switch through initAddressInfo.
        view.setSelected(true);
        switch (curAddressType) {
            case TYPE_ADDRESS_PROVINCE:
                // Re-tapping the same province keeps the chosen city; a different province clears
                // it, since city positions refer to the old list.
                if (position != provinceSelected) {
                    citySelected = -1;
                }
                provinceSelected = position;
                cityInfo = DatabaseManager.getInstance().rawQueryList(CityCodeObj.class, "select * from cy_city where parentCode=?",
                        new String[] { provinceInfo.get(provinceSelected).getCode() });
                // Only filter requests prepend "全部" with an empty code, shifting every real city
                // by one position.
                if (1 == isCityAll && cityInfo != null) {
                    CityCodeObj obj = new CityCodeObj();
                    obj.setName("全部");
                    obj.setCode("");
                    cityInfo.add(0, obj);
                }
                // Moves to the city tab, which shows the newly loaded cityInfo.
                rbCity.setChecked(true);
                break;
            case TYPE_ADDRESS_CITY:
                if (position != citySelected) {
                    countySelected = -1;
                }
                citySelected = position;
                // An empty code marks the "全部" entry, which has no counties, so the county list is
                // emptied instead of queried.
                if (TextUtils.isEmpty(cityInfo.get(position).getCode())) {
                    countyInfo = new ArrayList<CityCodeObj>();
                } else {
                    countyInfo = DatabaseManager.getInstance().rawQueryList(CityCodeObj.class, "select * from cy_county where parentCode=?",
                            new String[] { cityInfo.get(citySelected).getCode() });
                }
                // Advances to the county tab only when that tab is shown and has entries;
                // otherwise the user stays on the city tab and can press 完成.
                if (rbCounty.getVisibility() == View.VISIBLE) {
                    if (countyInfo != null && !countyInfo.isEmpty()) {
                        rbCounty.setChecked(true);
                    }
                }
                break;
            case TYPE_ADDRESS_COUNTY:
                countySelected = position;
                break;
        }
    }

    /**
     * 保存上次选择的地点
     * 
     * @param address
     */
    private void saveLatestAddress(HashMap<String, Serializable> address) {
        // An unset or unknown request code saves nothing.
        if (addressType == -1) {
            return;
        }
        switch (addressType) {
            case REQUEST_START_ADDRESS:
                PreferencesUtil.setPreferences("latest_start_address", address);
                break;
            case REQUEST_END_ADDRESS:
                PreferencesUtil.setPreferences("latest_end_address", address);
                break;
            case REQUEST_GOODS_START_ADDRESS_FILTER:
                PreferencesUtil.setPreferences("latest_filter_start_address", address);
                break;
            case REQUEST_GOODS_END_ADDRESS_FILTER:
                PreferencesUtil.setPreferences("latest_filter_end_address", address);
                break;
            case REQUEST_ADDRESS_PC:
                PreferencesUtil.setPreferences("latest_pc_address", address);
                break;
        }
    }

    /**
     * 初始化地点信息
     * 
     * @param addressInfo
     */
    private void initAddressInfo(List<CityCodeObj> addressInfo, final int selected) {
        // The first call builds the adapter; later calls only swap its data.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(this, addressInfo);
            gvAddress.setAdapter(addressAdapter);
        } else {
            addressAdapter.setData(addressInfo);
        }
        addressAdapter.setSelected(selected);
        // Posted so it runs after the grid lays out the new data. getChildAt counts visible
        // children, and a position of -1 or out of range gives null, so nothing is marked.
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = gvAddress.getChildAt(selected);
                if (view != null) {
                    view.setSelected(true);
                    gvAddress.invalidate();
                }
            }
        });

    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The cache is a WeakReference, so get() returns null once the list has been collected,
        // and the table is then queried again.
        if (AppSession.provinceInfo != null) {
            provinceInfo = AppSession.provinceInfo.get();
        }
        if (provinceInfo == null) {
            provinceInfo = DatabaseManager.getInstance().rawQueryList(CityCodeObj.class, "select * from cy_province", null);
        }
        // A null query result is not cached, and provinceInfo stays null.
        if (provinceInfo == null) {
            return;
        }
        // Re-wraps the list so the next screen can reuse it while it is still reachable.
        AppSession.provinceInfo = new WeakReference<List<CityCodeObj>>(provinceInfo);
    }

}
