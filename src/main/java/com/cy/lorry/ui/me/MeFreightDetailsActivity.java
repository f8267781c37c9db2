/*
 * Shows a driver an order whose freight is awaiting receipt and lets the driver confirm that
 * payment has been received. The "data" extra carries orderId and, optionally, an OrderDetailsObj;
 * without the object, refreshView requests it by orderId and onSuccess fills the views when it
 * arrives. The protocol, confirm and call handlers all return early while orderDetailsObj is null.
 * Confirming sends CONFIRMCOLLECTION only when authStatus equals "3". Its success shows a dialog
 * whose button sets RESULT_OK and finishes.
 */
package com.cy.lorry.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.OrderDetailsObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收款
 *
 */
public class MeFreightDetailsActivity extends BaseInteractActivity implements View.OnClickListener {
	
	private ImageView ivCargoOwnerHead;
	private TextView tvCompany;
	private TextView tvContact;
	private TextView tvContactCargoOwner;
	
	private TextView tvStartAddress;
	private TextView tvEndAddress;
	private TextView tvLoadTime;
	private TextView tvUnloadTime;
	private TextView tvTotalFare;
	private TextView tvPrepayFare;
	
	private ClickItemView itemCargoName;
	private ClickItemView itemWeight;
	private ClickItemView itemVolume;
	private ClickItemView itemCarInfo;
	private ClickItemView itemPayTime;
	private LinearLayout llSignProtocol;
	private TextView tvProtocel;
	private TextView tvConfirm;
	private TextView tvOilCard;
	
	/**
	 * Taken from the intent and used in the detail request, the protocol page address and the
	 * confirm request.
	 */
	private String orderId;
	/**
	 * Null until it is supplied by the intent or loaded by getOrderDetails.
	 */
	private OrderDetailsObj orderDetailsObj;
	
	public MeFreightDetailsActivity() {
        super(R.layout.act_me_freight_detail);
    }

    @Override
    protected void getData() {
    	// Precondition: the caller passes a Map under "data" containing orderId; "orderDetail" may
    	// be absent, which leaves orderDetailsObj null.
    	Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("data");
    	orderId = (String) data.get("orderId");
    	orderDetailsObj = (OrderDetailsObj) data.get("orderDetail");
    }

    @Override
    protected void findView() {
    	ivCargoOwnerHead = (ImageView) findViewById(R.id.iv_cargo_owner_head);
    	tvCompany = (TextView) findViewById(R.id.tv_company);
    	tvContact = (TextView) findViewById(R.id.tv_contact_name);
    	tvContactCargoOwner = (TextView) findViewById(R.id.tv_contact_cargo_owner);
    	tvContactCargoOwner.setOnClickListener(this);
    	tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
    	tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
    	tvLoadTime = (TextView) findViewById(R.id.tv_load_time);
    	tvUnloadTime = (TextView) findViewById(R.id.tv_unload_time);
    	tvTotalFare = (TextView) findViewById(R.id.tv_total_fare);
    	tvPrepayFare = (TextView) findViewById(R.id.tv_prepay_fare);
    	itemCargoName = (ClickItemView) findViewById(R.id.item_cargo_name);
    	itemWeight = (ClickItemView) findViewById(R.id.item_cargo_weight);
    	itemVolume = (ClickItemView) findViewById(R.id.item_cargo_volume);
    	itemCarInfo = (ClickItemView) findViewById(R.id.item_car_info);
    	itemPayTime = (ClickItemView) findViewById(R.id.item_pay_time);
    	llSignProtocol = (LinearLayout) findViewById(R.id.ll_sign_protocol);
        tvProtocel = (TextView) findViewById(R.id.tv_protocol);
        tvProtocel.setOnClickListener(this);
        tvConfirm = (TextView) findViewById(R.id.tv_charge_confirm);
        tvConfirm.setOnClickListener(this);
        tvOilCard = (TextView) findViewById(R.id.tv_oil_card);
    }

    @Override
    protected void refreshView() {
        setTitle("\u5f85\u6536\u8fd0\u8d39");
        // Passed-in details are shown directly, with no request; otherwise they are loaded and the
        // views are filled in onSuccess.
        if (orderDetailsObj != null) {
        	initCargoOwnerInfo();
        	initCargoInfo();
		}else {
			getOrderDetails();
		}
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		//查看运输协议
		case R.id.tv_protocol:
			if (orderDetailsObj == null) {
    			return;
			}
			getTransprotPro();
			break;
		//确认运费
		case R.id.tv_charge_confirm:
			if (orderDetailsObj == null) {
    			return;
    		}
			// Any status other than "3", including null or empty, goes to showAuthNoticeDialog
			// instead of confirming.
			if (TextUtils.isEmpty(authStatus) || !"3".equals(authStatus)) {				
					if (showAuthNoticeDialog()) {
						
					}
			}else {
				confirmCharge();
			}
			break;
		case R.id.tv_contact_cargo_owner:
			if (orderDetailsObj == null) {
    			return;
    		}
			// Dials the cargo owner's contact phone from the loaded details through
			// DeviceUtil.makeHideCall.
			DeviceUtil.makeHideCall(MeFreightDetailsActivity.this, orderDetailsObj.getContactPhone());
			break;
		default:
			break;
		}
    }
    
    /**
     * 初始化货主信息
     */
    private void initCargoOwnerInfo() {
    	//货主头像
		Picasso.with(this)
		.load("http://files.freight.example/file/downSingleFile?fileType=1&fileName=" + orderDetailsObj.getOwnerHeadImg())
		.error(R.drawable.head_default)
		.transform(new CircleImageTransformation())
		.into(ivCargoOwnerHead);
		//货主名称
		tvCompany.setText(TextUtils.isEmpty(orderDetailsObj.getCompanyName()) ? "" : orderDetailsObj.getCompanyName());
		//联系人手机+姓名
		String cargoOwnerPhone = TextUtils.isEmpty(orderDetailsObj.getContactPhone()) ? ""
				: orderDetailsObj.getContactPhone();
		String cargoOwnerName = TextUtils.isEmpty(orderDetailsObj.getContactName()) ? ""
				: orderDetailsObj.getContactName();
		// Missing parts become empty strings, so a missing name gives "13800000000  ()" rather
		// than the word null.
		tvContact.setText(cargoOwnerPhone + "  (" + cargoOwnerName + ")");
    }
    
    /**
     * 初始化货源信息
     */
    private void initCargoInfo() {
    	//装货地
    	tvStartAddress.setText(TextUtils.isEmpty(orderDetailsObj.getStartAddress())?
    			"":orderDetailsObj.getStartAddress());
    	//卸货地
    	tvEndAddress.setText(TextUtils.isEmpty(orderDetailsObj.getEndAddress())?
    			"":orderDetailsObj.getEndAddress());
    	//装货时间
    	tvLoadTime.setText(TextUtils.isEmpty(orderDetailsObj.getRequestStartTime())?
    			"":orderDetailsObj.getRequestStartTime());
    	//卸货时间
    	tvUnloadTime.setText(TextUtils.isEmpty(orderDetailsObj.getRequestEndTime())?
    			"":orderDetailsObj.getRequestEndTime());
    	//运费
    	tvTotalFare.setText(TextUtils.isEmpty(orderDetailsObj.getTotalFare())?
    			"":orderDetailsObj.getTotalFare());
    	//预付运费
    	tvPrepayFare.setText(TextUtils.isEmpty(orderDetailsObj.getPrepayFare())?
    			"":orderDetailsObj.getPrepayFare());
    	//货品名称
    	itemCargoName.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getCargoName())?
    			"":orderDetailsObj.getCargoName());
    	//重量
    	itemWeight.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getWeight())?
    			"":orderDetailsObj.getWeight());
    	//体积
    	itemVolume.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getVolume())?
    			"":orderDetailsObj.getVolume());
    	//车辆信息
    	StringBuilder sb = new StringBuilder();
    	// Each of the first two parts is followed by a space even when empty; for example, length
    	// "9.6", no carriage type and vehicle "X" gives "9.6  X", and trim only removes outer
    	// spaces.
    	sb.append(TextUtils.isEmpty(orderDetailsObj.getCarLength())?
    			"":orderDetailsObj.getCarLength()).append(" ");
    	sb.append(TextUtils.isEmpty(orderDetailsObj.getCarriageTypeName())?
    			"":orderDetailsObj.getCarriageTypeName()).append(" ");
    	sb.append(TextUtils.isEmpty(orderDetailsObj.getVehicleTypeName())?
    			"":orderDetailsObj.getVehicleTypeName());
    	// If all three parts are empty the builder holds only spaces, which trim reduces to an
    	// empty label.
    	itemCarInfo.setRightLabel(TextUtils.isEmpty(sb.toString().trim())?
    			"":sb.toString().trim());
    	//支付时间
    	itemPayTime.setRightLabel(TextUtils.isEmpty(orderDetailsObj.getPayTime())?
    			"":orderDetailsObj.getPayTime());
    	//确认收款
    	tvConfirm.setText("\u786e\u8ba4\u6536\u6b3e\uff1a\uffe5" + orderDetailsObj.getPayeeAmount());
    	//是否签署协议 0-否
    	String signProtocol = orderDetailsObj.getIsSignProtocol();
    	// Only an explicit "0" hides the signing row; null, empty or any other value shows it.
    	if (!TextUtils.isEmpty(signProtocol) && "0".equals(signProtocol)) {
			llSignProtocol.setVisibility(View.GONE);
		}else {
			llSignProtocol.setVisibility(View.VISIBLE);
		}
    	//包含油卡
    	tvOilCard.setText("\u5305\u542b\u6cb9\u5361\uff1a\uffe5" + (TextUtils.isEmpty(orderDetailsObj.getNeedReceiveOilCard())?
    			"":orderDetailsObj.getNeedReceiveOilCard()));
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
    	//收款
    	if (successObj.getInf() == InterfaceFinals.CONFIRMCOLLECTION) {
    		// The dialog button, not the response itself, sets RESULT_OK and closes the screen.
    		showDialog("\u6536\u6b3e\u6210\u529f\uff0c\u8bf7\u67e5\u6536", "\u786e\u5b9a", new CustomDialog.OnClickListener() {
				
				@Override
				public void onClick(CustomDialog dialog) {
					setResult(RESULT_OK);
					finish();
				}
			}, null, null);
    	//订单详情
        }else if (successObj.getInf() == InterfaceFinals.GETORDERDETAILS) {
        	// Replaces any details passed in through the intent; a null payload returns early and
        	// leaves the views as they were.
        	orderDetailsObj = (OrderDetailsObj) successObj.getData();
        	if (orderDetailsObj == null) {
    			return;
    		}
        	initCargoOwnerInfo();
        	initCargoInfo();
        //保存个人信息
		}else if (successObj.getInf() == InterfaceFinals.MYHOMEINFONEW) {
			// The personal info payload is stored through saveHomeInfo when it is present.
			MyHomeInfoObj myHomeInfoObj = (MyHomeInfoObj) successObj.getData();
			if (myHomeInfoObj == null) {
    			return;
    		}
			saveHomeInfo(myHomeInfoObj);
		}
    }
    
    @Override
    public void onFail(ErrorObj errorObj) {
    	// The base handler runs first; for failures of cancel, audit-cancel or status-update
    	// requests, the details are requested again so the views reflect the server's current
    	// state.
    	super.onFail(errorObj);
    	//取消订单或更新状态失败，刷新数据
    	if (errorObj.getInf() == InterfaceFinals.CANCLEORDER
    			|| errorObj.getInf() == InterfaceFinals.AUDITCANCLEORDER
        		|| errorObj.getInf() == InterfaceFinals.UPDATEORDERSTATUS) {
    		getOrderDetails();
		}
    }
    
    private void getOrderDetails() {
    	// The response is parsed into OrderDetailsObj and consumed by the GETORDERDETAILS branch
    	// of onSuccess.
    	BaseAsyncTask task = new BaseAsyncTask<OrderDetailsObj>(MeFreightDetailsActivity.this,
    			OrderDetailsObj.class, InterfaceFinals.GETORDERDETAILS);
    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
    	task.execute(params);
    }
    
    /**
     * 获取运输协议
     */
    private void getTransprotPro() {
    	// The agreement page address is built from orderId plus a fixed orderSource and opened in
    	// WebViewActivity with a title.
    	String url = "http://das.freight.example/getTransprotPro?orderId="
    	+ orderId + "&orderSource=1";
    	HashMap<String, String> map = new HashMap<String, String>();
    	map.put("url", url);
    	map.put("title", "\u8fd0\u8f93\u534f\u8bae");
    	startActivity(WebViewActivity.class, map);
    }
    
    /**
     * 确认收款
     */
    private void confirmCharge() {
    	BaseAsyncTask task = new BaseAsyncTask<Object>(MeFreightDetailsActivity.this,
        		Object.class, InterfaceFinals.CONFIRMCOLLECTION, true, true);
    	HashMap<String, String> params = new HashMap<String, String>();
    	params.put("orderId", orderId);
    	// The cash amount is always sent, and the oil card amount only when non-empty, so an order
    	// without one sends two parameters instead of three.
    	params.put("needReceiveFair", orderDetailsObj.getNeedReceiveCash());
    	if (!TextUtils.isEmpty(orderDetailsObj.getNeedReceiveOilCard())) {
			params.put("needReceiveOilCard", orderDetailsObj.getNeedReceiveOilCard());
		}
    	task.execute(params);
    }
}
