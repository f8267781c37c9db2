/*
 * Shows the paged list of contract records queried with pactStart "0"; each row offers agree and
 * disagree buttons, and tapping a row opens route details. Paging follows the same cycle as
 * ConfirmedFragment: onRefresh and onLoadMore set page, queryContractCustomer sends it, and
 * onSuccess or onFail clears or appends to the shared pactInfoObjs list and updates the load-more
 * switch. Button taps arrive in onCustomerListener, which stores the row index in selectIndex and
 * sends an UPDATEPACTSTATE request. When that request succeeds the row is removed locally and
 * ConfirmedFragment.hasRequest is cleared, so the confirmed tab fetches again on its next
 * sendRequest.
 */
package com.cy.lorry.ui.me.contractcustomer;

import android.view.View;
import android.widget.AdapterView;

import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.adapter.ConfirmedAdapter;
import com.cy.lorry.adapter.OnCustomListener;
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

public class WaitingConfirmFragment extends BaseInteractFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, OnCustomListener {

    private XListView lvCustomers;
    private ConfirmedAdapter adapter;

    private List<PactInfoObj> pactInfoObjs;
    private int page = 1;
    private int totalPage;
    /**
     * An instance field, unlike ConfirmedFragment's static flag, so only a new instance of this
     * fragment queries again.
     */
    private boolean hasRequest = false;
    /**
     * Row index of the last agree or disagree tap, read when the update reply arrives; -1 until a
     * button is tapped.
     */
    private int selectIndex = -1;

    public WaitingConfirmFragment() {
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

    @Override
    protected void refreshView() {
        setTitle("合同客户待确认");

        // Nothing is restored before the first response; afterwards the switch and adapter are
        // reapplied to the rebuilt list view.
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
                // The adapter gets this fragment both in its constructor and as its custom
                // listener, which routes button taps to onCustomerListener.
                adapter = new ConfirmedAdapter(mActivity, this, pactInfoObjs);
                adapter.setOnCustomListener(this);
            }
            lvCustomers.setAdapter(adapter);
            showNoData();
        }

    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void sendRequest() {
        if (!hasRequest) {
            hasRequest = true;
            queryContractCustomer(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Hands the tapped row's pactDriverId to RouteDetailsActivity.
        startActivity(RouteDetailsActivity.class, adapter.getItem(position).getPactDriverId());
    }

    @Override
    public void onCustomerListener(View view, int position) {
        // Each tap overwrites selectIndex, and the UPDATEPACTSTATE success handler removes
        // whatever index it holds when the reply arrives.
        selectIndex = position;
        switch (view.getId()) {
            case R.id.tv_agree:
                // Agree sends "1" and disagree sends "-1" as pactStart; a view with any other id
                // sends nothing.
                updatePactState(adapter.getItem(position).getPactDriverId(), "1");
                break;
            case R.id.tv_disagree:
                updatePactState(adapter.getItem(position).getPactDriverId(), "-1");
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        queryContractCustomer(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before sending; onFail decrements it again if the request fails.
        page++;
        queryContractCustomer(false);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.PAQEPACTINFO) {
            if (null == pactInfoObjs) {
                pactInfoObjs = new ArrayList<>();
            }

            // A first load or refresh replaces the rows, while a later page is appended after the
            // existing ones.
            if (page == 1) {
                //停止下拉刷新
                lvCustomers.stopRefresh();
                pactInfoObjs.clear();
            } else {
                //停止上拉加载
                lvCustomers.stopLoadMore();
            }

            PactInfoModel pactInfoModel = (PactInfoModel) obj.getData();
            if (null == pactInfoModel) {
                showNoData();
                return;
            }

            // A non-numeric total leaves totalPage at its last value, which then drives the
            // load-more switch below.
            try {
                totalPage = Integer.parseInt(pactInfoModel.getTotalPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            lvCustomers.setPullLoadEnable(page < totalPage);
            // Same rule as the confirmed tab: page 1 with totalPage 0 shows no toast, page 1 of 1
            // does.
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

            if (null == adapter) {
                adapter = new ConfirmedAdapter(mActivity, this, pactInfoObjs);
                adapter.setOnCustomListener(this);
                lvCustomers.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showNoData();
        } else if (obj.getInf() == InterfaceFinals.UPDATEPACTSTATE) {
            // Removes the acted-on row from the shared list instead of refetching, and makes the
            // confirmed tab fetch again on its next sendRequest.
            pactInfoObjs.remove(selectIndex);
            adapter.notifyDataSetChanged();
            ConfirmedFragment.hasRequest = false;
            showNoData();
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        // Only list failures touch paging state; update failures go straight to the base handler.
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
     * Creates an adapter over an empty list when none exists, with load-more off, then toggles the
     * placeholder by row count.
     */
    private void showNoData() {
        if (null == adapter) {
            //适配器与列表共用同一数据集合
            if (null == pactInfoObjs) {
                pactInfoObjs = new ArrayList<>();
            }
            adapter = new ConfirmedAdapter(mActivity, this, pactInfoObjs);
            adapter.setOnCustomListener(this);
            lvCustomers.setAdapter(adapter);
            lvCustomers.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvCustomers.setEmptyView("暂无数据", R.drawable.nothing_bg);
        } else {
            lvCustomers.removeEmptyView();
        }
    }


    private void queryContractCustomer(boolean isShowDialog) {
        BaseAsyncTask<PactInfoModel> queryPactInfoTask = new BaseAsyncTask<>(mActivity, this, PactInfoModel.class, InterfaceFinals.PAQEPACTINFO, isShowDialog);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // pactStart "0" here, against "1" in ConfirmedFragment, separates the two lists.
        params.put("pactStart", "0");
        queryPactInfoTask.execute(params);
    }

    private void updatePactState(String pactDriverId, String state) {
        // Uses the constructor without the dialog argument and Object as the result type, since
        // the success handler only checks the interface id.
        BaseAsyncTask<Object> updatePactStateTask = new BaseAsyncTask<>(mActivity, this, Object.class, InterfaceFinals.UPDATEPACTSTATE);
        HashMap<String, String> params = new HashMap<>();
        params.put("pactDriverId", pactDriverId);
        params.put("pactStart", state);
        updatePactStateTask.execute(params);
    }
}
