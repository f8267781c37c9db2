/*
 * Shows one page-by-page list of transfer waybills for the state given in the intent's "data"
 * extra. refreshView, pull-to-refresh and load-more all set page and then call getPageList, which
 * sends page and state under FINDWAYBILLLIST. The FINDWAYBILLLIST success handler replaces the
 * list on page 1 and appends later pages. It shares a single orderList with the adapter and
 * updates totalPages and the load-more switch. Success results for status-update, cancel and fare
 * interfaces reload from page one, and some of them first call submitUploadLocation for the
 * adapter's selected row. onFail undoes a failed load-more step.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OrderTurnListAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.WaybillItemObj;
import com.cy.lorry.obj.WaybillListModel;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表
 * 
 */
public class OrderTurnListActivity extends BaseInteractActivity implements AdapterView.OnItemClickListener,
  XListView.IXListViewListener {
	public static final int REQUEST_CODE_SIGNACCEPT = 50;
	public static final int REQUEST_CODE_EVALUATE = 52;
	/**
	 * Static, so it is shared by every instance. After UPDATEORDERSTATUS it picks the code: "1"
	 * gives 15, "2" gives 11, "3" gives 12, and any other value uploads nothing.
	 */
	public static String operateType;

	public static final int INDEX_WAITING_ACCEPT = 1;
	public static final int INDEX_ORDER_ACCEPTED = 2;

	private OrderTurnListAdapter adapter;
	private XListView lvOrder;
	private int orderStatusType;
	private List<WaybillItemObj> orderList;
	/**
	 * One-based number of the page last requested. totalPages holds the page count from the latest
	 * successful list response.
	 */
	private int page = 1;
	private int totalPages;

	public OrderTurnListActivity() {
		super(R.layout.act_order_list);
	}

	@Override
	protected void getData() {
		orderStatusType = (Integer) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		lvOrder = (XListView) findViewById(R.id.lv_order);
		lvOrder.setAutoLoadEnable(true);
		lvOrder.setOnItemClickListener(this);
		lvOrder.setXListViewListener(this);
	}

	@Override
	protected void refreshView() {
		switch (orderStatusType) {
		case INDEX_WAITING_ACCEPT: // 待接单
			setTitle("待接单");
			break;
		case INDEX_ORDER_ACCEPTED: // 已接单
			setTitle("已接单");
			break;
		}
		// Reset before the first query so the view always starts at page one. Only this initial
		// load passes true (show dialog); pull gestures pass false.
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
		// Incremented before the request is sent. onFail decrements it, so the next load-more asks
		// for the same page again.
		page++;
		queryOrderList(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(OrderTurnDetailsActivity.class,
		  orderList.get(position));
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.FINDWAYBILLLIST) {
			if (orderList == null) {
				orderList = new ArrayList<>();
			}
			// Page 1 means a refresh, so the old rows are cleared; later pages are appended. The
			// matching stop call ends whichever gesture started the request.
			if (page == 1) {
				lvOrder.stopRefresh();
				orderList.clear();
			} else {
				lvOrder.stopLoadMore();
			}

			WaybillListModel orderListModel = (WaybillListModel) obj.getData();
			if (orderListModel == null) {
				showRemind();
				return;
			}

			// If totalPage is not numeric, the previous totalPages is kept, which is 0 before any
			// success.
			try {
				totalPages = Integer.parseInt(orderListModel.getTotalPage());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// For example, page 2 of 3 keeps load-more on, and page 3 of 3 turns it off.
			lvOrder.setPullLoadEnable(page < totalPages);

			// Page 3 of 3 and page 1 of 1 both show the toast. Page 1 with 0 total pages does not.
			if (page == totalPages && (page != 1 || totalPages == 1)) {
				showToast("加载完毕");
			}

			List<WaybillItemObj> list = orderListModel.getListData();

			if (list != null && !list.isEmpty()) {
				orderList.addAll(list);
			}

			// The adapter wraps orderList itself, so later clear and addAll calls show up after
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = new OrderTurnListAdapter(this, orderList);
				lvOrder.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			showRemind();
		} else if (obj.getInf() == InterfaceFinals.UPDATEORDERSTATUS) {
			// The waybill number comes from the adapter's selected position. The list reloads
			// whichever branch runs.
			if ("1".equals(operateType)) {
				submitUploadLocation(15,
				  this.adapter.getItem(this.adapter.getSelectPosition()).getWaybillNum().toString());
			} else if ("2".equals(operateType)) {
				submitUploadLocation(11,
				  this.adapter.getItem(this.adapter.getSelectPosition()).getWaybillNum().toString());
			} else if ("3".equals(operateType)) {
				submitUploadLocation(12,
				  this.adapter.getItem(this.adapter.getSelectPosition()).getWaybillNum().toString());
			}
			onRefresh();
		} else if (obj.getInf() == InterfaceFinals.AUDITCANCLEORDER) {
			onRefresh();
		} else if (obj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
			submitUploadLocation(13,
			  this.adapter.getItem(this.adapter.getSelectPosition()).getWaybillNum().toString());
			onRefresh();
		} else {
			if (obj.getInf() == InterfaceFinals.UPDATEWAYBILLFARE) {
				showToast("修改报价成功");
				this.adapter.dismissQuoteDialog();
				onRefresh();
			}
		}
	}

	/**
	 * Makes sure an adapter exists, with load-more off, even when the first response failed or had
	 * no data. It then shows the placeholder whenever the adapter holds no rows.
	 */
	private void showRemind() {
		if (adapter == null) {
			if (orderList == null) {
				orderList = new ArrayList<>();
			}
			adapter = new OrderTurnListAdapter(this, orderList);
			lvOrder.setAdapter(this.adapter);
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
		if (obj.getInf() == InterfaceFinals.FINDWAYBILLLIST) {
			if (page == 1) {
				lvOrder.stopRefresh();
			} else {
				page--;
				lvOrder.stopLoadMore();
			}
			showRemind();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child result of RESULT_OK reloads from page one, whatever the request code.
		switch (resultCode) {
		case RESULT_OK:
			onRefresh();
			break;
		}
	}

	private void queryOrderList(boolean isShowDialog) {
		// Both known states send the same request. Any other status type sends nothing, so the
		// list stays empty.
		switch (orderStatusType) {
		case INDEX_WAITING_ACCEPT: // 待接单
			getPageList(isShowDialog);
			break;
		case INDEX_ORDER_ACCEPTED: // 已接单
			getPageList(isShowDialog);
			break;
		}
	}

	private void getPageList(boolean isShowDialog) {
		BaseAsyncTask mTask = new BaseAsyncTask<WaybillListModel>(this,
		  WaybillListModel.class, InterfaceFinals.FINDWAYBILLLIST, isShowDialog);
		HashMap<String, String> map = new HashMap<String, String>();
		// The state value is the status type read from the intent in getData.
		map.put("page", page + "");
		map.put("state", orderStatusType + "");
		mTask.execute(map);
	}
}
