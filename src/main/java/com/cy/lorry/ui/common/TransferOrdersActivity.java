/*
 * Lets the user pick a province, then a city, then an optional county from one grid filled from
 * the cy_province, cy_city and cy_county tables, plus an optional free-text detail, and returns
 * the choice to the caller. The radio buttons decide which level the grid shows; a grid tap stores
 * the tapped index in provinceSelected, citySelected or countySelected and loads the child level
 * by parentCode. The finish button looks those indices up in provinceInfo, cityInfo and
 * countyInfo, builds a map and saves it to preferences under a key chosen by addressType. It then
 * returns the map in the result intent and closes.
 */
package com.cy.lorry.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cy.lorry.AppSession;
import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.AddressAdapter;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 选择地址
 */
public class TransferOrdersActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Level codes held in curAddressType. They are only compared with curAddressType, never with
	 * addressType, so sharing 103 with REQUEST_START_ADDRESS does not mix them up.
	 */
	private final int TYPE_ADDRESS_PROVINCE = 101; // 省份
	private final int TYPE_ADDRESS_CITY = 102; // 城市
	private final int TYPE_ADDRESS_COUNTY = 103; // 州/县
	
	public static final int REQUEST_START_ADDRESS = 103; // 启运地址
	public static final int REQUEST_END_ADDRESS = 104; // 到达地址
	
	private RadioButton rbProvince;
	private RadioButton rbCity;
	private RadioButton rbCounty;
	private RadioButton rbAddress;
	private EditText etAddress;
	private GridView gvAddress;
	private TextView tvFinish;
	private TextView tvLatestAddress;
	private View divider;
	
	/**
	 * Used only to post the highlight step in initAddressInfo to the main thread after the grid
	 * has laid out its items.
	 */
	private Handler hanlder;
	
	private List<CityCodeObj> provinceInfo;
	private List<CityCodeObj> cityInfo;
	private List<CityCodeObj> countyInfo;

	private AddressAdapter addressAdapter;
	
	/**
	 * Controls only whether the divider is shown.
	 */
	private boolean showAddressInput = true;
	/**
	 * Request type from the caller; stays -1 until getData reads it. Any value other than
	 * REQUEST_START_ADDRESS or REQUEST_END_ADDRESS means no saved address is shown or stored.
	 */
	private int addressType = -1;
	private int curAddressType = TYPE_ADDRESS_PROVINCE;
	/**
	 * Indices into provinceInfo, cityInfo and countyInfo. -1 means nothing is picked at that
	 * level.
	 */
	private int provinceSelected = -1;
	private int citySelected = -1;
	private int countySelected = -1;
	
	/**
	 * Map with keys province, city, county and address, plus infoType when it is returned through
	 * the saved-address shortcut.
	 */
	private HashMap<String, Serializable> latestAddress;
	
	public TransferOrdersActivity() {
		super(R.layout.activity_address_set_transfer_orders);
	}

	@Override
	protected void getData() {
		// The caller must put an Integer under "data"; a missing extra gives null, which fails
		// when unboxed to int.
		addressType = (Integer) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		hanlder = new Handler(getMainLooper());
		// Must run before rbProvince is checked below, because that check fills the grid from
		// provinceInfo.
		initData();
		etAddress = (EditText) findViewById(R.id.et_address);
		rbProvince = (RadioButton) findViewById(R.id.rb_province);
		rbProvince.setOnCheckedChangeListener(this);
		rbCity = (RadioButton) findViewById(R.id.rb_city);
		rbCity.setOnCheckedChangeListener(this);
		rbCounty = (RadioButton) findViewById(R.id.rb_county);
		rbCounty.setOnCheckedChangeListener(this);
		divider = findViewById(R.id.view_divider);
		gvAddress = (GridView) findViewById(R.id.gv_address);
		gvAddress.setOnItemClickListener(this);
		// A fully transparent selector hides the grid's own press highlight, so the only highlight
		// is the item setSelected state set in initAddressInfo and onItemClick.
		gvAddress.setSelector(new ColorDrawable(
				Color.parseColor("#00000000")));
		tvLatestAddress = (TextView) findViewById(R.id.tv_latest_address);
		tvLatestAddress.setOnClickListener(this);
		tvFinish = (TextView) findViewById(R.id.tv_finish);
		tvFinish.setOnClickListener(this);
		
		// Checking this button calls onCheckedChanged, which shows the province grid. rbAddress is
		// still null at this point, which is why unCheckedAll tests each button for null.
		rbProvince.setChecked(true);
		
		if (showAddressInput) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
		rbAddress = (RadioButton) findViewById(R.id.rb_address);
		rbAddress.setOnCheckedChangeListener(this);
	}

	/**
	 * 地址选择完成
	 * @param provinceObj
	 * @param cityObj
	 * @param countyObj
	 * @param address
	 */
	private void onAddressSelected(CityCodeObj provinceObj, CityCodeObj cityObj,
			CityCodeObj countyObj, String address) {
		// The launching intent is reused as the result intent.
		Intent data = getIntent();
		
		latestAddress = new HashMap<String, Serializable>();
		latestAddress.put("province", provinceObj);
		latestAddress.put("city", cityObj);
		latestAddress.put("county", countyObj);
		latestAddress.put("address", address);
		
		// 保存最近一次地址
		saveLatestAddress(latestAddress);
				
		// Only the two request types get the map attached; for any other type the caller gets
		// RESULT_OK with the intent as it came in.
		switch (addressType) {
		case REQUEST_START_ADDRESS: // 启运地址
		case REQUEST_END_ADDRESS: // 到达地址
			data.putExtra("data", latestAddress);
			break;
		}
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void refreshView() {
		setTitle("选择地点");
		// Loads the address saved by saveLatestAddress for this request type and shows it as a
		// one-line summary.
		switch (addressType) {
		case REQUEST_START_ADDRESS: // 启程地址
			latestAddress = (HashMap<String, Serializable>) PreferencesUtil.getPreferences("latest_start_address");
			setLatestAddressInfo(latestAddress);
			break;
		case REQUEST_END_ADDRESS: // 终点地址
			latestAddress = (HashMap<String, Serializable>) PreferencesUtil.getPreferences("latest_end_address");
			setLatestAddressInfo(latestAddress);
			break;
		}
		setTitleBarRightBtn("重置", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset clears all three picks and goes back to the province grid. The child lists
				// are dropped after the grid is rebuilt, because the province branch does not read
				// them.
				provinceSelected = -1;
				citySelected = -1;
				countySelected = -1;
				onCheckedChanged(rbProvince, true);
				cityInfo = null;
				countyInfo = null;
			}
		});
		tvFinish.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_finish: // 完成
			// Province and city are required. A county is optional and is returned as null when
			// none was tapped.
			if (provinceSelected == -1) {
				showToast("请选择出发地省");
				return;
			}
			CityCodeObj provinceObj = provinceInfo.get(provinceSelected);
			if (citySelected == -1) {
				showToast("请选择出发地省");
				return;
			}
			CityCodeObj cityObj = cityInfo.get(citySelected);
			CityCodeObj countyObj = null;
			if (countySelected != -1) {
				countyObj = countyInfo.get(countySelected);
			}
			onAddressSelected(provinceObj, cityObj, countyObj, etAddress.getText().toString());
			break;
		case R.id.tv_latest_address: // 最近一次地址
			Intent data = getIntent();
			// With no saved address the screen closes without calling setResult.
			if (latestAddress == null || latestAddress.size() == 0) {
				finish();
				return;
			}
			// This result differs from the finish path only by this infoType entry. The entry is
			// also added to the in-memory map.
			latestAddress.put("infoType", 1);
			data.putExtra("data", latestAddress);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	/**
	 * RadioButton选择
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking events, including the ones unCheckedAll raises on the other buttons, are
		// ignored.
		if (!isChecked) {
			return;
		}
		unCheckedAll();
		
		etAddress.setVisibility(View.GONE);
		
		buttonView.setChecked(isChecked);
		switch (buttonView.getId()) {
		case R.id.rb_province: // 省份
			// Opening the province tab drops the city pick. Opening the city tab drops the county
			// pick. The finish button shows on the city tab only when a city is already picked.
			tvFinish.setVisibility(View.INVISIBLE);
			citySelected = -1;
			curAddressType = TYPE_ADDRESS_PROVINCE;
			gvAddress.setVisibility(View.VISIBLE);
			initAddressInfo(provinceInfo, provinceSelected);
			break;
		case R.id.rb_city: // 城市
			if (citySelected != -1) {
				tvFinish.setVisibility(View.VISIBLE);
			} else {
				tvFinish.setVisibility(View.INVISIBLE);
			}
			countySelected = -1;
			curAddressType = TYPE_ADDRESS_CITY;
			gvAddress.setVisibility(View.VISIBLE);
			initAddressInfo(cityInfo, citySelected);
			break;
		case R.id.rb_county: // 州县
			curAddressType = TYPE_ADDRESS_COUNTY;
			gvAddress.setVisibility(View.VISIBLE);
			initAddressInfo(countyInfo, countySelected);
			break;
		case R.id.rb_address: // 详细地址
			etAddress.setVisibility(View.VISIBLE);
			gvAddress.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 列表选择
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the tapped item at once; initAddressInfo uses the stored index to restore the mark
		// when the grid is rebuilt.
		view.setSelected(true);
		switch (curAddressType) {
		case TYPE_ADDRESS_PROVINCE: // 省份
			tvFinish.setVisibility(View.INVISIBLE);
			// Tapping the same province again keeps the city pick. For example, with
			// provinceSelected 2, a tap on position 2 leaves citySelected as it was, while a tap
			// on 5 resets it to -1 and loads the cities whose parentCode equals the code of
			// provinceInfo item 5.
			if (position != provinceSelected) {
				citySelected = -1;
			}
			provinceSelected = position;
			cityInfo = DatabaseManager.getInstance().rawQueryList(
					CityCodeObj.class,
					"select * from cy_city where parentCode=?",
					new String[] { provinceInfo
							.get(provinceSelected).getCode() });
			// Switches to the city tab, which shows the newly loaded cityInfo.
			rbCity.setChecked(true);
			break;
		case TYPE_ADDRESS_CITY: // 城市
			// A picked city is enough to finish, so the button appears. The counties are loaded
			// now, but the grid stays on cities until the county tab is chosen.
			tvFinish.setVisibility(View.VISIBLE);
			citySelected = position;
			countyInfo = DatabaseManager.getInstance().rawQueryList(
					CityCodeObj.class,
					"select * from cy_county where parentCode=?",
					new String[] { cityInfo.get(citySelected).getCode() });
			break;
		case TYPE_ADDRESS_COUNTY: // 州/县
			countySelected = position;
			break;
		}
	}
	
	/**
	 * 保存最近一次的历史地址
	 * @param latestAddress
	 */
	private void saveLatestAddress(HashMap<String, Serializable> latestAddress) {
		// No request type means nothing is stored. Each type keeps only its most recent address,
		// so a new save replaces the old one.
		if (addressType == -1) {
			return;
		}
		switch (addressType) {
		case REQUEST_START_ADDRESS: // 启程地址
			PreferencesUtil.setPreferences("latest_start_address", latestAddress);
			break;
		case REQUEST_END_ADDRESS: // 终点地址
			PreferencesUtil.setPreferences("latest_end_address", latestAddress);
			break;
		}
	}
	
	/**
	 * 显示最近一次的历史地址
	 */
	private void setLatestAddressInfo(HashMap<String, Serializable> latestAddress) {
		// Joins the non-empty parts with no separator. For example, a map with a province and a
		// city but no county or detail shows just the two names run together.
		if (latestAddress == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		CityCodeObj provinceObj = (CityCodeObj) latestAddress.get("province");
		CityCodeObj cityObj = (CityCodeObj) latestAddress.get("city");
		CityCodeObj countyObj = (CityCodeObj) latestAddress.get("county");
		String address = (String) latestAddress.get("address");
		if (provinceObj != null && !TextUtils.isEmpty(provinceObj.getName())) {
			sb.append(provinceObj.getName());
		}
		if (cityObj != null && !TextUtils.isEmpty(cityObj.getName())) {
			sb.append(cityObj.getName());
		}
		if (countyObj != null && !TextUtils.isEmpty(countyObj.getName())) {
			sb.append(countyObj.getName());
		}
		if (!TextUtils.isEmpty(address)) {
			sb.append(address);
		}
		tvLatestAddress.setText(sb);
	}
	
	/**
	 * 初始化地址列表数据
	 */
	private void initAddressInfo(final List<CityCodeObj> target, final int selected) {
		// One adapter is created on first use and then only given new data, so the grid keeps the
		// same adapter when switching levels.
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter(this, target);
			gvAddress.setAdapter(addressAdapter);
		} else {
			addressAdapter.setData(target);
		}
		addressAdapter.setSelected(selected);
		// Posted so it runs after the grid has created its item views for the new data. With
		// selected -1, getChildAt returns null and nothing is marked.
		hanlder.post(new Runnable() {
			
			@Override
			public void run() {
				View itemView = gvAddress.getChildAt(selected);
				if (itemView != null) {
					itemView.setSelected(true);
					gvAddress.invalidate();
				}
			}
		});
	}
	
	/**
	 * 所有选择框选择状态取消
	 */
	private void unCheckedAll() {
		if (rbProvince != null) {
			rbProvince.setChecked(false);
		}
		if (rbCity != null) {
			rbCity.setChecked(false);
		}
		if (rbCounty != null) {
			rbCounty.setChecked(false);
		}
		if (rbAddress != null) {
			rbAddress.setChecked(false);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 省份
		if(null!=AppSession.provinceInfo){
			provinceInfo = AppSession.provinceInfo.get();
		}
		if (provinceInfo == null) {
			provinceInfo = DatabaseManager.getInstance().rawQueryList(
					CityCodeObj.class, "select * from cy_province", null);
		}
		if(null==provinceInfo)return;
		AppSession.provinceInfo = new WeakReference<List<CityCodeObj>>(provinceInfo);
	}
}
