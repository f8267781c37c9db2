/*
 * Shows the user's cargo browsing history as a paged pull-to-refresh list and lets them select and
 * delete entries in an edit mode. The field page is the shared cursor: refresh sets it to 1, load
 * more increments it, and a failed load-more decrements it, while onSuccess either replaces or
 * appends rows depending on whether page is 1. The title bar's right button swaps between
 * editListener and cancelListener, which show or hide the edit bar and the adapter's choice boxes.
 * Deleting sends the selected cargo ids to the server, and only the success callback removes those
 * rows from cargoListObjList by position.
 */
package com.cy.lorry.ui.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.BrowsingHistoryAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoListObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.GoodsBrowsingHistoryObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.GlobalParams;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BrowsingHistoryActivity extends BaseInteractActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener
{
	private XListView lvHistory;
	private BrowsingHistoryAdapter adapter;
	private List<CargoListObj> cargoListObjList;
	/**
	 * One-based page number of the last requested page; onSuccess and onFail compare it with 1 to
	 * tell a refresh from a load-more.
	 */
	private int page = 1;
	/**
	 * Parsed from each response; keeps its previous value, initially 0, when parsing fails.
	 */
	private int totalPage;
	/**
	 * Tracks whether every row is selected; it selects the label shown on tvAll and is cleared
	 * when edit mode is cancelled.
	 */
	private boolean isPickAll;

	private RelativeLayout rlEdit;
	private TextView tvAll, tvDel;

	public BrowsingHistoryActivity()
	{
		super(R.layout.act_browsing_history);
		isPickAll=false;
	}

	@Override
	protected void findView()
	{
		lvHistory = (XListView) findViewById(R.id.lv);
		lvHistory.setAutoLoadEnable(true);
		lvHistory.setOnItemClickListener(this);
		lvHistory.setXListViewListener(this);

		tvAll = (TextView) findViewById(R.id.tv_all_choose);
		tvDel = (TextView) findViewById(R.id.tv_del);
		tvAll.setOnClickListener(this);
		tvDel.setOnClickListener(this);

		rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
		// The edit bar stays hidden until editListener runs.
		rlEdit.setVisibility(View.GONE);
	}

	@Override
	protected void getData()
	{

	}

	@Override
	protected void refreshView()
	{
		setTitle("浏览记录");
		// Passes true as the BaseAsyncTask loading flag for the first request, whereas pull
		// refresh and load more pass false.
		getBrowsingHistory(true);
		setTitleBarRightBtn("编辑", editListener);
	}

	/**
	 * Enters edit mode: the right button becomes the cancel action and the adapter shows its
	 * choice boxes; the adapter is null until the first list response or showRemind creates it.
	 */
	private View.OnClickListener editListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			setTitleBarRightBtn("取消", cancelListener);
			rlEdit.setVisibility(View.VISIBLE);
			if (null != adapter)
			{
				adapter.setShowChoice(true);
			}

		}
	};

	/**
	 * Leaves edit mode and resets the select-all flag; onSuccess also calls it after a delete so
	 * the screen returns to normal browsing.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			setTitleBarRightBtn("编辑", editListener);
			rlEdit.setVisibility(View.GONE);
			isPickAll = false;
			if (null != adapter)
			{
				adapter.setShowChoice(false);
			}

		}
	};

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.tv_all_choose:
				// Flips the flag and pushes it to the adapter, then sets tvAll to the label for
				// the next press.
				isPickAll = !isPickAll;

				if (null != adapter)
				{
					adapter.setIsPickAll(isPickAll);
				}

				if (isPickAll)
				{
					tvAll.setText("全不选");
				} else
				{
					tvAll.setText("全选");
				}
				break;
			case R.id.tv_del:
				if (null == adapter)
				{
					return;
				}

				List<Integer> pickItems = adapter.getChoices();

				// Nothing is sent when no row is chosen, so the trailing-comma trim below never
				// runs on an empty builder.
				if (null == pickItems || pickItems.size() == 0)
				{
					return;
				}

				CargoListObj obj = null;

				StringBuilder cargoId = new StringBuilder();
				for (int pos : pickItems)
				{
					obj = adapter.getItem(pos);
					// Joins ids with commas; for chosen positions 0 and 2 with ids a and c the
					// builder holds "a,c," and the substring below drops the last comma.
					cargoId.append(obj.getCargoId()).append(",");
				}

				StringBuilder cargoSources = new StringBuilder();
				for (int pos : pickItems)
				{
					// Adds one source value of 1 per chosen row, so the two comma lists have the
					// same length.
					cargoSources.append("1").append(",");
				}

				deleteBrowsedGoods(cargoId.substring(0, cargoId.length() - 1),
						cargoSources.substring(0, cargoSources.length() - 1));
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Taps only change the selection in edit mode; outside it they do nothing here.
		if (adapter.isShowChoice())
		{
			adapter.setChoice(position);

			// Recomputes select-all from the count, so picking the last unchosen row by hand also
			// switches the label.
			isPickAll = (null != adapter.getChoices() && adapter.getChoices()
					.size() == adapter.getCount()) ? true : false;

			if (isPickAll)
			{
				tvAll.setText("全不选");
			} else
			{
				tvAll.setText("全选");
			}
		}

	}

	@Override
	public void onRefresh()
	{
		this.page = 1;
		getBrowsingHistory(false);
	}

	@Override
	public void onLoadMore()
	{
		// Moves to the next page; onFail steps it back if the request fails, so the next load-more
		// asks for the same page.
		page++;
		getBrowsingHistory(false);
	}

	@Override
	public void onSuccess(SuccessObj successObj)
	{
		if (successObj.getInf() == InterfaceFinals.GOODSBROWSINGHISTORY)
		{ // 浏览记录
			if (cargoListObjList == null)
			{
				cargoListObjList = new ArrayList<CargoListObj>();
			}
			// A response for page 1 replaces the list and ends the refresh animation; any later
			// page appends and ends the load-more animation.
			if (page == 1)
			{
				lvHistory.stopRefresh();
				cargoListObjList.clear();
			} else
			{
				lvHistory.stopLoadMore();
			}

			GoodsBrowsingHistoryObj obj = (GoodsBrowsingHistoryObj) successObj
					.getData();

			if (obj == null)
			{
				showRemind();
				return;
			}

			try
			{
				totalPage = Integer.parseInt(obj.getTotalPage());
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// With totalPage 3, pages 1 and 2 allow load-more and page 3 turns it off.
			lvHistory.setPullLoadEnable(page < totalPage);

			// The finished toast appears on the last page unless the whole history is a single
			// page.
			if (page == totalPage && !(page == 1 && totalPage == 1))
			{
				showToast("加载完毕");
			}

			List<CargoListObj> data = obj.getListData();

			if (data != null && !data.isEmpty())
			{
				cargoListObjList.addAll(data);
			}

			// The adapter is built once around cargoListObjList and afterwards only notified, so
			// the list object must not be replaced.
			if (adapter == null)
			{
				adapter = new BrowsingHistoryAdapter(this, cargoListObjList);
				lvHistory.setAdapter(adapter);
			} else
			{
				adapter.notifyDataSetChanged();
			}

			showRemind();
		} else if (successObj.getInf() == InterfaceFinals.DELETEBROWSEDGOODS)
		{
			GlobalParams.isNeedRefreshMePage=true;

			// Positions come from the same adapter selection that built the delete request.
			List<Integer> pickItems = adapter.getChoices();

			// Sorting positions in descending order keeps the lower indices valid while rows are
			// removed: removing 5 then 2 works, while removing 2 first would shift the old 5 to 4.
			Collections.sort(pickItems, new Comparator<Integer>()
			{// 从大到小

						@Override
						public int compare(Integer lhs, Integer rhs)
						{
							return rhs.compareTo(lhs);
						}
					});

			for (int pos : pickItems)
			{
				// An int argument calls List.remove by index, not by object.
				cargoListObjList.remove(pos);
			}

			if (cargoListObjList.size() > 0)
			{
				adapter.notifyDataSetChanged();
			} else
			{
				// When every row is gone, the first page is fetched again in case the server holds
				// more history.
				this.page = 1;
				getBrowsingHistory(true);
			}

			cancelListener.onClick(getRightButton());
		}
	}

	@Override
	public void onFail(ErrorObj object)
	{
		super.onFail(object);
		if (object.getInf() == InterfaceFinals.GOODSBROWSINGHISTORY)
		{// 浏览记录
			if (page == 1)
			{
				lvHistory.stopRefresh();
			} else
			{
				// Undoes the increment from onLoadMore so the failed page is requested again.
				page--;
				lvHistory.stopLoadMore();
			}

			showRemind();
		}
	}

	/**
	 * Makes sure an adapter exists even after an empty or failed first load, then shows the empty
	 * view or removes it based on the row count.
	 */
	private void showRemind()
	{
		if (adapter == null)
		{
			if (cargoListObjList == null)
			{
				cargoListObjList = new ArrayList<CargoListObj>();
			}
			adapter = new BrowsingHistoryAdapter(this, cargoListObjList);
			lvHistory.setAdapter(adapter);
			lvHistory.setPullLoadEnable(false);
		}

		if (adapter.getCount() == 0)
		{
			lvHistory.setEmptyView("暂无浏览记录", R.drawable.nothing_bg);
		} else
		{
			lvHistory.removeEmptyView();
		}
	}

	/**
	 * 获取浏览记录
	 */
	private void getBrowsingHistory(boolean loading)
	{
		// Sends only the current page number; the response arrives in onSuccess or onFail under
		// GOODSBROWSINGHISTORY.
		BaseAsyncTask<GoodsBrowsingHistoryObj> ayncTask = new BaseAsyncTask<GoodsBrowsingHistoryObj>(
				this, GoodsBrowsingHistoryObj.class,
				InterfaceFinals.GOODSBROWSINGHISTORY, loading);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		ayncTask.execute(params);
	}

	/**
	 * 删除货源浏览记录
	 * 
	 * @param cargoIds
	 *            id列表（id1,id2,id3）
	 * @param cargoSources
	 *            货物来源（1,2,1）
	 */
	private void deleteBrowsedGoods(String cargoIds, String cargoSources)
	{
		// The list is not changed here; rows are removed only when the DELETEBROWSEDGOODS success
		// arrives.
		BaseAsyncTask<Object> ayncTask = new BaseAsyncTask<Object>(this,
				Object.class, InterfaceFinals.DELETEBROWSEDGOODS);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cargoIds", cargoIds);
		params.put("cargoSources", cargoSources);
		ayncTask.execute(params);
	}
}
