/*
 * Lets the user request a freight change for an order. Nine amount fields are filled from the
 * passed OrderCommonTurnDetailObj. A running total of the seven settlement fields is kept in
 * totalFare as they are edited. Tapping the modify button sends every amount plus that total in
 * one MODIFYFREIGHT request. The toll and oil-card amounts are shown and sent but are left out of
 * the total. On success the screen sets RESULT_OK and finishes.
 */
package com.cy.lorry.ui.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CostInfoObj;
import com.cy.lorry.obj.OrderCommonTurnDetailObj;
import com.cy.lorry.obj.SuccessObj;

import java.util.HashMap;

public class ChangeFreightActivity extends BaseInteractActivity implements View.OnClickListener {
	public static final int REQUEST_CHANGE_FREIGHT = 101;

	private OrderCommonTurnDetailObj freightDetail;
	private EditText etCashPay;// 现付
	private EditText etFreightCollect;// 运费到付
	private EditText etMonthlyBalance;// 月结
	private EditText etReceiptPayment;// 回单付
	private EditText etByCard;// 货款转卡
	private EditText etOwePay;// 欠付
	private EditText etSightPay;// 票面付
	private EditText etTollCharge;// 公路费
	private EditText etOilCard;// 油卡金额
	private TextView tvModify;
	private TextView tvTotal;// 合计金额

	
	public ChangeFreightActivity() {
		super(R.layout.act_change_freight);
	}

	@Override
	public void onSuccess(SuccessObj result) {
		if (result.getInf() == InterfaceFinals.MODIFYFREIGHT) {
			showToast("已申请运费修改！");
			setResult(RESULT_OK);
			finish();
		}
	}

	private String waybillId;
	@Override
	protected void getData() {
		// Expects an OrderCommonTurnDetailObj under "data". Its order id becomes the waybillId
		// sent in the request.
		freightDetail = (OrderCommonTurnDetailObj) getIntent().getSerializableExtra("data");
		waybillId = freightDetail.getOrderId();
	}

	@Override
	protected void findView() {
		tvModify = (TextView) this.findViewById(R.id.tv_modify);
		tvModify.setOnClickListener(this);
		etCashPay = (EditText) this.findViewById(R.id.et_cash_pay);
		etFreightCollect = (EditText) this.findViewById(R.id.et_freight_collect);
		etMonthlyBalance = (EditText) this.findViewById(R.id.et_monthly_balance);
		etReceiptPayment = (EditText) this.findViewById(R.id.et_receipt_payment);
		etByCard = (EditText) this.findViewById(R.id.et_by_card);
		etOwePay = (EditText) this.findViewById(R.id.et_owe_pay);
		etSightPay = (EditText) this.findViewById(R.id.et_sight_pay);
		etTollCharge = (EditText) this.findViewById(R.id.et_toll_charge);
		etOilCard = (EditText) this.findViewById(R.id.et_oil_card);
		tvTotal = (TextView) this.findViewById(R.id.tv_total);
		// Only the seven settlement fields are watched, so edits to the toll or oil-card fields do
		// not change tvTotal or totalFare.
		etCashPay.addTextChangedListener(watcher);
		etFreightCollect.addTextChangedListener(watcher);
		etMonthlyBalance.addTextChangedListener(watcher);
		etReceiptPayment.addTextChangedListener(watcher);
		etByCard.addTextChangedListener(watcher);
		etOwePay.addTextChangedListener(watcher);
		etSightPay.addTextChangedListener(watcher);
	}

	@Override
	protected void refreshView() {
		setTitle("修改运费");
		// Without settlement costs every field stays blank, including toll and oil card, because
		// the return comes before them. setText on a watched field fires the watcher, so once the
		// watchers are attached these prefilled values are summed into totalFare.
		CostInfoObj costInfo = freightDetail.getSettlementCostDTO();
		if(costInfo == null)
			return;
		etTollCharge.setText(freightDetail.getRoadFare());
		etOilCard.setText(freightDetail.getOilCardFare());
		etCashPay.setText(costInfo.getCashPayCost());
		etFreightCollect.setText(costInfo.getToPayCost());
		etMonthlyBalance.setText(costInfo.getMonthlyStatementCost());
		etReceiptPayment.setText(costInfo.getBackPayCost());
		etByCard.setText(costInfo.getGoodsToCardCost());
		etOwePay.setText(costInfo.getOwePayCost());
		etSightPay.setText(costInfo.getTicketPayCost());
	}
	
	
	
	/**
	 * One watcher is shared by all seven fields. It recomputes the whole sum on each change rather
	 * than adding deltas, so the order of edits does not matter.
	 */
	TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The seven watched fields are summed as doubles. notNull turns a blank field into
			// "0", and a lone "." or other non-numeric text counts as 0. For
			// example, 100, 50.5 and blanks give 150.5.
			totalFare = 0.0;
			totalFare += parseFare(etCashPay.getText().toString());
			totalFare += parseFare(etFreightCollect.getText().toString());
			totalFare += parseFare(etMonthlyBalance.getText().toString());
			totalFare += parseFare(etReceiptPayment.getText().toString());
			totalFare += parseFare(etByCard.getText().toString());
			totalFare += parseFare(etOwePay.getText().toString());
			totalFare += parseFare(etSightPay.getText().toString());
			// Shown in Double.toString form, so 100 appears as "100.0".
			tvTotal.setText("" + totalFare);
		}
	};
	/**
	 * Last computed sum. It stays 0.0 until a watched field changes, and modifyFee sends it
	 * unchanged.
	 */
	private double totalFare = 0.0;

	/**
	 * Catching the parse error per field keeps one bad entry from stopping the whole sum.
	 */
	private double parseFare(String text) {
		try {
			return Double.parseDouble(notNull(text, "0"));
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}
	
	/**
	 * Settlement fields go out with "0" in place of blanks, but toll and oil card are sent as
	 * typed. The flat dotted keys name fields of settlementCostDTO. totalFare is taken from the
	 * watcher and is not recomputed here.
	 */
	public void modifyFee() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("waybillId", waybillId);
		params.put("totalFare", totalFare + "");
		params.put("roadFare", etTollCharge.getText().toString());
		params.put("oilCardFare", etOilCard.getText().toString());
		params.put("settlementCostDTO.cashPayCost", notNull(etCashPay.getText().toString(), "0"));
		params.put("settlementCostDTO.toPayCost", notNull(etFreightCollect.getText().toString(), "0"));
		params.put("settlementCostDTO.monthlyStatementCost", notNull(etMonthlyBalance.getText().toString(), "0"));
		params.put("settlementCostDTO.backPayCost", notNull(etReceiptPayment.getText().toString(), "0"));
		params.put("settlementCostDTO.goodsToCardCost", notNull(etByCard.getText().toString(), "0"));
		params.put("settlementCostDTO.owePayCost", notNull(etOwePay.getText().toString(), "0"));
		params.put("settlementCostDTO.ticketPayCost", notNull(etSightPay.getText().toString(), "0"));
		
		// onSuccess reads no response data, so Object.class is enough as the result type.
		new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.MODIFYFREIGHT).execute(params);
	}

	@Override
	public void onClick(View v) {
		// tv_modify is the only view registered with this listener.
		switch (v.getId()) {
		case R.id.tv_modify:
			modifyFee();
			break;
		}
	}


}
