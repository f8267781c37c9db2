/*
 * Lets the user pick a billing month. An integer account type arrives as the "data" extra and is
 * sent with the month-list query. The server's months fill the list, and tapping one returns that
 * item under "month" with RESULT_OK. A call button asks for confirmation in a dialog before
 * dialling a fixed number.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.MonthChoiceAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.BillMonthListModel;
import com.cy.lorry.obj.BillMonthListObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;

public class MonthChooseActivity extends BaseInteractActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private ListView lvMonth;
	private List<BillMonthListObj> monthListObjList;
	private MonthChoiceAdapter adapter;
	private TextView tvCall;
	private int type;

	public MonthChooseActivity() {
		super(R.layout.activity_choose_month);
	}

	@Override
	protected void getData() {
		// The extra is unboxed to int, so a missing "data" extra makes this throw.
		type = (Integer) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		lvMonth = (ListView) findViewById(R.id.lv_months);
		lvMonth.setOnItemClickListener(this);
		tvCall = (TextView) findViewById(R.id.tv_call);
		tvCall.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		setTitle("选择月份");
		// The month list is queried each time refreshView runs.
		queryMonthList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_call:
			showDialog("4000000000", "呼叫", new CustomDialog.OnClickListener() {

				@Override
				public void onClick(CustomDialog d) {
					d.dismiss();
					try {

						IntentFilter filter = new IntentFilter();
						filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
						filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

						// ACTION_CALL dials immediately and needs the call permission. Any
						// exception it raises is caught below and shown as a toast.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
						startActivity(intent);
					} catch (Exception e) {
						showToast("电话功能无法使用");
						e.printStackTrace();
					}
				}
			}, "取消", new CustomDialog.OnClickListener() {

				@Override
				public void onClick(CustomDialog d) {
					d.dismiss();
				}
			});
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		// Items exist only after a successful reply set the adapter, so adapter is set whenever
		// this runs.
		it.putExtra("month", adapter.getItem(position));
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.ACCOUNTLISTBYMONTH) {
			BillMonthListModel model = (BillMonthListModel) obj.getData();
			// A missing model or month list leaves the list empty, with no message shown.
			if (model == null)
				return;
			monthListObjList = model.getClearingByMonth();
			if (monthListObjList == null)
				return;
			// Each reply builds a fresh adapter rather than updating the old one.
			adapter = new MonthChoiceAdapter(this, monthListObjList);
			lvMonth.setAdapter(adapter);
		}
	}

	private void queryMonthList() {
		HashMap<String, String> param = new HashMap<String, String>();
		// The account type is sent as a decimal string.
		param.put("accountType", type + "");
		new BaseAsyncTask<BillMonthListModel>(this, BillMonthListModel.class, InterfaceFinals.ACCOUNTLISTBYMONTH)
				.execute(param);
	}

}
