/*
 * Shows one cargo's comments as a paged list with pull-to-refresh and load-more. The cargo id and
 * source come from the intent's "data" map, and refreshView requests page 1. onRefresh goes back
 * to page 1, while onLoadMore raises currentPage before asking for the next page. onSuccess
 * replaces the list on page 1, appends on later pages, and turns load-more on or off from the
 * reported page total. The response handlers rely on currentPage still naming the page that was
 * just requested.
 */
package com.cy.lorry.ui.find;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.CommentListAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.GoodsCommentItemObj;
import com.cy.lorry.obj.GoodsCommentListObj;
import com.cy.lorry.obj.SuccessObj;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCommentsListActivity extends BaseInteractActivity implements XListView.IXListViewListener{

	private XListView lv_comment;
	private HashMap<String, String> map;
	private GoodsCommentListObj model;
	private List<GoodsCommentItemObj> data;
	private CommentListAdapter adapter;
	private String cargoId;
	private String cargoSource;
	/**
	 * Read from each response; if the value cannot be parsed it keeps its last good value, which
	 * is 0 before any response.
	 */
	private int totalPage;
	/**
	 * Raised before a load-more request, so when the response arrives it names the page that
	 * response holds.
	 */
	private int currentPage = 1;
	public GoodsCommentsListActivity() {
		super(R.layout.act_comment_list);
	}

	@Override
	protected void getData() {
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		cargoId = map.get("cargoId");
		cargoSource = map.get("cargoSource");
	}

	@Override
	protected void findView() {
		setTitle("评价");
		lv_comment = (XListView) findViewById(R.id.lv_comment);
		// Lets the list ask for the next page by itself when scrolled to the end, using the same
		// onLoadMore path.
		lv_comment.setAutoLoadEnable(true);
		lv_comment.setXListViewListener(this);
	}

	@Override
	protected void refreshView() {
		lookMoreComment();
	}
	/**
	 * 查看评论
	 */
	private void lookMoreComment(){
		BaseAsyncTask task = new BaseAsyncTask(this, GoodsCommentListObj.class, InterfaceFinals.CLOUDCOMMENTLIST);
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("cargoId", cargoId);
		data.put("cargoSource", cargoSource);
		data.put("page", String.valueOf(currentPage));
		task.execute(data);
	}
	@Override
	public void onSuccess(SuccessObj obj) {
		if(obj.getInf() == InterfaceFinals.CLOUDCOMMENTLIST){
			if(data == null)
				data = new ArrayList<GoodsCommentItemObj>();
			// Page 1 replaces everything, so a refresh drops old entries, while later pages are
			// added after the existing ones.
			if(currentPage == 1){
				lv_comment.stopRefresh();
				data.clear();
			}else{
				lv_comment.stopLoadMore();
			}
			model = (GoodsCommentListObj) obj.getData();
			try {
				// A null or non-numeric total is caught and leaves totalPage unchanged; for
				// example, if the first response fails to parse, totalPage stays 0.
				totalPage = Integer.parseInt(model.getTotalPage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// For example, page 2 of 3 leaves load-more on, and page 3 of 3 turns it off.
			lv_comment.setPullLoadEnable(currentPage < totalPage);
			// The toast shows on reaching the last page; on page 1 it shows only if there is
			// exactly one page, so 1 of 1 shows it and 1 of 0 does not.
			if(currentPage == totalPage && (currentPage != 1 || totalPage == 1))
				showToast("加载完毕");
			List<GoodsCommentItemObj> listData = model.getListData();
			if(listData != null )
				data.addAll(listData);
			// The adapter is built once around the same list object that later pages change, so
			// notifying it is enough to redraw.
			if(adapter == null){
				adapter = new CommentListAdapter(this, data);
				lv_comment.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		if(obj.getInf() == InterfaceFinals.CLOUDCOMMENTLIST){
			if(currentPage == 1){
				lv_comment.stopRefresh();
			}else{
				// A failed load-more steps the page back, so the next one asks for the same page again.
				currentPage--;
				lv_comment.stopLoadMore();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes onSuccess clear the old entries before adding the fresh first page.
		currentPage = 1;
		lookMoreComment();
	}

	@Override
	public void onLoadMore() {
		// Stops requests past the last page; while totalPage is 0, load-more does nothing.
		if(currentPage < totalPage){
			currentPage++;
			lookMoreComment();
		}
	}
	
}
