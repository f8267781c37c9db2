/*
 * Lets the user pick up to six frequently run cities and returns them to the caller. A pair of
 * province and city radio buttons switches one grid between the province list and the cities of
 * the chosen province. Tapping a province loads its cities from the cy_city table and switches to
 * the city tab, and tapping a city appends it to oftenRunCityList. The chosen cities show in a tag
 * flow layout whose remove callback deletes entries. The title-bar button returns the list under
 * "oftenCity" with RESULT_OK once it holds at least one city.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;

import com.cy.lorry.AppSession;
import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.AddressAdapter;
import com.cy.lorry.adapter.OftenRunCitySelectAdapter;
import com.cy.lorry.adapter.OnCustomListener;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.CityToGetObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.widget.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 常跑城市
 *
 */
public class MeOftenRunCityActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, OnCustomListener {

	private RadioButton rbProvince, rbCity;
	private GridView gvAddress;
	private final int TYPE_ADDRESS_PROVINCE = 101;
	private final int TYPE_ADDRESS_CITY = 102;
	private int curAddressType = TYPE_ADDRESS_PROVINCE;
	private List<CityCodeObj> provinceInfo, cityInfo;
	/**
	 * Index of the tapped province in provinceInfo, or -1 before any tap; it is used to
	 * re-highlight that province on returning to the province tab.
	 */
	private int provinceSelected = -1;
	private Handler handler;
	private AddressAdapter addressAdapter;
	private TagFlowLayout citySelectLayout;
	private OftenRunCitySelectAdapter oftenRunCitySelectAdapter;
	/**
	 * Starts as the list passed in the intent and is changed in place by adds and removes; it
	 * stays null until the first city is added if none was passed.
	 */
	private List<CityToGetObj> oftenRunCityList;

	public MeOftenRunCityActivity() {
		super(R.layout.act_often_run_city);
	}

	@Override
	protected void getData() {
		oftenRunCityList = (List<CityToGetObj>) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		// Bound to the main looper so the grid highlight posted in initAddressInfo runs on the UI
		// thread after layout.
		handler = new Handler(getMainLooper());
		citySelectLayout = findViewById(R.id.tag_flow_layout);
		rbProvince = findViewById(R.id.rb_province);
		rbProvince.setOnCheckedChangeListener(this);
		rbCity = findViewById(R.id.rb_city);
		rbCity.setOnCheckedChangeListener(this);
		gvAddress = findViewById(R.id.gv_address);
		gvAddress.setOnItemClickListener(this);
		// A fully transparent selector, so only the views' own selected state shows the highlight.
		gvAddress.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
	}

	@Override
	protected void refreshView() {
		setTitle("选择常跑城市");
		setTitleBarRightBtn("完成", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (oftenRunCityList == null || oftenRunCityList.size() == 0){
					showToast("至少选择一个常跑城市！");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("oftenCity",(Serializable) oftenRunCityList);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		if (oftenRunCityList != null){
			oftenRunCitySelectAdapter = new OftenRunCitySelectAdapter(MeOftenRunCityActivity.this,oftenRunCityList);
			citySelectLayout.setAdapter(oftenRunCitySelectAdapter);
			oftenRunCitySelectAdapter.setOnCustomListener(this);
		}
		// initData must run before the province tab is checked, because checking it fires
		// onCheckedChanged, which feeds provinceInfo to the grid.
		initData();
		rbProvince.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only the newly checked button is handled; the unchecked callbacks caused by the resets
		// below return here, so the reset does not loop.
		if (!isChecked)
			return;

		rbProvince.setChecked(false);
		rbCity.setChecked(false);
		buttonView.setChecked(isChecked);

		switch (buttonView.getId()) {
		case R.id.rb_province:
			curAddressType = TYPE_ADDRESS_PROVINCE;
			// The province tab re-highlights the earlier choice; the city tab passes -1 because no
			// city selection is tracked.
			initAddressInfo(provinceInfo, provinceSelected);
			break;
		case R.id.rb_city:
			curAddressType = TYPE_ADDRESS_CITY;
			initAddressInfo(cityInfo, -1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int selected, long id) {

		view.setSelected(true);
		switch (curAddressType) {
		case TYPE_ADDRESS_PROVINCE:
			provinceSelected = selected;
			// cityInfo is loaded before the city tab is checked, because that check fires
			// onCheckedChanged, which shows cityInfo. For example, tapping the third province
			// queries cities whose parentCode equals provinceInfo.get(2).getCode().
			cityInfo = DatabaseManager.getInstance().rawQueryList(CityCodeObj.class,
					"select * from cy_city where parentCode=?",
					new String[] { provinceInfo.get(provinceSelected).getCode() });
			rbCity.setChecked(true);
			break;
		case TYPE_ADDRESS_CITY:
			if (oftenRunCityList == null) {
				oftenRunCityList = new ArrayList<>();
			}
			// The cap is checked before duplicates, so with six cities chosen even a repeat tap
			// shows the limit toast, and a seventh distinct city is rejected.
			if (oftenRunCityList.size() == 6){
				showToast("常跑城市最大添加6条!");
				return;
			}
			CityCodeObj cityInf = addressAdapter.getItem(selected);
			// Cities are matched by code, so tapping an already chosen city does nothing.
			for (CityToGetObj cityToGetObj : oftenRunCityList) {
				if (cityToGetObj.getCityCode().equals(cityInf.getCode())){
					return;
				}
			}
			oftenRunCityList.add(new CityToGetObj(cityInf.getCode(),cityInf.getName()));
			// The adapter is created here when the screen opened without a list; otherwise the
			// existing adapter is told that the shared list changed.
			if (oftenRunCitySelectAdapter == null){
				oftenRunCitySelectAdapter = new OftenRunCitySelectAdapter(MeOftenRunCityActivity.this,oftenRunCityList);
				citySelectLayout.setAdapter(oftenRunCitySelectAdapter);
				oftenRunCitySelectAdapter.setOnCustomListener(this);
			}else {
				oftenRunCitySelectAdapter.notifyDataChanged();
			}
			break;
		}
	}

	@Override
	public void onCustomerListener(View view, int position) {
		// Removes the entry from the same list instance the adapter was built with, then refreshes
		// the tags.
		oftenRunCityList.remove(position);
		oftenRunCitySelectAdapter.notifyDataChanged();
	}

	private void initData() {

		// The weak reference may have been cleared, so get() can return null, and the table is
		// then queried again.
		if (AppSession.provinceInfo != null)
			provinceInfo = AppSession.provinceInfo.get();

		if (provinceInfo == null) {
			provinceInfo = DatabaseManager.getInstance().rawQueryList(CityCodeObj.class,
					"select * from cy_province", null);
		}

		if (provinceInfo == null)
			return;

		// Caches the list again so later opens can reuse it while it stays reachable.
		AppSession.provinceInfo = new WeakReference<>(provinceInfo);

	}

	private void initAddressInfo(List<CityCodeObj> data, final int selected) {
		// The adapter is built once and only has its data swapped afterwards, so switching tabs
		// reuses the same grid adapter.
		if (addressAdapter == null) {
			addressAdapter = new AddressAdapter(this, data);
			gvAddress.setAdapter(addressAdapter);
		} else {
			addressAdapter.setData(data);
		}
		if (selected == -1)
			return;
		// Posted so it runs after the grid lays out its children; getChildAt returns null for a
		// view not yet laid out, and that case is skipped.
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

}
