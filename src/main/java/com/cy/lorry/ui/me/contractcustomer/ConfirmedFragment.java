/*
 * Shows a paged, pull-to-refresh list of contract records queried with pactStart "1", and opens
 * route details when a row is tapped. sendRequest runs the first query only while the static
 * hasRequest flag is false. onRefresh sets page to 1 and onLoadMore increments it before querying;
 * onSuccess or onFail then stops the matching list animation, clears or appends to pactInfoObjs
 * and updates the load-more switch. The adapter wraps that same list object, so rows appear by
 * mutating it and calling notifyDataSetChanged. The flag is cleared on destroy and by
 * WaitingConfirmFragment after a state update, so the next sendRequest fetches again.
 */
package com.cy.lorry.ui.me.contractcustomer;

import android.view.View;
import android.widget.AdapterView;

import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.adapter.ContractCustomersAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.PactInfoModel;
import com.cy.lorry.obj.PactInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.me.RouteDetailsActivity;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfirmedFragment extends BaseInteractFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    //是否已经请求过网络数据
    public static boolean hasRequest = false;
    private XListView lvCustomers;
    private ContractCustomersAdapter adapter;

    /**
     * Created lazily on the first success or in showNoData and never reassigned afterwards,
     * because the adapter holds this exact list.
     */
    private List<PactInfoObj> pactInfoObjs;
    /**
     * One-based page number sent to the server; onFail steps it back after a failed load-more, so
     * the next load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Stays 0 until a response is parsed, and keeps its previous value when the server's string is
     * not a number.
     */
    private int totalPage;

    public ConfirmedFragment() {
        super(R.layout.view_contract_customer);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        lvCustomers = (XListView) findViewById(R.id.lv_contract_customer);
        lvCustomers.setOnItemClickListener(this);
        //自动加载更多信息
        lvCustomers.setAutoLoadEnable(true);
        //设置自动刷新控件监听
        lvCustomers.setXListViewListener(this);
    }

    /**
     * Does nothing before the first response. Otherwise it restores the load-more switch from page
     * and totalPage and reattaches the kept adapter, e.g. on page 3 of 3 it shows the end toast
     * and disables load-more.
     */
    @Override
    protected void refreshView() {
        setTitle("合同客户已确认");
        if (null != pactInfoObjs) {
            if (page >= totalPage) {
                //已经加载完
                if (page != 1) {
                    showToast("加载完毕");
                }
                lvCustomers.setPullLoadEnable(false);
            } else {
                //可以继续加载
                lvCustomers.setPullLoadEnable(true);
            }

            if (null == adapter) {
                adapter = new ContractCustomersAdapter(mActivity, pactInfoObjs);
            }
            lvCustomers.setAdapter(adapter);
            showNoData();
        }

    }

    @Override
    protected void sendRequest() {
        // Only the first call queries, with a progress dialog; later calls skip the network until
        // hasRequest is reset.
        if (!hasRequest) {
            hasRequest = true;
            queryContractCustomer(true);
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        queryContractCustomer(false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request is sent; onFail rolls it back if the request fails.
        page++;
        queryContractCustomer(false);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // Only the paged-list reply is handled here; other interface ids are ignored.
        if (obj.getInf() == InterfaceFinals.PAQEPACTINFO) {
            if (null == pactInfoObjs) {
                pactInfoObjs = new ArrayList<>();
            }

            // Page 1 means a first load or a refresh, so old rows are dropped; any other page is a
            // load-more that appends.
            if (page == 1) {
                //停止下拉刷新
                lvCustomers.stopRefresh();
                pactInfoObjs.clear();
            } else {
                //停止上拉加载
                lvCustomers.stopLoadMore();
            }

            PactInfoModel pactInfoModel = (PactInfoModel) obj.getData();
            // A null payload keeps whatever rows the list holds at this point and only updates the
            // empty view.
            if (null == pactInfoModel) {
                showNoData();
                return;
            }

            try {
                totalPage = Integer.parseInt(pactInfoModel.getTotalPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Load-more stays on only while pages remain: page 2 of 3 enables it, page 3 of 3
            // disables it.
            lvCustomers.setPullLoadEnable(page < totalPage);
            // The end toast is skipped only on page 1 when totalPage isn't 1, e.g. totalPage 0 for
            // an empty result; page 1 of 1 or 3 of 3 shows it.
            if (page >= totalPage) {
                //已经加载完
                if (page == 1 && totalPage != 1) {

                } else {
                    showToast("加载完毕");
                }
            }

            List<PactInfoObj> datas = pactInfoModel.getListData();
            if (null != datas && !datas.isEmpty()) {
                pactInfoObjs.addAll(datas);
            }

            // The first data creates and attaches the adapter over the shared list; afterwards the
            // list has already changed, so a notify is enough.
            if (null == adapter) {
                adapter = new ContractCustomersAdapter(mActivity, pactInfoObjs);
                lvCustomers.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showNoData();
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        // Stops whichever animation is running and undoes onLoadMore's increment. The base class
        // handles the error for every interface id.
        if (obj.getInf() == InterfaceFinals.PAQEPACTINFO) {
            if (page == 1) {
                lvCustomers.stopRefresh();
            } else {
                page--;
                lvCustomers.stopLoadMore();
            }
            showNoData();
        }
        super.onFail(obj);
    }

    /**
     * Makes sure an adapter exists, turning load-more off when one has to be created here, then
     * shows the placeholder for zero rows or removes it otherwise.
     */
    private void showNoData() {
        if (null == adapter) {
            //适配器与列表共用同一数据集合
            if (null == pactInfoObjs) {
                pactInfoObjs = new ArrayList<>();
            }
            adapter = new ContractCustomersAdapter(mActivity, pactInfoObjs);
            lvCustomers.setAdapter(adapter);
            lvCustomers.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvCustomers.setEmptyView("暂无数据", R.drawable.nothing_bg);
        } else {
            lvCustomers.removeEmptyView();
        }
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    private void queryContractCustomer(boolean isShowDialog) {
        BaseAsyncTask<PactInfoModel> queryPactInfoTask = new BaseAsyncTask<>(mActivity, this, PactInfoModel.class, InterfaceFinals.PAQEPACTINFO, isShowDialog);
        HashMap<String, String> params = new HashMap<>();
        // The only difference from WaitingConfirmFragment's query is pactStart, "1" here against
        // "0" there.
        params.put("page", "" + page);
        params.put("pactStart", "1");
        queryPactInfoTask.execute(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped row's pactDriverId to RouteDetailsActivity, using position directly as
        // the adapter index.
        startActivity(RouteDetailsActivity.class, adapter.getItem(position).getPactDriverId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the static flag makes a newly created instance fetch again in sendRequest.
        hasRequest = false;
    }
}
