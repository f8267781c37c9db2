/*
 * Lets a driver rate a cargo owner for one order, or view a rating already saved. getData reads
 * orderId, driverAssessIdent and an optional order detail from the launching intent. refreshView
 * then picks a mode: with driverAssessIdent "1" it fetches the saved evaluation and shows it
 * read-only. Otherwise it enables the three rating rows, fills owner info from the passed detail
 * or fetches it, and adds a submit button. Network replies come back through onSuccess, which
 * dispatches on the interface id, and the eval field carries the chosen rating from onClick to
 * saveComment.
 */
package com.cy.lorry.ui.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.LookCommentObj;
import com.cy.lorry.obj.OrderDetailsObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 给货主评价
 */
public class CommentActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ImageView ivCargoOwnerHead;
	private TextView tvCompany;
	private TextView tvContact;
	private TextView tvContactCargoOwner;
	private TextView tvTradeNum;
	private TextView tvStartAddress;
	private TextView tvEndAddress;
	private TextView tvLoadTime;
	private TextView tvUnloadTime;
	private TextView tvTotalFare;
	private TextView tvPrepayFare;
	private LinearLayout llCommentGood;
	private LinearLayout llCommentMiddle;
	private LinearLayout llCommentBad;
	private EditText etContent;

	private String orderId;
	/**
	 * The default matches the good row that refreshView preselects, so submitting without touching
	 * the rows sends a good rating.
	 */
	private String eval = "3";// 评价：6：中评，3：好评，9：差评
	private OrderDetailsObj orderDetailsObj;
	private LookCommentObj lookCommentObj;
	/**
	 * Only the value "1" selects the read-only detail mode; any other value, null included,
	 * selects the editable mode.
	 */
	private String driverAssessIdent;

	public CommentActivity() {
		super(R.layout.act_order_comment);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getData() {
		// The intent must carry a Map under "data", or values is null and the following get calls
		// throw; a missing "orderDetail" entry just leaves orderDetailsObj null, so refreshView
		// fetches it instead.
		Map<String, Object> values = (Map<String, Object>) getIntent()
				.getSerializableExtra("data");
		orderId = (String) values.get("orderId");
		driverAssessIdent = (String) values.get("driverAssessIdent");
		orderDetailsObj = (OrderDetailsObj) values.get("orderDetail");
	}

	@Override
	protected void findView() {
		this.ivCargoOwnerHead = (ImageView) findViewById(R.id.iv_cargo_owner_head);

		this.tvCompany = (TextView) findViewById(R.id.tv_company);
		this.tvContact = (TextView) findViewById(R.id.tv_contact_name);
		this.tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
		this.tvContactCargoOwner = (TextView) findViewById(R.id.tv_contact_cargo_owner);
		this.tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
		this.tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
		this.tvLoadTime = (TextView) findViewById(R.id.tv_load_time);
		this.tvUnloadTime = (TextView) findViewById(R.id.tv_unload_time);
		this.tvTotalFare = (TextView) findViewById(R.id.tv_total_fare);
		this.tvPrepayFare = (TextView) findViewById(R.id.tv_prepay_fare);

		this.llCommentGood = (LinearLayout) findViewById(R.id.ll_comment_good);
		this.llCommentMiddle = (LinearLayout) findViewById(R.id.ll_comment_middle);
		this.llCommentBad = (LinearLayout) findViewById(R.id.ll_comment_bad);
		this.etContent = (EditText) findViewById(R.id.et_content);
	}

	@Override
	protected void refreshView() {
		// No click listeners are set on the rating rows in this branch, so the highlighted row
		// comes only from the fetched evaluation and cannot be changed.
		if ("1".equals(driverAssessIdent)) {
			setTitle("评价详情");
			etContent.setEnabled(false);
			etContent.setHint("");
			orderEvalDetails();
		} else {
			llCommentBad.setOnClickListener(this);
			llCommentMiddle.setOnClickListener(this);
			llCommentGood.setOnClickListener(this);
			setTitle("评价");
			setTitleBarRightBtn("提交", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Submitting is ignored until order details exist, from the intent or from the
					// GETORDERDETAILS reply, although saveComment itself only sends orderId, eval
					// and the text.
					if (orderDetailsObj == null) {
						return;
					}
					saveComment();
				}
			});
			// Preselected to agree with eval's initial "3".
			this.llCommentGood.setSelected(true);
			if (orderDetailsObj != null) {
				initCargoOwnerInfo();
			} else {
				getOrderDetails();
			}
		}

	}

	@Override
	public void onSuccess(SuccessObj successObj) {
		// Branches on the interface id each task was created with; a successful save returns
		// RESULT_OK to the caller and closes the screen, while a null detail or evaluation payload
		// leaves the views unfilled without an error.
		if (successObj.getInf() == InterfaceFinals.SAVECOMMENT) {
			showToast("评价成功");
			setResult(Activity.RESULT_OK);
			finish();
		} else if (successObj.getInf() == InterfaceFinals.GETORDERDETAILS) {
			this.orderDetailsObj = (OrderDetailsObj) successObj.getData();
			if (orderDetailsObj == null) {
				return;
			}
			initCargoOwnerInfo();
		} else if (successObj.getInf() == InterfaceFinals.ORDEREVALDETAILS) {
			this.lookCommentObj = (LookCommentObj) successObj.getData();
			if (lookCommentObj == null) {
				return;
			}
			initCommentInfo(lookCommentObj);
		}
	}

	/**
	 * Fills the same views as initCargoOwnerInfo but from the evaluation record, then also
	 * restores the saved rating and text; every empty or null string is shown as "".
	 */
	private void initCommentInfo(LookCommentObj lookCommentObj) {
		loadHeadImage(lookCommentObj.getOwnerHeadImg());
		this.tvCompany.setText(TextUtils.isEmpty(lookCommentObj
				.getCompanyName()) ? "" : lookCommentObj.getCompanyName());
		String phone = TextUtils.isEmpty(lookCommentObj.getContactPhone()) ? ""
				: lookCommentObj.getContactPhone();
		String name = TextUtils.isEmpty(lookCommentObj.getContactName()) ? ""
				: lookCommentObj.getContactName();
		// With an empty name the view shows the phone followed by two spaces and "()".
		this.tvContact.setText(phone + "  " + "(" + name + ")");
		// A null transaction count is shown as "0".
		this.tvTradeNum.setText("累计交易数："
				+ (lookCommentObj.getTransactionNum() == null ? "0"
						: lookCommentObj.getTransactionNum()));
		tvContactCargoOwner.setOnClickListener(this);
		this.tvStartAddress
				.setText(TextUtils.isEmpty(lookCommentObj.getStartAddress()) ? ""
						: lookCommentObj.getStartAddress());
		this.tvEndAddress
				.setText(TextUtils.isEmpty(lookCommentObj.getEndAddress()) ? ""
						: lookCommentObj.getEndAddress());
		this.tvLoadTime
				.setText(TextUtils.isEmpty(lookCommentObj.getRequestStartTime()) ? ""
						: lookCommentObj.getRequestStartTime());
		this.tvUnloadTime
				.setText(TextUtils.isEmpty(lookCommentObj.getRequestEndTime()) ? ""
						: lookCommentObj.getRequestEndTime());
		this.tvTotalFare
				.setText(TextUtils.isEmpty(lookCommentObj.getTotalFare()) ? ""
						: lookCommentObj.getTotalFare());
		this.tvPrepayFare
				.setText(TextUtils.isEmpty(lookCommentObj.getPrepayFare()) ? ""
						: lookCommentObj.getPrepayFare());
		// getEval must not be null or toString throws; "9" selects bad, "6" middle, and any other
		// value, "3" included, falls to good.
		eval = lookCommentObj.getEval().toString();
		if ("9".equals(eval)) {
			setSelected(llCommentBad);
		} else if ("6".equals(eval)) {
			setSelected(llCommentMiddle);
		} else {
			setSelected(llCommentGood);
		}
		etContent.setText(TextUtils.isEmpty(lookCommentObj.getEvalContent()) ? ""
				: lookCommentObj.getEvalContent());
	}

	/**
	 * Requires orderDetailsObj to be non-null; both callers check this first. It also wires the
	 * contact text, so calling works only once owner data is on screen.
	 */
	private void initCargoOwnerInfo() {

		loadHeadImage(orderDetailsObj.getOwnerHeadImg());
		this.tvCompany.setText(TextUtils.isEmpty(orderDetailsObj
				.getCompanyName()) ? "" : orderDetailsObj.getCompanyName());
		String phone = TextUtils.isEmpty(orderDetailsObj.getContactPhone()) ? ""
				: orderDetailsObj.getContactPhone();
		String name = TextUtils.isEmpty(orderDetailsObj.getContactName()) ? ""
				: orderDetailsObj.getContactName();
		this.tvContact.setText(phone + "  " + "(" + name + ")");
		this.tvTradeNum.setText("累计交易数："
				+ (orderDetailsObj.getTransactionNum() == null ? "0"
						: orderDetailsObj.getTransactionNum()));
		tvContactCargoOwner.setOnClickListener(this);
		this.tvStartAddress
				.setText(TextUtils.isEmpty(orderDetailsObj.getStartAddress()) ? ""
						: orderDetailsObj.getStartAddress());
		this.tvEndAddress
				.setText(TextUtils.isEmpty(orderDetailsObj.getEndAddress()) ? ""
						: orderDetailsObj.getEndAddress());
		this.tvLoadTime
				.setText(TextUtils.isEmpty(orderDetailsObj
						.getRequestStartTime()) ? ""
						: orderDetailsObj.getRequestStartTime());
		this.tvUnloadTime
				.setText(TextUtils
						.isEmpty(orderDetailsObj.getRequestEndTime()) ? ""
						: orderDetailsObj.getRequestEndTime());
		this.tvTotalFare
				.setText(TextUtils.isEmpty(orderDetailsObj.getTotalFare()) ? ""
						: orderDetailsObj.getTotalFare());
		this.tvPrepayFare
				.setText(TextUtils.isEmpty(orderDetailsObj.getPrepayFare()) ? ""
						: orderDetailsObj.getPrepayFare());
	}

	/**
	 * pic is appended without encoding, so a null pic becomes the text "null" in the request; on
	 * any load failure Picasso shows head_default, and the result is cropped to a circle.
	 */
	private void loadHeadImage(String pic) {
		String url = "http://files.cargo.example/file/downSingleFile?fileType=1&fileName="
				+ pic;
		Picasso.with(this /* context */).load(url)
				.error(R.drawable.head_default)
				.transform(new CircleImageTransformation())/* 加载分配的error图 */
				.into(ivCargoOwnerHead);
	}

	/**
	 * Each rating row updates both the highlight and eval together, so they cannot disagree.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_comment_good:
			setSelected(v);
			eval = "3";
			break;
		case R.id.ll_comment_middle:
			setSelected(v);
			eval = "6";
			break;
		case R.id.ll_comment_bad:
			setSelected(v);
			eval = "9";
			break;
		case R.id.tv_contact_cargo_owner:
			// In detail mode the phone comes from the evaluation; if it has not arrived, control
			// falls through to orderDetailsObj, which in that mode is set only when passed in the
			// intent.
			if ("1".equals(driverAssessIdent)) {
				if (this.lookCommentObj != null) {
					DeviceUtil.makeCall(this, lookCommentObj.getContactPhone());
					break;
				}
			}
			if (orderDetailsObj != null) {
				DeviceUtil.makeCall(this,
						orderDetailsObj.getContactPhone());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing all three rows before selecting one keeps exactly one row highlighted, provided the
	 * argument is one of these rows.
	 */
	private void setSelected(View selectedView) {
		llCommentBad.setSelected(false);
		llCommentGood.setSelected(false);
		llCommentMiddle.setSelected(false);
		selectedView.setSelected(true);
	}

	private void saveComment() {
		BaseAsyncTask task = new BaseAsyncTask(
				this, Object.class, InterfaceFinals.SAVECOMMENT);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// String.valueOf turns a null orderId into the text "null" rather than omitting it.
		params.put("orderId", String.valueOf(orderId));
		params.put("eval", this.eval);
		// The text is sent as typed, so an empty comment is allowed.
		params.put("evalContent", etContent.getText().toString());
		// The reply is handled by the SAVECOMMENT branch of onSuccess.
		task.execute(new HashMap[] { params });
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetails() {
		// The reply fills orderDetailsObj in the GETORDERDETAILS branch of onSuccess, which also
		// enables submitting.
		BaseAsyncTask task = new BaseAsyncTask(
				this, OrderDetailsObj.class, InterfaceFinals.GETORDERDETAILS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		task.execute(new HashMap[] { params });
	}

	/**
	 * 查看评论详情
	 */
	private void orderEvalDetails() {
		// The reply is shown by initCommentInfo through the ORDEREVALDETAILS branch of onSuccess.
		BaseAsyncTask task = new BaseAsyncTask(
				this, LookCommentObj.class, InterfaceFinals.ORDEREVALDETAILS);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderId);
		task.execute(new HashMap[] { params });
	}
}
