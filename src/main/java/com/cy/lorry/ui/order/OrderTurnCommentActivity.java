/*
 * Lets the user rate and comment on the carrier of a transferred waybill. getData reads a map from
 * the launching intent and takes orderId from it. refreshView then adds the submit button and
 * requests the waybill details, which onSuccess shows through initDetail. A successful submit
 * opens the carrier comments list with the same map, sets RESULT_OK for the caller and finishes.
 * The contact button calls the carrier's mobile only after the details have loaded.
 */
package com.cy.lorry.ui.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.WayBillDetailObj;
import com.cy.lorry.ui.find.CarrierCommentsListActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.StarView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * 评价界面
 * 
 */
public class OrderTurnCommentActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private ImageView ivCargoOwnerHead;
	private TextView tvCompany;// 公司名称
	private TextView tvContact;// 联系人
	private TextView tvTradeNum;// 交易笔数
	private TextView tvContactCargoOwner;// 货主电话

	private TextView tvStartAddress;// 起点
	private TextView tvEndAddress;// 终点
	private TextView tvLoadTime;// 装货时间
	private TextView tvUnloadTime;// 卸货时间
	private TextView tvTotalFare;
	private TextView tvPrepayFare;

	private StarView svLevel;// 等级
	private EditText etContent;

	

	/** 评价星星数 */
	private String eval = "3";
	private String commentType;
	private WayBillDetailObj detail;
	private String orderId;
	private String driverAssessIdent;
	/**
	 * The map from the launching intent. Its orderId is used by both requests, and the whole map
	 * is forwarded to CarrierCommentsListActivity after a successful submit.
	 */
	HashMap<String, String> commentMap;

	public OrderTurnCommentActivity() {
		super(R.layout.act_order_turn_comment);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.TURNEDWAYBILLDETAIL) {// 承运详情
			detail = (WayBillDetailObj) obj.getData();
			initDetail(detail);
		} else if (obj.getInf() == InterfaceFinals.TURNEDWAYBILLCOMMENT) {// 评价
			startActivity(CarrierCommentsListActivity.class, commentMap);
			// 回调刷新
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initDetail(WayBillDetailObj detail) {
		tvCompany.setText(detail.getTransportCompanyName());
		// Shows the carrier mobile passed through DeviceUtil.hide, followed by the user name in
		// parentheses.
		tvContact.setText(DeviceUtil.hide(detail.getTransportMobile())
				+ "(" + detail.getTransportUserName() + ")");
		tvTradeNum.setText("累计交易数：" + detail.getTransportTotalCount());
		tvStartAddress.setText(detail.getStartAddress());
		tvEndAddress.setText(detail.getEndAddress());
		tvLoadTime.setText(detail.getRequestStartTime());
		tvUnloadTime.setText(detail.getRequestEndTime());
		tvTotalFare.setText(detail.getTotalFare());
		tvPrepayFare.setText(detail.getPrepayFare());
		loadHeadImage(detail.getTransportHeadImgUrl());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getData() {
		// The launching intent must carry this map under the data key, because orderId is read
		// from it immediately.
		commentMap = (HashMap<String, String>) this.getIntent()
				.getSerializableExtra("data");
		orderId = commentMap.get("orderId");
	}

	@Override
	protected void findView() {
		ivCargoOwnerHead = (ImageView) findViewById(R.id.iv_cargo_owner_head);
		tvCompany = (TextView) findViewById(R.id.tv_company);
		tvContact = (TextView) findViewById(R.id.tv_contact_name);
		tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
		tvContactCargoOwner = (TextView) findViewById(R.id.tv_contact_cargo_owner);
		tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
		tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
		tvLoadTime = (TextView) findViewById(R.id.tv_load_time);
		tvUnloadTime = (TextView) findViewById(R.id.tv_unload_time);
		tvTotalFare = (TextView) findViewById(R.id.tv_total_fare);
		tvPrepayFare = (TextView) findViewById(R.id.tv_prepay_fare);
		etContent = (EditText) findViewById(R.id.et_content);

		svLevel = (StarView) findViewById(R.id.sv_level);

		tvContactCargoOwner.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		setTitle("评价");
		setTitleBarRightBtn("提交", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without an orderId, tapping submit does nothing.
				if (TextUtils.isEmpty(orderId)) {
					return;
				} else {
					saveComment();
				}

			}
		});
		getCarrierDetails();
		tvContactCargoOwner.setText("联系承运方");
		etContent.setHint("请输入您对承运方的评价");
	}

	private void getCarrierDetails() {
		BaseAsyncTask task = new BaseAsyncTask<WayBillDetailObj>(this,
				WayBillDetailObj.class, InterfaceFinals.TURNEDWAYBILLDETAIL);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		task.execute(params);
	}

	private void saveComment() {
		BaseAsyncTask task = new BaseAsyncTask<Object>(this, Object.class,
				InterfaceFinals.TURNEDWAYBILLCOMMENT);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		// Multiplies the star value by 5 and truncates, so a value of 0.6 gives 3 and 0.9 gives 4.
		params.put("assessScore", (int) (5 * svLevel.getPercent()) + "");
		params.put("content", etContent.getText().toString());
		task.execute(params);
	}

	/** 加载头像 */
	private void loadHeadImage(String url) {
		// Loads the carrier's head image by file name, falls back to the default head on error,
		// and applies CircleImageTransformation.
		Picasso.with(this)
				.load("http://files.example/file/downSingleFile?fileType=1&fileName=" + url)
				.error(R.drawable.head_default)
				.transform(new CircleImageTransformation())
				.into(ivCargoOwnerHead);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contact_cargo_owner:
			// Until the details response arrives there is no number to call, so the tap is
			// ignored.
			if (detail == null) {
				break;
			}
			DeviceUtil.makeHideCall(OrderTurnCommentActivity.this,
					detail.getTransportMobile());
			break;

		default:
			break;
		}
	}
}
