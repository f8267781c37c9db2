/*
 * Shows a paged list of freight awaiting collection, fetched from the collect-freight interface
 * and shown through a FreightAdapter in a pull-to-refresh list. refreshView requests page 1,
 * pull-down resets currentPage to 1, and pull-up advances it. onSuccess either replaces the rows
 * (page 1) or appends to the shared freightItemObjs list that the adapter displays, and onFail
 * moves the page counter back after a failed load-more. Tapping a row opens its detail screen, and
 * a RESULT_OK return removes that row from the list without reloading.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.FreightAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.FreightItemObj;
import com.cy.lorry.obj.FreightModel;
import com.cy.lorry.obj.SuccessObj;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待收运费
 */
public class MeFreightForwardActivity extends BaseInteractActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView lvFreightList;
    private FreightAdapter adapter;
    /**
     * Page that the next or in-flight request asks for; it starts at 1 and is moved back after a
     * failed load-more, so the next pull-up requests the same page again.
     */
    private int currentPage = 1;
    /**
     * Total page count reported by the server; it stays 0 until the first successful parse, which
     * keeps load-more disabled.
     */
    private int allPage;
    private ArrayList<FreightItemObj> freightItemObjs;
    /**
     * Row index of the last tapped item, read when the detail screen returns; -1 means no row has
     * been tapped yet.
     */
    private int clickPosition =-1;

    public MeFreightForwardActivity() {
        super(R.layout.act_me_freight_forward);
    }

    @Override
    protected void findView() {
        lvFreightList = (XListView) findViewById(R.id.lv_freight);
        lvFreightList.setOnItemClickListener(this);
        lvFreightList.setAutoLoadEnable(true);
        lvFreightList.setXListViewListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("待收运费");
        getCollectFreightList(true);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.COLLECTFREIGHTLIST){
            if(freightItemObjs == null){
                freightItemObjs = new ArrayList<>();
            }
            // Page 1 means the first load or a refresh, so the header spinner stops and old rows
            // are dropped; any other page is a load-more, so rows are kept and the footer spinner
            // stops.
            if (currentPage == 1){
                lvFreightList.stopRefresh();
                freightItemObjs.clear();
            }else {
                lvFreightList.stopLoadMore();
            }

            FreightModel freightModel = (FreightModel) obj.getData();

            if (freightModel == null){
                showRemind();
                return;
            }

            try {
                // If the page count isn't numeric, allPage keeps its previous value and paging
                // continues with the last known total.
                allPage = Integer.parseInt(freightModel.getCollectFreightPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            lvFreightList.setPullLoadEnable(currentPage < allPage);

            // Example: with allPage 3, loading page 3 shows the toast; a single-page result on
            // page 1 also shows it, while allPage 0 on page 1 does not.
            if (currentPage == allPage && (currentPage != 1 || allPage == 1 )){
                showToast("加载完毕");
            }

            // 添加数据到列表中
            List<FreightItemObj> freightItemObjList = freightModel.getCollectFreightLists();
            if(freightItemObjList != null && freightItemObjList.size() != 0){
                freightItemObjs.addAll(freightModel.getCollectFreightLists());
            }

            /** 通知listview更新内容 */
            if (adapter == null) {
                adapter = new FreightAdapter(freightItemObjs, this);
                lvFreightList.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }

            showRemind();

        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        if (obj.getInf() == InterfaceFinals.COLLECTFREIGHTLIST){
            if (currentPage == 1){
                lvFreightList.stopRefresh();
            }else {
                currentPage -- ;
                lvFreightList.stopLoadMore();
            }
        }else {
            super.onFail(obj);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Stored so onActivityResult knows which row to drop once the detail screen reports
        // success.
        clickPosition = position;
        HashMap<String,String> map = new HashMap<>();
        map.put("orderId", adapter.getItem(position).getOrderId());
        startActivityForResult(MeFreightDetailsActivity.class,map,100);
    }

    private void showRemind(){

        // Creates the adapter if no data has arrived yet, as with a null model, so the empty-view
        // check below has a list to count; load-more is switched off in that case.
        if(adapter == null){
            adapter = new FreightAdapter(freightItemObjs, this);
            lvFreightList.setAdapter(adapter);
            lvFreightList.setPullLoadEnable(false);
        }

        if (adapter.getCount() == 0) {
            lvFreightList.setEmptyView("暂无可收运费",R.drawable.nothing_bg);
        } else {
            lvFreightList.removeEmptyView();
        }
    }


    @Override
    protected void getData() {

    }


    private void getCollectFreightList(boolean isShowLoading){
        BaseAsyncTask baseAsyncTask = new BaseAsyncTask(this, FreightModel.class, InterfaceFinals.COLLECTFREIGHTLIST, isShowLoading);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("page",currentPage+"");
        baseAsyncTask.execute(new HashMap[]{hashMap});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode){
            case 100:
                // The guard skips the removal when no row was ever tapped.
                if(clickPosition != -1){
                    freightItemObjs.remove(clickPosition);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getCollectFreightList(false);
    }

    @Override
    public void onLoadMore() {
        // Stops requests past the last page; currentPage is raised before the request, and onFail
        // lowers it again if the request fails.
        if(currentPage<allPage){
            currentPage++;
            getCollectFreightList(false);
        }
    }
}
