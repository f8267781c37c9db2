/*
 * Shows one tab's orders in a pull-to-refresh list, fetched page by page from the WAYBILLLIST
 * interface with the tab index, the current filter state and a 1-based page number. The tab index
 * comes from the intent extra "data" in getData; refreshView then sets the title and starts the
 * first query. Resume, pull-to-refresh, load-more, filter changes and finished actions all set
 * page and call queryOrderList, and every reply returns through onSuccess or onFail, which branch
 * on the interface constant. Status-change replies act on the adapter's selected row: they report
 * location, start or stop shipment monitoring through LocationOpenApi, then reload the list or
 * drop that row. The static operateType is read here but assigned elsewhere, and it decides which
 * status branch runs.
 */
package com.cy.lorry.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OrderCommonListAdapter;
import com.cy.lorry.dialog.FreightChangeCheckDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.FreightChangeDetailObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.OrderCommonTurnDetailObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.OrderListModel;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.OrderFilterPopupWindowManager;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单公用列表
 */
public class OrderCommonListActivity extends BaseInteractActivity implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener, OrderFilterPopupWindowManager.OnOrderFilterSelectedListener {

	private XListView lvOrder;
	private OrderCommonListAdapter adapter;
	/**
	 * Built only when the filter button is first tapped, and that button exists only on the
	 * INDEX_OTHER tab.
	 */
	private OrderFilterPopupWindowManager orderFliterPopupWIndow;//筛选窗口
	/**
	 * Backing list shared with the adapter, which is built once over this same list; it is cleared
	 * and refilled in place, so notifyDataSetChanged is enough to show new rows.
	 */
	private List<OrderListItemObj> orderList;
	/**
	 * 1-based page of the latest list request: reset to 1 for reloads, raised by onLoadMore, and
	 * lowered again if that load fails.
	 */
	private int page = 1;
	private int orderStatusType;// 指哪个tab页的意义，不是订单真实状态
	/**
	 * Total pages from the last list reply; if parsing fails it keeps the previous value, which
	 * starts at 0.
	 */
	private int totalPages;
	/**
	 * Sent as the "filterState" parameter on every list query; it stays empty until a filter is
	 * picked.
	 */
	private String filterState = "";//筛选状态
	/**
	 * Tab indices are sent as "queryOrderState" and choose the title in refreshView.
	 */
	public static final int INDEX_WAITING_ACCEPT = 1;//待接单
	public static final int INDEX_WAITING_LOAD = 2;//待装货
	public static final int INDEX_WAITING_UNLOAD = 3;//待卸货
	public static final int INDEX_UNLOADED = 4;// 已卸货
	public static final int INDEX_OTHER = 5;//其他订单
	public static final int INDEX_INQUIRY = 6;//询价订单
	/**
	 * onActivityResult matches returning screens against these request codes.
	 */
	public static final int REQUEST_CODE_SIGNACCEPT = 50;
	public static final int REQUEST_CODE_SIGN_ACCEPT_YP = 51;
	public static final int REQUEST_CODE_EVALUATE = 52;
	public static final int REQUEST_CODE_TURN = 53;
	public static final int REQUEST_CODE_LOADORUNLOAD = 54;
	public static String operateType;

	public OrderCommonListActivity() {
		super(R.layout.act_order_list);
	}

	@Override
	protected void getData() {
		// The extra must be an Integer stored under "data", because the cast is unboxed into an
		// int field.
		orderStatusType = (Integer) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		lvOrder = (XListView) findViewById(R.id.lv_order);
		lvOrder.setAutoLoadEnable(true);
		// Item clicks and the refresh and load-more callbacks all come back to this activity.
		lvOrder.setOnItemClickListener(this);
		lvOrder.setXListViewListener(this);
	}

	@Override
	protected void refreshView() {
		// An index outside 1 to 6 sets no title, but the list is still queried below.
		switch (orderStatusType) {
			case INDEX_WAITING_ACCEPT:
				setTitle("待接单");
				break;
			case INDEX_WAITING_LOAD:
				setTitle("待装货");
				break;
			case INDEX_WAITING_UNLOAD:
				setTitle("待卸货");
				break;
			case INDEX_UNLOADED:
				setTitle("已卸货");
				break;
			case INDEX_OTHER:
				setTitle("其它订单");
				setTitleBarRightBtn("筛选", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Created once and reused on later taps; this activity is both its context
						// and its filter listener.
						if (orderFliterPopupWIndow == null) {
							orderFliterPopupWIndow = new OrderFilterPopupWindowManager(OrderCommonListActivity.this,
								OrderCommonListActivity.this);
						}
						orderFliterPopupWIndow.showFromViewBottom(getRightButton(), -1, -1);
					}
				});
				break;
			case INDEX_INQUIRY:
				setTitle( "询价订单" );
				break;
		}
		page = 1;
		// This first load shows a progress indicator, unlike onRefresh, onLoadMore and onResume,
		// which pass false.
		queryOrderList(true);
	}

	/**
	 * Reloads from page 1 with a progress indicator; used after actions that change an order's
	 * state.
	 */
	private void refresh() {
		page = 1;
		queryOrderList(true);
	}


	@Override
	public void onRefresh() {
		page = 1;
		queryOrderList(false);
	}

	@Override
	public void onLoadMore() {
		// The page moves ahead before the request; onFail moves it back, so a retry asks for the
		// same page.
		page++;
		queryOrderList(false);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// orderSource 1 opens the plain detail screen and 2 or 3 open the turn-detail screen; any
		// other value does nothing.
		OrderListItemObj itemObj = adapter.getItem(position);
		int orderSource = itemObj.getOrderSource();
		switch (orderSource) {
			case 1:
				startActivity(OrderCommonDetailsActivity.class, orderList.get(position));
				break;
			case 2:
			case 3:
				startActivity(OrderCommonTurnDetailsActivity.class, itemObj);
				break;
		}



	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the screen comes back, so changes made in screens opened from
		// here show up.
		page = 1;
		queryOrderList(false);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.WAYBILLLIST) {
			if (orderList == null) {
				orderList = new ArrayList<OrderListItemObj>();
			}
			// Page 1 replaces the rows and later pages append; for example, a page 2 reply adds
			// its rows after page 1's.
			if (page == 1) {
				lvOrder.stopRefresh();
				orderList.clear();
			} else
				lvOrder.stopLoadMore();
			OrderListModel model = (OrderListModel) obj.getData();
			// A null model still updates the empty view; after a page 1 reply the list is already
			// cleared.
			if (model == null) {
				showRemind();
				return;
			}
			try {
				// totalPage arrives as a string, so a parse failure only leaves the old total in
				// place.
				totalPages = Integer.parseInt(model.getTotalPage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Load-more stays on only while pages remain: page 2 of 3 enables it, and page 3 of 3
			// disables it.
			lvOrder.setPullLoadEnable(page < totalPages ? true : false);
			// Traced cases: 1 of 1 toasts, 3 of 3 toasts, 1 of 3 does not, and page 1 with a total
			// of 0 is the one last-page case with no toast.
			if (page >= totalPages && (page != 1 || totalPages == 1)) {
				showToast("加载完毕");
			}

			List<OrderListItemObj> datas = model.getListData();
			if (datas != null && !datas.isEmpty()) {
				orderList.addAll(datas);
			}

			if (adapter == null) {
				adapter = new OrderCommonListAdapter(this, orderList);
				lvOrder.setAdapter(adapter);
			} else
				adapter.notifyDataSetChanged();
			showRemind();
		} else if (obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS) {
			// Each operateType here reports location with its own code; "2" also starts monitoring
			// and "3" stops it.
			if ("1".equals(operateType)) {
				//上报地理位置
				submitUploadLocation(15, adapter.getItem(adapter.getSelectPosition()).getOrderId());
			} else if ("2".equals(operateType)) {
				//上报地理位置
				submitUploadLocation(11, adapter.getItem(adapter.getSelectPosition()).getOrderId());

				OrderListItemObj itemObj = adapter.getItem(adapter.getSelectPosition());

				// Monitoring needs a waybill number, so rows without one only get the location
				// report.
				if (!TextUtils.isEmpty(itemObj.getWlhyWaybillNo())) {
					ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
					shippingNoteInfo.setShippingNoteNumber(itemObj.getWlhyWaybillNo());
					shippingNoteInfo.setSerialNumber("0000");
					// The start code prefers the county code and falls back to the city code; if
					// both are empty it is left unset. The end code follows the same rule.
					if (!TextUtils.isEmpty(itemObj.getDepartureCountyCode())) {
						shippingNoteInfo.setStartCountrySubdivisionCode(itemObj.getDepartureCountyCode());
					} else if (!TextUtils.isEmpty(itemObj.getDepartureCityCode())) {
						shippingNoteInfo.setStartCountrySubdivisionCode(itemObj.getDepartureCityCode());
					}
					if (!TextUtils.isEmpty(itemObj.getReceiveCountyCode())) {
						shippingNoteInfo.setEndCountrySubdivisionCode(itemObj.getReceiveCountyCode());
					} else if (!TextUtils.isEmpty(itemObj.getReceiveCityCode())) {
						shippingNoteInfo.setEndCountrySubdivisionCode(itemObj.getReceiveCityCode());
					}

					// 启动监控  
					LocationOpenApi.start(this, new ShippingNoteInfo[]{shippingNoteInfo},
						new OnResultListener() {
							@Override
							public void onSuccess() {
								Log.e("locationApi", "start Location api: start OKOKOKOKOK\n");
							}

							@Override
							public void onFailure(String s, String s1) {

							}
						});
				}
			} else if ("3".equals(operateType)) {
				//上报地理位置
				submitUploadLocation(12, adapter.getItem(adapter.getSelectPosition()).getOrderId());

				OrderListItemObj itemObj = adapter.getItem(adapter.getSelectPosition());

				if (!TextUtils.isEmpty(itemObj.getWlhyWaybillNo())) {
					ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
					shippingNoteInfo.setShippingNoteNumber(itemObj.getWlhyWaybillNo());
					shippingNoteInfo.setSerialNumber("0000");
					if (!TextUtils.isEmpty(itemObj.getDepartureCountyCode())) {
						shippingNoteInfo.setStartCountrySubdivisionCode(itemObj.getDepartureCountyCode());
					} else if (!TextUtils.isEmpty(itemObj.getDepartureCityCode())) {
						shippingNoteInfo.setStartCountrySubdivisionCode(itemObj.getDepartureCityCode());
					}
					if (!TextUtils.isEmpty(itemObj.getReceiveCountyCode())) {
						shippingNoteInfo.setEndCountrySubdivisionCode(itemObj.getReceiveCountyCode());
					} else if (!TextUtils.isEmpty(itemObj.getReceiveCityCode())) {
						shippingNoteInfo.setEndCountrySubdivisionCode(itemObj.getReceiveCityCode());
					}
					// 停止监控  
					LocationOpenApi.stop(this, new ShippingNoteInfo[]{shippingNoteInfo},
						new OnResultListener() {
							@Override
							public void onSuccess() {
								Log.e("locationApi", "stop Location api: stop OKOKOKOKOK\n");
							}

							@Override
							public void onFailure(String s, String s1) {

							}
						});
				}
			}
			// Reloads after every UPDATEORDERSTATUS reply, whatever operateType holds.
			refresh();
		} else if (obj.getInf() == InterfaceFinals.AUDITCANCLEORDER) {
			refresh();
		} else if (obj.getInf() == InterfaceFinals.CANCLEORDER) {
			// Reports location with code 13 for the selected row before the reload replaces the
			// rows.
			submitUploadLocation(13, adapter.getItem(adapter.getSelectPosition()).getOrderId().toString());
			refresh();
		} else if (obj.getInf() == InterfaceFinals.MYHOMEINFONEW) {
			MyHomeInfoObj info = (MyHomeInfoObj) obj.getData();
			// A reply without data is ignored, so nothing is saved.
			if (info == null) {
				return;
			}
			saveHomeInfo(info);
		} else if (obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
			// These operateTypes also pass the row's orderSource and call recordLocation; unlike
			// UPDATEORDERSTATUS, this branch removes the row locally instead of reloading.
			if ("22".equals(operateType)) {
				//上报地理位置
				submitUploadLocation(15, adapter.getItem(adapter.getSelectPosition()).getOrderId(), adapter.getItem(adapter.getSelectPosition()).getOrderSource() + "");
				//记录司机的位置
				recordLocation("22", adapter.getItem(adapter.getSelectPosition()).getOrderId(), "", adapter.getItem(adapter.getSelectPosition()).getOrderSource() + "");
			} else if ("23".equals(operateType)) {
				//上报地理位置
				submitUploadLocation(11, adapter.getItem(adapter.getSelectPosition()).getOrderId(), adapter.getItem(adapter.getSelectPosition()).getOrderSource() + "");
				recordLocation("23", adapter.getItem(adapter.getSelectPosition()).getOrderId(), "", adapter.getItem(adapter.getSelectPosition()).getOrderSource() + "");
				// Like types "2" and "3", monitoring starts only when a waybill number is present.
				if (!TextUtils.isEmpty(adapter.getItem(adapter.getSelectPosition()).getWlhyWaybillNo())) {
					ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
					shippingNoteInfo.setShippingNoteNumber(adapter.getItem(adapter.getSelectPosition()).getWlhyWaybillNo());
					shippingNoteInfo.setSerialNumber("0000");
					// The same county-then-city fallback as above, written as null and length
					// checks that match TextUtils.isEmpty.
					if (adapter.getItem(adapter.getSelectPosition()).getDepartureCountyCode() != null && adapter.getItem(adapter.getSelectPosition()).getDepartureCountyCode().length() > 0) {
						shippingNoteInfo.setStartCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getDepartureCountyCode());
					} else if (adapter.getItem(adapter.getSelectPosition()).getDepartureCityCode() != null && adapter.getItem(adapter.getSelectPosition()).getDepartureCityCode().length() > 0) {
						shippingNoteInfo.setStartCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getDepartureCityCode());
					}
					if (adapter.getItem(adapter.getSelectPosition()).getReceiveCountyCode() != null && adapter.getItem(adapter.getSelectPosition()).getReceiveCountyCode().length() > 0) {
						shippingNoteInfo.setEndCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getReceiveCountyCode());
					} else if (adapter.getItem(adapter.getSelectPosition()).getReceiveCityCode() != null && adapter.getItem(adapter.getSelectPosition()).getReceiveCityCode().length() > 0) {
						shippingNoteInfo.setEndCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getReceiveCityCode());
					}
					// 启动监控  
					LocationOpenApi.start(this, new ShippingNoteInfo[]{shippingNoteInfo},
						new OnResultListener() {
							@Override
							public void onSuccess() {
								Log.e("locationApi", "start Location api: start OKOKOKOKOK\n");
							}

							@Override
							public void onFailure(String s, String s1) {

							}
						});
				}
			} else if ("24".equals(operateType)) {
				//上报地理位置
				submitUploadLocation(12, adapter.getItem(adapter.getSelectPosition()).getOrderId(), adapter.getItem(adapter.getSelectPosition()).getOrderSource() + "");
				recordLocation("24", adapter.getItem(adapter.getSelectPosition()).getOrderId(), "", adapter.getItem(adapter.getSelectPosition()).getOrderSource() + "");

				if (!TextUtils.isEmpty(adapter.getItem(adapter.getSelectPosition()).getWlhyWaybillNo())) {
					ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
					shippingNoteInfo.setShippingNoteNumber(adapter.getItem(adapter.getSelectPosition()).getWlhyWaybillNo());
					shippingNoteInfo.setSerialNumber("0000");
					if (adapter.getItem(adapter.getSelectPosition()).getDepartureCountyCode() != null && adapter.getItem(adapter.getSelectPosition()).getDepartureCountyCode().length() > 0) {
						shippingNoteInfo.setStartCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getDepartureCountyCode());
					} else if (adapter.getItem(adapter.getSelectPosition()).getDepartureCityCode() != null && adapter.getItem(adapter.getSelectPosition()).getDepartureCityCode().length() > 0) {
						shippingNoteInfo.setStartCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getDepartureCityCode());
					}
					if (adapter.getItem(adapter.getSelectPosition()).getReceiveCountyCode() != null && adapter.getItem(adapter.getSelectPosition()).getReceiveCountyCode().length() > 0) {
						shippingNoteInfo.setEndCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getReceiveCountyCode());
					} else if (adapter.getItem(adapter.getSelectPosition()).getReceiveCityCode() != null && adapter.getItem(adapter.getSelectPosition()).getReceiveCityCode().length() > 0) {
						shippingNoteInfo.setEndCountrySubdivisionCode(adapter.getItem(adapter.getSelectPosition()).getReceiveCityCode());
					}

					// 停止监控  
					LocationOpenApi.stop(this, new ShippingNoteInfo[]{shippingNoteInfo},
						new OnResultListener() {
							@Override
							public void onSuccess() {
								Log.e("locationApi", "stop Location api: stop OKOKOKOKOK\n");
							}

							@Override
							public void onFailure(String s, String s1) {

							}
						});
				}
			}
			// The calls above read the selected row before it is removed; removing it first would
			// shift the position onto the next row.
			adapter.dismissConfirmDialog();
			// adapter.getData() is the list the adapter holds, here orderList, so the row leaves
			// both before the refresh is notified.
			adapter.getData().remove(adapter.getSelectPosition());
			adapter.notifyDataSetChanged();
		} else if (obj.getInf() == InterfaceFinals.CLOUDORDERQUOTE) {
			// Closes the quote dialog, then reloads page 1 so the quoted order shows its new
			// state.
			adapter.dismissQuoteDialog();
			refresh();
		} else if (obj.getInf() == InterfaceFinals.QUERYFREIGHTMODIFYINFO) { //查找运费修改信息
			// Opens the check dialog only when the reply carries a freight-change detail.
			if (obj.getData() != null) {
				FreightChangeCheckDialog dialog = new FreightChangeCheckDialog(this);
				dialog.setFreightDetail((FreightChangeDetailObj) obj.getData());
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		} else if (obj.getInf() == InterfaceFinals.AUDITFREIGHTMODIFYINFO) { //审核运费修改信息
			refresh();
			showToast("已处理运费修改请求!");
		}else if (obj.getInf()==InterfaceFinals.WAYBILLDETAIL){
			// The result comes back in onActivityResult under REQUEST_CHANGE_FREIGHT, which
			// reloads the list.
			startActivityForResult(ChangeFreightActivity.class,(OrderCommonTurnDetailObj)obj.getData(), ChangeFreightActivity.REQUEST_CHANGE_FREIGHT);
		}
	}

	private void showRemind() {
		// Makes sure an adapter exists even when the first reply failed or had no model, so the
		// empty view has a list to sit on; load-more is turned off in that case.
		if (adapter == null) {
			if (orderList == null) {
				orderList = new ArrayList<OrderListItemObj>();
			}
			adapter = new OrderCommonListAdapter(this, orderList);
			lvOrder.setAdapter(adapter);
			lvOrder.setPullLoadEnable(false);
		}
		// Shows the "no data" view when the adapter has no rows and removes it otherwise.
		if (adapter.getCount() == 0) {
			lvOrder.setEmptyView("暂无数据", R.drawable.nothing_bg);
		} else
			lvOrder.removeEmptyView();
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		// Only list failures get extra handling here; other interfaces rely on the base class's
		// onFail.
		if (obj.getInf() == InterfaceFinals.WAYBILLLIST) {
			if (page == 1)
				lvOrder.stopRefresh();
			else {
				// Undoes the increment from onLoadMore so the failed page is requested again next
				// time.
				page -= 1;
				lvOrder.stopLoadMore();
			}
			showRemind();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果没有获取到数据
		if (resultCode != Activity.RESULT_OK)
			return;
		// The two sign-accept codes remove the selected row without a reload, after reporting
		// location with code 15; the YP variant also passes "2". The other codes reload page 1.
		switch (requestCode) {
			case REQUEST_CODE_LOADORUNLOAD:
				refresh();
				break;
			case REQUEST_CODE_SIGNACCEPT:

				//上报地理位置
				submitUploadLocation(15, adapter.getItem(adapter.getSelectPosition()).getOrderId());

				adapter.getData().remove(adapter.getSelectPosition());
				adapter.notifyDataSetChanged();
				break;
			case REQUEST_CODE_SIGN_ACCEPT_YP:
				//上报地理位置
				submitUploadLocation(15, adapter.getItem(adapter.getSelectPosition()).getOrderId(), "2");

				adapter.getData().remove(adapter.getSelectPosition());
				adapter.notifyDataSetChanged();
				break;
			case REQUEST_CODE_TURN:
				refresh();
				break;
			case REQUEST_CODE_EVALUATE:
				refresh();
				break;
			// REQUEST_CHANGE_FREIGHT is the request code used when ChangeFreightActivity is opened
			// from the WAYBILLDETAIL response.
			case ChangeFreightActivity.REQUEST_CHANGE_FREIGHT:
				refresh();
				break;
		}
	}

	private void queryOrderList(boolean showProgress) {

		// The page, tab and filter are read at call time, so callers must set page before calling.
		BaseAsyncTask async = new BaseAsyncTask<OrderListModel>(this, OrderListModel.class, InterfaceFinals.WAYBILLLIST, showProgress);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("queryOrderState", orderStatusType + "");
		params.put("filterState", filterState);
		params.put("page", page + "");
		async.execute(new HashMap[]{params});
	}
	//查找运费修改信息
	public void queryFreightModifyInfo(String waybillId) {

		// Shows a progress indicator; the reply opens FreightChangeCheckDialog in onSuccess.
		BaseAsyncTask async = new BaseAsyncTask<FreightChangeDetailObj>(this, FreightChangeDetailObj.class, InterfaceFinals.QUERYFREIGHTMODIFYINFO, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("waybillId", waybillId);
		async.execute(new HashMap[]{params});
	}


	public void getOrderDetails(String orderId,String orderSource){
		// The reply's detail object is passed to ChangeFreightActivity in onSuccess.
		BaseAsyncTask async = new BaseAsyncTask<OrderCommonTurnDetailObj>(this, OrderCommonTurnDetailObj.class, InterfaceFinals.WAYBILLDETAIL);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("orderSource", orderSource);
		async.execute(new HashMap[]{params});
	}

	@Override
	public void onFilterSelected(String filterState) {
		// Clears at once so old rows are not shown under the new filter, if orderList exists yet.
		if (orderList != null) {
			orderList.clear();
		}
		// The new filter is kept for all later queries, including refreshes and load-more, until
		// another filter is picked.
		this.filterState = filterState;
		page = 1;
		queryOrderList(true);
	}
}
