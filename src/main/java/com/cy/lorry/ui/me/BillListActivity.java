/*
 * Shows a paged list of bill entries that can be filtered by bill kind, with pull-to-refresh and
 * load-more. The page field and the chosen billKind drive every list request, and onSuccess either
 * replaces the list for page 1 or appends later pages. The kind list is fetched once and feeds a
 * popup whose selection resets paging and reloads the list. When a load-more request fails, onFail
 * steps the page back.
 */
package com.cy.lorry.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.BillAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.BalanceObj;
import com.cy.lorry.obj.BillKind;
import com.cy.lorry.obj.BillKindsObj;
import com.cy.lorry.obj.BillListObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.BillKindPopupWindowManager;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillListActivity extends BaseInteractActivity implements XListView.IXListViewListener,
		View.OnClickListener {

	private XListView lvBill;
	/**
	 * One-based page sent with each list request; 1 means the reply replaces the shown data.
	 */
	private int page = 1;
	/**
	 * Taken from the last list reply; it starts at 0 and keeps its previous value if parsing
	 * fails.
	 */
	private int totalPage;

	private BillAdapter adapter;
	private ArrayList<BalanceObj> billItemObjs;

	private BillListObj billListObj;
	private BillKindsObj billKindsObj;

	private LinearLayout llNoData;

	private TextView tvTitle;
	private TextView tvRight;
	private ImageView ivRight;
	private ImageView ivBack;
	/**
	 * Null means no filter: getBillList then sends an empty businessKind and the label shows the
	 * all text.
	 */
	private BillKind billKind;
	/**
	 * Created on the first kinds reply, even an empty one; the filter popup cannot open before
	 * then.
	 */
	private ArrayList<BillKind> billKinds;

	private PopupWindowManager popupWindowManager;

	public BillListActivity() {
		super(R.layout.act_bill_list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(SuccessObj s) {
		if (s.getInf() == InterfaceFinals.BILLKINDS) {
			billKindsObj = (BillKindsObj) s.getData();
			// The list is created before the null checks, so an empty or missing kinds reply still
			// lets the popup open.
			if (billKinds == null) {
				billKinds = new ArrayList<BillKind>();
			}
			if (billKindsObj == null) {
				return;
			}
			List<BillKind> newBillKinds = billKindsObj.getBusinessKindTypes();
			if (newBillKinds == null || newBillKinds.size() == 0) {
				return;
			}
			billKinds.addAll(newBillKinds);
		}
		if (s.getInf() == InterfaceFinals.BILLLIST) {
			billListObj = (BillListObj) s.getData();

			if (billItemObjs == null) {
				billItemObjs = new ArrayList<BalanceObj>();
			}

			// Page 1 comes from refresh or a new filter, so old rows are cleared; later pages only
			// end the load-more spinner and append.
			if (page == 1) {
				lvBill.stopRefresh();
				billItemObjs.clear();
			} else {
				lvBill.stopLoadMore();
			}

			try {
				totalPage = Integer.parseInt(billListObj.getTotalPage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// With totalPage 3, pages 1 and 2 keep load-more on; page 3 turns it off and shows the
			// finished toast.
			if (page < totalPage) {
				lvBill.setPullLoadEnable(true);
			} else {
				// The toast is skipped for a first page when totalPage is not 1, e.g. 0 after a
				// failed parse.
				if (page != 1 || totalPage == 1) {
					showToast("加载完毕");
				}
				lvBill.setPullLoadEnable(false);
			}

			List<BalanceObj> newPageData = billListObj.getListData();
			// Even with no new rows, showDefault decides between the list and the empty view.
			if (newPageData == null || newPageData.size() == 0) {
				showDefault();
				return;
			}
			billItemObjs.addAll(newPageData);
			if (adapter == null) {
				adapter = new BillAdapter(this, billItemObjs);
				lvBill.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			showDefault();
		}
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		// Only list failures adjust paging; a failed kinds request leaves billKinds null, so the
		// popup stays closed.
		if (obj.getInf() == InterfaceFinals.BILLLIST) {
			if (page == 1) {
				lvBill.stopRefresh();
			} else {
				page--;
				lvBill.stopLoadMore();
			}
		}
	}

	private void showDefault() {
		if (adapter == null || adapter.getCount() == 0) {
			lvBill.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
		} else {
			lvBill.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
		}
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		lvBill = (XListView) findViewById(R.id.lv_bill);
		llNoData = (LinearLayout) findViewById(R.id.ll_remind);
		lvBill.setXListViewListener(this);
		lvBill.setAutoLoadEnable(true);
		tvRight = (TextView) findViewById(R.id.tv_right);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvRight.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		// Kinds are requested while billKindsObj is still null, which stays so if a reply carried
		// no data.
		if (billKindsObj == null) {
			getBillKinds();
			setBillKind(null);
		}

		// Uses the current page and filter, so returning here does not reset paging.
		getBillList(billKind, true);
	}

	private void setBillKind(BillKind billKind) {
		tvRight.setText(billKind == null ? "全部" : billKind.getValue());
	}

	private void getBillList(BillKind billKind, boolean showProgress) {
		String businessKind = billKind == null ? "" : billKind.getCode();
		BaseAsyncTask task = new BaseAsyncTask<>(this, BillListObj.class, InterfaceFinals.BILLLIST, showProgress);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("businessKind", businessKind);
		task.execute(params);
	}

	@SuppressWarnings("unchecked")
	private void getBillKinds() {
		BaseAsyncTask task = new BaseAsyncTask<BillKindsObj>(this, BillKindsObj.class, InterfaceFinals.BILLKINDS);
		HashMap<String, String> params = new HashMap<String, String>();
		task.execute(params);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getBillList(billKind, false);

	}

	@Override
	public void onLoadMore() {
		// Page is raised before the request; onFail steps it back, so a retry asks for the same page.
		++page;
		getBillList(billKind, false);
	}

	@Override
	protected boolean needTitleBar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_right:
		case R.id.tv_right:
			// The popup is built once with the billKinds reference of that moment; later replies
			// add to the same list.
			if (popupWindowManager == null && billKinds != null) {
				// Built once with the list reference at that time, so it waits until billKinds
				// exists.
				popupWindowManager = new BillKindPopupWindowManager(this, billKinds, new PopupWindowManager.OnBillKindSelectListener() {

					@Override
					public void onBillKindSelect(BillKind billKind) {
						// A new filter resets paging to 1 so onSuccess clears the old rows before
						// showing the filtered ones.
						BillListActivity.this.billKind = billKind;
						tvRight.setText(billKind == null ? "全部" : billKind.getValue());
						page = 1;
						getBillList(billKind, true);
					}
				});
			}
			if (billKinds != null) {
				popupWindowManager.showFromViewBottomRight(tvRight, -1, -1);
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
