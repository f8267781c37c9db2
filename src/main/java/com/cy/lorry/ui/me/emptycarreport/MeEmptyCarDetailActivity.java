/*
 * Shows one empty-truck report passed in the intent's "data" map and lets the user delete it after
 * a confirmation dialog. getData reads the report and its type, 1 for today and 2 for future.
 * refreshView fills the labels and uses the type to hide or show the end time. A successful
 * DELETEEMPTYCARREPORT request returns RESULT_OK and closes the screen.
 */
package com.cy.lorry.ui.me.emptycarreport;

import android.view.View;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.MeEmptyCarObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的上报详情
 */
public class MeEmptyCarDetailActivity extends BaseInteractActivity {
	private MeEmptyCarObj meEmptyCarObj;
	private int deleteType;
	private ClickItemView itemStartDate,
							 itemEndDate,
							 itemStartAddress,
							 itemEndAddress;

	public MeEmptyCarDetailActivity() {
		super(R.layout.act_me_empty_car_detail);
	}


	@Override
	protected void getData() {
		// The "data" extra must be a Map holding "carObj" and "type"; if "type" is missing,
		// unboxing null into the int throws NullPointerException.
		Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra(
				"data");
		meEmptyCarObj = (MeEmptyCarObj) data.get("carObj");
		deleteType = (Integer) data.get("type");
	}

	@Override
	protected void findView() {
		itemStartDate = (ClickItemView) findViewById(R.id.item_start_time);
		itemEndDate = (ClickItemView) findViewById(R.id.item_end_time);
		itemStartAddress = (ClickItemView) findViewById(R.id.item_start_address);
		itemEndAddress = (ClickItemView) findViewById(R.id.item_end_address);
	}

	@Override
	protected void refreshView() {
		setTitle("我的空车上报");
		setTitleBarRightBtn("删除", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog("确认删除此空车上报？", "删除", new CustomDialog.OnClickListener() {
					
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						deleteEmptyCarReport();
					}
				}, "取消", null);
			}
		});
		itemStartDate.setRightLabel(meEmptyCarObj.getStartTime());
		itemStartAddress.setRightLabel(meEmptyCarObj.getStartAddress());
		itemEndAddress.setRightLabel(meEmptyCarObj.getEndAddress());
		
		// Any type other than 1 or 2 leaves the end-time row as the layout defines it.
		switch (deleteType) {
		case 1:
			itemEndDate.setVisibility(View.GONE);
			break;
		case 2:
			itemEndDate.setVisibility(View.VISIBLE);
			itemEndDate.setRightLabel(meEmptyCarObj.getEndTime());
			break;
		}
		
	}
	
	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf()==InterfaceFinals.DELETEEMPTYCARREPORT) {
			// RESULT_OK makes the list screen reload its reports and flag the goods list for
			// refresh.
			setResult(RESULT_OK);
			finish();
		}
	}
	
	private void deleteEmptyCarReport() {
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
				this, Object.class , InterfaceFinals.DELETEEMPTYCARREPORT);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("emptyCarId", meEmptyCarObj.getEmptyCarId());
		// The type is sent as its decimal string, for example "2" for a future report.
		params.put("deleteType", deleteType + "");
		task.execute(params);
	}

}
