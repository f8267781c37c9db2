/*
 * Shows SaaS freight orders as list rows and starts a grab or a bid when a row's quote button is
 * tapped. getView reuses each row's views through GoodsHolder, hides the quantity, weight and
 * volume fields when they are empty or zero, and picks the price text and button label from the
 * order type. Each button carries its row position as a tag. onClick reads that tag into
 * selectPosition, then either sends a grab request or opens a SaasQuoteDialog wired to the
 * listener set through setSaasQuoteListener.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SaasGoodsListItemObj;
import com.cy.lorry.obj.SaasGoodsListModel;
import com.cy.lorry.popupwindow.OnlineQuotePopupWindowManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.DialogUtil;
import com.cy.lorry.widget.GrabDialog;
import com.cy.lorry.widget.dialog.SaasQuoteDialog;

import java.util.HashMap;
import java.util.List;

public class SaasGoodsListAdapter extends BaseListAdapter<SaasGoodsListItemObj> implements View.OnClickListener {

	private SaasQuoteDialog.OnQuoteListener onQuoteListener;
	private GrabDialog.OnGrabListener onGrabListener;
	private int selectPosition;// 当前点击的条目位置
	private String carNumber;

	/**
	 * Closes the popup and drops the reference, so a second call does nothing.
	 */
	public void popupDismis() {
		if (null != popupWindowManager) {
			popupWindowManager.dismiss();
			popupWindowManager = null;
		}
	}

	private OnlineQuotePopupWindowManager popupWindowManager;// 竞价和智点联网
	// 是否显示按钮栏
	private boolean showBtns = true;

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class GoodsHolder {
		// 货主名
		TextView tvOwnerName;
		// 是否身份认证
		TextView tvAuthStatus;
		// 货品名称
		TextView tvGoodsName;
		// 货品重量
		TextView tvGoodsWeight;
		// 体积
		TextView tvCarLength;
		// 出发地
		TextView tvStartAddress;
		// 目的地
		TextView tvEndAddress;
		// 时间
		TextView tvStartTime;
		TextView tvEndTime;
		// 最低报价
		TextView tvFare;
		// 预计运费 前几个字改成不同颜色的
		TextView tvPreFare;
		// 运费类型
		TextView tvFareType;
		// 电话
		TextView tvCallOwner;
		// 报价 预计运费改成 抢单、竞价、竞价截止时间倒计时 3种逻辑
		TextView tvQuote;
		// btns一行
		LinearLayout llBtns;
		// 配货中心名称
		TextView tvDistributeCenterName;
		// 我的报价
		TextView tvMyQuote;

		TextView tvNums;

		TextView tvTimeInfo;
	}

	public SaasGoodsListAdapter(Context context, List<SaasGoodsListItemObj> list, boolean showBtns) {
		super(context, list, 0);
		this.showBtns = showBtns;
	}

	/**
	 * Every visibility and text that varies by item is set again here, because a recycled
	 * convertView still shows the last row it held.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_item_bidding, null);
			holder = new GoodsHolder();

			holder.tvOwnerName = (TextView) convertView.findViewById(R.id.tv_owner_name);
			holder.tvAuthStatus = (TextView) convertView.findViewById(R.id.tv_auth_status);
			holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tvGoodsWeight = (TextView) convertView.findViewById(R.id.tv_goods_weight);
			holder.tvCarLength = (TextView) convertView.findViewById(R.id.tv_car_length);
			holder.tvStartAddress = (TextView) convertView.findViewById(R.id.tv_start_address);
			holder.tvEndAddress = (TextView) convertView.findViewById(R.id.tv_end_address);
			holder.tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
			holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_end_time);
			holder.tvFare = (TextView) convertView.findViewById(R.id.tv_min_quote);
			holder.tvPreFare = (TextView) convertView.findViewById(R.id.tv_pre_fare);
			holder.tvTimeInfo = (TextView) convertView.findViewById(R.id.tv_time_info);
			holder.tvQuote = (TextView) convertView.findViewById(R.id.tv_quote);
			holder.llBtns = (LinearLayout) convertView.findViewById(R.id.ll_btns);
			holder.tvDistributeCenterName = (TextView) convertView.findViewById(R.id.tv_distribution_center_name);
			holder.tvFareType = (TextView) convertView.findViewById(R.id.tv_fare_type);
			holder.tvMyQuote = (TextView) convertView.findViewById(R.id.tv_my_quote);
			holder.tvNums = (TextView) convertView.findViewById(R.id.tv_nums);

			convertView.setTag(holder);

		} else {
			holder = (GoodsHolder) convertView.getTag();
		}

		SaasGoodsListItemObj item = getItem(position);

		holder.tvOwnerName.setText(TextUtils.isEmpty(item.getCompanyName()) ? "" : item.getCompanyName());

		visibleNotNull(holder.tvGoodsName, item.getCarrierName());

		// A zero value is hidden like an empty one; a non-empty value must parse as a number,
		// because Double.parseDouble throws NumberFormatException otherwise.
		if (TextUtils.isEmpty(item.getTotalQuantity()) || 0 == Double.parseDouble(item.getTotalQuantity())) {
			holder.tvNums.setVisibility(View.GONE);
		} else {
			holder.tvNums.setText(appendString(item.getTotalQuantity(), item.getTotalQuantityValue()));
			holder.tvNums.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(item.getTotalWeight()) && 0 != Double.parseDouble(item.getTotalWeight())) {
			holder.tvGoodsWeight.setText(appendString(item.getTotalWeight(), item.getTotalWeightValue()));
			holder.tvGoodsWeight.setVisibility(View.VISIBLE);
		} else {
			holder.tvGoodsWeight.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(item.getTotalCubage()) && 0 != Double.parseDouble(item.getTotalCubage())) {
			holder.tvCarLength.setText(appendString(item.getTotalCubage(), item.getTotalCubageValue()));
			holder.tvCarLength.setVisibility(View.VISIBLE);
		} else {
			holder.tvCarLength.setVisibility(View.GONE);
		}

		// Empty parts are skipped, so a missing county gives, for example, province + city +
		// street with no gap.
		String startAddress = appendString(item.getDepartureProvinceValue(), item.getDepartureCityValue(), item
				.getDepartureCountyValue(), item.getDepartureAddress());
		// "一车多装" is passed as the alternative text for this address; the unload address uses
		// "一车多卸".
		holder.tvStartAddress.setText(notNull(startAddress, "一车多装"));

		String endAddress = appendString(item.getReceiveProvinceValue(), item.getReceiveCityValue(), item
				.getReceiveCountyValue(), item.getReceiveAddress());
		holder.tvEndAddress.setText(notNull(endAddress, "一车多卸"));

		holder.tvStartTime.setText(notNull(item.getNeedStartTimeValue(), ""));

		String type = item.getOrderType();
		// A null order type is switched on as an empty string. Types
		// other than "1", "2" and "3" leave tvTimeInfo, tvFare and tvQuote showing whatever a
		// recycled row last held.
		switch (type == null ? "" : type) {
		case "1":// 抢单
			holder.tvTimeInfo.setText("剩余抢单时间：" + notNull(item.getValidityEndValue(), ""));

			// 报价=抢单
			holder.tvQuote.setText("\t\t抢单\t\t");
			// Cleared here because a recycled row may still show a bid from an earlier order.
			holder.tvMyQuote.setText("");

			// 运价元
			String youfei = "运费：￥" + notNull(item.getTotalFare(), "") + "元";
			// For a total fare of "500" the text "运费：￥500元" has length 8, so the indices 3 and 7
			// mark the ￥ sign and the closing 元.
			holder.tvFare.setText(DeviceUtil.changeColor(youfei, mContext.getResources().getColor(
					R.color.colorLightRed), 3, youfei.length() - 1));

			break;
		case "2":// 竞价
		case "3":// 多单次
			holder.tvTimeInfo.setText(notNull(item.getValidityEndValue(), ""));
			// 当前最低价￥0元（红色）
			String fare = "当前最低价：￥" + notNull(item.getMinPrice(), "") + "元";
			// Index 6 is the ￥ in "当前最低价：￥", so the range covers the sign and the amount but not
			// the closing 元.
			holder.tvFare.setText(DeviceUtil.changeColor(fare, mContext.getResources().getColor(
					R.color.colorLightRed), 6, fare.length() - 1));

			// Only the exact string "1" counts as already quoted; null or any other value shows
			// the plain bid button.
			String myQuoteState = item.getMyQuoteState();// 1报价过 0没报价过，显示竞价
			if ("1".equals(myQuoteState)) {
				// 我的报价
				String myQuote = "我的报价：￥" + notNull(item.getMyQuote(), "") + "元";
				holder.tvMyQuote.setText(DeviceUtil.changeColor(myQuote, mContext.getResources().getColor(
						R.color.colorLightRed), 6, myQuote.length() - 1));

				// 按钮为重新报价
				holder.tvQuote.setText("\t重新报价\t");
			} else {
				holder.tvMyQuote.setText("");
				holder.tvQuote.setText("\t\t竞价\t\t");
			}

			break;
		}

		// onClick reads this tag back to find the item, so it must be reset on every bind of a
		// recycled row.
		holder.tvQuote.setTag(position);
		holder.tvQuote.setOnClickListener(this);

		// The auth label is shown only when the submit type is "3".
		if ("3".equals(item.getSubmitType())) {
			holder.tvAuthStatus.setVisibility(View.VISIBLE);
		} else {
			holder.tvAuthStatus.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns the row last tapped, or 0 before any tap.
	 */
	public int getSelectPosition() {
		return selectPosition;
	}

	@Override
	public void onClick(View v) {
		// The tap is dropped if DialogUtil.isAuth returns false, and selectPosition then keeps its
		// previous value.
		if (!DialogUtil.isAuth(mContext)) {
			return;
		}
		this.selectPosition = (Integer) v.getTag();
		SaasGoodsListItemObj saasGoodsListItemObj = getItem(selectPosition);
		if (saasGoodsListItemObj == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_quote:
			// Type "1" goes straight to a grab request with no dialog. Every other type, including
			// null, opens the bid dialog.
			if ("1".equals(saasGoodsListItemObj.getOrderType())) {
				saasGrab(saasGoodsListItemObj.getOrderPartId(), saasGoodsListItemObj.getTotalFare());
			} else {
				SaasQuoteDialog saasQuoteDialog = new SaasQuoteDialog(mContext);
				// The dialog gets whatever listener is set at tap time, so setSaasQuoteListener
				// must be called before the user taps.
				saasQuoteDialog.setOnQuoteListener(onQuoteListener);
				saasQuoteDialog.setOrderPartId(saasGoodsListItemObj.getOrderPartId());
				saasQuoteDialog.show();
			}
			break;
		}
	}

	/**
	 * 拼接去除空字段
	 */
	@Override
	public String appendString(String... strs) {
		// Null and empty parts are skipped with no separator, so ("3", "吨") gives "3吨" and an
		// all-empty call gives "".
		StringBuilder sb = new StringBuilder();
		for (String str : strs) {
			if (!TextUtils.isEmpty(str)) {
				sb.append(str);
			}
		}
		return sb.toString();

	}

	/**
	 * 调用智点联网竞价
	 */
	private void onlineQuote(String orderName, String quote) {
		BaseAsyncTask<Object> baseAsyncTask = new BaseAsyncTask<Object>(mContext, Object.class,
				InterfaceFinals.CLOUDADDQUOTEINFO);
		HashMap<String, String> params = new HashMap<String, String>();
		// The order id comes from the item at selectPosition, so this relies on onClick having
		// stored the tapped row first.
		params.put("orderPartId", this.getItem(selectPosition).getOrderPartId());
		params.put("quote", quote);
		baseAsyncTask.execute(params);

	}

	/**
	 * 设置车牌号
	 */
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setSaasQuoteListener(SaasQuoteDialog.OnQuoteListener onQuoteListener) {
		this.onQuoteListener = onQuoteListener;
	}

	public void setOnGrabListener(GrabDialog.OnGrabListener onGrabListener) {
		this.onGrabListener = onGrabListener;
	}

	/**
	 * 抢单
	 */
	private void saasGrab(String orderPartId, String totalFare) {
		// Sends orderPartId and totalFare to the SAASGRAB endpoint on a BaseAsyncTask, which
		// returns a SaasGoodsListModel.
		BaseAsyncTask<SaasGoodsListModel> baseAsyncTask = new BaseAsyncTask<SaasGoodsListModel>(mContext,
				SaasGoodsListModel.class, InterfaceFinals.SAASGRAB);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderPartId", orderPartId);
		params.put("totalFare", totalFare);
		baseAsyncTask.execute(params);
	}

}
