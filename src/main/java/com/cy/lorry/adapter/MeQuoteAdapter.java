/*
 * Lists the driver's own quotes on cargo and lets them quote again. getView binds each
 * QuoteItemObj into a row, hides empty optional fields, and shows the button bar according to a
 * numeric status code. A click on the re-quote button stores the row position in selectPosition
 * and shows a popup that is created only once. When the popup reports a quote type and amount,
 * onlineQuote sends them for the cargo at that stored position.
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
import com.cy.lorry.obj.QuoteItemObj;
import com.cy.lorry.popupwindow.OnlineQuotePopupWindowManager;
import com.cy.lorry.popupwindow.PopupWindowManager;

import java.util.HashMap;
import java.util.List;

public class MeQuoteAdapter extends BaseListAdapter<QuoteItemObj> 
implements View.OnClickListener{
	
	/**
	 * Null until the first re-quote click, and null again after popupDismis.
	 */
	private OnlineQuotePopupWindowManager popupWindowManager;
	/**
	 * Position of the last re-quote click. onlineQuote reads it at callback time, so a second
	 * click before the popup reports changes which cargo is quoted.
	 */
	private int selectPosition;
	
	class ViewHolder{
		TextView tv_companyName;
		TextView tv_startTime;
		TextView tv_startAddress;
		TextView tv_endAddress;
		TextView tv_cargoName;
		TextView tv_weight;
		TextView tv_carLength;
		TextView tv_myQuote;
		TextView tv_quoteTime;
		TextView tv_statusName;//状态
		TextView tv_totalFare;//总运费
		TextView tv_prepayFare;//预付
		TextView tv_reoffer;//重新报价
		LinearLayout ll_btns;
	}
	
	public MeQuoteAdapter(Context context, List<QuoteItemObj> list) {
		super(context, list, 0);
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		if (contentView==null)
		{
			contentView = mInflater.inflate(R.layout.act_me_offer_item, null);
			holder = new ViewHolder();
			holder.tv_companyName = (TextView) contentView.findViewById(R.id.tv_owner_name);
			holder.tv_startTime  = (TextView) contentView.findViewById(R.id.tv_start_time);
			holder.tv_startAddress = (TextView) contentView.findViewById(R.id.tv_start_address);
			holder.tv_endAddress  = (TextView) contentView.findViewById(R.id.tv_end_address);
			holder.tv_cargoName  = (TextView) contentView.findViewById(R.id.tv_goods_name);
			holder.tv_weight  = (TextView) contentView.findViewById(R.id.tv_goods_weight);
			holder.tv_carLength  = (TextView) contentView.findViewById(R.id.tv_car_length);
			holder.tv_myQuote  = (TextView) contentView.findViewById(R.id.tv_my_quote);
			holder.tv_quoteTime  = (TextView) contentView.findViewById(R.id.tv_quote_time);
			holder.tv_statusName  = (TextView) contentView.findViewById(R.id.tv_goods_status);
			holder.tv_reoffer  = (TextView) contentView.findViewById(R.id.tv_quote);
			holder.ll_btns = (LinearLayout) contentView.findViewById(R.id.ll_btns);
			holder.tv_totalFare = (TextView) contentView.findViewById(R.id.tv_car_fare);
			holder.tv_prepayFare = (TextView) contentView.findViewById(R.id.tv_pre_fare);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) contentView.getTag();
		}
		
		// Row data comes straight from mList. The text fields below are set on every bind so a
		// recycled row does not keep another quote's text.
		QuoteItemObj obj = mList.get(position);
		holder.tv_companyName.setText(obj.getCompanyName());
		holder.tv_startTime.setText(obj.getStartTime());
		holder.tv_startAddress.setText(obj.getStartAddress());
		holder.tv_endAddress.setText(obj.getEndAddress());
		holder.tv_myQuote.setText(obj.getMyQuote());
		holder.tv_quoteTime.setText(obj.getQuoteTime());
		holder.tv_statusName.setText(obj.getStatusName());
		holder.tv_totalFare.setText(obj.getTotalFare());
		holder.tv_prepayFare.setText(obj.getPrepayFare());
		// Cargo name, weight and car length are hidden when empty.
		if (!TextUtils.isEmpty(obj.getCargoName())) {
			holder.tv_cargoName.setText(obj.getCargoName());
			holder.tv_cargoName.setVisibility(View.VISIBLE);
		}else{
			holder.tv_cargoName.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(obj.getWeight())) {
			holder.tv_weight.setText(obj.getWeight());
			holder.tv_weight.setVisibility(View.VISIBLE);
		}else{
			holder.tv_weight.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(obj.getCarLength())) {
			holder.tv_carLength .setText(obj.getCarLength());
			holder.tv_carLength.setVisibility(View.VISIBLE);
		}else{
			holder.tv_carLength.setVisibility(View.GONE);
		}
		// 仅状态为1时显示操作按钮
		int statusCode = Integer.parseInt(obj.getStatusCode());
		// Integer.parseInt throws NumberFormatException if the status code is null or not an
		// integer; -1 and 2 hide the bar.
		switch (statusCode) {
		case -1:
			holder.ll_btns.setVisibility(View.GONE);
			break;
		case 1:
			holder.ll_btns.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.ll_btns.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The tag is reset on each bind so onClick reads the row currently shown.
		holder.tv_reoffer.setTag(position);
		holder.tv_reoffer.setOnClickListener(this);
		return contentView;
	}
	/**
	 * Dismisses and forgets the popup; the next click builds a new one with a new listener.
	 */
	public void popupDismis()
	{
		if (popupWindowManager!=null)
		{
			popupWindowManager.dismiss();
			popupWindowManager = null;
		}
	}
	public int getSelectPosition()
	{
		return selectPosition;
	}

	/**
	 * Records the tagged position before dispatching; only the re-quote button id has an action.
	 */
	@Override
	public void onClick(View v)
	{
		selectPosition = (Integer) v.getTag();
		switch (v.getId())
		{
		case R.id.tv_quote:
			showQuotePopupWindow(v);
			break;

		default:
			break;
		}
	}
	/**
	 * Opens the quote popup, created once and reused until popupDismis.
	 */
	private void showQuotePopupWindow(View v)
	{
		// The anonymous listener forwards to onlineQuote, which picks the cargo from
		// selectPosition when the callback fires.
		if (popupWindowManager==null)
		{
			popupWindowManager = new OnlineQuotePopupWindowManager(mContext, new PopupWindowManager.OnQuoteListener() {

				@Override
				public void onQuote(String quoteType, String quoteAmount) {
					onlineQuote(quoteType,quoteAmount);
				}
			});
		}
		popupWindowManager.showFromWindowBottom(v);
	}
	
	/**
	 * Sends the cargo id of the item at selectPosition, with the quote type and amount, to the
	 * ONLINEQUOTE interface as the task's single map argument.
	 */
	private void onlineQuote(String quoteType,String quoteAmount)
	{
		BaseAsyncTask task  = new BaseAsyncTask<Object>(mContext,Object.class, InterfaceFinals.ONLINEQUOTE);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cargoId", getItem(selectPosition).getCargoId());
		map.put("quoteType", quoteType);
		map.put("quoteAmount", quoteAmount);
		task.execute(new HashMap[]{map});
	}
}
