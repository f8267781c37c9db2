/*
 * Shows the user's empty-truck reports as two lists, today's and future ones, fetched with the
 * EMPTYCARREPORTLIST request. refreshView starts the request, and onSuccess stores both lists and
 * builds a new adapter over them. Tapping a report opens MeEmptyCarDetailActivity with the report
 * and a type, 1 for today or 2 for future. A RESULT_OK return from the add or detail screens
 * triggers a reload and marks the global goods list for refresh. It also makes finish() report
 * RESULT_OK to this screen's own caller.
 */
package com.cy.lorry.ui.me.emptycarreport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.MeEmptyCarAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.GetEmptyCarsObj;
import com.cy.lorry.obj.MeEmptyCarObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.GlobalParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的空车上报
 */
public class MeEmptyCarActivity extends BaseInteractActivity implements
		AdapterView.OnItemClickListener {
	private ListView emptyCarList;
	/**
	 * Set once any child screen returns RESULT_OK, so that finish() passes RESULT_OK on to this
	 * screen's caller.
	 */
	boolean shouldRefresh ;
	private ArrayList<MeEmptyCarObj> todayEmptyCarList;
	private ArrayList<MeEmptyCarObj> futureEmptyCarList;
	private MeEmptyCarAdapter adapter;

	public MeEmptyCarActivity() {
		super(R.layout.act_me_empty_car);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.EMPTYCARREPORTLIST) {
			GetEmptyCarsObj data = (GetEmptyCarsObj) obj.getData();
			todayEmptyCarList = data.getTodayEmptyCarList();
			futureEmptyCarList = data.getFutureEmptyCarList();
			// A new adapter is built on every successful load, so the list shows only the latest
			// server data.
			adapter = new MeEmptyCarAdapter(todayEmptyCarList,futureEmptyCarList, this);
			emptyCarList.setAdapter(adapter);
		}

	}

	@Override
	protected void findView() {
		setTitle("我的空车上报");
		setTitleBarRightBtn("添加", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(MeEmptyCarReportActivity.class, null, 0);
			}
		});
		
		emptyCarList = (ListView) findViewById(R.id.emptyCarList);
		emptyCarList.setOnItemClickListener(this);
	}

	private void emptyCarReportList() {
		// The task reports back through onSuccess with InterfaceFinals.EMPTYCARREPORTLIST as the
		// interface id; the empty map means the request sends no parameters.
		BaseAsyncTask<GetEmptyCarsObj> task = new BaseAsyncTask<GetEmptyCarsObj>(
				this, GetEmptyCarsObj.class, InterfaceFinals.EMPTYCARREPORTLIST);
		HashMap<String, String> params = new HashMap<String, String>();
		task.execute(params);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void refreshView() {
		emptyCarReportList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add or detail screen changed nothing, so the list is not reloaded.
		if (resultCode != RESULT_OK) {
			return;
		}
		emptyCarReportList();
		shouldRefresh = true;
		//空车上报有变动，货源列表需刷新
		GlobalParams.needRefreshAccurateGoods = true;
	}
	
	@Override
	public void finish() {
		if (shouldRefresh) {
			setResult(RESULT_OK);
			// Cleared so that a second finish() call does not set the result again.
			shouldRefresh = false;
		}
		super.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 1 to todaySize map to today's reports at position-1; position 0 and position
		// todaySize+1 open nothing. For example, with 3 today reports, positions 1 to 3 give
		// indexes 0 to 2.
		if (position>0 && position<(todayEmptyCarList.size()+1)) {
			MeEmptyCarObj obj = todayEmptyCarList.get(position - 1);
			Map<String, Object> emptyCarMap = new HashMap<String, Object>();
			emptyCarMap.put("carObj", obj);
			emptyCarMap.put("type", 1);
			startActivityForResult(MeEmptyCarDetailActivity.class, emptyCarMap, 0);
		}
		// Future reports start at position todaySize+2. With 3 today reports, position 5 gives
		// future index 5-3-2 = 0.
		if (position>(todayEmptyCarList.size()+1)) {
			MeEmptyCarObj obj = futureEmptyCarList.get(position - todayEmptyCarList.size()-2);
			Map<String, Object> emptyCarMap = new HashMap<String, Object>();
			emptyCarMap.put("carObj", obj);
			emptyCarMap.put("type", 2);
			startActivityForResult(MeEmptyCarDetailActivity.class, emptyCarMap, 0);
		}
	}

}
