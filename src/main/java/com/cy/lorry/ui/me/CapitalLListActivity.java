/*
 * Lists the user's account transactions for one month as a paged pull-to-refresh list, filtered by
 * an optional business kind. The available kinds are fetched once into billKinds and offered in a
 * popup. The month comes from the current date or from MonthChooseActivity and is turned into a
 * startDate to endDate range. Every change of kind or month, and every view refresh, resets page
 * to 1 and calls getBillList, whose response onSuccess either replaces or appends rows depending
 * on page.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.cy.lorry.obj.BillMonthListObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.BillKindPopupWindowManager;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.cy.lorry.util.DateUtil;
import com.alvatix.pulltorefresh.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CapitalLListActivity extends BaseInteractActivity implements
		View.OnClickListener, XListView.IXListViewListener
{

	private XListView lvCapital;
	private BillAdapter adapter;
	private List<BalanceObj> billItemObjs;
	/**
	 * Request code that marks a result from MonthChooseActivity in onActivityResult.
	 */
	private final int CODE_MONTH_SELECTED = 11;
	private TextView tvRight, tvMonth, tvOtherMonth;
	private ImageView ivRight, ivBack, ivOtherMonth;
	private int page = 1;
	private int totalPage;
	/**
	 * Null means no kind filter, and the right label then shows the "all" text.
	 */
	private BillKind billKind;
	private List<BillKind> billKinds;

	private BillKindPopupWindowManager popupWindowManager;
	private BillListObj billListObj;
	private BillKindsObj billKindsObj;


	/**
	 * Query range as yyyy-MM-dd: the first day of the chosen month and the first day of the
	 * following month.
	 */
	private String startDate,endDate;

	public CapitalLListActivity()
	{
		super(R.layout.activity_capital);
	}

	/**
	 * The layout supplies its own header with back and filter controls, so the shared title bar is
	 * turned off.
	 */
	@Override
	protected boolean needTitleBar()
	{
		return false;
	}

	@Override
	protected void findView()
	{
		lvCapital = (XListView) findViewById(R.id.lv_capital);
		lvCapital.setXListViewListener(this);
		lvCapital.setAutoLoadEnable(true);
		tvRight = (TextView) findViewById(R.id.tv_right);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		tvOtherMonth = (TextView) findViewById(R.id.tv_other_month);
		ivOtherMonth = (ImageView) findViewById(R.id.iv_other_month);
		tvRight.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		tvOtherMonth.setOnClickListener(this);
		ivOtherMonth.setOnClickListener(this);
	}

	@Override
	protected void getData()
	{

	}

	@Override
	protected void refreshView()
	{
		// Kinds are requested until a response arrives; a null or empty kind list still counts as
		// fetched.
		if (billKindsObj == null)
		{
			getBillKinds();
		}
		tvRight.setText(billKind == null ? "全部" : billKind.getValue());
		// A refresh always shows and queries the current month, replacing any month picked
		// earlier.
		tvMonth.setText(DateUtil.format(Calendar.getInstance().getTimeInMillis(), "yyyy-MM") + "(本月)");
		page = 1;
		startDate = DateUtil.format(Calendar.getInstance().getTimeInMillis(), "yyyy-MM") + "-01";
		Calendar calendar = Calendar.getInstance();
		try
		{
			calendar.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(startDate));
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Adding one month to the first day gives the next month's first day; for month 12
		// Calendar rolls the year over to January.
		calendar.add(Calendar.MONTH, 1);
		endDate = DateUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd");

		getBillList(true);
	}

	@Override
	public void onSuccess(SuccessObj successObj)
	{
		if (successObj.getInf() == InterfaceFinals.BILLKINDS)
		{
			billKindsObj = (BillKindsObj) successObj.getData();
			if (billKinds == null)
			{
				billKinds = new ArrayList<BillKind>();
			}
			// When billKindsObj is null nothing is added. When the list of kinds is empty,
			// billKinds stays an empty list but is not null.
			if (billKindsObj == null)
			{
				return;
			}
			List<BillKind> kinds = billKindsObj.getBusinessKindTypes();
			if (kinds == null || kinds.size() == 0)
			{
				return;
			}
			billKinds.addAll(kinds);
		} else if (successObj.getInf() == InterfaceFinals.BILLLIST)
		{
			if (billItemObjs == null)
			{
				billItemObjs = new ArrayList<BalanceObj>();
			}
			// Page 1 replaces the rows and ends the refresh animation; later pages append and end
			// the load-more animation.
			if (page == 1)
			{
				lvCapital.stopRefresh();
				billItemObjs.clear();
			} else
			{
				lvCapital.stopLoadMore();
			}
			billListObj = (BillListObj) successObj.getData();
			if (billListObj == null)
			{
				showRemind();
				return;
			}
			try
			{
				// A blank or unparseable total keeps the previous totalPage, which starts at 0 and
				// then turns load-more off.
				if (!TextUtils.isEmpty(billListObj.getTotalPage()))
				{
					totalPage = Integer.parseInt(billListObj.getTotalPage());
				}
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			// With totalPage 4, pages 1 to 3 allow load-more; page 4 turns it off and shows the
			// finished toast, which a single-page result skips.
			lvCapital.setPullLoadEnable(page < totalPage);
			if (page == totalPage && !(page == 1 && totalPage == 1))
			{
				showToast("加载完毕");
			}
			List<BalanceObj> data = billListObj.getListData();
			if (data != null && data.size() != 0)
			{
				billItemObjs.addAll(data);
			}
			// The adapter wraps billItemObjs once, so later pages only notify it and the list
			// object must stay the same.
			if (adapter == null)
			{
				adapter = new BillAdapter(this, billItemObjs);
				lvCapital.setAdapter(adapter);
			} else
			{
				adapter.notifyDataSetChanged();
			}
			showRemind();
		}
	}

	@Override
	public void onFail(ErrorObj object)
	{
		super.onFail(object);
		if (object.getInf() == InterfaceFinals.BILLLIST)
		{
			if (page == 1)
			{
				lvCapital.stopRefresh();
			} else
			{
				// Steps back from the failed page so the next load-more requests it again.
				page--;
				lvCapital.stopLoadMore();
			}
			showRemind();
		}
	}

	/**
	 * Creates an empty adapter when none exists yet, which also turns off load-more, then toggles
	 * the empty view by row count.
	 */
	private void showRemind()
	{
		if (adapter == null)
		{
			if (billItemObjs == null)
			{
				billItemObjs = new ArrayList<BalanceObj>();
			}
			adapter = new BillAdapter(this, billItemObjs);
			lvCapital.setAdapter(adapter);
			lvCapital.setPullLoadEnable(false);
		}

		if (adapter.getCount() == 0)
		{
			lvCapital.setEmptyView("暂无数据", R.drawable.nothing_bg);
		} else
		{
			lvCapital.removeEmptyView();
		}
	}

	/**
	 * 获取流水记录
	 */
	private void getBillList(boolean loading)
	{
		BaseAsyncTask<BillListObj> asyncTask = new BaseAsyncTask<BillListObj>(
				this, BillListObj.class, InterfaceFinals.BILLLIST, loading);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		// businessKind is sent only for a kind with a non-empty code; otherwise every kind is
		// listed.
		if (billKind != null && !TextUtils.isEmpty(billKind.getCode()))
		{
			params.put("businessKind", billKind.getCode());
		}
		params.put("queryStartDate", startDate);
		params.put("queryEndDate", endDate);
		asyncTask.execute(params);
	}

	/**
	 * 获取类型
	 */
	private void getBillKinds()
	{
		BaseAsyncTask<BillKindsObj> asyncTask = new BaseAsyncTask<BillKindsObj>(
				this, BillKindsObj.class, InterfaceFinals.BILLKINDS);
		HashMap<String, String> params = new HashMap<String, String>();
		asyncTask.execute(params);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right:
		case R.id.iv_right:
			// The popup is built once, and only after the kind request has succeeded; before that,
			// taps on the filter do nothing.
			if (popupWindowManager == null && billKinds != null)
			{
				popupWindowManager = new BillKindPopupWindowManager(this,
						billKinds, new PopupWindowManager.OnBillKindSelectListener()
						{

							@Override
							public void onBillKindSelect(BillKind kind)
							{
								// Choosing a kind reloads from page 1 with the new filter and
								// label.
								billKind = kind;
								tvRight.setText(kind == null ? "全部" : kind
										.getValue());
								page = 1;
								getBillList(true);
							}
						});
			}
			if (billKinds != null)
			{
				popupWindowManager.showFromViewBottomRight(tvRight, -1, -1);
			}
			break;
		case R.id.tv_other_month:
		case R.id.iv_other_month:
			startActivityForResult(MonthChooseActivity.class, 1,
					CODE_MONTH_SELECTED);
			break;
		}
	}

	@Override
	public void onRefresh()
	{
		page = 1;
		getBillList(false);
	}

	@Override
	public void onLoadMore()
	{
		page++;
		getBillList(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result changes nothing; any other OK result still reloads page 1 with the
		// current range.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		if (requestCode == CODE_MONTH_SELECTED)
		{
			// The extra must hold a BillMonthListObj whose time is a yyyy-MM value, which becomes
			// the range start after "-01" is added.
			BillMonthListObj monthListObj = (BillMonthListObj) data.getSerializableExtra("month");
			String month = monthListObj.getTime();
			String monthName = monthListObj.getTimeName();
			tvMonth.setText(monthName);
			startDate = month + "-01";
			Calendar calendar = Calendar.getInstance();
			try
			{
				calendar.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(startDate));
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			calendar.add(Calendar.MONTH, 1);
			endDate = DateUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd");
		}
		page = 1;
		getBillList(true);
	}
}
