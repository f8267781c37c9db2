/*
 * Shows the points history as a paged list. page holds the page last requested: pull-to-refresh
 * resets it to 1, load-more increments it, and pageIntegration asks for that page. onSuccess
 * clears the list for page 1, appends later pages and keeps load-more enabled while page is below
 * totalPage. showRemind then switches the empty view. onFail rolls back a failed load-more so the
 * same page is requested again.
 */
package com.cy.lorry.ui.me;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.JifenAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.JifenModel;
import com.cy.lorry.obj.JifenObj;
import com.cy.lorry.obj.SuccessObj;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 
 * @description 积分明细
 */
public class JifenActivity extends BaseInteractActivity implements XListView.IXListViewListener{

    private XListView lvJifen;
    private JifenAdapter adapter;
    private List<JifenObj> jifenObjs;
    /**
     * page starts at 1. totalPage comes from each reply and keeps its last value (0 at first) if
     * parsing fails.
     */
    private int page, totalPage;

    public JifenActivity() {
        super(R.layout.act_jifen);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        lvJifen = (XListView) findViewById(R.id.lv_jifen);
        lvJifen.setAutoLoadEnable(true);
        lvJifen.setXListViewListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("积分明细");
        page = 1;
        // Only the first load shows the progress dialog; refresh and load-more rely on the list's
        // own indicators.
        pageIntegration(true);
    }

    @Override
    public void onSuccess(SuccessObj object) {
        if (object.getInf() == InterfaceFinals.PAGEINTEGRATION) { // 积分列表
            if (jifenObjs == null){
                jifenObjs = new ArrayList<JifenObj>();
            }
            // A page 1 reply replaces the list, so a refresh does not duplicate rows.
            if (page == 1) { // 首次，下拉加载
                lvJifen.stopRefresh();
                jifenObjs.clear();
            } else { // 加载更多
                lvJifen.stopLoadMore();
            }
            
            JifenModel jifenModel = (JifenModel) object.getData();
            if (jifenModel == null){
                showRemind();
                return;
            }
            try {
                totalPage = Integer.parseInt(jifenModel.getTotalPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Load-more stays enabled only while pages remain; for example, page 2 of 3 keeps it
            // on and page 3 of 3 turns it off.
            lvJifen.setPullLoadEnable(page < totalPage);
            // The finished toast appears when the loaded page is the last one, for example page 3
            // of 3 or a single-page list.
            if (page == totalPage && (page != 1 || totalPage == 1)) {
                showToast("加载完毕");
            }
            List<JifenObj> listData = jifenModel.getListData();
            if (listData != null && listData.size() != 0) {
                jifenObjs.addAll(listData);
            }
            if (adapter == null) {
                adapter = new JifenAdapter(this, jifenObjs);
                lvJifen.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRemind();
        }
    }

    @Override
    public void onFail(ErrorObj error) {
        if (error.getInf() == InterfaceFinals.PAGEINTEGRATION) {
            if (page == 1) { // 首次刷新
                lvJifen.stopRefresh();
            } else {
                // Rolling page back means the next load-more retries the page that failed.
                --page;
                lvJifen.stopLoadMore();
            }
            showRemind();
        } else {
            super.onFail(error);
        }
    }

    private void showRemind() {
        // If a failure or an empty reply comes before any data, an empty adapter is created and
        // load-more turned off, so the empty-view check below has a list to count.
        if (adapter == null) {
            if (jifenObjs == null) {
                jifenObjs = new ArrayList<JifenObj>();
            }
            adapter = new JifenAdapter(this, jifenObjs);
            lvJifen.setAdapter(adapter);
            lvJifen.setPullLoadEnable(false);
        }

        // The empty view shows whenever there are no rows, for example when the first page returns
        // nothing.
        if (adapter.getCount() == 0) {
            lvJifen.setEmptyView("暂无数据", R.drawable.nothing_bg);
        } else {
            lvJifen.removeEmptyView();
        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        pageIntegration(false);
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request; onFail decrements it again if the request fails.
        ++page;
        pageIntegration(false);
    }

    /**
     * 查询积分信息列表
     * @param showProgress 是否显示等待框，true显示，false不显示
     */
    private void pageIntegration(boolean showProgress) {
        BaseAsyncTask<JifenModel> asyncTask = new BaseAsyncTask<JifenModel>(
                this, JifenModel.class,
                InterfaceFinals.PAGEINTEGRATION, showProgress);
        HashMap<String, String> tasks = new HashMap<String, String>();
        tasks.put("page", page + "");
        asyncTask.execute(tasks);
    }

}
