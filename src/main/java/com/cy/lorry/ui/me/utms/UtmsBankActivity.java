/*
 * Lets the user pick an account-opening bank from a paged, searchable server list and returns the
 * choice to the caller. The list calls onRefresh and onLoadMore through the listener set in
 * findView. Both set page and call queryBankList, and its reply arrives in onSuccess or onFail. A
 * page-1 reply replaces the contents of the shared utmsBankBeans list and later pages append to
 * it, while a single adapter is built once over that list. Typing in the search box restarts a
 * one-second timer that refreshes from page 1 with the text as a filter.
 */
package com.cy.lorry.ui.me.utms;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.UtmsBankAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UtmsBankListModel;
import com.alvatix.pulltorefresh.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询开户银行
 */

public class UtmsBankActivity extends BaseInteractActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView lvBranch;
    private EditText etSearch;

    private UtmsBankAdapter adapter;
    /**
     * Page last requested, where 1 means a refresh. onLoadMore raises it before the request and
     * onFail lowers it again, so it names the page whose reply is awaited.
     */
    private int page = 1;
    /**
     * Parsed from each reply. It is 0 until the first parse succeeds and stays unchanged when a
     * reply's value is not a number.
     */
    private int totalPage;

    /**
     * Created on the first reply or failed first load and then reused, because the adapter holds
     * this same list instance.
     */
    private List<UtmsBankListModel.UtmsBankBean> utmsBankBeans;

    /**
     * Main-thread handler that holds the pending search refresh.
     */
    private Handler handler = new Handler();

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels the pending search and schedules a new one, so the refresh runs
            // one second after the last keystroke. Typing three letters quickly gives a single
            // request.
            handler.removeCallbacks(mCallback);
            handler.postDelayed(mCallback,1000);

        }
    };

    private Runnable mCallback = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };



    public UtmsBankActivity() {
        super(R.layout.act_utms_bank_branch);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        lvBranch = (XListView) findViewById(R.id.lv_branch);
        lvBranch.setXListViewListener(this);
        lvBranch.setAutoLoadEnable(true);
        lvBranch.setOnItemClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("选择开户银行");
        // The first load is requested through the list's autoRefresh, 500 ms after the view is set
        // up.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBranch.autoRefresh();
            }
        }, 500);

        etSearch.setHint("银行名称");
        etSearch.addTextChangedListener(watcher);

        setTitleBarRightBtn("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reply has arrived yet, so there is nothing to select and the tap is ignored.
                if(adapter==null){
                    return;
                }
                // -1 means no row has been tapped yet. onItemClick sets the position.
                if(adapter.getSelectedPosition()==-1){
                    Toast.makeText(UtmsBankActivity.this, "请选择银行", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The selected row is returned whole under the "bank" key, and
                // UtmsBankCardAddActivity reads it back as a UtmsBankBean.
                intent.putExtra("bank", (Serializable) adapter.getItem(adapter.getSelectedPosition()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }






    @Override
    public void onSuccess(SuccessObj obj) {
        if(obj.getInf() == InterfaceFinals.QUERYUTMSMAINBANKLIST){
            if (utmsBankBeans == null) {
                utmsBankBeans = new ArrayList<>();
            }
            // Old rows are cleared only when the page-1 reply arrives, so the previous results
            // stay visible while a refresh is in flight.
            if (page == 1) {
                lvBranch.stopRefresh();
                utmsBankBeans.clear();
            } else {
                lvBranch.stopLoadMore();
            }
            UtmsBankListModel model = (UtmsBankListModel) obj.getData();

            // With no model, the list keeps what it had (already cleared if this was page 1) and
            // showRemind decides on the empty view.
            if (null == model) {
                showRemind();
                return;
            }

            // A non-numeric count leaves totalPage as it was.
            try {
                totalPage = Integer.parseInt(model.getTotalPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Load-more stays on while pages remain. Page 2 of 5 enables it, and page 5 of 5
            // disables it.
            lvBranch.setPullLoadEnable(page < totalPage);

            // Toast when the last page has just arrived, for example page 3 of 3 or the only page
            // of 1. An empty result with totalPage 0 shows none.
            if (page == totalPage && (page != 1 || totalPage == 1)) {
                showToast("加载完毕");
            }

            List<UtmsBankListModel.UtmsBankBean> modelList = model.getListData();

            if (modelList != null && !modelList.isEmpty()) {
                utmsBankBeans.addAll(modelList);
            }
            // The adapter wraps utmsBankBeans itself, so after the first reply a notify is enough
            // to show new rows.
            if (null == adapter) {
                adapter = new UtmsBankAdapter(this, utmsBankBeans);
                lvBranch.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRemind();
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        if(obj.getInf() == InterfaceFinals.QUERYUTMSMAINBANKLIST){
            if (page == 1) {
                lvBranch.stopRefresh();
            } else {
                // Undoes onLoadMore's increment so the next load-more asks for the same page. A
                // failed page 3 sets page back to 2, and the retry requests 3 again.
                page--;
                lvBranch.stopLoadMore();
            }
            showRemind();
        }
        super.onFail(obj);
    }

    /**
     * 显示提示信息
     */
    private void showRemind() {
        // Reached without an adapter when the first reply fails or has no model. An empty adapter
        // is installed over the shared list and load-more is turned off.
        if (null == adapter) {
            if (utmsBankBeans == null) {
                utmsBankBeans = new ArrayList<>();
            }
            adapter = new UtmsBankAdapter(this, utmsBankBeans);
            lvBranch.setAdapter(adapter);
            lvBranch.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvBranch.setEmptyView("无银行数据", R.drawable.nothing_bg);
        } else {
            lvBranch.removeEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1. queryBankList reads page and the current search
        // text.
        page = 1;
        queryBankList();
    }

    @Override
    public void onLoadMore() {
        page++;
        queryBankList();
    }

    /**
     *  查询银行列表
     */
    private void queryBankList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // An empty search box sends no bankName, which asks for the unfiltered list.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            map.put("bankName", etSearch.getText().toString());
        }
        BaseAsyncTask<UtmsBankListModel> asyncTask =
                new BaseAsyncTask<>(this, UtmsBankListModel.class,
                        InterfaceFinals.QUERYUTMSMAINBANKLIST, false);
        asyncTask.execute(map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the tap. The choice is returned when the Done button is pressed.
        adapter.setSelectedPosition(position);
    }
}
