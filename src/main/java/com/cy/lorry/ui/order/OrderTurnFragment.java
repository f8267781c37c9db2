/*
 * Shows the transfer-waybill menu: on every resume it sends a FINDWAYBILLCOUNTS request with an
 * empty parameter map, and onSuccess writes the returned counts onto the rows. A count with state
 * 1 goes to the waiting row and state 2 to the transporting row. Tapping either row opens
 * OrderTurnListActivity with the matching INDEX_ value, which that activity switches on to pick
 * its title and query state. getData and sendRequest do nothing, so all loading happens through
 * onResume.
 */
package com.cy.lorry.ui.order;

import android.view.View;

import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.OrderTurnNumObj;
import com.cy.lorry.obj.OrderTurnNumsObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.ClickItemView;

import java.util.HashMap;
import java.util.List;

public class OrderTurnFragment extends BaseInteractFragment implements
		View.OnClickListener{

	/**
	 * These values equal OrderTurnListActivity's INDEX_ constants and the state codes 1 and 2 in
	 * the count response.
	 */
	public static final int INDEX_WAITING_ACCEPT = 1;
	public static final int INDEX_ORDER_ACCEPTED = 2;
	

	private ClickItemView itemWaitAccept, itemTransporting, itemOther;
	
	public OrderTurnFragment() {
		super(R.layout.fragment_order_turn);
	}
	
	@Override
	protected void getData() {
		
	}

	@Override
	protected void findView() {
		itemWaitAccept=(ClickItemView) findViewById(R.id.item_wait_accept);
		itemWaitAccept.setOnClickListener(this);
		itemTransporting=(ClickItemView) findViewById(R.id.item_transporting);
		itemTransporting.setOnClickListener(this);
		itemOther=(ClickItemView) findViewById(R.id.item_other);
		itemOther.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		setTitle("转单运单");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Counts are fetched again on every resume, so coming back from a list screen shows fresh
		// numbers.
		getOrderInfo();
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// Results from any other interface are ignored here.
		if (obj.getInf()== InterfaceFinals.FINDWAYBILLCOUNTS) {
			OrderTurnNumsObj orderTurnNumsObj=(OrderTurnNumsObj) obj.getData();
			List<OrderTurnNumObj> list=orderTurnNumsObj.getListData();
	    	for(OrderTurnNumObj orderTurnNumObj:list){
	    		// The state arrives as a numeric string. For example "1" updates itemWaitAccept,
	    		// "2" updates itemTransporting, and any other state leaves every row unchanged.
	    		switch (Integer.parseInt(orderTurnNumObj.getState())) {
				case 1:
					itemWaitAccept.setRightLabel(orderTurnNumObj.getCount());
					break;
				case 2:
					itemTransporting.setRightLabel(orderTurnNumObj.getCount());
					break;
				default:
					break;
				}
	    	}
		}
	}

	@Override
	protected void sendRequest() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_wait_accept:
			startActivity(OrderTurnListActivity.class, OrderTurnFragment.INDEX_WAITING_ACCEPT);
			break;
		case R.id.item_transporting:
			startActivity(OrderTurnListActivity.class, OrderTurnFragment.INDEX_ORDER_ACCEPTED);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean needTitleBar() {
		return false;
	}
	
	private void getOrderInfo() {
		  // The false argument sits where the list screen passes its isShowDialog flag, and the
		  // empty map means the count request carries no filters.
		  BaseAsyncTask mInfoTask = new BaseAsyncTask<OrderTurnNumsObj>(
		    mActivity, this,OrderTurnNumsObj.class,
		    InterfaceFinals.FINDWAYBILLCOUNTS, false);
		  HashMap<String, String> mHashMap = new HashMap<String, String>();
		  mInfoTask.execute(mHashMap);

	}

}
