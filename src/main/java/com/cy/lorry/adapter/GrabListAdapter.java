/*
 * Binds cargo listings into grab-list rows and lets the driver quote on one. getView fills a
 * recycled row from each CargoItemInfoObj, hides optional fields that are empty, and tags the call
 * and quote buttons with the row position. A quote click stores that position in selectPosition.
 * If a car number has been set through setCarNumber, the click opens a quote popup; otherwise it
 * asks the user to add a car. The popup reports back through onQuote, which sends the quote for
 * the item at selectPosition, so that position must not change between the click and the callback.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoItemInfoObj;
import com.cy.lorry.popupwindow.OnlineQuotePopupWindowManager;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabListAdapter extends BaseListAdapter<CargoItemInfoObj>
implements View.OnClickListener,PopupWindowManager.OnQuoteListener
{
	/**
	 * Created on the first quote click and reused after that; popupDismis drops it, so the next
	 * click builds a new one.
	 */
	private OnlineQuotePopupWindowManager popupWindowManager;
	/**
	 * Controls whether the button bar is visible on every row; it is set once in the constructor.
	 */
	private boolean showBtns = true;
	/**
	 * Row position of the last clicked button; onlineQuote reads it when the popup reports a
	 * quote.
	 */
	private int selectPosition;
	/**
	 * Null or empty until setCarNumber is called; while it is empty, a quote click shows the
	 * add-car prompt instead of the popup.
	 */
	private String carNumber;
	public GrabListAdapter(Context context,List<CargoItemInfoObj>list, boolean showBtns)
	{
		super(context,list,0);
		this.showBtns = showBtns;
	}
	
	/**
	 * Hides the popup if one exists and clears the reference, so the next quote click creates a
	 * fresh popup bound to this adapter.
	 */
	public void popupDismis()
	{
		if (popupWindowManager!=null)
		{
			popupWindowManager.dismiss();
			popupWindowManager = null;
		}
	}
	
	class GoodsHolder
	{
		TextView tvOwnerName;
		TextView tvGoodsName;
		TextView tvGoodsWeight;
		TextView tvCarLength;
		TextView tvStartAddress;
		TextView tvEndAddress;
		TextView tvStartTime;
		TextView tvEndTime;
		TextView tvCarFare;
		TextView tvPreFare;
		TextView tvPublicTime;
		TextView tvCallOwner,tvQuote;
		TextView tvAuthStatus;
		LinearLayout llBtns;
		TextView tvDistributeCenterName;
	}

	/**
	 * Reuses the holder stored in a recycled row's tag, or inflates the layout and caches every
	 * view lookup in a new holder. Every field, including visibility, is set on each bind because
	 * a recycled row still shows the previous item's state.
	 */
	@Override
	public View getView(int position, View contentView, ViewGroup parent)
	{
		GoodsHolder holder;
		if(contentView == null)
		{
			contentView = mInflater.inflate(R.layout.view_item_grab, null);
			holder = new GoodsHolder();
			holder.tvOwnerName = (TextView) contentView.findViewById(R.id.tv_owner_name);
			holder.tvAuthStatus = (TextView) contentView.findViewById(R.id.tv_auth_status);
			holder.tvGoodsName = (TextView) contentView.findViewById(R.id.tv_goods_name);
			holder.tvGoodsWeight = (TextView) contentView.findViewById(R.id.tv_goods_weight);
			holder.tvCarLength = (TextView) contentView.findViewById(R.id.tv_car_length);
			holder.tvStartAddress = (TextView) contentView.findViewById(R.id.tv_start_address);
			holder.tvEndAddress = (TextView) contentView.findViewById(R.id.tv_end_address);
			holder.tvStartTime = (TextView) contentView.findViewById(R.id.tv_start_time);
			holder.tvEndTime = (TextView) contentView.findViewById(R.id.tv_end_time);
			holder.tvCarFare = (TextView) contentView.findViewById(R.id.tv_car_fare);
			holder.tvPreFare= (TextView) contentView.findViewById(R.id.tv_pre_fare);
			holder.tvPublicTime = (TextView) contentView.findViewById(R.id.tv_public_time);
			holder.tvCallOwner = (TextView) contentView.findViewById(R.id.tv_call_owner);
			holder.tvQuote = (TextView) contentView.findViewById(R.id.tv_quote);
			holder.llBtns = (LinearLayout) contentView.findViewById(R.id.ll_btns);
			holder.tvDistributeCenterName = (TextView) contentView.findViewById(R.id.tv_distribution_center_name);
			contentView.setTag(holder);
		}
		else
		{
			holder = (GoodsHolder) contentView.getTag();
		}
		CargoItemInfoObj obj = getItem(position);
		// Empty or null values become an empty string so a recycled row does not keep the old
		// item's text.
		holder.tvOwnerName.setText(TextUtils.isEmpty(obj.getCompanyName())?"":obj.getCompanyName());
		// Optional fields are hidden rather than left blank when empty.
		if (!TextUtils.isEmpty(obj.getCargoName())) {
			holder.tvGoodsName.setText(obj.getCargoName());
			holder.tvGoodsName.setVisibility(View.VISIBLE);
		}else{
			holder.tvGoodsName.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(obj.getDistributionCenterName())){
			holder.tvDistributeCenterName.setText(obj.getDistributionCenterName());
			holder.tvDistributeCenterName.setVisibility(View.VISIBLE);
		}else {
			holder.tvDistributeCenterName.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(obj.getWeight())) {
			holder.tvGoodsWeight.setText(obj.getWeight());
			holder.tvGoodsWeight.setVisibility(View.VISIBLE);
		}else{
			holder.tvGoodsWeight.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(obj.getCarLength())) {
			holder.tvCarLength.setText(obj.getCarLength());
			holder.tvCarLength.setVisibility(View.VISIBLE);
		}else{
			holder.tvCarLength.setVisibility(View.GONE);
		}
		holder.tvStartAddress.setText(TextUtils.isEmpty(obj.getStartAddress())?"":obj.getStartAddress());
		holder.tvEndAddress.setText(TextUtils.isEmpty(obj.getEndAddress())?"":obj.getEndAddress());
		holder.tvStartTime.setText(TextUtils.isEmpty(obj.getStartTime())?"":obj.getStartTime());
		holder.tvEndTime.setText(TextUtils.isEmpty(obj.getEndTime())?"":obj.getEndTime());
		
		holder.tvCarFare.setText(TextUtils.isEmpty(obj.getTotalFare())?"":obj.getTotalFare());
		holder.tvPreFare.setText(TextUtils.isEmpty(obj.getPrepayFare())?"":obj.getPrepayFare());
		holder.tvPublicTime.setText(TextUtils.isEmpty(obj.getPubTime())?"":obj.getPubTime());
		// The position tag is rewritten on every bind so onClick reads the row this view currently
		// shows, not the row it was created for.
		holder.tvCallOwner.setTag(position);
		holder.tvCallOwner.setOnClickListener(this);
		holder.tvQuote.setTag(position);
		holder.tvQuote.setOnClickListener(this);
		if(showBtns){
			holder.llBtns.setVisibility(View.VISIBLE);
		}else {
			holder.llBtns.setVisibility(View.GONE);
		}
		// 认证状态为"3"时显示认证标记
		if(!TextUtils.isEmpty(obj.getCompanyAuthStatus()) && "3".equals(obj.getCompanyAuthStatus())){
			holder.tvAuthStatus.setVisibility(View.VISIBLE);
		} else {
			holder.tvAuthStatus.setVisibility(View.GONE);
		}
		return contentView;
	}

	public int getSelectPosition() {
		return selectPosition;
	}
	/**
	 * Reads the row position from the clicked view's tag and stores it for the later quote
	 * callback, then returns early if there is no item at that position. Only the quote button id
	 * has its own branch.
	 */
	@Override
	public void onClick(View v)
	{
		selectPosition = (Integer) v.getTag();
		CargoItemInfoObj obj = (CargoItemInfoObj) getItem(selectPosition);
		if(obj == null){
			return;
		}
		switch (v.getId())
		{
		case R.id.tv_quote:
			// Quoting needs a car number. With one, the shared popup is shown from the clicked
			// view; without one, a dialog offers to add a car.
			if(!TextUtils.isEmpty(carNumber)){
				if (popupWindowManager==null)
				{
					popupWindowManager = new OnlineQuotePopupWindowManager(mContext,this);
				}
				popupWindowManager.showFromWindowBottom(v);
			}else{
				new CustomDialog(mContext).setMessage("您尚未添加车辆,暂时无法参与报价，是否添加车辆？").setPositiveButton("确定", new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						// Opens AddCarActivity with pageType 1 and request code 98. The cast means
						// mContext must be a BaseInteractActivity, otherwise this throws
						// ClassCastException.
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("pageType", 1);
						((BaseInteractActivity)mContext).startActivityForResult(AddCarActivity.class,map,98);
					}
				}).setNegativeButton("取消",null).show();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Builds the request from the item at selectPosition, so it quotes the row that was clicked
	 * last. The string cargo id, cargo source, quote type and amount go to the CLOUDADDQUOTEINFO
	 * interface as the task's single map argument.
	 */
	private void onlineQuote(String quoteType,String quoteAmount)
	{
		BaseAsyncTask task  = new BaseAsyncTask<Object>(mContext,Object.class, InterfaceFinals.CLOUDADDQUOTEINFO);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cargoId", getItem(selectPosition).getCargoIdStr());
		map.put("quoteType", quoteType);
		map.put("cargoSource", getItem(selectPosition).getCargoSource());
		map.put("quoteAmount", quoteAmount);
		task.execute(new HashMap[]{map});
	}

	/**
	 * Called by the popup; passes the type and amount straight to onlineQuote.
	 */
	@Override
	public void onQuote(String quoteType, String quoteAmount) {
		onlineQuote(quoteType,quoteAmount);
	}

	/**
	 * Passing null or an empty string makes quote clicks show the add-car prompt again.
	 */
	public void setCarNumber(String carNumber)
	{
		this.carNumber = carNumber;
	}
}
