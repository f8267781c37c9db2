/*
 * Shows a paged, pull-to-refresh list of comments about one owner, whose user id arrives as the
 * intent's "data" extra. Every request goes through lookMoreComment, which sends that id with
 * currentPage. onRefresh resets the page to 1 and onLoadMore advances it. onSuccess and onFail
 * read currentPage to decide whether to replace or append the shared data list and which XListView
 * spinner to stop. The totalPage value from each reply decides whether more pages may be loaded.
 */
package com.cy.lorry.ui.find;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OwnerCommentsAdater;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CommentOwnerInfoObj;
import com.cy.lorry.obj.CommentOwnerListObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OwnerCommentsListActivity extends BaseInteractActivity implements XListView.IXListViewListener {
    private XListView lvComments;
    private OwnerCommentsAdater adapter;
    private CommentOwnerListObj model;
    /**
     * Backing list handed to the adapter; created on the first success, then cleared or appended
     * in place so the adapter keeps the same instance.
     */
    private List<CommentOwnerInfoObj> data;
    /**
     * 1-based page of the request in flight or last loaded; onSuccess treats 1 as a refresh and
     * anything higher as a load-more.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until a reply parses, which keeps onLoadMore from requesting anything.
     */
    private int totalPage;
    private String onwerUserId;

    public OwnerCommentsListActivity() {
        super(R.layout.act_owner_comments_list);
    }

    @Override
    protected void getData() {
        onwerUserId = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("评价列表");
        lvComments = (XListView) findViewById(R.id.lv_comment);
        lvComments.setAutoLoadEnable(true);
        lvComments.setXListViewListener(this);
    }

    @Override
    protected void refreshView() {
        lookMoreComment();
    }

    /**
     * Needs onwerUserId from getData; the reply returns through onSuccess or onFail tagged
     * OWNERCOMMENTSLIST.
     */
    private void lookMoreComment() {
        BaseAsyncTask task = new BaseAsyncTask(this, CommentOwnerListObj.class,
                InterfaceFinals.OWNERCOMMENTSLIST);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("onwerUserId", onwerUserId);
        map.put("page", String.valueOf(currentPage));
        task.execute(map);
    }


    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.OWNERCOMMENTSLIST) {
            if (data == null) {
                data = new ArrayList<>();
            }
            // Page 1 is a first load or a pull-to-refresh, so old rows are dropped before the new
            // ones are added.
            if (currentPage == 1) {
                lvComments.stopRefresh();
                data.clear();
            } else {
                lvComments.stopLoadMore();
            }
            CommentOwnerListObj model = (CommentOwnerListObj) obj.getData();
            this.model = model;
            // With no body, showRemind still installs an adapter so the empty view can appear.
            if (model == null) {
                showRemind();
                return;
            }
            try {
                // If the text is not a number, totalPage keeps its previous value.
                totalPage = Integer.parseInt(model.getTotalPage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: with totalPage 3, load-more stays on after page 2 and turns off after page
            // 3.
            lvComments.setPullLoadEnable(currentPage < totalPage ? true : false);
            // The toast fires when the page just loaded is the last one, including a single-page
            // list on its first load.
            if (currentPage == totalPage && !(currentPage == 1 && totalPage != 1)) {
                showToast("加载完毕");
            }
            List<CommentOwnerInfoObj> datas = model.getListData();
            if (datas != null && datas.size() != 0) {
                data.addAll(datas);
            }
            if (adapter == null) {
                adapter = new OwnerCommentsAdater(this, data);
                lvComments.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRemind();
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        super.onFail(obj);
        if (obj.getInf() == InterfaceFinals.OWNERCOMMENTSLIST) {
            if (currentPage == 1) {
                lvComments.stopRefresh();
            } else {
                // A failed load-more steps the page back, so the next one asks for the same page again.
                currentPage--;
                lvComments.stopLoadMore();
            }
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        lookMoreComment();

    }

    @Override
    public void onLoadMore() {
        // No request is made once the last page is in, so currentPage never goes past totalPage
        // here.
        if (currentPage < totalPage) {
            currentPage++;
            lookMoreComment();
        }

    }

    /**
     * Installs an adapter with load-more off if none exists yet, then toggles the empty-state view
     * by the adapter's row count.
     */
    private void showRemind() {
        if (adapter == null) {
            adapter = new OwnerCommentsAdater(this, data);
            lvComments.setAdapter(adapter);
            lvComments.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvComments.setEmptyView("暂无评价", R.drawable.nothing_bg);
        } else {
            lvComments.removeEmptyView();
        }
    }

}
