/*
 * Binds message rows for a list that can switch into a multi-select mode. getView fills each
 * recycled row from the item at its position, shows the check icon only while showChoice is true,
 * and marks the icon selected when that position is in choices. setChoice, setIsPickAll and
 * setShowChoice change this state and then call notifyDataSetChanged so the visible rows are
 * rebound. choices holds list positions rather than items, and it stays null until setChoice or
 * setIsPickAll first creates it.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.MessageListObj;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseListAdapter<MessageListObj> {

	private boolean showChoice = false;
	/**
	 * Positions of the checked rows; null until setChoice or setIsPickAll first runs, so callers
	 * of getChoices must handle null.
	 */
	private List<Integer> choices;

	public MessageAdapter(Context context, List<MessageListObj> myList) {
		super(context, myList, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_item, null);
			holder = new ViewHolder();
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
			holder.tvMessageType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.rlMessageInfo = (RelativeLayout) convertView.findViewById(R.id.rl_message_info);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MessageListObj messageListObj = mList.get(position);
		// Type "2" shows the [交易] label; any other value, null included, shows [系统].
		holder.tvMessageType.setText("2".equals(messageListObj.getType()) ? "[交易]" : "[系统]");
		holder.tvTitle.setText(TextUtils.isEmpty(messageListObj.getTitle()) ? "" : messageListObj.getTitle());
		holder.tvTime.setText(TextUtils.isEmpty(messageListObj.getMessageTime()) ? "" : messageListObj.getMessageTime());
		holder.tvContent.setText(TextUtils.isEmpty(messageListObj.getContent()) ? "" : messageListObj.getContent());

		// 信息区域宽度设为屏幕宽度
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.rlMessageInfo.getLayoutParams();
		// The LayoutParams cast above holds only while rl_message_info sits directly inside a
		// LinearLayout; the width is set on every bind, so recycled rows get it too.
		p.width = mContext.getResources().getDisplayMetrics().widthPixels;
		holder.rlMessageInfo.setLayoutParams(p);

		if (showChoice) {
			holder.ivCheck.setVisibility(View.VISIBLE);
		} else {
			holder.ivCheck.setVisibility(View.GONE);
		}

		// Both branches set the selected state, so a recycled row never keeps the check of the
		// position it showed before.
		if (choices != null && choices.contains(position)) {
			holder.ivCheck.setSelected(true);
		} else {
			holder.ivCheck.setSelected(false);
		}

		// "1" gets the pressed background and dimmed text; any other value restores white and the
		// normal colors, which a recycled row needs after it has shown a clicked item.
		if ("1".equals(messageListObj.getIsClicked())) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.colorItemPressed));
			holder.tvMessageType.setTextColor(mContext.getResources().getColor(R.color.colorTextLessImportant));
			holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.colorTextLessImportant));
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorTextLessImportant));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.tvMessageType.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.colorTextNormalImportant));
			holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorTextMostImportant));
		}

		return convertView;

	}

	public boolean isShowChoice() {
		return showChoice;
	}

	public void setChoice(int position) {

		if (choices == null) {
			choices = new ArrayList<>();
		}

		// The Integer cast makes this remove(Object), which drops the value; remove(int) would
		// remove by index, so toggling position 5 in [5] would throw instead of emptying the list.
		// Tapping one position twice adds it and then removes it.
		if (choices.contains(position)) {
			choices.remove((Integer) position);

		} else {
			choices.add(position);
		}

		notifyDataSetChanged();
	}

	/**
	 * Does not redraw rows; callers that need that call notifyDataSetChanged themselves, as
	 * setShowChoice and setIsPickAll do.
	 */
	public void clearChoice() {
		if (choices != null) {
			choices.clear();
		}
	}

	public void setShowChoice(boolean showChoice) {
		this.showChoice = showChoice;
		// Leaving selection mode drops all picks, so a later setShowChoice(true) starts with
		// nothing checked.
		if (!showChoice) {
			clearChoice();
		}

		notifyDataSetChanged();
	}

	public void setIsPickAll(boolean isChoiceAll) {
		if (isChoiceAll) {
			if (choices == null) {
				choices = new ArrayList<>();
			}
			// Clearing first keeps the positions unique; with 3 rows, choices ends as [0, 1, 2].
			choices.clear();
			for (int i = 0; i < getCount(); i++) {
				choices.add(i);
			}
		} else {
			clearChoice();
		}
		notifyDataSetChanged();
	}

	public List<Integer> getChoices() {
		return choices;
	}

	private class ViewHolder {
		ImageView ivCheck;
		TextView tvMessageType;
		TextView tvTitle;
		TextView tvTime;
		TextView tvContent;

		RelativeLayout rlMessageInfo;
	}

}
