/*
 * Base for the list adapters. It keeps the item list, the context, an inflater and an optional
 * OnCustomListener that subclasses call for clicks inside a row. Count, item and id are all
 * derived from the list, and setData swaps the list and refreshes. It also provides small text
 * helpers for blank values.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有BaseAdapter的基类 加入通用回调接口
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	protected static final int NO_IMAGE = 0;
	protected static final int NO_DEFAULT = -1;
	protected List<T> mList;
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected OnCustomListener listener;


	/**
	 * defaultRes is not stored; this constructor only delegates to the two-argument one.
	 */
	public BaseListAdapter(Context context, List<T> list, int defaultRes) {
		this(context, list);
	}

	public BaseListAdapter(Context context, List<T> list) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mList = list;
	}

	public int getCount() {
		// A null list counts as zero rows.
		return mList == null ? 0 : mList.size();
	}

	public T getItem(int position) {
		// Returns null for a null or empty list; otherwise an index outside the list throws.
		return (mList == null || mList.isEmpty()) ? null : mList.get(position);
	}

	public long getItemId(int position) {
		// Ids are plain positions, so they change when the data changes.
		return position;
	}

	public List<T> getData() {
		return mList;
	}

	public void setData(List<T> list) {
		this.mList = list;
		// A null list is replaced with an empty one so that later calls have a list to work on.
		if (mList == null) {
			mList = new ArrayList<T>();
		}
		notifyDataSetChanged();
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns def for both null and "".
	 */
	protected String notNull(String string, String def) {
		if (TextUtils.isEmpty(string)) {
			return def;
		} else {
			return string;
		}
	}

	/**
	 * Null and empty parts are skipped: appendString("A", null, "B") returns "AB".
	 */
	protected String appendString(String... strings) {
		StringBuilder builder = new StringBuilder();
		for (String string : strings) {
			if (!TextUtils.isEmpty(string)) {
				builder.append(string);
			}
		}
		return builder.toString();
	}

	protected void visibleNotNull(TextView textView, String content) {
		// Empty content hides the view instead of showing a blank line.
		if (TextUtils.isEmpty(content)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(content);
		}
	}
}
