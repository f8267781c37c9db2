/*
 * Loads the driver's verification record and shows it as text lines plus four document images,
 * each with its own review status. refreshView sets the title and sends the GETAUTHENINFO request.
 * The reply arrives in onSuccess, which fills the views and builds authStateMap. onClick then
 * reads that map and opens AuthenPersonFirstActivity, so a driver can resubmit. Image click
 * listeners are attached only for status "2", so onClick can only run after onSuccess has filled
 * the map.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.AuthImageObj;
import com.cy.lorry.obj.AuthInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.me.authen.AuthenPersonFirstActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.widget.AuthImageView;

import java.util.HashMap;
import java.util.List;

public class MeCertificationActivity extends BaseInteractActivity implements View.OnClickListener {
	private TextView tvName, tvIdCardNum,tvCarNum, tvUsefulTime,tvPolitical,tvPlace;
	private AuthImageView imageFront, imageReverse, imageDriverLicence, imageCar;
	/**
	 * Rebuilt on each GETAUTHENINFO reply and handed to AuthenPersonFirstActivity. Its keys hold
	 * text fields, the authStatus_1 to authStatus_4 values, image paths and the validity dates.
	 */
	private HashMap<String, String> authStateMap;
	private AuthInfoObj authInfoObj;

	public MeCertificationActivity() {
		super(R.layout.act_me_certification);
	}

	@Override
	protected void findView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvIdCardNum = (TextView) findViewById(R.id.tv_id_num);
		tvCarNum = (TextView) findViewById(R.id.tv_car_num);
		imageFront = (AuthImageView) findViewById(R.id.auth_image_front);
		imageReverse = (AuthImageView) findViewById(R.id.auth_image_reverse);
		imageDriverLicence = (AuthImageView) findViewById(R.id.auth_image_driver_licence);
		imageCar = (AuthImageView) findViewById(R.id.auth_image_car);
		tvUsefulTime = (TextView) findViewById(R.id.tv_useful_time);
		tvPolitical = (TextView) findViewById(R.id.tv_item_political);
		tvPlace = (TextView) findViewById(R.id.tv_item_place);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void refreshView() {
		setTitle("我的认证");
		this.getAuthenticationInfo();// 获得认证信息
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.GETAUTHENINFO) {
			authInfoObj = (AuthInfoObj) obj.getData();
			if(authInfoObj == null)return ;
			
			// Statuses 1, 2 and 3 each get their own title suffix. Any other number keeps the
			// plain title set in refreshView.
			switch (Integer.valueOf(authInfoObj.getDriverAuthStatus())) {
			case 1://审核中
				setTitle("我的认证（审核中）");
				break;
			case 2://未通过
				setTitle("我的认证（未通过）");
				break;
			case 3://已通过
				setTitle("我的认证（已通过）");
				break;
			}
			
			tvName.setText("姓\t\t\t名\t\t" + authInfoObj.getName());
			// A null or empty car number or ID number prints the label with nothing after it, not
			// the text "null".
			tvCarNum.setText("车牌号\t\t"+(TextUtils.isEmpty(authInfoObj.getCarNumber())?"":authInfoObj.getCarNumber()));
			tvIdCardNum.setText("身份证\t\t"
					+ (TextUtils.isEmpty(authInfoObj.getIdentityLicenseNum()) ? ""
							: authInfoObj.getIdentityLicenseNum()));
			
			if(!TextUtils.isEmpty(authInfoObj.getPoliticalStatus())){
				// The value "2" picks one label and any other non-empty value picks the other. An
				// empty value leaves the view unchanged.
				tvPolitical.setText("政治面貌\t\t"+(authInfoObj.getPoliticalStatus().equals("2")?"中共党员":"群众"));
			}
			tvPlace.setText("常住地\t\t"+(TextUtils.isEmpty(authInfoObj.getPermanentResidenceName())
					? ""
					: authInfoObj.getPermanentResidenceName()));

			List<AuthImageObj> list = authInfoObj.getAuthenticationInfos();
			authStateMap = new HashMap<String, String>();
			authStateMap.put("name", authInfoObj.getName());
			authStateMap.put("id", authInfoObj.getIdentityLicenseNum());
			if(!TextUtils.isEmpty(authInfoObj.getPoliticalStatus())){
				authStateMap.put("politicalStatus", authInfoObj.getPoliticalStatus());
			}
			authStateMap.put("permanentResidenceName", TextUtils.isEmpty(authInfoObj.getPermanentResidenceName())
					? ""
					: authInfoObj.getPermanentResidenceName());
			// Empty residence name and code are stored as "" rather than null, so the next screen
			// always finds both keys.
			authStateMap.put("permanentResidenceCode", (!TextUtils.isEmpty(authInfoObj.getPermanentResidenceCode())
					? authInfoObj.getPermanentResidenceCode()
					: ""));
			// imgType 1 to 4 drive the front, reverse, driver-licence and car views in that order;
			// other types are skipped. For each type the image path goes into the map only when
			// the status is not "2". So a rejected image's path is not carried to the resubmission
			// screen.
			for (AuthImageObj authImage : list) {
				switch (Integer.valueOf(authImage.getImgType())) {
				case 1:
					authStateMap.put("authStatus_1", authImage.getAuthStatus());
					
					if("2".equals(authImage.getAuthStatus())){
						imageFront.setOnClickListener(this);
					} else {
						imageFront.setOnClickListener(null);
						authStateMap.put("front", authImage.getImgPath());
					}
					 
					// The status string is parsed to an int for the view's badge. It is the same
					// value stored under authStatus_1.
					imageFront.setStatus(Integer.parseInt(authImage.getAuthStatus()));
					imageFront.loadImage("http://files.example/file/downSingleFile?fileName=" + authImage.getImgPath());
					tvUsefulTime.setText("有效期\t\t" + authImage.getEffectiveDate());
					break;
				case 2:
					authStateMap.put("authStatus_2", authImage.getAuthStatus());
					
					if("2".equals(authImage.getAuthStatus())){
						imageReverse.setOnClickListener(this);
					} else {
						imageReverse.setOnClickListener(null);
						authStateMap.put("reverse", authImage.getImgPath());
					}
					// The first 10 characters become startTime and the last 10 become endTime. For
					// a 21-character value, startTime is characters 0–9 and endTime is characters
					// 11–20. If the date is too short or null, the exception is caught and
					// "reverse" is set to null instead.
					try {
						String time = authImage.getEffectiveDate();
						authStateMap.put("startTime",time.substring(0, 10));
						authStateMap.put("endTime",  time.substring(time.length() -10, time.length()));
					} catch (Exception e) {
						authStateMap.put("reverse", null);
					}
					imageReverse.setStatus(Integer.parseInt(authImage.getAuthStatus()));
					imageReverse.loadImage("http://files.example/file/downSingleFile?fileName=" + authImage.getImgPath());
					break;
				case 3:
					authStateMap.put("authStatus_3", authImage.getAuthStatus());
					
					if("2".equals(authImage.getAuthStatus())){
						imageDriverLicence.setOnClickListener(this);
					} else {
						imageDriverLicence.setOnClickListener(null);
						authStateMap.put("driverLicenseFirst", authImage.getImgPath());
					}
					
					imageDriverLicence.setStatus(Integer.parseInt(authImage.getAuthStatus()));
					imageDriverLicence.loadImage("http://files.example/file/downSingleFile?fileName=" + authImage.getImgPath());
					break;
				case 4:
					authStateMap.put("authStatus_4", authImage.getAuthStatus());
					
					if("2".equals(authImage.getAuthStatus())){
						imageCar.setOnClickListener(this);
					} else {
						imageCar.setOnClickListener(null);
						authStateMap.put("driverLicenseSecond", authImage.getImgPath());
					}
					
					imageCar.setStatus(Integer.parseInt(authImage.getAuthStatus()));
					imageCar.loadImage("http://files.example/file/downSingleFile?fileName=" + authImage.getImgPath());
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auth_image_front:// 身份证正面被驳回
		case R.id.auth_image_reverse:// 身份证反面被驳回
		case R.id.auth_image_driver_licence:// 驾驶证主页被驳回
		case R.id.auth_image_car:// 驾驶证副页被驳回
			String carNum = DatabaseManager.getInstance().queryValueByName("carNumber");
			
			// Statuses are checked in a fixed order: car image (4), then driver licence (3), then
			// either ID side (1 or 2), each matching on "2" or "4". The ID-only branch does not
			// add carNumber. The last branch adds carNumber and resets all four statuses to "0".
			// Every branch closes this screen after starting the next one.
			if ("2".equals(authStateMap.get("authStatus_4")) || "4".equals(authStateMap.get("authStatus_4"))) {
				authStateMap.put("carNumber", carNum);
				startActivity(AuthenPersonFirstActivity.class, authStateMap);
				finish();
			} else if("2".equals(authStateMap.get("authStatus_3")) || "4".equals(authStateMap.get("authStatus_3"))){
				authStateMap.put("carNumber", carNum);
				startActivity(AuthenPersonFirstActivity.class, authStateMap);
				finish();
			} else if("2".equals(authStateMap.get("authStatus_1")) || "4".equals(authStateMap.get("authStatus_1"))
					|| "2".equals(authStateMap.get("authStatus_2")) || "4".equals(authStateMap.get("authStatus_2"))){
				startActivity(AuthenPersonFirstActivity.class, authStateMap);
				finish();
			} else {
				authStateMap.put("carNumber", carNum);
				authStateMap.put("authStatus_1", "0");
				authStateMap.put("authStatus_2", "0");
				authStateMap.put("authStatus_3", "0");
				authStateMap.put("authStatus_4", "0");
				
				startActivity(AuthenPersonFirstActivity.class, authStateMap);
				finish();
			}
			break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Each Intent started through this override carries FLAG_ACTIVITY_FORWARD_RESULT. Because
		// this screen finishes right after, any result the next screen sets goes back to whoever
		// opened this screen.
		super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
	}

	/*
	 * 获取认证信息
	 */
	protected void getAuthenticationInfo(){
		// No parameters are sent. The reply is handled by the GETAUTHENINFO branch of onSuccess.
		BaseAsyncTask<AuthInfoObj> aTask = new BaseAsyncTask<>(this, AuthInfoObj.class, InterfaceFinals.GETAUTHENINFO);
		aTask.execute(new HashMap<String,String>());
	}
}
