/*
 * Collects cargo-search filters on one screen and hands them back to the calling activity as a
 * CargoFindObj. On display, refreshView resolves the current city from the last known location and
 * the cy_city and cy_province tables and prefills the loading address. The user then sets the load
 * date, the start and end addresses (picked in AddressSetActivity and returned through
 * onActivityResult), vehicle length, type and carriage (picked in CarSingleInfoChoicePopup and
 * returned through onItemSelected), and weight and volume. The start and end province, city and
 * county fields and the three vehicle choices are the shared state that search() reads, through
 * setAddressInfo and setCarInfo, to fill the result. search() refuses to finish until a start
 * province with a code exists; otherwise it puts the object under the "data" extra of the
 * launching intent and finishes with RESULT_OK.
 */
package com.cy.lorry.ui.find;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.CarTypeInfoObj;
import com.cy.lorry.obj.CargoFindObj;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.CarSingleInfoChoicePopup;
import com.cy.lorry.popupwindow.DatePopupWindowManager;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.common.AddressSetActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.ClickItemView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 货源筛选
 * 
 */
public class GoodsFilterActivity extends BaseInteractActivity implements
		View.OnClickListener, CarSingleInfoChoicePopup.OnItemSelectedListener {
	/**
	 * Request codes for AddressSetActivity; each value is passed twice to startActivityForResult
	 * in onClick, and onActivityResult switches on it to decide whether the returned map fills the
	 * start or the end address.
	 */
	public static final int REQUEST_GOODS_START_ADDRESS_FILTER = 105; // 货源起始地点选择
	public static final int REQUEST_GOODS_END_ADDRESS_FILTER = 106;// 货源终点地点选择
	private ClickItemView itemLoadTime;
	private ClickItemView itemLoadAddress;
	private ClickItemView itemUnLoadAddress;
	private ClickItemView itemCarLength;
	private ClickItemView itemCarType;
	private ClickItemView itemCarCarriage;
	private EditText etWeight;
	private EditText etVolume;

	private ImageView ivReverse;
	private TextView tvSearch;

	/**
	 * Selected address levels, any of which may be null; setAddressInfo turns null objects or
	 * empty codes and names into empty strings. startCounty is never set by the location prefill,
	 * only by the address picker or by a reverse.
	 */
	private CityCodeObj startProvince, startCity, startCounty;
	private CityCodeObj endProvince, endCity, endCounty;

	/**
	 * Current picks from the three popup lists, matching selectType 0, 1 and 2 in onItemSelected;
	 * null means no filter and yields empty strings in setCarInfo.
	 */
	private CarTypeInfoObj carLength;
	private CarTypeInfoObj carType;
	private CarTypeInfoObj carriageType;
	/**
	 * Recreated on every click of a vehicle item, so only the most recent popup is held.
	 */
	private CarSingleInfoChoicePopup carSingleInfoChoicePopup;

	public GoodsFilterActivity() {
		super(R.layout.act_find_goods);
	}

	@Override
	protected void findView() {
		setTitle("条件筛选");
		itemLoadTime = (ClickItemView) findViewById(R.id.item_load_time);
		itemLoadAddress = (ClickItemView) findViewById(R.id.item_load_address);
		itemUnLoadAddress = (ClickItemView) findViewById(R.id.item_unload_address);
		itemCarLength = (ClickItemView) findViewById(R.id.item_car_length);
		itemCarType = (ClickItemView) findViewById(R.id.item_car_type);
		itemCarCarriage = (ClickItemView) findViewById(R.id.item_car_carriage);

		itemLoadTime.setOnClickListener(this);
		itemLoadAddress.setOnClickListener(this);
		itemUnLoadAddress.setOnClickListener(this);
		itemCarLength.setOnClickListener(this);
		itemCarType.setOnClickListener(this);
		itemCarCarriage.setOnClickListener(this);

		etWeight = (EditText) findViewById(R.id.et_weight);
		etVolume = (EditText) findViewById(R.id.et_volume);
		// Runs during view binding so the load date already shows today before any interaction.
		setTime();

		// Each field gets its own FloatEditListener because the listener keeps per-edit state
		// (warnType, dotIndex, len) between onTextChanged and afterTextChanged.
		etWeight.addTextChangedListener(new FloatEditListener());
		etVolume.addTextChangedListener(new FloatEditListener());

		ivReverse = (ImageView) findViewById(R.id.iv_reverse);
		ivReverse.setOnClickListener(this);

		tvSearch = (TextView) findViewById(R.id.tv_search);
		tvSearch.setOnClickListener(this);

	}

	private void setTime() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so +1 turns index 0 into 1; no field is zero-padded, so a
		// single-digit month or day appears as one digit.
		itemLoadTime.setRightLabel(calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DATE));
	}

	private void findCurLocation() {
		// Prefers the in-memory LocationService.mLocation and falls back to the location saved in
		// preferences under "location".
		LocationObj location = LocationService.mLocation;
		if (location == null) {
			location = (LocationObj) PreferencesUtil.getPreferences("location");
		}
		// 获取城市名称
		if (location != null && !TextUtils.isEmpty(location.getCity())) {
			String cityName = location.getCity();
			DatabaseManager manager = DatabaseManager.getInstance();
			// The city name is matched exactly against cy_city and startCity is overwritten with
			// the result; the province is looked up by that row's parent code only when the result
			// is non-null, otherwise startProvince keeps its previous value.
			startCity = manager.rawQuery(CityCodeObj.class,
					"select * from cy_city where name=?",
					new String[] { cityName });
			// 封装起始地址
			if (startCity != null) {
				startProvince = manager.rawQuery(CityCodeObj.class,
						"select * from cy_province where code=?",
						new String[] { startCity.getParentCode() });
			}
		}
	}

	@Override
	protected void refreshView() {
		// Location is resolved first so setStartAddressInfo can show the prefilled province and
		// city; county is passed as null, which clears any earlier county.
		findCurLocation();
		setStartAddressInfo(startProvince, startCity, null);
		// The reset button restores today's date and clears every label, input and selected
		// address or vehicle object, so search() will refuse to finish until a loading address is
		// picked again.
		setTitleBarRightBtn("重置", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				itemLoadTime.setRightLabel(calendar.get(Calendar.YEAR) + "-"
						+ (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DATE));
				itemLoadAddress.setRightLabel("");
				itemUnLoadAddress.setRightLabel("");
				itemCarLength.setRightLabel("");
				itemCarType.setRightLabel("");
				itemCarCarriage.setRightLabel("");
				etVolume.setText("");
				etWeight.setText("");
				startProvince = null;
				startCity = null;
				startCounty = null;
				endProvince = null;
				endCity = null;
				endCounty = null;
				carLength = null;
				carriageType = null;
				carType = null;
			}
		});

	}

	@Override
	protected void getData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_load_time:
			final DatePopupWindowManager datePopupWindowManager = new DatePopupWindowManager(
					this, new DatePopupWindowManager.OnDateSelectedListener() {

						@Override
						public void onDateSelected(int year, int month, int day) {
							// The date is built from the listener arguments as given, with no zero
							// padding.
							String date = year + "-" + month + "-" + day;
							itemLoadTime.setRightLabel(date);
						}
					});
			datePopupWindowManager.setAllowed(true);
			datePopupWindowManager.showFromWindowBottom(itemLoadTime);
			break;
		case R.id.item_load_address:
			startActivityForResult(AddressSetActivity.class,
					REQUEST_GOODS_START_ADDRESS_FILTER,
					REQUEST_GOODS_START_ADDRESS_FILTER);
			break;
		case R.id.item_unload_address:
			startActivityForResult(AddressSetActivity.class,
					REQUEST_GOODS_END_ADDRESS_FILTER,
					REQUEST_GOODS_END_ADDRESS_FILTER);
			break;
		case R.id.item_car_length:
			// onItemSelected maps selectType 0, 1 and 2 to length, type and carriage, matching the
			// int passed to each popup here.
			carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this, 0);
			carSingleInfoChoicePopup.setOnItemSelectedListener(this);
			carSingleInfoChoicePopup.showFromWindowRight(itemCarLength);
			break;
		case R.id.item_car_type:
			carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this, 1);
			carSingleInfoChoicePopup.setOnItemSelectedListener(this);
			carSingleInfoChoicePopup.showFromWindowRight(itemCarType);
			break;
		case R.id.item_car_carriage:
			carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this, 2);
			carSingleInfoChoicePopup.setOnItemSelectedListener(this);
			carSingleInfoChoicePopup.showFromWindowRight(itemCarCarriage);
			break;
		case R.id.tv_search:
			search();
			break;
		// 起始地址终点地址反转
		case R.id.iv_reverse:
			// Swaps all three levels between start and end through temporaries, then redraws both
			// labels from the swapped fields. If no end address was set, the start becomes all
			// null and search() will then refuse to finish.
			CityCodeObj tempProvince = startProvince;
			CityCodeObj tempCity = startCity;
			CityCodeObj tempCounty = startCounty;
			startProvince = endProvince;
			startCity = endCity;
			startCounty = endCounty;
			endProvince = tempProvince;
			endCity = tempCity;
			endCounty = tempCounty;
			setStartAddressInfo(startProvince, startCity, startCounty);
			setEndAddressInfo(endProvince, endCity, endCounty);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(SuccessObj object) {

	}

	/**
	 * Limits a decimal entry to one digit after the point. onTextChanged only records which
	 * correction is needed; afterTextChanged applies it by deleting the tail of the Editable, and
	 * that edit triggers the watcher again with the shortened text. Example: "12.34" gives
	 * dotIndex 2 and fraction "34", so warnType 1 and delete(4, 5) leave "12.3".
	 */
	private class FloatEditListener implements TextWatcher {
		/**
		 * -1 means no correction is pending; each branch in afterTextChanged resets it to -1
		 * before deleting, so a stale value is not applied to the next edit.
		 */
		private int warnType = -1, dotIndex = -1;
		private int len = -1;

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2,
				int i3) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2,
				int i3) {
			len = charSequence.length();
			dotIndex = charSequence.toString().trim().indexOf(".");
			// A leading point: afterTextChanged deletes from it to the end, so ".5" becomes empty.
			if (dotIndex == 0) {
				warnType = 0;
			} else if (dotIndex > 0) {
				// dd is everything after the first point. More than one character means too many
				// decimals (warnType 1); exactly one character that is itself a point, as in
				// "3..", means a second point (warnType 2), and delete(2, 3) leaves "3.".
				String dd = charSequence.subSequence(dotIndex + 1, len)
						.toString().trim();
				if (dd.length() > 1) {
					warnType = 1;
				} else if (dd.length() == 1 && dd.contains(".")) {
					warnType = 2;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (warnType == 0) {
				warnType = -1;
				editable.delete(dotIndex, len);
				return;
			}

			if (warnType == 1) {
				warnType = -1;
				// Keeps the point and exactly one digit after it.
				editable.delete(dotIndex + 2, len);
				return;
			}

			if (warnType == 2) {
				warnType = -1;
				// Keeps text up to and including the first point.
				editable.delete(dotIndex + 1, len);
				return;
			}
		}
	};

	@Override
	public void onItemSelected(CarTypeInfoObj carTypeInfoObj, int selectType) {
		// Stores the picked entry in the field for its list and shows its value on the matching
		// item; any other selectType is ignored.
		switch (selectType) {
		case 0:
			carLength = carTypeInfoObj;
			itemCarLength.setRightLabel(carLength.getValue());
			break;
		case 1:
			carType = carTypeInfoObj;
			itemCarType.setRightLabel(carType.getValue());
			break;
		case 2:
			carriageType = carTypeInfoObj;
			itemCarCarriage.setRightLabel(carriageType.getValue());
			break;

		default:
			break;
		}

	}

	/**
	 * 回退搜索条件
	 */
	private void search() {
		// A start province with a non-empty code is the only required filter.
		if (startProvince == null || TextUtils.isEmpty(startProvince.getCode())) {
			showToast("请选择装货地");
			return;
		}
		CargoFindObj object = new CargoFindObj();
		setAddressInfo(object);
		setCarInfo(object);
		// Always requests the first page with sort "0"; the date is the label text as shown, and
		// weight and volume go out exactly as typed, possibly empty.
		object.setPage("1");
		object.setsTime(itemLoadTime.getRightText());
		object.setWeight(etWeight.getText().toString());
		object.setVolume(etVolume.getText().toString());
		object.setSort("0");
		// Runs after every setter above because it reads the filled object.
		lotuseedEvent(object);

		// The launching intent is reused as the result, so the caller reads the filter from its
		// "data" extra.
		Intent intent = getIntent();
		intent.putExtra("data", object);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 准备地址信息
	 * 
	 * @param object
	 */
	private CargoFindObj setAddressInfo(CargoFindObj object) {
		// Accepts null by creating a new object. Each of the twelve code and name strings defaults
		// to empty and is replaced only when its CityCodeObj is non-null and the value non-empty,
		// so no address setter below receives null.
		if (object == null) {
			object = new CargoFindObj();
		}
		String sProCode = "";
		String sProName = "";
		String sCityCode = "";
		String sCityName = "";
		String sCountyCode = "";
		String sCountyName = "";
		String eProCode = "";
		String eProName = "";
		String eCityCode = "";
		String eCityName = "";
		String eCountyCode = "";
		String eCountyName = "";

		if (startProvince != null
				&& !TextUtils.isEmpty(startProvince.getCode())) {
			sProCode = startProvince.getCode();
		}
		if (startProvince != null
				&& !TextUtils.isEmpty(startProvince.getName())) {
			sProName = startProvince.getName();
		}
		if (startCity != null && !TextUtils.isEmpty(startCity.getCode())) {
			sCityCode = startCity.getCode();
		}
		if (startCity != null && !TextUtils.isEmpty(startCity.getName())) {
			sCityName = startCity.getName();
		}
		if (startCounty != null && !TextUtils.isEmpty(startCounty.getCode())) {
			sCountyCode = startCounty.getCode();
		}
		if (startCounty != null && !TextUtils.isEmpty(startCounty.getName())) {
			sCountyName = startCounty.getName();
		}

		if (endProvince != null && !TextUtils.isEmpty(endProvince.getCode())) {
			eProCode = endProvince.getCode();
		}
		if (endProvince != null && !TextUtils.isEmpty(endProvince.getName())) {
			eProName = endProvince.getName();
		}
		if (endCity != null && !TextUtils.isEmpty(endCity.getCode())) {
			eCityCode = endCity.getCode();
		}
		if (endCity != null && !TextUtils.isEmpty(endCity.getName())) {
			eCityName = endCity.getName();
		}
		if (endCounty != null && !TextUtils.isEmpty(endCounty.getCode())) {
			eCountyCode = endCounty.getCode();
		}
		if (endCounty != null && !TextUtils.isEmpty(endCounty.getName())) {
			eCountyName = endCounty.getName();
		}

		object.setsProCode(sProCode);
		object.setsProValue(sProName);
		object.setsCityCode(sCityCode);
		object.setsCityValue(sCityName);
		object.setsCountyCode(sCountyCode);
		object.setsCountyValue(sCountyName);

		object.seteProCode(eProCode);
		object.seteProValue(eProName);
		object.seteCityCode(eCityCode);
		object.seteCityValue(eCityName);
		object.seteCountyCode(eCountyCode);
		object.seteCountyValue(eCountyName);
		return object;
	}

	/**
	 * 准备车辆信息
	 * 
	 * @param object
	 */
	private CargoFindObj setCarInfo(CargoFindObj object) {
		// Accepts null by creating a new object. Vehicle type and carriage are two-level: with a
		// parent code, the parent fills the first-level field and the entry's own code the second;
		// without one, its own code is the first level and the second stays empty.
		if (object == null) {
			object = new CargoFindObj();
		}
		String vehicleType = "";
		String vehicleTypeTwo = "";
		// This local shadows the field of the same name, which is why every field read below uses
		// this.
		String carriageType = "";
		String carriageTypeTwo = "";
		String carLen = "";

		String vehicleTypeValue = "";
		String carriageTypeValue = "";
		String carLenValue = "";

		// E.g. a type with parentCode "P" and code "C" yields vehicleType "P" and vehicleTypeTwo
		// "C"; with an empty parentCode it yields "C" and "".
		if (this.carType == null) {
			vehicleType = "";
		} else if (TextUtils.isEmpty(this.carType.getParentCode())) {
			vehicleType = this.carType.getCode();
		} else {
			vehicleType = this.carType.getParentCode();
		}
		if (this.carType == null) {
			vehicleTypeTwo = "";
		} else if (!TextUtils.isEmpty(this.carType.getParentCode())) {
			vehicleTypeTwo = this.carType.getCode();
		}
		if (this.carType == null) {
			vehicleTypeValue = "";
		} else {
			vehicleTypeValue = this.carType.getValue();
		}
		// Carriage follows the same parent/child split as the vehicle type.
		if (this.carriageType == null) {
			carriageType = "";
		} else if (TextUtils.isEmpty(this.carriageType.getParentCode())) {
			carriageType = this.carriageType.getCode();
		} else {
			carriageType = this.carriageType.getParentCode();
		}
		if (this.carriageType == null) {
			carriageTypeTwo = "";
		} else if (!TextUtils.isEmpty(this.carriageType.getParentCode())) {
			carriageTypeTwo = this.carriageType.getCode();
		}
		if (this.carriageType == null) {
			carriageTypeValue = "";
		} else {
			carriageTypeValue = this.carriageType.getValue();
		}
		// Length is single-level: only its code and display value are copied.
		if (this.carLength == null) {
			carLen = "";
		} else {
			carLen = this.carLength.getCode();
		}
		if (this.carLength == null) {
			carLenValue = "";
		} else {
			carLenValue = this.carLength.getValue();
		}

		object.setVehicleType(vehicleType);
		object.setVehicleTypeTwo(vehicleTypeTwo);
		object.setCarTypeValue(vehicleTypeValue);
		object.setCarriageType(carriageType);
		object.setCarriageTypeTwo(carriageTypeTwo);
		object.setCarriageValue(carriageTypeValue);
		object.setCarLength(carLen);
		object.setCarLengthValue(carLenValue);
		return object;
	}

	/**
	 * 设置起始地址信息
	 * 
	 * @param province
	 * @param city
	 * @param county
	 */
	private void setStartAddressInfo(CityCodeObj province, CityCodeObj city,
			CityCodeObj county) {
		// Assigns the fields first, so callers may pass the fields themselves. Names are then
		// joined with no separator, province then city then county; the city is appended only when
		// its code is non-empty, province and county whenever non-null.
		startProvince = province;
		startCity = city;
		startCounty = county;
		StringBuilder address = new StringBuilder();
		if (this.startProvince != null) {
			address.append(this.startProvince.getName());
		}
		if (startCity != null && !TextUtils.isEmpty(startCity.getCode())) {
			address.append(this.startCity.getName());
		}
		if (startCounty != null) {
			address.append(this.startCounty.getName());
		}
		itemLoadAddress.setRightLabel(address.toString());
	}

	/**
	 * 设置终点地址信息
	 * 
	 * @param province
	 * @param city
	 * @param county
	 */
	private void setEndAddressInfo(CityCodeObj province, CityCodeObj city,
			CityCodeObj county) {
		// Same rules as setStartAddressInfo, applied to the end fields and the unloading label.
		endProvince = province;
		endCity = city;
		endCounty = county;
		StringBuilder address = new StringBuilder();
		if (this.endProvince != null) {
			address.append(this.endProvince.getName());
		}
		if (endCity != null && !TextUtils.isEmpty(endCity.getCode())) {
			address.append(this.endCity.getName());
		}
		if (endCounty != null) {
			address.append(this.endCounty.getName());
		}
		itemUnLoadAddress.setRightLabel(address.toString());
	}

	/**
	 * 收集搜索条件参数
	 * 
	 * @param object
	 */
	private void lotuseedEvent(CargoFindObj object) {
		// Builds a string map keyed by request-parameter names from the already filled object, so
		// it depends on search() having called every setter first.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", object.getPage());
		map.put("sTime", object.getsTime());
		map.put("sProCode", object.getsProCode());
		map.put("sCityCode", object.getsCityCode());
		map.put("eProCode", object.geteProCode());
		map.put("eCityCode", object.geteCityCode());
		map.put("vehicleType", object.getVehicleType());
		map.put("vehicleTypeTwo", object.getVehicleTypeTwo());
		map.put("carriageType", object.getCarriageType());
		map.put("carriageTypeTwo", object.getCarriageTypeTwo());
		map.put("carLength", object.getCarLength());
		map.put("weight", object.getWeight());
		map.put("volume", object.getVolume());
		map.put("sort", object.getSort());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current address untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		HashMap<String, CityCodeObj> map = null;
		switch (requestCode) {
		case REQUEST_GOODS_START_ADDRESS_FILTER:
			// The picker returns a HashMap under "data" with keys province, city and county; a
			// missing key yields a null level, which the label simply omits.
			map = (HashMap<String, CityCodeObj>) data
					.getSerializableExtra("data");
			startProvince = map.get("province");
			startCity = map.get("city");
			startCounty = map.get("county");
			setStartAddressInfo(startProvince, startCity, startCounty);
			break;
		case REQUEST_GOODS_END_ADDRESS_FILTER:
			map = (HashMap<String, CityCodeObj>) data
					.getSerializableExtra("data");
			endProvince = map.get("province");
			endCity = map.get("city");
			endCounty = map.get("county");
			setEndAddressInfo(endProvince, endCity, endCounty);
			break;

		default:
			break;
		}

	}

}
