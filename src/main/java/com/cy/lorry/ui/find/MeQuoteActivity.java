/*
 * Shows the user's own quotes as a paged XListView with pull-to-refresh and automatic load-more.
 * currentPage is the shared cursor: refreshView and onRefresh reset it to 1, onLoadMore advances
 * it, and each queryMyQuoteList call sends it as the "page" parameter. onSuccess clears the list
 * for page 1 or appends for later pages, reads the total page count to switch further loading on
 * or off, and showRemind toggles the empty view. A successful online quote closes the adapter's
 * popup, offers a dialog that opens the quoted cargo's details, and reloads from page 1.
 */
package com.cy.lorry.ui.find;

import android.view.View;
import android.widget.AdapterView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.MeQuoteAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.GetQuoteHistoryObj;
import com.cy.lorry.obj.QuoteItemObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.CustomDialog;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的报价
 * 
 */
public class MeQuoteActivity extends BaseInteractActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView lvQuotes;
	private List<QuoteItemObj> quoteItemObjs;
	private MeQuoteAdapter adapter;
	private int currentPage = 1;
	/**
	 * Total page count from the server; if parsing fails it keeps its previous value, 0 at first.
	 */
	private int allPage;

	public MeQuoteActivity() {
		super(R.layout.act_me_offer);
	}

	@Override
	protected void findView() {
		lvQuotes = (XListView) findViewById(R.id.lv_quote);
		lvQuotes.setAutoLoadEnable(true);
		lvQuotes.setOnItemClickListener(this);
		lvQuotes.setXListViewListener(this);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void refreshView() {
		setTitle("我的报价");
		currentPage = 1;
		queryMyQuoteList(true);
	}

	@Override
	public void onSuccess(SuccessObj object) {
		if (object.getInf() == InterfaceFinals.QUERYMYQUOTELIST) {
			if (quoteItemObjs == null) {
				quoteItemObjs = new ArrayList<QuoteItemObj>();
			}
			// Page 1 means a fresh load, so old rows are cleared before the new ones are added;
			// any other page ends a load-more and appends.
			if (currentPage == 1) {
				lvQuotes.stopRefresh();
				quoteItemObjs.clear();
			} else {
				lvQuotes.stopLoadMore();
			}
			GetQuoteHistoryObj historyObj = (GetQuoteHistoryObj) object
					.getData();
			if (historyObj == null) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				showRemind();
				return;
			}
			try {
				allPage = Integer.parseInt(historyObj.getAllPage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Load-more stays on while pages remain: page 2 of 3 enables it, page 3 of 3 disables
			// it.
			lvQuotes.setPullLoadEnable(currentPage < allPage ? true : false);

			// Shown once the last page has loaded, including a single-page result.
			if (currentPage == allPage && (currentPage != 1 || allPage == 1)) {
				showToast("加载完毕");
			}
			List<QuoteItemObj> datasCurPage = historyObj.getQuoteList();
			if (datasCurPage != null && datasCurPage.size() > 0) {
				quoteItemObjs.addAll(datasCurPage);
			}
			if (adapter == null) {
				adapter = new MeQuoteAdapter(this, quoteItemObjs);
				lvQuotes.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			showRemind();
		} else if (object.getInf() == InterfaceFinals.ONLINEQUOTE) // 在线报价
		{
			if (adapter != null) {
				adapter.popupDismis();
			}
			// "Details" opens the cargo at the adapter's selected position, which is assumed to be
			// the row that was just quoted. Its id is read before the list is fetched again.
			final String quotedCargoId = adapter.getItem(adapter.getSelectPosition()).getCargoId();
			showDialog("恭喜！\n您已报价成功", "查看详情", new CustomDialog.OnClickListener() {
				@Override
				public void onClick(CustomDialog dialog) {
					startActivity(GoodsDetailActivity.class, quotedCargoId);
					dialog.dismiss();
				}
			}, "完成", null);
			showToast("报价成功");
			// The list is fetched again from page 1.
			currentPage = 1;
			queryMyQuoteList(true);
		}

	}

	/**
	 * 提醒
	 */
	private void showRemind() {
		// Creates the adapter when no data has arrived yet, with load-more off, so the empty view
		// can be chosen from getCount().
		if (adapter == null) {
			adapter = new MeQuoteAdapter(this, quoteItemObjs);
			lvQuotes.setAdapter(adapter);
			lvQuotes.setPullLoadEnable(false);
		}
		if (adapter.getCount() == 0) {
			lvQuotes.setEmptyView("暂无数据", R.drawable.nothing_bg);
		} else {
			lvQuotes.removeEmptyView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		startActivity(GoodsDetailActivity.class,
				adapter.getItem(position).getCargoId());
	}

	/**
	 * 查询我的报价列表
	 */
	private void queryMyQuoteList(boolean show) {
		// show goes to BaseAsyncTask: true from refreshView and after a quote, false from
		// onRefresh and onLoadMore.
		BaseAsyncTask task = new BaseAsyncTask<GetQuoteHistoryObj>(this,
				GetQuoteHistoryObj.class, InterfaceFinals.QUERYMYQUOTELIST,
				show);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", currentPage + "");
		task.execute(map);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		queryMyQuoteList(false);
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request. onSuccess uses the new value to decide
		// whether to append; onFail steps it back.
		currentPage++;
		queryMyQuoteList(false);
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		// Only list failures touch paging; stepping a failed load-more back makes the next
		// load-more ask for the same page again.
		if (obj.getInf() == InterfaceFinals.QUERYMYQUOTELIST) {
			if (currentPage == 1) {
				lvQuotes.stopRefresh();
			} else {
				currentPage--;
				lvQuotes.stopLoadMore();
			}
		}
	}
}
