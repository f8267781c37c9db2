/*
 * Lists empty-truck reports in two sections, today's and future ones, each introduced by a header
 * row that shows its title and item count. Flat list positions map onto the two lists in order: a
 * header at 0, today's items, a second header, then the future items. getItemViewType classifies
 * each position, and getView inflates and binds one of three layouts with a matching holder kept
 * in the view's tag.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.MeEmptyCarObj;

import java.util.ArrayList;

public class MeEmptyCarAdapter extends BaseAdapter {

	/**
	 * Neither list may be null, because getCount, getItem and getView read both sizes.
	 */
	private ArrayList<MeEmptyCarObj> todayEmptyCarList;
	private ArrayList<MeEmptyCarObj> futureEmptyCarList;
	private Context mContext;
	/**
	 * View type ids; they must stay within 0 to 2, since getViewTypeCount returns 3.
	 */
	final int TYPE_HEADER = 0;
	final int TYPE_TODAY = 1;
	final int TYPE_FUTURE = 2;

	public MeEmptyCarAdapter(ArrayList<MeEmptyCarObj> todayEmptyCarList,
			ArrayList<MeEmptyCarObj> futureEmptyCarList, Context context) {
		super();
		this.todayEmptyCarList = todayEmptyCarList;
		this.futureEmptyCarList = futureEmptyCarList;
		this.mContext = context;
	}

	/**
	 * Adds two header rows, which are shown even when a list is empty. With 2 today items and 3
	 * future items, the count is 7.
	 */
	@Override
	public int getCount() {
		return todayEmptyCarList.size() + futureEmptyCarList.size() + 2;
	}

	/**
	 * With 2 today items, positions 0 and 3 are headers and return null. Positions 1 and 2 map to
	 * today indices 0 and 1, and positions 4 to 6 map to future indices 0 to 2 (position minus 2
	 * minus 2).
	 */
	@Override
	public Object getItem(int position) {
		if (position == 0 || position == todayEmptyCarList.size() + 1) {
			return null;
		} else if (position > 0 && position < todayEmptyCarList.size() + 1) {
			return todayEmptyCarList.get(position - 1);
		} else {
			return futureEmptyCarList.get(position - todayEmptyCarList.size() - 2);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Uses the same boundaries as getItem. The list only hands getView a recycled view of the same
	 * type, which keeps the tag casts below matching.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0 || position == todayEmptyCarList.size() + 1) {
			return TYPE_HEADER;
		} else if (position > 0 && position < todayEmptyCarList.size() + 1) {
			return TYPE_TODAY;
		}
		return TYPE_FUTURE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SumHolder sumHolder = null;
		TodayCarHolder todayCarHolder = null;
		FutureCarHolder futureCarHolder = null;
		int type = getItemViewType(position);
		// Each branch inflates and tags one holder type, so the other two holder variables stay
		// null for this row.
		if (convertView == null) {
			if (type == TYPE_HEADER) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.me_empty_car_sum, null);
				sumHolder = new SumHolder();
				sumHolder.emptyCarStyle = (TextView) convertView
						.findViewById(R.id.emptyCarStyle);
				sumHolder.sumCars = (TextView) convertView
						.findViewById(R.id.sumCars);
				convertView.setTag(sumHolder);
			} else if (type == TYPE_TODAY) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.me_today_empty_car, null);
				todayCarHolder = new TodayCarHolder();
				todayCarHolder.startAddress = (TextView) convertView
						.findViewById(R.id.startAddress);
				todayCarHolder.endAddress = (TextView) convertView
						.findViewById(R.id.endAddress);
				convertView.setTag(todayCarHolder);
			} else if (type == TYPE_FUTURE) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.me_future_empty_car, null);
				futureCarHolder = new FutureCarHolder();
				futureCarHolder.startAddress = (TextView) convertView
						.findViewById(R.id.startAddress);
				futureCarHolder.endAddress = (TextView) convertView
						.findViewById(R.id.endAddress);
				futureCarHolder.usefulTime = (TextView) convertView
						.findViewById(R.id.usefulTime);
				convertView.setTag(futureCarHolder);
			}
		} else {
			if (type == TYPE_HEADER) {
				sumHolder = (SumHolder) convertView.getTag();
			} else if (type == TYPE_TODAY) {
				todayCarHolder = (TodayCarHolder) convertView.getTag();
			} else if (type == TYPE_FUTURE) {
				futureCarHolder = (FutureCarHolder) convertView.getTag();
			}
		}
		if (type == TYPE_HEADER) {
			// Position 0 is today's header; the only other TYPE_HEADER row is the future header.
			if (position == 0) {
				sumHolder.emptyCarStyle.setText("今日空车上报");
				sumHolder.sumCars.setText(todayEmptyCarList.size() + "条");
			} else {
				sumHolder.emptyCarStyle.setText("未来预约信息");
				sumHolder.sumCars.setText(futureEmptyCarList.size() + "条");
			}
		} else if (type == TYPE_TODAY) {
			MeEmptyCarObj meEmptyCarObj = todayEmptyCarList.get(position - 1);
			todayCarHolder.startAddress
					.setText(meEmptyCarObj.getStartAddress());
			todayCarHolder.endAddress.setText(meEmptyCarObj.getEndAddress());
		} else if (type == TYPE_FUTURE) {

			// Same offset as in getItem: today's size plus the two header rows.
			MeEmptyCarObj meEmptyCarObj = futureEmptyCarList.get(position
					- todayEmptyCarList.size() - 2);
			futureCarHolder.startAddress
					.setText(meEmptyCarObj.getStartAddress());
			futureCarHolder.endAddress.setText(meEmptyCarObj.getEndAddress());
			// Shows the time window as the start, the 至 separator, then the end.
			futureCarHolder.usefulTime.setText(meEmptyCarObj.getStartTime()
					+ "至" + meEmptyCarObj.getEndTime());
		}

		return convertView;
	}

	static final class FutureCarHolder {
		TextView startAddress;
		TextView endAddress;
		TextView usefulTime;
	}

	static final class TodayCarHolder {
		TextView startAddress;
		TextView endAddress;
	}

	static final class SumHolder {
		TextView emptyCarStyle;
		TextView sumCars;
	}
}
