/*
 * Shows a paged list of bills grouped under month header rows, with a filter by bill type.
 * refreshView installs an empty adapter, starts a refresh 300 ms later and separately requests the
 * bill-type list; the filter popup opens only once that list has arrived. onRefresh resets page
 * and lastMonth, and onLoadMore advances page; both go through queryBillList, which sends the page
 * number and any chosen type. onSuccess clears the list on page 1, appends each bill after
 * inserting a header row whenever its month differs from lastMonth, and enables pull-to-load while
 * page < totalPage. onFail undoes a failed page increment.
 */
package com.cy.lorry.ui.me.utms;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.UtmsBillDetailAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UtmsBillListModel;
import com.cy.lorry.obj.UtmsBillTypeModel;
import com.cy.lorry.popupwindow.UtmsBillKindPopupWindowManager;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtmsBillDetailListActivity extends BaseInteractActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView ivBack;
    private TextView tvFilter;
    private XListView lvBill;
    private List<UtmsBillListModel.UtmsBillListBean> utmsBillObjList = new ArrayList<>();
    /**
     * Month of the last appended bill. It carries across pages so that a month continuing onto the
     * next page gets no second header. onRefresh resets it.
     */
    private String lastMonth;
    private UtmsBillDetailAdapter adapter;
    /**
     * Page numbers start at 1; totalPage comes from each list response.
     */
    private int page = 1;
    private int totalPage;
    private List<UtmsBillTypeModel.UtmsBillTypeBean> utmsBillTypeBeanList;    //账单类型列表
    private UtmsBillKindPopupWindowManager popupWindowManager;  //账单类型弹出框管理器
    /**
     * Key of the chosen type. When it is null or empty, no businessEvent parameter is sent.
     */
    private String billType;    //账单类型

    public UtmsBillDetailListActivity() {
        super(R.layout.act_utms_bill_detail_list);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void findView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvFilter = (TextView) findViewById(R.id.tv_filter);
        tvFilter.setOnClickListener(this);

        lvBill = (XListView) findViewById(R.id.lv_bill);
        lvBill.setXListViewListener(this);
        // Pull-load stays off until a response shows more pages remain.
        lvBill.setAutoLoadEnable(true);
    }

    @Override
    protected void refreshView() {
        setTitle("账单");
        adapter = new UtmsBillDetailAdapter(this, utmsBillObjList);
        lvBill.setPullLoadEnable(false);
        lvBill.setAdapter(adapter);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBill.autoRefresh();
            }
        }, 300);
        // Runs alongside the list load; onClick ignores filter taps until this result has filled
        // utmsBillTypeBeanList.
        queryBillTypeList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_filter:
                if (utmsBillTypeBeanList == null) {
                    return;
                }
                // The popup is created once and keeps the type list it was given on the first tap.
                if (popupWindowManager == null) {
                    popupWindowManager = new UtmsBillKindPopupWindowManager(this, utmsBillTypeBeanList, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes utmsBillTypeBeanList, where index 0 is the "全部"
                            // entry added in onSuccess.
                            popupWindowManager.setSelectedPosition(position);
                            popupWindowManager.dismiss();
                            tvFilter.setText(utmsBillTypeBeanList.get(position).getValue());
                            billType = utmsBillTypeBeanList.get(position).getKey();
                            // The refresh restarts at page 1 with the new type.
                            lvBill.autoRefresh();
                        }
                    });
                }
                popupWindowManager.showFromViewBottomRight(tvFilter, -1, -1);
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.QUERYUTMSBILLLIST) {
            if (utmsBillObjList == null) {
                utmsBillObjList = new ArrayList<>();
            }
            // A page-1 result replaces the list; later pages append to it.
            if (page == 1) {
                lvBill.stopRefresh();
                utmsBillObjList.clear();
            } else {
                lvBill.stopLoadMore();
            }

            UtmsBillListModel utmsBillListModel = (UtmsBillListModel) obj.getData();
            if (utmsBillListModel == null) {
                showRemind();
                return;
            }
            // If parsing fails, totalPage keeps its previous value, which is 0 before any
            // response.
            try {
                totalPage = Integer.parseInt(utmsBillListModel.getTotalPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Example: page 2 of 3 enables loading more; page 3 of 3 disables it.
            lvBill.setPullLoadEnable(page < totalPage ? true : false);
            // The toast shows when the last page arrives, including a one-page result (page 1,
            // totalPage 1). It does not show while totalPage is 0.
            if (page == totalPage && (page != 1 || totalPage == 1)) {
                showToast("加载完毕");
            }
            List<UtmsBillListModel.UtmsBillListBean> tempList = utmsBillListModel.getListData();
            if (tempList != null && !tempList.isEmpty()) {
                for (UtmsBillListModel.UtmsBillListBean utmsBillListBean : tempList) {
                    // Example: bills in months A, A, B give the rows header A, bill, bill, header
                    // B, bill.
                    if (TextUtils.isEmpty(lastMonth) || !lastMonth.equals(utmsBillListBean.getRealityTimeYm())) {
                        lastMonth = utmsBillListBean.getRealityTimeYm();
                        // A header row is a bean with only the month set.
                        UtmsBillListModel.UtmsBillListBean temp = new UtmsBillListModel.UtmsBillListBean();
                        temp.setRealityTimeYm(lastMonth);
                        utmsBillObjList.add(temp);
                    }
                    utmsBillObjList.add(utmsBillListBean);
                }
            }
            if (adapter == null) {
                adapter = new UtmsBillDetailAdapter(this, utmsBillObjList);
                lvBill.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRemind();
        } else if (obj.getInf() == InterfaceFinals.QUERYUTMSBILLTYPE) {
            UtmsBillTypeModel utmsBillTypeModel = (UtmsBillTypeModel) obj.getData();
            if (utmsBillTypeModel == null) {
                return;
            }
            utmsBillTypeBeanList = utmsBillTypeModel.getListData();
            if (utmsBillTypeBeanList == null) {
                utmsBillTypeBeanList = new ArrayList<>();
            }
            // "全部" is put first and built without a key. Selecting it sets billType to that
            // entry's key.
            UtmsBillTypeModel.UtmsBillTypeBean temp = new UtmsBillTypeModel.UtmsBillTypeBean();
            temp.setValue("全部");
            utmsBillTypeBeanList.add(0, temp);
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        if (obj.getInf() == InterfaceFinals.QUERYUTMSBILLLIST) {
            if (page == 1) {
                lvBill.stopRefresh();
            } else {
                // Undoes the page++ from onLoadMore, so the next attempt asks for the same page
                // again.
                page--;
                lvBill.stopLoadMore();
            }
            showRemind();
        }
        super.onFail(obj);
    }

    private void showRemind() {
        if (adapter == null) {
            adapter = new UtmsBillDetailAdapter(this, utmsBillObjList);
            lvBill.setAdapter(adapter);
            lvBill.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvBill.setEmptyView("暂无账单数据", R.drawable.nothing_bg);
        } else {
            lvBill.removeEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Clearing lastMonth lets the first bill of the new page 1 get its header again.
        lastMonth = null;
        queryBillList();
    }

    @Override
    public void onLoadMore() {
        page++;
        queryBillList();
    }

    private void queryBillList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // The type filter is sent only when a type with a non-empty key has been chosen.
        if (!TextUtils.isEmpty(billType)) {
            map.put("businessEvent", billType);
        }
        new BaseAsyncTask<>(this, UtmsBillListModel.class, InterfaceFinals.QUERYUTMSBILLLIST, false).execute(map);
    }

    private void queryBillTypeList() {
        HashMap<String, String> map = new HashMap<>();
        new BaseAsyncTask<>(this, UtmsBillTypeModel.class, InterfaceFinals.QUERYUTMSBILLTYPE, false).execute(map);
    }
}
