/*
 * Shows the comments for one order: getData reads the order id from the intent's "data" map,
 * refreshView sets the title and sends the list request, and onSuccess appends what comes back to
 * a list that backs the ListView adapter.
 */
package com.cy.lorry.ui.find;

import android.widget.ListView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.CarrierCommentListAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CarrierCOmmentsListModel;
import com.cy.lorry.obj.OrderTurnCommentObj;
import com.cy.lorry.obj.SuccessObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarrierCommentsListActivity extends BaseInteractActivity{
	private CarrierCommentListAdapter adapter;
	private ListView lv;
	/**
	 * Created on the first result and only ever appended to. The adapter holds this same list, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<OrderTurnCommentObj> data;
	private String orderId,commentType;
	public CarrierCommentsListActivity() {
		super(R.layout.act_carrier_comments);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if(obj.getInf() == InterfaceFinals.TURNEDWAYBILLCOMMENTLIST){
			
			CarrierCOmmentsListModel mobel = (CarrierCOmmentsListModel) obj.getData();
			if(data == null) data = new ArrayList<OrderTurnCommentObj>();
			List<OrderTurnCommentObj> m = mobel.getListData();
			// A null list in the model adds nothing, but the adapter is still created, so an empty
			// response shows an empty list.
			if(m!=null)data.addAll(m);
			if(adapter == null){
				adapter = new CarrierCommentListAdapter(this, data);
				lv.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();				
			}
		}
		
	}

	@Override
	protected void getData() {
		@SuppressWarnings("unchecked")
		HashMap<String,String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		orderId = map.get("orderId");
	}

	@Override
	protected void findView() {
		lv = (ListView) findViewById(R.id.lv_comment);
	}

	@Override
	protected void refreshView() {
		setTitle("评价详情");
		
		getCommentsList();
	}
	/**
	 * Needs orderId, which getData sets, to be in place before this runs.
	 */
	private void getCommentsList(){
		BaseAsyncTask task = new BaseAsyncTask(this, CarrierCOmmentsListModel.class, InterfaceFinals.TURNEDWAYBILLCOMMENTLIST);
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("orderId", orderId);
		
		task.execute(map);
	}
	
}
