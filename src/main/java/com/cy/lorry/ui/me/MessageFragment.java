/*
 * Shows a paged list of in-app messages of one type, fetched from the server page by page into a
 * single list that the adapter also reads. Pull-to-refresh resets the page to 1 and replaces the
 * list, while load-more advances the page and appends to it. onSuccess and onFail both branch on
 * the page field to tell these two cases apart. In choice mode a tap toggles selection and reports
 * whether every item is picked, and deleteMessages sends the chosen ids so that the delete reply
 * can remove those rows locally. Outside choice mode a tap marks the message read and hands it to
 * the activity's push handling.
 */
package com.cy.lorry.ui.me;

import android.view.View;
import android.widget.AdapterView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.adapter.MessageAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.MessageListModel;
import com.cy.lorry.obj.MessageListObj;
import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.obj.SuccessObj;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 站内消息列表Fragment
 */
public class MessageFragment extends BaseInteractFragment implements AdapterView.OnItemClickListener,
		XListView.IXListViewListener {

	private OnSelectStatusChangeListener onSelectStatusChangeListener;
	private OnMessageDeleteSuccessListener onMessageDeleteSuccessListener;
	private MessageAdapter adapter;
	private List<MessageListObj> messages;
	/**
	 * page is the last page requested, starting at 1. totalPage comes from the server reply and
	 * stays 0 until a reply is parsed.
	 */
	private int page = 1, totalPage;
	private String type;

	private XListView lvMessage;

	public MessageFragment() {
		super(R.layout.fragment_message);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		lvMessage = (XListView) findViewById(R.id.lv_message);
		lvMessage.setOnItemClickListener(this);
		lvMessage.setXListViewListener(this);
		lvMessage.setAutoLoadEnable(true);

	}

	@Override
	protected void refreshView() {
		if (messages != null) {
			// Load-more is offered only while pages remain: page 2 of 3 enables it, and page 3 of
			// 3 disables it.
			lvMessage.setPullLoadEnable(page < totalPage);
			// The adapter is built once around the same list object, so later changes to messages
			// appear after notifyDataSetChanged.
			if (adapter == null) {
				adapter = new MessageAdapter(mActivity, this.messages);
			}
			lvMessage.setAdapter(adapter);
			showNoData();
		}
	}

	@Override
	protected void sendRequest() {
		// Queries only when nothing is loaded yet, so showing the view again keeps the pages
		// already fetched. This first load shows a progress indicator.
		if (this.messages == null || this.messages.size() == 0) {
			queryMessageList(true);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		queryMessageList(false);
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request is sent. onSuccess reads the same field to
		// choose between appending and replacing, so it must not change while a request is
		// pending; onFail steps it back.
		page++;
		queryMessageList(false);
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		// Only list failures are handled here. Page 1 means a refresh failed; a higher page means
		// a load-more failed, and its increment is undone so the next attempt asks for the same
		// page.
		if (obj.getInf() == InterfaceFinals.MESSAGECENTERLIST) {
			if (page == 1) {
				lvMessage.stopRefresh();
			} else {
				page--;
				lvMessage.stopLoadMore();
			}
		}
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// 查询消息列表
		if (obj.getInf() == InterfaceFinals.MESSAGECENTERLIST) {
			if (this.messages == null)
				this.messages = new ArrayList<MessageListObj>();
			// Page 1 replaces the list contents, and any later page appends to them.
			if (page == 1) {
				this.messages.clear();
				lvMessage.stopRefresh();
			} else {
				lvMessage.stopLoadMore();
			}

			MessageListModel data = (MessageListModel) obj.getData();
			if (data == null) {
				showNoData();
				return;
			}

			try {
				// If the total can't be parsed, the previous totalPage stays in force.
				this.totalPage = Integer.parseInt(data.getTotalPage());
			} catch (Exception e) {
				e.printStackTrace();
			}
			lvMessage.setPullLoadEnable(page < totalPage);
			// When page equals totalPage the second test always holds, so the toast shows for any
			// last page, including page 1 of 1, but not for page 1 of 5.
			if (page == totalPage && (page != 1 || totalPage == 1)) {
				showToast("加载完毕");
			}

			// This local list shadows the field; only its items are copied into the field's list.
			List<MessageListObj> messages = data.getBoList();
			if (messages != null && messages.size() > 0) {
				this.messages.addAll(messages);
			}

			if (this.adapter == null) {
				this.adapter = new MessageAdapter(mActivity, this.messages);
				lvMessage.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			showNoData();
		} else if (obj.getInf() == InterfaceFinals.DELETEMSGS) {
			List<Integer> choices = adapter.getChoices();
			// 从大到小删除，避免下标错位
			Collections.sort(choices, new Comparator<Integer>() {

				@Override
				public int compare(Integer lhs, Integer rhs) {
					return rhs.compareTo(lhs);
				}
			});
			// After the descending sort, choices [1, 3] are removed as 3 then 1. In ascending
			// order, removing 1 first would shift the old item 3 to index 2.
			for (int pos : choices) {
				messages.remove(pos);
			}

			// If every loaded message was deleted, page 1 is fetched again with progress shown, so
			// the list refills from the server.
			if (messages.size() > 0) {
				adapter.notifyDataSetChanged();
			} else {
				page = 1;
				queryMessageList(true);
			}

			if (onMessageDeleteSuccessListener != null) {
				onMessageDeleteSuccessListener.onDeleteSuccess();
			}
		} else if (obj.getInf() == InterfaceFinals.MARKCLICKED) {

		}

	}

	/**
	 * Creates the adapter if no list reply has arrived yet, with load-more off. It then shows or
	 * hides the empty view by the adapter's item count.
	 */
	private void showNoData() {
		if (adapter == null) {
			adapter = new MessageAdapter(mActivity, this.messages);
			lvMessage.setAdapter(adapter);
			lvMessage.setPullLoadEnable(false);
		}
		if (adapter.getCount() == 0) {
			lvMessage.setEmptyView("暂无数据", R.drawable.nothing_bg);
		} else {
			lvMessage.removeEmptyView();
		}
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOnMessageDeleteSuccessListener(OnMessageDeleteSuccessListener onMessageDeleteSuccessListener) {
		this.onMessageDeleteSuccessListener = onMessageDeleteSuccessListener;
	}

	public void setOnSelectStatusChangeListener(OnSelectStatusChangeListener onSelectStatusChangeListener) {
		this.onSelectStatusChangeListener = onSelectStatusChangeListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 选择模式
		if (adapter.isShowChoice()) {
			adapter.setChoice(position);
			// Reports true only when the number of choices equals the number of items.
			if (onSelectStatusChangeListener != null) {
				onSelectStatusChangeListener.onSelectStatusChange(adapter.getChoices() != null
						&& adapter.getChoices().size() == adapter.getCount());
			}
		} else // 阅读模式
		{
			// The read mark is sent without progress, and its reply is ignored. The row is set to
			// "1" locally so it redraws at once.
			MessageListObj obj = messages.get(position);
			readMessageItem(messages.get(position).getMsgId());
			messages.get(position).setIsClicked("1");
			adapter.notifyDataSetChanged();

			// The message's fields are copied into a PushMsgObj; the site source goes into
			// spareTwo. mActivity must be a BaseActivity for the cast below.
			PushMsgObj pushMsgObj = new PushMsgObj();
			pushMsgObj.setJumpType(obj.getJumpType());
			pushMsgObj.setTitle(obj.getTitle());
			pushMsgObj.setTarId(obj.getTargetId());
			pushMsgObj.setContent(obj.getContent());
			pushMsgObj.setSpareTwo(obj.getSiteSource());
			((BaseActivity) mActivity).doPushAction(pushMsgObj);
		}
	}

	public void setEditable(boolean isEditable) {
		if (adapter != null) {
			adapter.setShowChoice(isEditable);
		}
	}

	public void setIsPickAll(boolean isPickAll) {
		if (adapter != null) {
			adapter.setIsPickAll(isPickAll);
		}
	}

	public void deleteMessages() {
		if (adapter == null) {
			return;
		}
		// The empty check matters because deleteCharAt(-1) on an empty builder would throw. Ids
		// "a" and "b" become "a,b" once the trailing comma is dropped.
		List<Integer> choices = adapter.getChoices();
		if (choices == null || choices.size() == 0)
			return;
		StringBuilder sb = new StringBuilder();
		for (int pos : choices) {
			sb.append(adapter.getItem(pos).getMsgId());
			sb.append(",");
		}
		deleteMessageItem(sb.deleteCharAt(sb.length() - 1).toString());
	}

	public interface OnSelectStatusChangeListener {
		public void onSelectStatusChange(boolean isAllPick);
	}

	public interface OnMessageDeleteSuccessListener {
		public void onDeleteSuccess();
	}

	private void queryMessageList(boolean isShowProgress) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("page", page + "");
		// Sends whatever value setType stored, on every list query.
		param.put("type", type);
		new BaseAsyncTask<MessageListModel>(mActivity, this, MessageListModel.class,
				InterfaceFinals.MESSAGECENTERLIST, isShowProgress).execute(param);
	}

	/** 删除选中的消息 */
	private void deleteMessageItem(String msgIds) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msgId", msgIds);
		// Shows progress while the delete runs; success is handled in the DELETEMSGS branch of
		// onSuccess.
		new BaseAsyncTask<Object>(mActivity, this, Object.class, InterfaceFinals.DELETEMSGS, true).execute(params);
	}

	/** 标记消息已读 */
	private void readMessageItem(String messageId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("messageId", messageId);
		new BaseAsyncTask<Object>(mActivity, this, Object.class, InterfaceFinals.MARKCLICKED, false).execute(params);
	}
}
