/*
 * Lets the user pick a branch of one bank from a paged, searchable server list and returns it to
 * the caller. The bank code comes from the launching intent and goes with every query. The list
 * calls onRefresh and onLoadMore through the listener set in findView, and both set page and call
 * queryBranchList. Replies arrive in onSuccess or onFail: page 1 replaces the contents of the
 * shared utmsBankBranchBeen list, later pages append, and a single adapter is built over that
 * list. Typing in the search box restarts a one-second timer that refreshes from page 1. The Done
 * button returns the selected branch under the "branch" extra.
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
import com.cy.lorry.adapter.UtmsBankBranchAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UtmsBankBranchListModel;
import com.alvatix.pulltorefresh.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查询银行支行
 */

public class UtmsBankBranchActivity extends BaseInteractActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private XListView lvBranch;
    private EditText etSearch;

    private UtmsBankBranchAdapter adapter;
    /**
     * Page last requested, where 1 means a refresh. onLoadMore raises it first and onFail lowers
     * it back when that load fails.
     */
    private int page = 1;
    /**
     * Parsed from each reply. It stays 0 until a parse succeeds and is kept as is when a reply's
     * value is not a number.
     */
    private int totalPage;

    /**
     * Created on first use and then reused, because the adapter holds this same list
     * instance.
     */
    private List<UtmsBankBranchListModel.UtmsBankBranchBean> utmsBankBranchBeen;

    /**
     * Bank whose branches are listed, read in getData. UtmsBankCardAddActivity passes its bankCode
     * as the launch argument for this screen.
     */
    private String agentBankCode;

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
            // Each edit cancels the pending search and reschedules it, so only the text present
            // one second after the last keystroke is queried.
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



    public UtmsBankBranchActivity() {
        super(R.layout.act_utms_bank_branch);
    }

    @Override
    protected void getData() {
        agentBankCode = (String) getIntent().getSerializableExtra("data");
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
        setTitle("选择开户支行");
        // The first load is requested through the list's autoRefresh, 500 ms after the view is set
        // up.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBranch.autoRefresh();
            }
        }, 500);
        etSearch.addTextChangedListener(watcher);

        setTitleBarRightBtn("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reply yet means no rows to choose from, so the tap does nothing.
                if(adapter==null){
                    return;
                }
                // -1 means no row has been tapped. onItemClick sets the position.
                if(adapter.getSelectedPosition()==-1){
                    Toast.makeText(UtmsBankBranchActivity.this, "请选择支行", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // The whole selected row is returned under the "branch" key and read back as a
                // UtmsBankBranchBean.
                intent.putExtra("branch", (Serializable) adapter.getItem(adapter.getSelectedPosition()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }







    @Override
    public void onSuccess(SuccessObj obj) {
        if(obj.getInf() == InterfaceFinals.QUERYUTMSBANKBRANCH){
            if (utmsBankBranchBeen == null) {
                utmsBankBranchBeen = new ArrayList<>();
            }
            // Old rows are dropped only when the page-1 reply arrives, so earlier results stay on
            // screen during a refresh.
            if (page == 1) {
                lvBranch.stopRefresh();
                utmsBankBranchBeen.clear();
            } else {
                lvBranch.stopLoadMore();
            }
            UtmsBankBranchListModel model = (UtmsBankBranchListModel) obj.getData();
            // Without a model nothing is added, and showRemind picks between the empty view and
            // the list.
            if (null == model) {
                showRemind();
                return;
            }
            // A non-numeric total keeps the previous totalPage.
            try {
                totalPage = Integer.parseInt(model.getTotalPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Load-more is enabled only while pages remain: on for page 1 of 4, off for page 4 of
            // 4.
            lvBranch.setPullLoadEnable(page < totalPage);
            // Shown when the page just loaded is the last, for example page 4 of 4 or the single
            // page of 1. A reply with totalPage 0 shows nothing.
            if (page == totalPage && (page != 1 || totalPage == 1)) {
                showToast("加载完毕");
            }
            List<UtmsBankBranchListModel.UtmsBankBranchBean> modelList = model.getListData();
            if (modelList != null && !modelList.isEmpty()) {
                utmsBankBranchBeen.addAll(modelList);
            }
            // The adapter holds utmsBankBranchBeen directly, so later replies only need a notify.
            if (null == adapter) {
                adapter = new UtmsBankBranchAdapter(this, utmsBankBranchBeen);
                lvBranch.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRemind();
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        if(obj.getInf() == InterfaceFinals.QUERYUTMSBANKBRANCH){
            if (page == 1) {
                lvBranch.stopRefresh();
            } else {
                // Gives back the page that onLoadMore added. A failed page 2 returns page to 1, so
                // the next load-more asks for page 2 again.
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
        // Runs without an adapter when the first reply failed or carried no model. An empty
        // adapter goes in and load-more is disabled.
        if (null == adapter) {
            if (utmsBankBranchBeen == null) {
                utmsBankBranchBeen = new ArrayList<>();
            }
            adapter = new UtmsBankBranchAdapter(this, utmsBankBranchBeen);
            lvBranch.setAdapter(adapter);
            lvBranch.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvBranch.setEmptyView("该银行没有支行", R.drawable.nothing_bg);
        } else {
            lvBranch.removeEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        // Restarts from page 1. queryBranchList adds the bank code and the current search text.
        page = 1;
        queryBranchList();
    }

    @Override
    public void onLoadMore() {
        page++;
        queryBranchList();
    }

    /**
     *  查询支行列表
     */
    private void queryBranchList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // Sent on every page and every search, so results stay within the bank chosen by the
        // caller.
        map.put("agentBankCode", agentBankCode);
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            // The branch filter travels under the "bankName" key and is left out when the box is
            // empty.
            map.put("bankName", etSearch.getText().toString());
        }
        BaseAsyncTask<UtmsBankBranchListModel> asyncTask =
                new BaseAsyncTask<>(this, UtmsBankBranchListModel.class,
                        InterfaceFinals.QUERYUTMSBANKBRANCH, false);
        asyncTask.execute(map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only marks the row. Nothing is returned until the Done button is pressed.
        adapter.setSelectedPosition(position);
    }
}
