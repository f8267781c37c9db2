/*
 * Fragment that lists cargo for a driver in one of two modes, held in FINDTAG: 101 asks the server
 * for nearby cargo by page and sort, and 102 runs a filtered search built from a CargoFindObj
 * returned by a filter screen. Refresh, load-more, sort taps and filter-chip deletes all reset or
 * advance page and go through toRefreshCargoList, whose results land in onSuccess or onFail and
 * are merged into cargoList behind a single GoodsAdapter. A separate call flow registers an
 * outgoing-call receiver, watches the call state, and on the next resume after the call went
 * off-hook opens the comment screen for the selected cargo. The same selected adapter position
 * also drives the post-quote detail dialog.
 */
package com.cy.lorry.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.AppSession;
import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.adapter.GoodsAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoFindObj;
import com.cy.lorry.obj.CargoItemInfoObj;
import com.cy.lorry.obj.CargoListInfoObj;
import com.cy.lorry.obj.DialNetWorkPhoneModel;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.find.GoodsCommentActivity;
import com.cy.lorry.ui.find.GoodsDetailActivity;
import com.cy.lorry.ui.find.RegionalDistributionGoodsDetailActivity;
import com.cy.lorry.ui.me.BrowsingHistoryActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.DeletableView;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsSearchFragment extends BaseInteractFragment implements View.OnClickListener,
		DeletableView.OnDeleteListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Request code whose OK result only re-reads the stored car number and pushes it into the
	 * adapter.
	 */
	public static final int CODE_ADD_CAR=98;
	private static final int REQUEST_FILTER=101;

	private ImageView ivOrderCarLength;
	private ImageView ivOrderWeight;
	private TextView tvDefault;
	private LinearLayout llLength;
	private LinearLayout llWeight;
	private XListView llGoods;
	private ArrayList<CargoItemInfoObj> cargoList;
	private GoodsAdapter adapter;

	private CargoFindObj findObj;

	private CargoListInfoObj model;

	private DeletableView dvLoadTime;
	private DeletableView dvCarInfo;
	private DeletableView dvVolume;
	private DeletableView dvWeight;

	private DeletableView dvStartAddress;
	private DeletableView dvEndAddress;
	/**
	 * Total page count from the last list response; load-more stays enabled only while page is
	 * below it.
	 */
	private int allPage;

	private ImageView ivTrack;
	private TelephonyManager telephonyManager;
	/**
	 * Call-tracking flag: "115" means idle, and "114" is set by phoneListener once a call goes
	 * off-hook, so onResume knows to open the comment screen.
	 */
	public String PHONE_CONTROL = "115";
	private int page = 1;
	/**
	 * Sort code sent to the server: "1" default, "2"/"3" the two car-length orders, "4"/"5" the
	 * two weight orders.
	 */
	private String sortType = "1";
	private LinearLayout llFilterAddress;
	private LinearLayout llFilterCar;
	/**
	 * Search mode: 101 for nearby cargo, 102 once a filter result has been applied in
	 * onActivityResult.
	 */
	private int FINDTAG=101;
	private String carNumber;
	protected double latitude;
	protected double longitude;

	public GoodsSearchFragment() {
		super(R.layout.frg_goods_search);
	}
	

	
	@Override
	protected void findView() {
		setTitle("找货");
		ivOrderCarLength = (ImageView) findViewById(R.id.iv_order_car_length);
		ivOrderWeight = (ImageView) findViewById(R.id.iv_order_weight);
		tvDefault = (TextView) findViewById(R.id.tv_default);
		tvDefault.setOnClickListener(this);
		llLength = (LinearLayout) findViewById(R.id.ll_length);
		llLength.setOnClickListener(this);
		llWeight = (LinearLayout) findViewById(R.id.ll_weight);
		llWeight.setOnClickListener(this);
		llGoods = (XListView) findViewById(R.id.lv_goods);
		llGoods.setAutoLoadEnable(true);
		llGoods.setOnItemClickListener(this);
		llGoods.setXListViewListener(this);
		dvLoadTime = (DeletableView) findViewById(R.id.dv_load_time);
		dvCarInfo = (DeletableView) findViewById(R.id.dv_car_info);
		dvVolume = (DeletableView) findViewById(R.id.dv_volume);
		dvWeight = (DeletableView) findViewById(R.id.dv_weight);
		dvLoadTime.setOnDeleteListener(this);
		dvStartAddress = (DeletableView) findViewById(R.id.dv_start_address);
		dvEndAddress = (DeletableView) findViewById(R.id.dv_end_address);
		ivTrack = (ImageView) findViewById(R.id.iv_track);
		ivTrack.setOnClickListener(this);
		llFilterAddress = (LinearLayout) findViewById(R.id.ll_filter_address);
		llFilterCar = (LinearLayout) findViewById(R.id.ll_filter_car);
		dvLoadTime.setOnDeleteListener(this);
		dvCarInfo.setOnDeleteListener(this);
		dvVolume.setOnDeleteListener(this);
		dvWeight.setOnDeleteListener(this);
		dvStartAddress.setOnDeleteListener(this);
		dvEndAddress.setOnDeleteListener(this);
	}



	@Override
	protected void getData() {
		
	}



	@Override
	protected boolean needTitleBar() {
		return false;
	}



	@Override
	protected void refreshView() {
		// The car number is re-read on every refresh so an adapter kept from earlier picks up a
		// car added meanwhile.
		carNumber = DatabaseManager.getInstance().queryValueByName("carNumber");
		// A list kept from an earlier load is only reattached; the server is asked again only when
		// nothing is loaded yet.
		if(cargoList!=null&&cargoList.size()!=0){
			llGoods.setPullLoadEnable(page<allPage);
			if(adapter==null){
				adapter = new GoodsAdapter(mActivity, this, cargoList, true);
			}
			adapter.setCarNumber(carNumber);
			llGoods.setAdapter(adapter);
			showRemind();
		}else{
			toRefreshCargoList(true);
		}
		setSortTypeSelect();
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Hidden instances skip both the call follow-up and the nearby reset; they run on a later
		// visible resume.
		if (!isVisible()) {
			return;
		}
		carNumber = DatabaseManager.getInstance().queryValueByName("carNumber");
		// "114" means a call placed from this list reached off-hook, so the receiver and listener
		// are torn down before the comment screen opens for the same selected item.
		if (PHONE_CONTROL.equals("114")) {
			PHONE_CONTROL = "115";
			try {
				mActivity.unregisterReceiver(receiver);
				if (telephonyManager != null) {
					telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			int position = adapter.getSelectPosition();
			map.put("cargoId", adapter.getItem(position).getCargoIdStr());
			map.put("cargoSource", adapter.getItem(position).getCargoSource());
			startActivity(GoodsCommentActivity.class,map);
		}
		// A global flag asks this screen to drop any filter and return to nearby mode from page 1,
		// then report the location with type 3.
		if (AppSession.goodsNear) {
			AppSession.goodsNear = false;
			FINDTAG=101;
			findObj = null;
			page = 1;
			toRefreshCargoList(true);
			submitUploadLocation(3,"");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_track:
			startActivity(BrowsingHistoryActivity.class);
			break;
		case R.id.ll_length:
			// Car-length tap toggles between "3" and "2"; from any other sort the first tap gives
			// "3", the next "2", then "3" again.
			ivOrderCarLength.setImageResource(R.drawable.sl_arrow_orange);
		ivOrderWeight.setImageResource(R.drawable.ic_arrow_down_black);
		if ("3".equals(sortType)) {
			sortType = "2";
			if (FINDTAG == 102) {
				findObj.setSort("2");
			}
		} else {
			sortType = "3";
			if (FINDTAG == 102) {
				findObj.setSort("3");
			}

		}
		setSortTypeSelect();
		page = 1;
		toRefreshCargoList(true);
			break;
		// Weight tap toggles the same way between "5" and "4", starting at "5" from any other
		// sort.
		case R.id.ll_weight:
			ivOrderCarLength.setImageResource(R.drawable.ic_arrow_down_black);
		ivOrderWeight.setImageResource(R.drawable.sl_arrow_orange);
		if ("5".equals(sortType)) {
			sortType = "4";
			if (FINDTAG != 101) {
				findObj.setSort("4");
			}
		} else {
			sortType = "5";
			if (FINDTAG != 101) {
				findObj.setSort("5");
			}
		}
		setSortTypeSelect();
		page = 1;
		toRefreshCargoList(true);
			break;
		// Tapping default while already on "1" returns before any reload.
		case R.id.tv_default:
			ivOrderCarLength.setImageResource(R.drawable.ic_arrow_down_black);
		ivOrderWeight.setImageResource(R.drawable.ic_arrow_down_black);
		if ("1".equals(sortType)) {
			return;
		}
		sortType = "1";
		if (FINDTAG == 102) {
			findObj.setSort("1");
		}

		setSortTypeSelect();
		page = 1;
		toRefreshCargoList(true);
			break;
		default:
			break;
		}

	}

	/**
	 * Clears all three selections, then marks the active group; the arrow icon's selected state
	 * tells the two orders apart, selected for "2" or "5".
	 */
	private void setSortTypeSelect() {
		tvDefault.setSelected(false);
		llLength.setSelected(false);
		llWeight.setSelected(false);
		if ("1".equals(sortType)) {
			tvDefault.setSelected(true);
		} else if ("2".equals(sortType) || "3".equals(sortType)) {
			llLength.setSelected(true);
			if ("2".equals(sortType)) {
				ivOrderCarLength.setSelected(true);
			} else {
				ivOrderCarLength.setSelected(false);
			}
		} else if ("4".equals(sortType) || "5".equals(sortType)) {
			llWeight.setSelected(true);
			if ("5".equals(sortType)) {
				ivOrderWeight.setSelected(true);
			} else {
				ivOrderWeight.setSelected(false);
			}
		}
	}

	/**
	 * Each chip removes its own criteria from findObj, then the filtered search runs again from page
	 * 1. The end address is not hidden; it reverts to the nationwide default label with its delete
	 * button hidden. The start-address chip has no case here, so only the shared reload runs for it.
	 */
	@Override
	public void delete(View v) {
		switch (v.getId()) {
		case R.id.dv_load_time:
			dvLoadTime.setVisibility(View.GONE);
			if (findObj != null) {
				findObj.setsTime("");
			}
			break;
		case R.id.dv_car_info:
			dvCarInfo.setVisibility(View.GONE);
			if (findObj != null) {
				findObj.setCarLength("");
				findObj.setCarLengthValue("");
				findObj.setCarriageTypeTwo("");
				findObj.setCarriageType("");
				findObj.setCarriageValue("");
				findObj.setVehicleTypeTwo("");
				findObj.setVehicleType("");
				findObj.setCarTypeValue("");
			}
			break;
		case R.id.dv_volume:
			dvVolume.setVisibility(View.GONE);
			if (findObj != null) {
				findObj.setVolume("");
			}
			break;
		case R.id.dv_weight:
			dvWeight.setVisibility(View.GONE);
			if (findObj != null) {
				findObj.setWeight("");
			}
			break;
		case R.id.dv_end_address:
			dvEndAddress.setInfo("全国（默认）");
			dvEndAddress.setDeleteVisible(View.INVISIBLE);
			if (findObj != null) {
				findObj.seteProCode("");
				findObj.seteProValue("");
				findObj.seteCityCode("");
				findObj.seteCityValue("");
				findObj.seteCountyCode("");
				findObj.seteCountyValue("");
			}
			break;
		default:
			break;
		}
		// In nearby mode findObj is null, so this reload returns without a request and only page
		// is reset.
		page = 1;
		filterCargoList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// cargoSource must be a numeric string; 1 opens the plain detail screen, 2 the regional
		// distribution detail, and any other value does nothing.
		int cargoSource =  Integer.parseInt(cargoList.get(position).getCargoSource());
		switch (cargoSource) {
		case 1:
			startActivity(GoodsDetailActivity.class,
					cargoList.get(position).getCargoIdStr());
			break;
		case 2:
			startActivity(RegionalDistributionGoodsDetailActivity.class,
					cargoList.get(position).getCargoIdStr());
			break;
		default:
			break;
		}
		
	}

	/**
	 * Both page counters reset; page drives both the nearby and the filtered query.
	 */
	@Override
	public void onRefresh() {
		page = 1;
		if (FINDTAG == 102) {
			findObj.setPage("1");
		}
		toRefreshCargoList(false);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request; onFail rolls it back if the load fails.
		page = page + 1;
		if (FINDTAG == 102) {
			// In filter mode the page string stored in findObj is advanced too, e.g. "2" becomes
			// "3".
			findObj.setPage("" + (Integer.parseInt(findObj.getPage()) + 1));
		}
		toRefreshCargoList(false);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// Dial-permission response: code "0" allows the call, anything else shows the notice
		// dialog.
		if (obj.getInf() == InterfaceFinals.DIALNETWORKPHONE) {
			DialNetWorkPhoneModel model = (DialNetWorkPhoneModel) obj.getData();
			if (model == null) {
				return;
			}
			// 能否通话
			if (!TextUtils.isEmpty(model.getCode()) && "0".equals(model.getCode())) {
				// 网络电话
				try {
					// The receiver must be registered before the call starts, or the outgoing-call
					// broadcast for it would be missed and the call state never watched.
					IntentFilter filter = new IntentFilter();
					filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
					mActivity.registerReceiver(receiver, filter);
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + adapter.getItem(adapter.getSelectPosition()).getOwnerPhone()));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mActivity, "电话功能无法使用", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			} else {
				((BaseInteractActivity) mActivity).showAuthNoticeDialog("您的认证资料还在审核中,当日拨打电话次数已用完,如需加急请拨打客服电话 4000000000");
			}
		}else if (obj.getInf() == InterfaceFinals.CLOUDADDQUOTEINFO) {
			// Quote succeeded: the adapter's popup is closed, and the dialog's detail button opens
			// the cargo at the adapter's selected position.
			if(adapter!=null){
				adapter.popupDismis();
			}
			showDialog("恭喜！\n您已报价成功","查看详情", new CustomDialog.OnClickListener() {
				@Override
				public void onClick(CustomDialog dialog) {
					startActivity(GoodsDetailActivity.class,
							adapter.getItem(adapter.getSelectPosition()).getCargoIdStr());
					dialog.dismiss();
				}
			},"完成",null);
			return;
		} else if (obj.getInf() == InterfaceFinals.NEARCARGOLIST
				|| obj.getInf() == InterfaceFinals.FINDCARGOLIST) {
			if (cargoList == null) {
				cargoList = new ArrayList<CargoItemInfoObj>();
			}
			// Page 1 replaces the list and ends the pull-to-refresh; any later page appends and
			// ends the load-more footer.
			if (page == 1) {
				llGoods.stopRefresh();
				cargoList.clear();
			} else {
				llGoods.stopLoadMore();
			}
			model = (CargoListInfoObj) obj.getData();
			// A null payload leaves the list as just cleared or kept and only updates the empty
			// view.
			if (model == null) {
				showRemind();
				return;
			}
			try {
				// An empty or non-numeric total keeps the previous allPage value.
				if (!TextUtils.isEmpty(model.getTotalPage())) {
					allPage = Integer.parseInt(model.getTotalPage());
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			llGoods.setPullLoadEnable(page < allPage);
			// Shows the end-of-list toast on the last page, except a first page of a zero-page
			// result; e.g. page 1 with allPage 1 toasts, page 1 with allPage 0 does not, and page
			// 3 with allPage 3 does.
			if (page >= allPage&&(page!=1||allPage==1)) {
				showToast("加载完毕");
			}
			List<CargoItemInfoObj> modelList = model.getListData();
			if (modelList != null && modelList.size() != 0) {
				cargoList.addAll(modelList);
			}
			// The adapter wraps cargoList itself, so after the first build only a change
			// notification is needed.
			if (adapter == null) {
				adapter = new GoodsAdapter(mActivity, this, cargoList, true);
				adapter.setCarNumber(carNumber);
				llGoods.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			showRemind();
		}
		
	}

	@Override
	public void onFail(ErrorObj obj) {
		if (obj.getInf() == InterfaceFinals.NEARCARGOLIST
				|| obj.getInf() == InterfaceFinals.FINDCARGOLIST) {
			// A failed load-more rolls page back so the next pull asks for the same page again.
			if (page == 1) {
				llGoods.stopRefresh();
			} else {
				page = page - 1;
				llGoods.stopLoadMore();
			}
			showRemind();
		}
		// The base handler still runs for every failure, list requests included.
		super.onFail(obj);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case CODE_ADD_CAR:
			carNumber = DatabaseManager.getInstance().queryValueByName("carNumber");
			if(adapter!=null){
				adapter.setCarNumber(carNumber);
			}
			break;
		case REQUEST_FILTER:
			if (data == null) {
				return;
			}
			// Switches to filter mode with the returned criteria, carries the current sort into
			// them, shows the chips, reloads from page 1 and reports the location with type 3.
			findObj = (CargoFindObj) data.getSerializableExtra("data");
			FINDTAG = 102;
			setTitle("搜索货源");
			findObj.setSort(sortType);
			setFilters();
			page = 1;
			toRefreshCargoList(true);
			submitUploadLocation(3,"");
			break;
		}
	}

	/**
	 * Fills the filter chips from findObj; empty fields hide their chip, and the address chips
	 * fall back to the default label instead of hiding.
	 */
	private void setFilters() {
		llFilterCar.setVisibility(View.VISIBLE);
		llFilterAddress.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(findObj.getsTime())) {
			dvLoadTime.setInfo(findObj.getsTime());
			dvLoadTime.setVisibility(View.VISIBLE);
		} else {
			dvLoadTime.setVisibility(View.GONE);
		}
		// Joins car length, car type and carriage values with "-", then drops the trailing dash;
		// e.g. "A" and "B" give "A-B-", which becomes "A-B".
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(findObj.getCarLengthValue())) {
			sb.append(findObj.getCarLengthValue());
			sb.append("-");
		}
		if (!TextUtils.isEmpty(findObj.getCarTypeValue())) {
			sb.append(findObj.getCarTypeValue());
			sb.append("-");
		}
		if (!TextUtils.isEmpty(findObj.getCarriageValue())) {
			sb.append(findObj.getCarriageValue());
			sb.append("-");
		}
		if (!TextUtils.isEmpty(sb)) {
			sb.deleteCharAt(sb.length() - 1);
			dvCarInfo.setInfo(sb.toString());
			dvCarInfo.setVisibility(View.VISIBLE);
		} else {
			dvCarInfo.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(findObj.getVolume())) {
			dvVolume.setInfo(findObj.getVolume());
			dvVolume.setVisibility(View.VISIBLE);
		} else {
			dvVolume.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(findObj.getWeight())) {
			dvWeight.setInfo(findObj.getWeight());
			dvWeight.setVisibility(View.VISIBLE);
		} else {
			dvWeight.setVisibility(View.GONE);
		}
		StringBuilder sb2 = new StringBuilder();
		if (!TextUtils.isEmpty(findObj.getsProValue())) {
			sb2.append(findObj.getsProValue());
		}
		// The city name is shown only when a city code is set, the same rule filterCargoList uses
		// when sending the city value.
		if (!TextUtils.isEmpty(findObj.getsCityCode())) {
				if (!TextUtils.isEmpty(findObj.getsCityValue())) {
					sb2.append(findObj.getsCityValue());
				}
		}
		if (!TextUtils.isEmpty(findObj.getsCountyValue())) {
			sb2.append(findObj.getsCountyValue());
		}
		if (!TextUtils.isEmpty(sb2)) {
			dvStartAddress.setInfo(sb2.toString());
		} else {
			dvStartAddress.setInfo("全国（默认）");
		}
		
		StringBuilder sb3 = new StringBuilder();
		if (!TextUtils.isEmpty(findObj.geteProValue())) {
			sb3.append(findObj.geteProValue());
		}
		if (!TextUtils.isEmpty(findObj.geteCityCode())) {
				if (!TextUtils.isEmpty(findObj.geteCityValue())) {
					sb3.append(findObj.geteCityValue());
				}
		}
		if (!TextUtils.isEmpty(findObj.geteCountyValue())) {
			sb3.append(findObj.geteCountyValue());
		}
		if (!TextUtils.isEmpty(sb3)) {
			dvEndAddress.setInfo(sb3.toString());
		} else {
			dvEndAddress.setInfo("全国（默认）");
		}
	}
	
	/**
	 * Builds an empty adapter when no load has produced one, so the empty view can still be shown;
	 * load-more is turned off in that case.
	 */
	private void showRemind(){
		if(adapter==null){
			if (cargoList == null) {
				cargoList = new ArrayList<CargoItemInfoObj>();
			}
			adapter = new GoodsAdapter(mActivity, this, cargoList, true);
			adapter.setCarNumber(carNumber);
			llGoods.setAdapter(adapter);
			llGoods.setPullLoadEnable(false);
		}
		if(adapter.getCount()==0){
			// The empty message differs by mode: a no-match message for filter mode and a no-data
			// message for nearby mode.
			if (FINDTAG != 101) {
				llGoods.setEmptyView("抱歉\n没有找到符合条件的货源", R.drawable.nothing_bg);
			}else{
				llGoods.setEmptyView("暂无数据",R.drawable.nothing_bg);
			}
		}else{
			llGoods.removeEmptyView();
		}
	}

	/**
	 * Single entry for list loads; in nearby mode the filter bars are hidden and findObj is
	 * dropped, so a later chip delete sends nothing.
	 */
	private void toRefreshCargoList(boolean showAnim) {
		if (FINDTAG == 101) {
			llFilterAddress.setVisibility(View.GONE);
			llFilterCar.setVisibility(View.GONE);
			findObj = null;
			queryNearCargoList(showAnim);
		} else {
			filterCargoList(showAnim);
		}
	}

	/**
	 * Nearby query sends only the page and the fragment's sort code.
	 */
	private void queryNearCargoList(boolean showAnim) {
		BaseAsyncTask task = new BaseAsyncTask<CargoListInfoObj>(
				mActivity, this, CargoListInfoObj.class,
				InterfaceFinals.NEARCARGOLIST, showAnim);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "" + page);
		map.put("sort", sortType);
		task.execute(map);
	}

	/**
	 * Without criteria there is nothing to search, so no request is made and no list callback
	 * follows.
	 */
	private void filterCargoList(boolean showAnim) {
		if (findObj == null) {
			return;
		}
		BaseAsyncTask task = new BaseAsyncTask<CargoListInfoObj>(
				mActivity, this, CargoListInfoObj.class,
				InterfaceFinals.FINDCARGOLIST, showAnim);
		HashMap<String, String> map = new HashMap<String, String>();
		// The request takes its page from the page field, while its sort comes from findObj, which
		// onClick and onActivityResult keep in step with sortType.
		map.put("page", "" + page);
		map.put("sTime", findObj.getsTime());
		map.put("sProCode", findObj.getsProCode());
		map.put("sCityCode", findObj.getsCityCode());
		map.put("sCountyCode", findObj.getsCountyCode());
		map.put("sProValue", findObj.getsProValue());
		// With no city code the city name goes out empty, even if findObj still holds one.
		if (TextUtils.isEmpty(findObj.getsCityCode())) {
			map.put("sCityValue", "");
		} else {
			map.put("sCityValue", findObj.getsCityValue());
		}
		map.put("sCountyValue", findObj.getsCountyValue());
		map.put("eProCode", findObj.geteProCode());
		map.put("eCityCode", findObj.geteCityCode());
		map.put("eCountyCode", findObj.geteCountyCode());
		map.put("eProValue", findObj.geteProValue());
		if (TextUtils.isEmpty(findObj.geteCityCode())) {
			map.put("eCityValue", "");
		} else {
			map.put("eCityValue", findObj.geteCityValue());
		}
		map.put("eCountyValue", findObj.geteCountyValue());
		map.put("vehicleType", findObj.getVehicleType());
		map.put("vehicleTypeTwo", findObj.getVehicleTypeTwo());
		map.put("carriageType", findObj.getCarriageType());
		map.put("carriageTypeTwo", findObj.getCarriageTypeTwo());
		map.put("carLength", findObj.getCarLength());
		map.put("weight", findObj.getWeight());
		map.put("volume", findObj.getVolume());
		map.put("sort", findObj.getSort());
		task.execute(map);
	}

	/**
	 * Starts watching call state only when the number being dialed equals the selected cargo
	 * owner's phone, so other calls leave PHONE_CONTROL untouched.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					Intent.ACTION_NEW_OUTGOING_CALL)) {
				// 获取当前拨打的电话号码
				if (getResultData().equals((adapter.getItem(adapter.getSelectPosition())
						.getOwnerPhone()))) {
					// The TelephonyManager is kept in a field so onResume can stop the listener
					// with LISTEN_NONE.
					telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
					telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
			}
		}
	};

	// 监听 电话的状态
	private PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			Log.e("Call", "state=" + String.valueOf(state));
			switch (state) {
			// Only off-hook changes the flag; ringing and idle states are logged and ignored.
			case TelephonyManager.CALL_STATE_OFFHOOK:// 通话
				PHONE_CONTROL = "114";
				Log.e("PHONE_CONTROL", PHONE_CONTROL);
				break;
			}
		}
	};
	
	/**
	 * Reports the device location with a type code and an optional business id.
	 */
	protected void submitUploadLocation(int type,String businessId) {
		// The live location from LocationService is preferred, and the stored preference is the
		// fallback.
		LocationObj value = LocationService.mLocation;
		if (value == null) {
			value = (LocationObj) PreferencesUtil
					.getPreferences("location");
		}
		String province = "";
		String city = "";
		String county = "";
		String town = "";
		String address = "";
		// With no location at all, the last longitude and latitude held by this fragment are sent
		// (0.0 before any fix), and the address fields go out empty.
		if (value != null) {
			longitude = value.getLongitude();
			latitude = value.getLatitude();
			county = value.getCounty();
			province = value.getProvince();
			city = value.getCity();
			town = value.getTown();
			address = value.getAddress();
		}
		BaseAsyncTask task = new BaseAsyncTask<Object>(mActivity, this,
				Object.class, InterfaceFinals.SUBMITUPLOADLOCATION, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", "" + longitude);
		map.put("latitude", "" + latitude);
		map.put("province", province);
		map.put("city", city);
		map.put("county", county);
		map.put("town", town);
		map.put("address", address);
		map.put("type", ""+type);
		// businessId is added to the request only when non-empty; callers here pass "".
		if (!TextUtils.isEmpty(businessId)) {
			map.put("businessId", businessId);
		}
		task.execute(map);

	}

	@Override
	protected void sendRequest() {
		
	}

}
