/*
 * Searches waybill orders by keyword and shows the results page by page. Every edit of the key
 * field that leaves non-empty text without spaces starts a page-1 search without the progress
 * indicator, while the keyboard's search action starts one with it. onSuccess and onFail use the
 * shared page field to choose between replacing and appending rows and which list animation to
 * stop. Tapping a row opens either a turn-details or a common-details screen, chosen by the
 * order's source.
 */
package com.cy.lorry.ui.order;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OrderCommonListAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.OrderListModel;
import com.cy.lorry.obj.SuccessObj;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 货源搜索
 * 
 */
public class OrderSearchActivity extends BaseInteractActivity implements
		TextView.OnEditorActionListener, View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView lvOrder;// 订单列表
	private EditText etKey;
	private TextView tvCancel;// 取消
	private OrderCommonListAdapter adapter;// 货物列表适配器
	private List<OrderListItemObj> orderList;// 货物数据

	/**
	 * onEditorAction and onRefresh reset it to 1, onLoadMore increments it, and onFail reverts a
	 * failed increment.
	 */
	private int page = 1;// 页码
	private int totalPages;

	public OrderSearchActivity() {
		super(R.layout.act_order_search);
	}

	@Override
	protected void findView() {
		etKey = (EditText) findViewById(R.id.et_key);
		etKey.addTextChangedListener(watcher);
		etKey.setOnEditorActionListener(this);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		lvOrder = (XListView) findViewById(R.id.lv_order_search);
		lvOrder.setXListViewListener(this);
		lvOrder.setAutoLoadEnable(true);
		lvOrder.setOnItemClickListener(this);
	}

	@Override
	protected void refreshView() {
		showKeyBoard();
	}

	private void showKeyBoard() {
		// Requests the soft keyboard for the key field and then also toggles the soft input, so
		// the screen opens ready for typing.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		/*
		 * 第一个参数：View类型 表示：被获得焦点的View 第二个参数：int类型 表示：显示的状态
		 */
		imm.showSoftInput(etKey, InputMethodManager.RESULT_SHOWN);
		/*
		 * 第一个参数：int类型 表示：显示属性 第二个参数：int类型 表示：显示的状态
		 */
		imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Items whose orderSource is 2 open the turn-details screen; all other items open the
		// common details screen with the entry at the same position in orderList.
		OrderListItemObj item = adapter.getItem(position);
		// 承运订单
		if (item.getOrderSource() == 2) {
			startActivity(OrderCommonTurnDetailsActivity.class, item);
			return;
		}
		startActivity(OrderCommonDetailsActivity.class,
				orderList.get(position));

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Returning false for empty or space-containing text leaves the action unconsumed, and
			// no request is sent.
			if (TextUtils.isEmpty(etKey.getText().toString())) {
				return false;
			} else if (etKey.getText().toString().contains(" ")) {
				// 包含空格
				showToast("搜索条件不能有空格");
				return false;
			}
			// A search from the keyboard always starts again at page 1 with the progress
			// indicator.
			page = 1;
			searchOrders(true);
			return true;
		}
		return false;
	}

	@Override
	protected void getData() {
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// A success from any other interface starts a fresh page-1 search.
		if (obj.getInf() == InterfaceFinals.QUERYWAYBILLLIST) {
			if (orderList == null) {
				orderList = new ArrayList<OrderListItemObj>();
			}
			// Page 1 replaces the results and stops the refresh animation; later pages append and
			// stop the load-more animation.
			if (page == 1) {
				lvOrder.stopRefresh();
				orderList.clear();
			} else {
				lvOrder.stopLoadMore();
			}
			OrderListModel data = (OrderListModel) obj.getData();
			if (data == null) {
				showRemind();
				return;
			}
			try {
				// The total page count arrives as a string; if it does not parse, the previous
				// totalPages is kept and the checks below use that value.
				totalPages = Integer.parseInt(data.getTotalPage());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// E.g. with totalPages 4, load-more stays on for pages 1 to 3 and turns off on page 4,
			// where the finished toast appears.
			lvOrder.setPullLoadEnable(page < totalPages);
			if (page == totalPages && (page != 1 || totalPages == 1)) {
				showToast("加载完毕");
			}
			List<OrderListItemObj> listData = data.getListData();
			if (listData != null && !listData.isEmpty()) {
				orderList.addAll(listData);
			}
			if (adapter == null) {
				adapter = new OrderCommonListAdapter(this, orderList);
				lvOrder.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			showRemind();
		} else {
			onRefresh();
		}
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		if (obj.getInf() == InterfaceFinals.QUERYWAYBILLLIST) {
			if (page == 1) {
				lvOrder.stopRefresh();
			} else {
				// Undoes the increment from onLoadMore so the same page is tried again.
				page--;
				lvOrder.stopLoadMore();
			}
			showRemind();
		}
	}

	private void showRemind() {
		// Builds an adapter over an empty list when none exists yet, so the not-found text can be
		// shown; load-more is off because there are no pages.
		if (adapter == null) {
			if (orderList == null) {
				orderList = new ArrayList<OrderListItemObj>();
			}
			adapter = new OrderCommonListAdapter(this, orderList);
			lvOrder.setAdapter(adapter);
			lvOrder.setPullLoadEnable(false);
		}
		if (adapter.getCount() == 0) {
			lvOrder.setEmptyView("未搜索到符合条件的订单", R.drawable.nothing_bg);
		} else {
			lvOrder.removeEmptyView();
		}
	}

	/** 请求货物列表 */
	private void searchOrders(boolean shouldShowProgress) {
		BaseAsyncTask task = new BaseAsyncTask<OrderListModel>(this,
				OrderListModel.class, InterfaceFinals.QUERYWAYBILLLIST,
				shouldShowProgress);
		// Each search sends a new map that holds only the page and the current keyword.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("keyword", etKey.getText().toString());
		task.execute(params);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the field empties the shown results without sending a request; if nothing
			// has been searched yet, there is nothing to clear.
			if (TextUtils.isEmpty(etKey.getText().toString())) {
				if (orderList == null) {
					return;
				}
				orderList.clear();
				if (adapter == null) {
					return;
				}
				adapter.notifyDataSetChanged();
				showRemind();
			} else if (etKey.getText().toString().contains(" ")) {
				// 包含空格
				showToast("搜索条件不能有空格");
			} else {
				// Any other edit starts a page-1 search with the new text, without the progress
				// indicator.
				onRefresh();
			}
		}
	};

	@Override
	protected boolean needTitleBar() {
		// This screen has no shared title bar; the layout supplies its own cancel button.
		return false;
	}

	@Override
	public void onRefresh() {
		page = 1;
		searchOrders(false);
	}

	@Override
	public void onLoadMore() {
		page++;
		searchOrders(false);
	}

}
