/*
 * Collects an empty-truck report (an available date range, a start place, up to three
 * destinations, and the truck's plate, length, type and carriage) and posts it to the server.
 * Clicks on the rows open date popups, the address picker activity or single-choice truck popups,
 * and their callbacks write into this activity's fields and labels. Truck details come from the
 * launching intent or, if absent, from a QUERY_CAR_INFO request whose reply arrives in onSuccess.
 * The title-bar button runs addEmptyCar, which validates the input, builds a parameter map with
 * the destinations as a JSON list, and finishes with RESULT_OK once the ADDEMPTYCAR reply arrives.
 */
package com.cy.lorry.ui.me.emptycarreport;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CarInfoObj;
import com.cy.lorry.obj.CarTypeInfoObj;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.CarSingleInfoChoicePopup;
import com.cy.lorry.popupwindow.DatePopupWindowManager;
import com.cy.lorry.ui.common.AddressSetActivity;
import com.cy.lorry.util.DateUtil;
import com.cy.lorry.util.VerifyUtil;
import com.cy.lorry.widget.ClickItemView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加上报车辆
 *
 */

public class MeEmptyCarReportActivity extends BaseInteractActivity implements View.OnClickListener, CarSingleInfoChoicePopup.OnItemSelectedListener {

	/**
	 * Request codes passed to AddressSetActivity; onActivityResult uses them to tell which address
	 * row a returned place belongs to.
	 */
	private final static int REQUEST_CODE_START_ADDRESS = 1;
	private final static int REQUEST_CODE_END_ADDRESS_ONE = 2;
	private final static int REQUEST_CODE_END_ADDRESS_TWO = 3;
	private final static int REQUEST_CODE_END_ADDRESS_THREE = 4;


	private ClickItemView itemStartTime;
	private ClickItemView itemEndTime;
	private ClickItemView itemStartAddress;
	private TextView tvEndAddressOne;
	private TextView tvEndAddressTwo;
	private TextView tvEndAddressThree;
	private EditText etCarNum;
	private ClickItemView itemCarLength;
	private ClickItemView itemCarType;
	private ClickItemView itemCarCarriage;

	/**
	 * Both popup holders are recreated on each click, so they only reference the latest popup
	 * shown.
	 */
	private CarSingleInfoChoicePopup carSingleInfoChoicePopup;
	private DatePopupWindowManager datePopupWindowManager;

	/**
	 * Empty means no end date. showEndTimeItem(false) resets it to empty, and addEmptyCar then
	 * skips the range check and sends an empty eTime.
	 */
	private String endTime = "";

	/**
	 * Each place is kept as a province/city/county triple from the picker. The county may be null,
	 * and a destination slot counts as set only when its province is non-null.
	 */
	private CityCodeObj provinceStart;
	private CityCodeObj cityStart;
	private CityCodeObj countyStart;

	private CityCodeObj provinceEndOne;
	private CityCodeObj cityEndOne;
	private CityCodeObj countyEndOne;

	private CityCodeObj provinceEndTwo;
	private CityCodeObj cityEndTwo;
	private CityCodeObj countyEndTwo;

	private CityCodeObj provinceEndThree;
	private CityCodeObj cityEndThree;
	private CityCodeObj countyEndThree;

	/**
	 * Holds the truck details being edited. Popup selections write codes into it and addEmptyCar
	 * reads them, so refreshView makes sure it is non-null.
	 */
	private CarInfoObj carInfoObj;

	/**
	 * A date in yyyy-MM-dd form. It starts as today in refreshView and is replaced by the
	 * start-date popup.
	 */
	private String startTime;

	public MeEmptyCarReportActivity() {
		super(R.layout.act_me_report_empty_car);
	}

	@Override
	protected void getData() {
		submitUploadLocation(4,"");
		// This may be null when no extra was passed. refreshView then creates an empty object and
		// asks the server for the saved truck.
		carInfoObj = (CarInfoObj) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		itemStartTime = (ClickItemView) findViewById(R.id.item_start_time);
		itemStartTime.setOnClickListener(this);
		itemEndTime = (ClickItemView) findViewById(R.id.item_end_time);
		itemEndTime.setOnClickListener(this);
		itemStartAddress = (ClickItemView) findViewById(R.id.item_start_address);
		itemStartAddress.setOnClickListener(this);
		tvEndAddressOne = (TextView) findViewById(R.id.tv_add_one);
		tvEndAddressOne.setOnClickListener(this);
		tvEndAddressTwo = (TextView) findViewById(R.id.tv_add_two);
		tvEndAddressTwo.setOnClickListener(this);
		tvEndAddressThree = (TextView) findViewById(R.id.tv_add_three);
		tvEndAddressThree.setOnClickListener(this);
		etCarNum = (EditText) findViewById(R.id.et_car_num);
		itemCarLength = (ClickItemView) findViewById(R.id.item_car_length);
		itemCarType = (ClickItemView) findViewById(R.id.item_car_type);
		itemCarCarriage = (ClickItemView) findViewById(R.id.item_car_carriage);
		itemCarLength.setOnClickListener(this);
		itemCarType.setOnClickListener(this);
		itemCarCarriage.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

		setTitle("添加空车上报");
		setTitleBarRightBtn("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addEmptyCar();
			}
		});
		// The start date defaults to today. Today is not after today, so the end-date row starts
		// hidden.
		startTime = DateUtil.format(Calendar.getInstance().getTimeInMillis(),"yyyy-MM-dd");
		itemStartTime.setRightLabel(startTime);
		showEndTimeItem(false);
		// When authStatus is "3", the plate box is disabled, so the plate filled in by initCarInfo
		// cannot be edited here.
		if (!TextUtils.isEmpty(authStatus) && "3".equals(authStatus)) {
			etCarNum.setEnabled(false);
			etCarNum.setOnKeyListener(null);
		}
		if (carInfoObj == null){
			carInfoObj = new CarInfoObj();
			queryCarInfo();
		}else {
			initCarInfo(carInfoObj);
		}

	}

	/**
	 * Hiding the end-date row also clears endTime and its label, so an end date chosen earlier is
	 * not submitted after the start moves back to today or earlier.
	 */
	private void showEndTimeItem(boolean isShow) {
		if (isShow) {
			itemEndTime.setVisibility(View.VISIBLE);
			itemStartTime.setBackgroundResource(R.drawable.square_white_stroke_gray_top);
		} else {
			itemEndTime.setVisibility(View.GONE);
			endTime = "";
			itemEndTime.setRightLabel("");
			itemStartTime.setBackgroundResource(R.drawable.square_white_stroke_gray_top_bottom);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.item_start_time:
				datePopupWindowManager = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
					@Override
					public void onDateSelected(int year, int month, int dayOfMonth) {
						// Only the month is zero-padded: month 7 and day 5 give yyyy-07-5.
						// SimpleDateFormat in compareDate still parses the one-digit day.
						startTime = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + dayOfMonth ;
						itemStartTime.setRightLabel(startTime);


						String currentTime = DateUtil.format(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");

						// The end-date row appears only when the chosen start is at least one day
						// after today. Choosing today or earlier hides the row and clears endTime.
						showEndTimeItem(compareDate(startTime, currentTime));
						// If an end date exists and now falls before the new start, it is pulled
						// up to equal the start so the range is not reversed.
						if (!TextUtils.isEmpty(endTime) && compareDate(startTime, endTime)) {
							endTime = startTime;
							itemEndTime.setRightLabel(endTime);
						}
					}
				});
				datePopupWindowManager.setAllowed(true);
				datePopupWindowManager.showFromWindowBottom(itemStartTime);
				break;
			case R.id.item_end_time:
				datePopupWindowManager = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
					@Override
					public void onDateSelected(int year, int month, int dayOfMonth) {
//						如果起始时间比结束时间晚一天及以上则设置结束时间为起始时间

						endTime = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + dayOfMonth;

						// An end date earlier than the start is replaced by the start itself,
						// leaving a one-day range.
						if (compareDate(startTime, endTime)) {
							itemEndTime.setRightLabel(startTime);
							endTime = startTime;
							return;
						}
						itemEndTime.setRightLabel(endTime);
					}
				});
				datePopupWindowManager.setAllowed(true);
				datePopupWindowManager.showFromWindowBottom(itemEndTime);
				break;
			case R.id.tv_add_one:
				// All three destination rows open the same picker in end-address mode; only the
				// request code differs.
				startActivityForResult(AddressSetActivity.class, Integer.valueOf(AddressSetActivity.REQUEST_END_ADDRESS), REQUEST_CODE_END_ADDRESS_ONE);
				break;
			case R.id.tv_add_two:
				startActivityForResult(AddressSetActivity.class, Integer.valueOf(AddressSetActivity.REQUEST_END_ADDRESS), REQUEST_CODE_END_ADDRESS_TWO);
				break;
			case R.id.tv_add_three:
				startActivityForResult(AddressSetActivity.class, Integer.valueOf(AddressSetActivity.REQUEST_END_ADDRESS), REQUEST_CODE_END_ADDRESS_THREE);
				break;
			case R.id.item_start_address:
				startActivityForResult(AddressSetActivity.class, Integer.valueOf(AddressSetActivity.REQUEST_START_ADDRESS), REQUEST_CODE_START_ADDRESS);
				break;
			case R.id.item_car_carriage:
				// The popup type argument (0 length, 1 vehicle type, 2 carriage) comes back in
				// onItemSelected and selects which field is updated.
				carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this, 2);
				carSingleInfoChoicePopup.setOnItemSelectedListener(this);
				carSingleInfoChoicePopup.showFromWindowRight(itemCarCarriage);
				break;
			case R.id.item_car_length:
				carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this, 0);
				carSingleInfoChoicePopup.setOnItemSelectedListener(this);
				carSingleInfoChoicePopup.showFromWindowRight(itemCarLength);
				break;
			case R.id.item_car_type:
				carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this, 1);
				carSingleInfoChoicePopup.setOnItemSelectedListener(this);
				carSingleInfoChoicePopup.showFromWindowRight(itemCarType);
				break;
		}
	}

	@Override
	public void onItemSelected(CarTypeInfoObj o, int type) {
		// Each branch stores both the code, which addEmptyCar validates and submits, and the
		// display value shown in the row.
		switch (type) {
			case 0:
				carInfoObj.setCarLengthCode(o.getCode());
				carInfoObj.setCarLengthValue(o.getValue());
				itemCarLength.setRightLabel(o.getValue());
				break;
			case 1:
				carInfoObj.setCarVehicleTypeCode(o.getCode());
				carInfoObj.setCarVehicleType(o.getValue());
				itemCarType.setRightLabel(o.getValue());
				break;
			case 2:
				carInfoObj.setCarCarriageTypeCode(o.getCode());
				carInfoObj.setCarCarriageType(o.getValue());
				itemCarCarriage.setRightLabel(o.getValue());
				break;
		}
	}

	@Override
	public void onSuccess(SuccessObj loader) {
		// Both server replies come through this one callback and are told apart by the interface
		// constant.
		if (loader.getInf() == InterfaceFinals.QUERY_CAR_INFO) {
			carInfoObj = (CarInfoObj) loader.getData();
			// A missing record leaves an empty CarInfoObj, so later popup selections and
			// addEmptyCar still have an object to write to. The rows stay blank.
			if (carInfoObj == null) {
				carInfoObj = new CarInfoObj();
				return;
			}
			initCarInfo(carInfoObj);
		}
		if (loader.getInf() == InterfaceFinals.ADDEMPTYCAR){
			showToast("提交成功");
			// RESULT_OK tells the launching screen that a report was added.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 初始化车辆信息
	 *
	 * @param data
	 */
	private void initCarInfo(CarInfoObj data) {
		// Each value falls back to an empty string when it is null or empty.
		etCarNum.setText(TextUtils.isEmpty(data.getCarNumber()) ? "" : data.getCarNumber());
		itemCarLength.setRightLabel(TextUtils.isEmpty(data.getCarLengthValue()) ? "" : data.getCarLengthValue());
		itemCarType.setRightLabel(TextUtils.isEmpty(data.getCarVehicleType()) ? "" : data.getCarVehicleType());
		itemCarCarriage.setRightLabel(TextUtils.isEmpty(data.getCarCarriageType()) ? "" : data.getCarCarriageType());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier selection untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		// The picker returns a map with province, city and county entries. When county is null,
		// the row shows the city name instead.
		Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("data");
		switch (requestCode) {
			case REQUEST_CODE_START_ADDRESS:
				provinceStart = (CityCodeObj) map.get("province");
				cityStart = (CityCodeObj) map.get("city");
				countyStart = (CityCodeObj) map.get("county");
				if (countyStart != null) {
					itemStartAddress.setRightLabel(countyStart.getName());
				} else {
					itemStartAddress.setRightLabel(cityStart.getName());
				}
				break;
			case REQUEST_CODE_END_ADDRESS_ONE:
				provinceEndOne = (CityCodeObj) map.get("province");
				cityEndOne = (CityCodeObj) map.get("city");
				countyEndOne = (CityCodeObj) map.get("county");
				if (countyEndOne != null) {
					tvEndAddressOne.setText(countyEndOne.getName());
				} else {
					tvEndAddressOne.setText(cityEndOne.getName());
				}
				// The blue-outlined background marks this destination slot as filled.
				tvEndAddressOne.setBackgroundResource(R.drawable.sh_corners_white_stroke_blue);
				break;
			case REQUEST_CODE_END_ADDRESS_TWO:
				provinceEndTwo = (CityCodeObj) map.get("province");
				cityEndTwo = (CityCodeObj) map.get("city");
				countyEndTwo = (CityCodeObj) map.get("county");
				if (countyEndTwo != null) {
					tvEndAddressTwo.setText(countyEndTwo.getName());
				} else {
					tvEndAddressTwo.setText(cityEndTwo.getName());
				}
				tvEndAddressTwo.setBackgroundResource(R.drawable.sh_corners_white_stroke_blue);
				break;
			case REQUEST_CODE_END_ADDRESS_THREE:
				provinceEndThree = (CityCodeObj) map.get("province");
				cityEndThree = (CityCodeObj) map.get("city");
				countyEndThree = (CityCodeObj) map.get("county");
				if (countyEndThree != null) {
					tvEndAddressThree.setText(countyEndThree.getName());
				} else {
					tvEndAddressThree.setText(cityEndThree.getName());
				}
				tvEndAddressThree.setBackgroundResource(R.drawable.sh_corners_white_stroke_blue);
				break;

		}
	}

	//查询车辆信息
	private void queryCarInfo() {
		// Sends an empty parameter map; the reply is handled in onSuccess under QUERY_CAR_INFO.
		BaseAsyncTask<CarInfoObj> queryCarInfoTask = new BaseAsyncTask<CarInfoObj>(this, CarInfoObj.class, InterfaceFinals.QUERY_CAR_INFO);
		queryCarInfoTask.execute(new HashMap<String, String>());
	}


	/**
	 * 返回true 说明startTime比所传参数晚一天及以上。
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private boolean compareDate(String startTime, String endTime) {
		// Compares parsed midnight timestamps, so strictly greater means at least one calendar day
		// later and equal dates give false. A parse failure is only logged and yields false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		boolean isStartLater = false;
		try {
			isStartLater = sdf.parse(startTime).getTime() > sdf.parse(endTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isStartLater;
	}

	//添加空车上报
	private void addEmptyCar() {
		// Range check: the start plus 6 days must not be before the end. With a start on day 1, an
		// end on day 7 passes (day 7 is not less than day 7), but day 8 is rejected, so at most
		// seven calendar days are covered.
		if (!TextUtils.isEmpty(endTime)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(sdf.parse(startTime).getTime());
				calendar.add(Calendar.DATE, 6);
				if (calendar.getTimeInMillis() < sdf.parse(endTime).getTime()) {
					showToast("起始时间和结束时间间隔不能超过7天");
					return;
				}

			} catch (ParseException e) {
				// A parse failure only skips the range check, and submission goes on.
				e.printStackTrace();
			}
		}
		// A start province and at least one destination province are required before any
		// parameters are built.
		if (provinceStart == null) {
			showToast("请选择出发地");
			return;
		}
		if (provinceEndOne == null && provinceEndTwo == null && provinceEndThree == null) {
			showToast("请至少选择一个目的地");
			return;
		}
		BaseAsyncTask<Object> baseAsyncTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.ADDEMPTYCAR);
		Map<String, String> map = new HashMap<String, String>();
		// eTime is an empty string when no end date was chosen.
		map.put("sTime", startTime);
		map.put("eTime", endTime);
		map.put("sProCode", provinceStart.getCode());
		map.put("sProValue", provinceStart.getName());
		map.put("sCityCode", cityStart.getCode());
		map.put("sCityValue", cityStart.getName());
		// County keys are sent only when a county was picked.
		if (countyStart != null) {
			map.put("sCountyCode", countyStart.getCode());
			map.put("sCountyValue", countyStart.getName());
		}
		// Destinations go as one JSON array string rather than as separate keys.
		map.put("endCityJsonStr", organizeEndAddress());
		// The typed plate is copied into carInfoObj before validation. Any early return below
		// discards the partly built map and sends nothing.
		carInfoObj.setCarNumber(etCarNum.getText().toString());
		if (TextUtils.isEmpty(carInfoObj.getCarNumber())) {
			showToast("请输入车牌");
			return;
		} else {
			// The format check runs on an upper-cased copy, but the plate is sent as typed.
			if (!VerifyUtil.isCarNumber(carInfoObj.getCarNumber().toUpperCase())) {
				showToast("车牌格式错误");
				return;
			}
			map.put("carNumber",etCarNum.getText().toString());
		}
		// Each truck attribute needs a code, either picked in a popup or carried by the CarInfoObj
		// from the intent or the server.
		if (TextUtils.isEmpty(carInfoObj.getCarLengthCode())) {
			showToast("请选择车长");
			return;
		}
		if (TextUtils.isEmpty(carInfoObj.getCarVehicleTypeCode())) {
			showToast("请选择车型");
			return;
		}
		if (TextUtils.isEmpty(carInfoObj.getCarCarriageTypeCode())) {
			showToast("请选择车厢");
			return;
		}
		map.put("carLengthCode", TextUtils.isEmpty(carInfoObj.getCarLengthCode()) ? "" : carInfoObj.getCarLengthCode());
		map.put("carTypeCode", TextUtils.isEmpty(carInfoObj.getCarVehicleTypeCode()) ? "" : carInfoObj.getCarVehicleTypeCode());
		map.put("carriageTypeCode", TextUtils.isEmpty(carInfoObj.getCarCarriageTypeCode()) ? "" : carInfoObj.getCarCarriageTypeCode());


		// The outcome arrives in onSuccess under ADDEMPTYCAR.
		baseAsyncTask.execute(map);
	}

	private void answerListSwitch() {
		BaseAsyncTask<Object> answerListSwitchTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.ANSWERLISTSWITCH);
		Map<String, String> map = new HashMap<String, String>();
		map.put("workStatus", "1");
		answerListSwitchTask.execute(map);
	}

	/**
	 * Gson serialises these fields by name, so the field names become the JSON keys of each
	 * destination in endCityJsonStr.
	 */
	private class EndAddressObj implements Serializable {
		private String eCityCode;
		private String eCityValue;
		private String eCountyCode;
		private String eCountyValue;
		private String eProCode;
		private String eProValue;

		public EndAddressObj() {
		}

		public EndAddressObj(String eProCode, String eProValue, String eCityCode, String eCityValue, String eCountyCode, String eCountyValue) {
			super();
			this.eCityCode = eCityCode;
			this.eCityValue = eCityValue;
			this.eCountyCode = eCountyCode;
			this.eCountyValue = eCountyValue;
			this.eProCode = eProCode;
			this.eProValue = eProValue;
		}

		public String geteCityCode() {
			return eCityCode;
		}

		public void seteCityCode(String eCityCode) {
			this.eCityCode = eCityCode;
		}

		public String geteCityValue() {
			return eCityValue;
		}

		public void seteCityValue(String eCityValue) {
			this.eCityValue = eCityValue;
		}

		public String geteCountyCode() {
			return eCountyCode;
		}

		public void seteCountyCode(String eCountyCode) {
			this.eCountyCode = eCountyCode;
		}

		public String geteCountyValue() {
			return eCountyValue;
		}

		public void seteCountyValue(String eCountyValue) {
			this.eCountyValue = eCountyValue;
		}

		public String geteProCode() {
			return eProCode;
		}

		public void seteProCode(String eProCode) {
			this.eProCode = eProCode;
		}

		public String geteProValue() {
			return eProValue;
		}

		public void seteProValue(String eProValue) {
			this.eProValue = eProValue;
		}

	}

	/**
	 * Builds a JSON array with one entry per filled destination slot, in slot order, skipping
	 * empty slots; a missing county becomes empty strings. With only slot two filled, the array
	 * has one element. addEmptyCar calls this only after checking that some destination province
	 * is set, so the array is never empty there.
	 */
	private String organizeEndAddress() {
		Gson gson = new Gson();
		List<EndAddressObj> list = new ArrayList<EndAddressObj>();
		EndAddressObj endAddressObj;
		if (provinceEndOne != null) {
			endAddressObj = new EndAddressObj(provinceEndOne.getCode(), provinceEndOne.getName(), cityEndOne.getCode(), cityEndOne.getName(), countyEndOne == null ? "" : countyEndOne.getCode(), countyEndOne == null ? "" : countyEndOne.getName());
			list.add(endAddressObj);

		}
		if (provinceEndTwo != null) {
			endAddressObj = new EndAddressObj(provinceEndTwo.getCode(), provinceEndTwo.getName(), cityEndTwo.getCode(), cityEndTwo.getName(), countyEndTwo == null ? "" : countyEndTwo.getCode(), countyEndTwo == null ? "" : countyEndTwo.getName());
			list.add(endAddressObj);
		}
		if (provinceEndThree != null) {
			endAddressObj = new EndAddressObj(provinceEndThree.getCode(), provinceEndThree.getName(), cityEndThree.getCode(), cityEndThree.getName(), countyEndThree == null ? "" : countyEndThree.getCode(), countyEndThree == null ? "" : countyEndThree.getName());
			list.add(endAddressObj);
		}
		return gson.toJson(list);
	}
}
