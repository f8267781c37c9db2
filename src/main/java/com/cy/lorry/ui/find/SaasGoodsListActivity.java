/*
 * Shows a paged list of SaaS cargo orders in one of three modes (grab, bidding, or the driver's
 * own quotes) and lets the driver grab or quote from the list. Requests go out as BaseAsyncTask
 * calls and come back through onSuccess or onFail, which tell them apart by getInf(). The page
 * field is shared state: refresh sets it to 1, load-more increments it, and the list response
 * clears or appends to cargoList depending on whether it is 1. A successful grab or quote resets
 * to page 1 and reloads, and showRemind switches between the list and the refresh panel once the
 * adapter's row count is known.
 */
package com.cy.lorry.ui.find;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.SaasGoodsListAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.SaasGoodsListItemObj;
import com.cy.lorry.obj.SaasGoodsListModel;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.GrabDialog;
import com.cy.lorry.widget.dialog.SaasQuoteDialog;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaasGoodsListActivity extends BaseInteractActivity implements
        AdapterView.OnItemClickListener, XListView.IXListViewListener, View.OnClickListener,
        SaasQuoteDialog.OnQuoteListener, GrabDialog.OnGrabListener {

    private XListView lvGoods;
    private LinearLayout llRefresh;
    private TextView tvRefresh;
    private SaasGoodsListModel model;
    private SaasGoodsListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private ArrayList<SaasGoodsListItemObj> cargoList;
    /**
     * Page to request next; starts at 1, is reset to 1 by refresh and successful actions, and is
     * moved back when a load-more fails.
     */
    private int page = 1;
    /**
     * Total page count from the last list response; it stays unchanged when a response carries an
     * empty or non-numeric value.
     */
    private int allPage;
    /**
     * One of TYPE_GRAB, TYPE_BIDDING or TYPE_QUOTE; it chooses the title, is sent as dataType, and
     * is passed as the last argument when the detail screen is opened.
     */
    private int type;
    public static final int TYPE_GRAB = 1;
    public static final int TYPE_BIDDING = 2;
    public static final int TYPE_QUOTE = 3;
    // 上传位置
    protected double longitude;
    /**
     * These are fields, so when no location can be found the last uploaded values, or 0.0 before
     * any, are sent again.
     */
    protected double latitude;

    public SaasGoodsListActivity() {
        super(R.layout.act_bidding_list);
    }

    @Override
    protected void getData() {
        // Without a data extra the screen opens in quote mode.
        type = getIntent().getIntExtra("data", TYPE_QUOTE);
    }

    @Override
    protected void findView() {
        lvGoods = (XListView) findViewById(R.id.lv);
        lvGoods.setAutoLoadEnable(true);
        lvGoods.setOnItemClickListener(this);
        lvGoods.setXListViewListener(this);

        llRefresh = (LinearLayout) findViewById(R.id.ll_refresh);
        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
        tvRefresh.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        switch (type) {
            case TYPE_GRAB:
                setTitle("抢单");
                break;
            case TYPE_BIDDING:
                setTitle("竞价");
                // In bidding mode the right title button opens this same screen in quote mode.
                setTitleBarRightBtn("我的报价", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(SaasGoodsListActivity.class, TYPE_QUOTE);
                    }
                });
                break;
            case TYPE_QUOTE:
                setTitle("我的报价");
                // Quote mode resets the right title button to empty text with no listener.
                setTitleBarRightBtn("", null);
                break;
        }
        // Every title refresh also reloads the list with a progress dialog, using whatever page is
        // current.
        querySaasGoodsList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The current type goes along as the last argument and is compared with requestCode in
        // onActivityResult, where a match triggers a reload.
        startActivityForResult(SaasGoodsDetailActivity.class, adapter
                .getItem(position).getOrderPartId(), type);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 without a progress dialog; onSuccess then drops the
        // old rows.
        page = 1;
        querySaasGoodsList(false);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; onFail moves it back if the request fails.
        page++;
        querySaasGoodsList(false);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // The list is rebuilt before the dialog's button is pressed, so the selected order id is
        // read first.
        if (obj.getInf() == InterfaceFinals.SAASQUOTE) {
            if (adapter != null) {
                // Lets the adapter dismiss its popup before the success dialog appears.
                adapter.popupDismis();
            }
            final String quotedOrderPartId = adapter
                    .getItem(adapter.getSelectPosition()).getOrderPartId();
            showDialog("恭喜！\n您已报价成功", "查看详情", new CustomDialog.OnClickListener() {

                @Override
                public void onClick(CustomDialog dialog) {
                    startActivity(SaasGoodsDetailActivity.class, quotedOrderPartId);
                    dialog.dismiss();
                }
            }, "完成", null);

            // Reload from the first page so the list reflects the new quote.
            page = 1;
            querySaasGoodsList(true);
        } else if (obj.getInf() == InterfaceFinals.SAASGOODSLIST) {
            // cargoList may still be null if this is the first list response and showRemind has
            // not run.
            if (cargoList == null) {
                cargoList = new ArrayList<SaasGoodsListItemObj>();
            }
            // Page 1 means a refresh, so the pull header stops and old rows are dropped; any other
            // page appends below them.
            if (page == 1) {
                lvGoods.stopRefresh();
                cargoList.clear();
            } else {
                lvGoods.stopLoadMore();
            }

            model = (SaasGoodsListModel) obj.getData();
            if (model == null) {
                // A null model still updates the empty view; the rows cleared above stay cleared.
                showRemind();
                return;
            }
            try {
                if (!TextUtils.isEmpty(model.getTotalPage())) {
                    allPage = Integer.parseInt(model.getTotalPage());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Load-more stays enabled only while pages remain, e.g. page 2 of 5 enables it and
            // page 5 of 5 disables it.
            lvGoods.setPullLoadEnable(page < allPage);
            // Toast when no pages remain; on page 1 it appears only when allPage is exactly 1, so
            // an empty result with allPage 0 gets no toast, while page 3 of 3 or page 1 of 1 shows
            // it.
            if (page >= allPage && (page != 1 || allPage == 1)) {
                showToast("加载完毕");
            }

            List<SaasGoodsListItemObj> list = model.getListData();
            if (list != null && list.size() != 0) {
                cargoList.addAll(list);
            }
            // The adapter is built once around cargoList and afterwards only told that the data
            // changed.
            if (adapter == null) {
                adapter = new SaasGoodsListAdapter(SaasGoodsListActivity.this,
                        cargoList, true);
                adapter.setOnGrabListener(this);
                adapter.setSaasQuoteListener(this);
                lvGoods.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRemind();
        } else if (obj.getInf() == InterfaceFinals.SAASGRAB) {
            showToast("抢单成功");
            // After a grab the list is reloaded from page 1 with a progress dialog.
            page = 1;
            querySaasGoodsList(true);
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        if (obj.getInf() == InterfaceFinals.SAASGOODSLIST) {
            if (page == 1) {
                lvGoods.stopRefresh();
            } else {
                // Undo the increment made by onLoadMore so the same page is requested next time.
                page--;
                lvGoods.stopLoadMore();
            }
            showRemind();
        }
        // The base class still receives every failure, including those for quote, grab and
        // location requests.
        super.onFail(obj);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only results from a detail screen opened with the current type cause a reload from page
        // 1; refreshView also reapplies the title.
        if (requestCode == type) {
            page = 1;
            refreshView();
        }
    }

    /**
     * 暂无数据
     */
    private void showRemind() {
        // A failure before any success still needs an adapter so the empty view can be decided.
        // cargoList is created here if no success has created it yet.
        if (adapter == null) {
            if (cargoList == null) {
                cargoList = new ArrayList<SaasGoodsListItemObj>();
            }
            adapter = new SaasGoodsListAdapter(SaasGoodsListActivity.this,
                    cargoList, true);
            adapter.setOnGrabListener(this);
            adapter.setSaasQuoteListener(this);
            lvGoods.setAdapter(adapter);
            // With no data yet there is nothing to load more of.
            lvGoods.setPullLoadEnable(false);
        }
        // Zero rows hides the list and shows the refresh panel, whose button calls
        // querySaasGoodsList again.
        if (adapter.getCount() == 0) {
            llRefresh.setVisibility(View.VISIBLE);
            lvGoods.setVisibility(View.GONE);
        } else {
            llRefresh.setVisibility(View.GONE);
            lvGoods.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saas抢单列表接口
     */
    private void querySaasGoodsList(boolean isShowDialog) {
        BaseAsyncTask task = new BaseAsyncTask(this, SaasGoodsListModel.class,
                InterfaceFinals.SAASGOODSLIST, isShowDialog);
        HashMap<String, String> map = new HashMap<String, String>();
        // Numbers are sent as strings, e.g. page 2 in bidding mode gives page=2 and dataType=2.
        map.put("page", page + "");
        map.put("dataType", type + "");
        task.execute(map);
    }

    @Override
    public void submitUploadLocation(int type, String businessId) {
        // Prefers the live location held by LocationService and falls back to the one saved in
        // preferences.
        LocationObj obj = LocationService.mLocation;
        if (obj == null) {
            obj = (LocationObj) PreferencesUtil.getPreferences("location");
        }
        // Text fields are sent as empty strings when no location is available.
        String address = "";
        String city = "";
        String county = "";
        String province = "";
        String town = "";
        if (obj != null) {
            longitude = obj.getLongitude();
            latitude = obj.getLatitude();

            county = obj.getCounty();
            province = obj.getProvince();
            city = obj.getCity();
            town = obj.getTown();
            address = obj.getAddress();
        }

        BaseAsyncTask task = new BaseAsyncTask(this, Object.class,
                InterfaceFinals.SUBMITUPLOADLOCATION, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");

        map.put("province", province);
        map.put("city", city);
        map.put("county", county);
        map.put("town", town);
        map.put("address", address);

        map.put("type", "" + type);
        // businessId is sent only when non-empty.
        if (!TextUtils.isEmpty(businessId)) {
            map.put("businessId", businessId);
        }
        task.execute(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                querySaasGoodsList(true);
                break;

            default:
                break;
        }

    }

    /**
     * 提交竞价报价
     */
    @Override
    public void onQuote(String orderPartId, String quote) {
        // The quote result arrives in onSuccess as SAASQUOTE, which reloads the list and offers
        // the detail screen.
        BaseAsyncTask task = new BaseAsyncTask(this, SaasGoodsListModel.class,
                InterfaceFinals.SAASQUOTE);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderPartId", "" + orderPartId);
        map.put("quote", "" + quote);
        task.execute(map);
    }

    /**
     * 提交抢单
     */
    @Override
    public void onGrab(String orderPartId, String totalFare) {
        // The grab result arrives in onSuccess as SAASGRAB; totalFare is sent as given.
        BaseAsyncTask task = new BaseAsyncTask(this, SaasGoodsListModel.class,
                InterfaceFinals.SAASGRAB);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderPartId", "" + orderPartId);
        map.put("totalFare", "" + totalFare);
        task.execute(map);
    }
}
