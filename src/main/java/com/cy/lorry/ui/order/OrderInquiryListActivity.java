/*
 * Shows a paged list of inquiry orders that the user can narrow with filters chosen in
 * InquiryOrderFilterActivity. The params map is shared state: filter results are copied into it,
 * each chip's delete removes its own keys, and getPageList adds the current page before sending it
 * with INQUIRYORDERLIST. The first load, pull-to-refresh, load-more, returned filters and chip
 * deletion all set page and then request. onSuccess and onFail read that same page to decide
 * whether to replace or append rows and which list animation to stop. showFilterInfo rebuilds the
 * chip rows from params after every filter change, and showRemind toggles the empty view.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OrderInquiryAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.InquiryOrderListModel;
import com.cy.lorry.obj.InquiryOrderObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.DeletableView;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 询价列表
 * 
 */
public class OrderInquiryListActivity extends BaseInteractActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener,
		DeletableView.OnDeleteListener {
	/** 筛选请求码 */
	public static final int REQUEST_FILTER = 101;
	/** 接单请求码 */
	public static final int REQUEST_ACCEPT = 102;
	public static String operateType;
	/** 筛选项 */
	private HashMap<String, String> params = new HashMap<String, String>();
	private XListView lvOrder;// 订单列表
	private LinearLayout llFilterAddress;// 地点筛选
	private LinearLayout llFilterOthers;// 其他条件筛选
	private DeletableView dvLoadTime;// 装货时间
	private DeletableView dvUnloadTime;// 卸货时间
	private DeletableView dvState;// 状态
	private DeletableView dvStartAddress;// 起点
	private DeletableView dvEndAddress;// 终点

	private OrderInquiryAdapter adapter;// 货物列表适配器
	private List<InquiryOrderObj> orderList;// 货物数据

	/**
	 * Starts at 1; onLoadMore increments it before requesting and onFail undoes that increment, so
	 * after a failed load-more the next one asks for the same page again.
	 */
	private int page = 1;// 页码
	/**
	 * Total page count from the last successful response, compared with page to turn load-more on
	 * or off and to decide when to show the finished toast.
	 */
	private int totalPages;

	/** 省 */
	private CityCodeObj startProvince;
	private CityCodeObj endProvince;
	/** 市 */
	private CityCodeObj startCity;
	private CityCodeObj endCity;
	/** 县 */
	private CityCodeObj startCounty;
	private CityCodeObj endCounty;
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;

	public OrderInquiryListActivity() {
		super(R.layout.act_inquiry_order_list);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		lvOrder = (XListView) findViewById(R.id.lv_order);
		lvOrder.setAutoLoadEnable(true);
		lvOrder.setOnItemClickListener(this);
		lvOrder.setXListViewListener(this);
		setTitleBarRightBtn(R.drawable.ic_order_filter,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(InquiryOrderFilterActivity.class,
								null, REQUEST_FILTER);
					}
				});

		dvLoadTime = (DeletableView) findViewById(R.id.dv_load_time);
		dvUnloadTime = (DeletableView) findViewById(R.id.dv_unload_time);
		dvState = (DeletableView) findViewById(R.id.dv_state);
		dvStartAddress = (DeletableView) findViewById(R.id.dv_start_address);
		dvEndAddress = (DeletableView) findViewById(R.id.dv_end_address);
		dvLoadTime.setOnDeleteListener(this);
		dvUnloadTime.setOnDeleteListener(this);
		dvState.setOnDeleteListener(this);
		dvStartAddress.setOnDeleteListener(this);
		dvEndAddress.setOnDeleteListener(this);

		llFilterAddress = (LinearLayout) findViewById(R.id.ll_filter_address);
		llFilterOthers = (LinearLayout) findViewById(R.id.ll_filter_others);
	}

	@Override
	protected void refreshView() {
		setTitle("询价订单");
		// The first load starts from page 1 and shows the progress indicator, unlike
		// pull-to-refresh and load-more, which request without it.
		page = 1;
		queryOrderList(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefresh() {
		page = 1;
		queryOrderList(false);
	}

	@Override
	public void onLoadMore() {
		page++;
		queryOrderList(false);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// Only list responses update the rows; a successful inquiry-order operation reloads the
		// list instead.
		if (obj.getInf() == InterfaceFinals.INQUIRYORDERLIST) {
			if (orderList == null) {
				orderList = new ArrayList<InquiryOrderObj>();
			}
			// Page 1 replaces the rows and ends the pull-to-refresh animation; any later page
			// appends and ends the load-more animation. The clear happens before the null check
			// below, so a page-1 response without data leaves the list empty.
			if (page == 1) {
				lvOrder.stopRefresh();
				orderList.clear();
			} else {
				lvOrder.stopLoadMore();
			}
			InquiryOrderListModel data = (InquiryOrderListModel) obj.getData();
			// With no data the rows are not added to, and only the empty view is updated.
			if (data == null) {
				showRemind();
				return;
			}
			try {
				totalPages = data.getTotalPage();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Load-more stays enabled only while pages remain: with totalPages 3, pages 1 and 2
			// enable it and page 3 disables it.
			lvOrder.setPullLoadEnable(page < totalPages);
			// Shows the finished toast when the last page arrives, e.g. page 3 of 3, or page 1 of
			// a single-page result.
			if (page == totalPages && (page != 1 || totalPages == 1)) {
				showToast("加载完毕");
			}
			List<InquiryOrderObj> listData = data.getListData();
			if (listData != null && !listData.isEmpty()) {
				orderList.addAll(listData);
			}
			// The adapter wraps orderList itself, so later responses only edit that list and call
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = new OrderInquiryAdapter(this, orderList);
				lvOrder.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			showRemind();
		}else if (obj.getInf()==InterfaceFinals.OPERINQUIRYORDER) {
			// After an inquiry-order operation succeeds, the list is reloaded from page 1 with the
			// progress indicator shown.
			page = 1;
			getPageList(true);
		}
	}

	/**
	 * Creates an adapter over an empty list when no response has built one yet, so the empty view
	 * can still be shown; load-more is turned off then because there is nothing to page through.
	 * It then shows the no-data text when the adapter has no rows and removes it otherwise.
	 */
	private void showRemind() {
		if (adapter == null) {
			if (orderList == null) {
				orderList = new ArrayList<InquiryOrderObj>();
			}
			adapter = new OrderInquiryAdapter(this, orderList);
			lvOrder.setAdapter(adapter);
			lvOrder.setPullLoadEnable(false);
		}
		if (adapter.getCount() == 0) {
			lvOrder.setEmptyView("暂无数据", R.drawable.nothing_bg);
		} else {
			lvOrder.removeEmptyView();
		}
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		if (obj.getInf() == InterfaceFinals.INQUIRYORDERLIST) {
			if (page == 1) {
				lvOrder.stopRefresh();
			} else {
				// Reverts the increment made by onLoadMore so the failed page is requested again
				// on the next load-more.
				page--;
				lvOrder.stopLoadMore();
			}
			showRemind();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_FILTER:
				// Returned filters replace all previous ones, and a null map leaves no filters at
				// all. The page key is dropped here too, but getPageList puts it back.
				params.clear();
				@SuppressWarnings("unchecked")
				HashMap<String, String> dataMap = (HashMap<String, String>) data
						.getSerializableExtra("data");
				if (dataMap != null) {
					params.putAll(dataMap);
				}
				// Chips are redrawn before the reload so they match the params the request will
				// send.
				showFilterInfo();
				onRefresh();
				break;
			case REQUEST_ACCEPT:
				// Returning from an accept screen reloads the list from page 1.
				onRefresh();
				break;

			default:
				break;
			}
		}
	}

	/** 请求货物列表 */
	private void queryOrderList(boolean shouldShowProgress) {
		getPageList(shouldShowProgress);
	}

	/** 货物数据 */
	private void getPageList(boolean shouldShowProgress) {
		BaseAsyncTask task = new BaseAsyncTask<InquiryOrderListModel>(this,
				InquiryOrderListModel.class,
				InterfaceFinals.INQUIRYORDERLIST, shouldShowProgress);
		// Writes the page into the shared filter map, so each request carries all active filters
		// plus the page; the key is overwritten on every call.
		params.put("page", page + "");
		task.execute(params);
	}

	@Override
	public void delete(View v) {
		// Each chip removes only the keys it owns: the address chips drop their province, city and
		// county code and value pairs, each time chip drops one key, and the state chip drops both
		// the state and its label.
		switch (v.getId()) {
		case R.id.dv_start_address:// 起点
			params.remove("startProvinceCode");
			params.remove("startProvinceValue");
			params.remove("startCityCode");
			params.remove("startCityValue");
			params.remove("startCountyCode");
			params.remove("startCountyValue");
			break;

		case R.id.dv_end_address:// 终点
			params.remove("endProvinceCode");
			params.remove("endProvinceValue");
			params.remove("endCityCode");
			params.remove("endCityValue");
			params.remove("endCountyCode");
			params.remove("endCountyValue");
			break;

		case R.id.dv_load_time:// 装货时间
			params.remove("needStartTimeBeginStr");
			break;

		case R.id.dv_unload_time:// 卸货时间
			params.remove("needStartTimeEndStr");
			break;

		case R.id.dv_state:// 状态
			params.remove("state");
			params.remove("stateValue");
			break;

		default:
			break;
		}
		// Redraws the chips and then reloads from page 1 so the list matches the remaining
		// filters.
		showFilterInfo();
		// 重新搜索数据
		onRefresh();
	}

	private void showFilterInfo() {
		// Both rows are made visible first; the checks below decide their final visibility.
		llFilterOthers.setVisibility(View.VISIBLE);
		llFilterAddress.setVisibility(View.VISIBLE);
		// 装货时间
		if (!TextUtils.isEmpty(params.get("needStartTimeBeginStr"))) {
			dvLoadTime.setInfo(params.get("needStartTimeBeginStr"));
			dvLoadTime.setVisibility(View.VISIBLE);
		} else {
			dvLoadTime.setVisibility(View.GONE);
		}
		// 卸货时间
		if (!TextUtils.isEmpty(params.get("needStartTimeEndStr"))) {
			dvUnloadTime.setInfo(params.get("needStartTimeEndStr"));
			dvUnloadTime.setVisibility(View.VISIBLE);
		} else {
			dvUnloadTime.setVisibility(View.GONE);
		}

		// 状态
		if (!TextUtils.isEmpty(params.get("state"))) {
			// Visibility is tested on the state key, but the chip shows the readable stateValue.
			dvState.setInfo(params.get("stateValue"));
			dvState.setVisibility(View.VISIBLE);
		} else {
			dvState.setVisibility(View.GONE);
		}

		// 其他条件
		if (TextUtils.isEmpty(params.get("needStartTimeBeginStr"))
				&& TextUtils.isEmpty(params.get("needStartTimeEndStr"))
				&& TextUtils.isEmpty(params.get("state"))) {
			// The time and state row is hidden only when all three of its keys are empty.
			llFilterOthers.setVisibility(View.GONE);
		} else {
			llFilterOthers.setVisibility(View.VISIBLE);
		}

		// 地区筛选 默认值全国
		// 起点
		StringBuilder startAddressStr = new StringBuilder();
		// Joins the province, city and county names with no separator and skips empty parts; a
		// province and city with no county gives just those two names run together.
		if (!TextUtils.isEmpty(params.get("startProvinceValue"))) {
			startAddressStr.append(params.get("startProvinceValue"));
		}
		if (!TextUtils.isEmpty(params.get("startCityValue"))) {
			startAddressStr.append(params.get("startCityValue"));
		}
		if (!TextUtils.isEmpty(params.get("startCountyValue"))) {
			startAddressStr.append(params.get("startCountyValue"));
		}
		// With no start place chosen the chip shows the nationwide default and hides its delete
		// button, since there is no filter to remove.
		if (!TextUtils.isEmpty(startAddressStr)) {
			dvStartAddress.setInfo(startAddressStr.toString());
			dvStartAddress.setDeleteVisible(View.VISIBLE);
		} else {
			dvStartAddress.setInfo("全国（默认）");
			dvStartAddress.setDeleteVisible(View.GONE);
		}

		// 终点
		StringBuilder endAddressStr = new StringBuilder();
		if (!TextUtils.isEmpty(params.get("endProvinceValue"))) {
			endAddressStr.append(params.get("endProvinceValue"));
		}
		if (!TextUtils.isEmpty(params.get("endCityValue"))) {
			endAddressStr.append(params.get("endCityValue"));
		}
		if (!TextUtils.isEmpty(params.get("endCountyValue"))) {
			endAddressStr.append(params.get("endCountyValue"));
		}
		if (!TextUtils.isEmpty(endAddressStr)) {
			dvEndAddress.setInfo(endAddressStr.toString());
			dvEndAddress.setDeleteVisible(View.VISIBLE);
		} else {
			dvEndAddress.setInfo("全国（默认）");
			dvEndAddress.setDeleteVisible(View.GONE);
		}
		// The address row is shown when either end has a province code. The labels above are built
		// from the value keys, while this test uses the code keys.
		if (!TextUtils.isEmpty(params.get("startProvinceCode"))
				|| !TextUtils.isEmpty(params.get("endProvinceCode"))) {
			llFilterAddress.setVisibility(View.VISIBLE);
		} else {
			llFilterAddress.setVisibility(View.GONE);
		}
	}
}
