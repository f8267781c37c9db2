/*
 * Hosts the app's four bottom tabs (find, goods search, order and me), each backed by a fragment,
 * with a title bar whose title and right button change per tab. getData runs first and reads the
 * launch intent: a serialized push object, a JSON push payload in the data URI or "JMessageExtra",
 * and a starting tab in "index". findView registers a screen on/off receiver, wires the tabs, sets
 * up the push, share and location SDKs and starts several server queries. refreshView then opens
 * the tab given by index. The class also handles a double-press back exit, runtime permission
 * requests that end in starting the location service, and forwarding activity results to the share
 * SDK.
 */
package com.cy.lorry.ui;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.cy.lorry.AppSession;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.UpdateBaseInteractActivity;
import com.cy.lorry.filter.JPushSetAliasCallBack;
import com.cy.lorry.filter.ScreenStateChangeReceiver;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.ui.find.GoodsFilterActivity;
import com.cy.lorry.ui.me.JifenActivity;
import com.cy.lorry.ui.me.MessageCenterActivity;
import com.cy.lorry.ui.order.OrderSearchActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.LogUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.GrabDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.listener.OnResultListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends UpdateBaseInteractActivity implements View.OnClickListener {
	/**
	 * Passed to the goods search fragment's startActivityForResult when the filter button is
	 * tapped.
	 */
	private final int REQUEST_CODE_FILTER = 101;
	/**
	 * This 0 is used both for the runtime permission request and for the location settings screen
	 * opened from the goods search tab.
	 */
	private final static int PERMISSON_REQUESTCODE = 0;
	private final static int PERMISSON_CALL_REQUESTCODE = 1110;
	private static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
	private LinearLayout llFind;
	private LinearLayout llOrder;
	private LinearLayout llMe;
	private LinearLayout llSearchGood;
	private TextView tvMyNum;
	private FragmentManager fm;
	private FindFragment findFragment;
	private GoodsSearchFragment goodsSearchFragment;
	private OrderFragment orderFragment;
	private MeFragment meFragment;
	/**
	 * Starting at 0 means the first back press is always more than 2000 ms after exitTime, so it
	 * only shows the toast.
	 */
	private long exitTime = 0;
	private IWXAPI api;
	/**
	 * Tab key: "1" goods search, "2" order, "3" me; any other value, including the default "0",
	 * selects the find tab.
	 */
	private String index = "0";
	/**
	 * The fragment currently shown; showMenu hides it before showing the next one.
	 */
	private BaseInteractFragment curFragment;
	private ScreenStateChangeReceiver screenStateChangeReceiver;
	/**
	 * While false, findDeniedPermissions leaves out background location even if it is denied.
	 */
	private boolean needCheckBackLocation = false;

	public HomeActivity() {
		super(R.layout.act_home);
	}
	protected String[] needPermissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE ,
			BACKGROUND_LOCATION_PERMISSION
	};
	private boolean isNeedCheck = true;
	private boolean isNeedNotifyCheck = true;

	@Override
	protected void getData() {

		// An intent can carry both a push object and a JSON payload; each is handled separately
		// below, so both may act.
		if(getIntent()!=null && getIntent().getExtras()!=null){
			// 接收推送点击过来的值
			Bundle bundle = getIntent().getExtras();
			PushMsgObj pushObj = null;
			if(bundle != null){
				pushObj = (PushMsgObj) bundle.getSerializable("push");
			}
			if(pushObj != null){
				// 积分类推送直接打开积分页面，并标记「我的」页面需要刷新
				if("9000".equals(pushObj.getJumpType())){
					startActivity(JifenActivity.class);
					GlobalParams.isNeedRefreshMePage = true;
				} else if ("3200".equals(pushObj.getJumpType())) {
					// Shows the dialog and then asks it to load details for the push's tarId, sent
					// as "partId".
					GrabDialog dialog = new GrabDialog(HomeActivity.this);
					dialog.show();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("partId", pushObj.getTarId());
					dialog.getDetail(params);
				} else {
					// Push types other than the two above are sent to doPushAction, and their log
					// id is recorded with saveClickedPush.
					doPushAction(pushObj);
					saveClickedPush(pushObj.getLogId());
				}
			}
		}



		String content = null;
		if(getIntent().getData()!=null){
			content= getIntent().getData().toString();
		}
		// The data URI wins; "JMessageExtra" is read only when the URI is missing or empty.
		if(TextUtils.isEmpty(content) &&  getIntent().getExtras()!=null){
			// 从极光消息参数中读取推送内容
			content = getIntent().getExtras().getString("JMessageExtra");
		}
		if (!TextUtils.isEmpty(content)) {
			JSONObject json;
			try {
				// Invalid JSON, or n_extras that Gson cannot parse, is caught below and ignored
				// with no push action.
				json = new JSONObject(content);
				String title = json.optString("n_title");
				String content1 = json.optString("n_content");
				String extras = json.optString("n_extras");

				// 跳转到指定页面
				Gson gson = new Gson();
				// If n_extras is missing, optString gives an empty string, Gson then returns null,
				// and the push action is skipped.
				PushMsgObj pushObj = gson.fromJson(extras, PushMsgObj.class);
				if (pushObj != null) {
					pushObj.setTitle(title);
					pushObj.setContent(content1);
					doPushAction(pushObj);
				}
			} catch (JSONException | JsonSyntaxException e) {
			}
		}
		// The extra must be a String; any other Serializable type would make the cast throw
		// ClassCastException.
		Object object = getIntent().getSerializableExtra("index");
		if (object != null) {
			index = (String) object;
		}
	}

	@Override
	protected void findView() {
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		screenStateChangeReceiver = new ScreenStateChangeReceiver();
		IntentFilter filter_screen_on = new IntentFilter();
		filter_screen_on.addAction(Intent.ACTION_SCREEN_OFF);
		filter_screen_on.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenStateChangeReceiver, filter_screen_on);

		setTitleBarLeftBtn(R.drawable.ic_message, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MessageCenterActivity.class);
				// Opening the message center also resets the icon to the no-new-messages drawable.
				setMessageIcon(false);
			}
		});

		fm = getSupportFragmentManager();
		llFind = (LinearLayout) findViewById(R.id.ll_find);
		llFind.setOnClickListener(this);
		llOrder = (LinearLayout) findViewById(R.id.ll_order);
		llOrder.setOnClickListener(this);
		llMe = (LinearLayout) findViewById(R.id.ll_me);
		tvMyNum = (TextView) llMe.findViewById(R.id.tv_me_num);
		llMe.setOnClickListener(this);
		llSearchGood = (LinearLayout) findViewById(R.id.ll_post);
		llSearchGood.setOnClickListener(this);
		initUploadLocSDK();
		regToWx();


		// 1.上传极光推送id
		uploadPushId();
		// 2.获取待办订单个数
		queryOrderNumber();
		// 3. 获取首页信息
		queryHomeInfo();
		// 4. 检查app版本
		VersionCheckAndDown();
		// 5.设置上传位置参数
		getTimeLocParam();
		// These remaining calls are defined outside this class and run each time findView runs,
		// right after the SDK setup above.
		getIntializationData();

		queryBankCode();
		queryReceiptsType();
		queryCostType();
		queryInquiryOrderType();
	}

	/**
	 * Stores the tab key, resets all tab highlights and hides the right title button; tabs "1" and
	 * "2" then install their own right button handler.
	 */
	private void setSelected(String index){
		this.index = index;
		setAllUnSelected();
		setTitleBarRightVisibility(View.INVISIBLE);
		if ("1".equals(index)) {
			llSearchGood.setSelected(true);
			setTitle("找货");
			setTitleBarRightBtn(R.drawable.shaixuan_btn, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fragment may not exist yet, in which case the tap does nothing.
					if (goodsSearchFragment != null) {
						goodsSearchFragment.startActivityForResult(GoodsFilterActivity.class, null, REQUEST_CODE_FILTER);
					}
				}
			});
		} else if ("2".equals(index)) {
			llOrder.setSelected(true);
			setTitle("订单");
			setTitleBarRightBtn(R.drawable.icn_search, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (orderFragment != null) {
						orderFragment.startActivity(OrderSearchActivity.class, null);
					}
				}
			});
		} else if ("3".equals(index)) {
			// Opening the me tab hides its count badge.
			if (tvMyNum.getVisibility() == View.VISIBLE) {
				tvMyNum.setVisibility(View.GONE);
			}
			llMe.setSelected(true);
			setTitle("我的");
		} else {
			llFind.setSelected(true);
			setTitle("快到网");
		}
	}

	/**
	 * 消息推送权限提示
	 */
	private void pushPermissionCheck(){
		if (JPushInterface.isNotificationEnabled(HomeActivity.this) == 0){
			//说明无推送权限
			JPushInterface.goToAppNotificationSettings(this);
		}
	}

	@Override
	protected void refreshView() {
		// Goes through onClick so the first tab is shown exactly as a user tap would show it.
		if ("1".equals(index)) {
			onClick(llSearchGood);
		} else if ("2".equals(index)) {
			onClick(llOrder);
		} else if ("3".equals(index)) {
			onClick(llMe);
		} else {
			onClick(llFind);
		}
	}

	@Override
	public void onClick(View v) {
		// showMenu swaps the fragment first; on a tab's first visit it also calls setSelected, so
		// the index and title are set twice with the same value.
		showMenu(v);
		switch (v.getId()) {
		case R.id.ll_find:
			setSelected("0");
			break;
		case R.id.ll_order:
			setSelected("2");
			break;
		case R.id.ll_me:
			setSelected("3");
			break;
		case R.id.ll_post:
			setSelected("1");

			// Checked on every tap of the goods search tab; declining leaves the tab open and
			// changes nothing else.
			if(!DeviceUtil.isLocationServiceOpen(this)){
				showDialog("开启定位服务可以随时查看附近货源，是否开启？", "开启(推荐)", new CustomDialog.OnClickListener() {
					@Override
					public void onClick(CustomDialog dialog) {
						dialog.dismiss();
						Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The settings result comes back to onActivityResult, which only forwards
						// it to the share SDK.
						startActivityForResult(locationIntent, PERMISSON_REQUESTCODE);
					}
				}, "不开启", null);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered and the share SDK released before super.onDestroy().
		unregisterReceiver(screenStateChangeReceiver);
		findFragment = null;
		goodsSearchFragment = null;
		orderFragment = null;
		meFragment = null;
		curFragment = null;
		UMShareAPI.get(this).release();
		super.onDestroy();
	}

	private void setAllUnSelected() {
		llSearchGood.setSelected(false);
		llFind.setSelected(false);
		llOrder.setSelected(false);
		llMe.setSelected(false);
	}

	/**
	 * Fragments are tagged with the tab view's id as a string, so a second tap finds the existing
	 * fragment by tag and shows it instead of adding a new one.
	 */
	private void showMenu(View v) {
		FragmentTransaction ft = fm.beginTransaction();
		if (curFragment != null) {
			ft.hide(curFragment);
		}
		setAllUnSelected();
		v.setSelected(true);
		curFragment = (BaseInteractFragment) fm.findFragmentByTag(v.getId() + "");
		if (curFragment == null) {
			switch (v.getId()) {
			case R.id.ll_find:
				setSelected("0");
				if (findFragment == null) {
					findFragment = new FindFragment();
				}
				curFragment = findFragment;
				break;
			case R.id.ll_post:
				setSelected("1");
				if (goodsSearchFragment == null) {
					goodsSearchFragment = new GoodsSearchFragment();
				}
				curFragment = goodsSearchFragment;
				break;
			case R.id.ll_order:
				setSelected("2");
				if (orderFragment == null) {
					orderFragment = new OrderFragment();
				}
				curFragment = orderFragment;
				break;
			case R.id.ll_me:
				setSelected("3");
				if (meFragment == null) {
					meFragment = new MeFragment();
				}
				curFragment = meFragment;
				break;
			}
			ft.add(R.id.fl_content, curFragment, v.getId() + "");
		} else {
			// A fragment found by tag may not be the one held in the field, so the search and
			// order fields are pointed at it; the title bar buttons use these fields.
			if (curFragment instanceof GoodsSearchFragment) {
				goodsSearchFragment = (GoodsSearchFragment) curFragment;
			} else if (curFragment instanceof OrderFragment) {
				orderFragment = (OrderFragment) curFragment;
			}
			ft.show(curFragment);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, where commit() would throw.
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms shows the toast and sets exitTime to 10000; a second
			// press at 11500 is 1500 ms later and exits, while one at 12500 is 2500 ms later and
			// shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000L) {
				showToast(getResources().getString(R.string.pressAgain));
				exitTime = System.currentTimeMillis();
			} else {
				// Clears cached province data, preferences and the database before the service is
				// stopped and started again, the activity finishes and the process is killed.
				AppSession.provinceInfo = null;
				PreferencesUtil.destroy();
				DatabaseManager.getInstance().close(); // 关闭数据库
				Intent intent = new Intent();
				intent.setAction("com.cy.lorry.startlocationservice");
				intent.setPackage("com.cy.lorry");
				getApplicationContext().stopService(intent);
				getApplicationContext().startService(intent); //重新启动服务
				UMShareAPI.get(this).release();
				finish();
				Process.killProcess(Process.myPid());
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the share SDK after the superclass has handled it.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	public void setMessageIcon(boolean isNew) {
		if (isNew) {
			setTitleBarLeftDrawable(R.drawable.ic_message_sel);
		} else {
			setTitleBarLeftDrawable(R.drawable.ic_message);
		}
	}

	/** 上传极光推送id */
	private void uploadPushId() {
		LogUtil.e("userId", getUserId_2());
		// If the "_key_set_jpush" flag is set, the push registration id is uploaded to the server;
		// otherwise the user id is set as the push alias, with JPushSetAliasCallBack handling the
		// result.
		if (PreferencesUtil.getBooleanPreferences("_key_set_jpush", false)) {
			BaseAsyncTask<Object> uploadRegistrationIdTask = new BaseAsyncTask<Object>(this, Object.class,
					InterfaceFinals.UPLOADREGISTERATIONID, false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("registrationId", JPushInterface.getRegistrationID(this));
			uploadRegistrationIdTask.execute(params);
		} else {
			JPushInterface.setAlias(this, getUserId_2(), new JPushSetAliasCallBack(this));
		}
	}

	/**
	 * 有定位权限时启动定位服务
	 */
	public final void isLocationServerOPen() {
		// Only coarse location is checked; the service is not started when that permission is
		// missing.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startLocationService();
		}
	}

	private void showMissingPermissionDialog(){
	}

	private void checkPermissions(String... permissions) {
		try {
			// Runtime permissions apply only when both the device and the target SDK are API 23 or
			// higher; below that nothing is requested.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
					getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
				List<String> needRequestPermissonList = findDeniedPermissions(permissions);
				if (needRequestPermissonList != null &&
						needRequestPermissonList.size() > 0) {
					String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
					// requestPermissions is looked up and called by reflection, and any error is
					// caught and ignored, so a failed lookup means no request.
					Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
					// The result is handled in onRequestPermissionsResult.
					method.invoke(this, array, PERMISSON_REQUESTCODE);
				}
			}
		} catch (Throwable e) {

		}
	}

	private List<String> findDeniedPermissions(String[] permission) {
		List<String> needRequestPermissonList = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			try {
				for (String perm : permission) {
					Method checkSelfMethod = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
					Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
							new Class[]{String.class});
					// A permission counts as needed when it is not granted or when the platform
					// says to show a rationale. Example: if only fine location is denied, the list
					// is [ACCESS_FINE_LOCATION].
					if ((Integer) checkSelfMethod.invoke(this, new Object[]{perm}) != PackageManager.PERMISSION_GRANTED ||
							(Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, new Object[]{perm})) {
						// Background location is added only when needCheckBackLocation is true;
						// all other permissions are added whenever the check above passes.
						if (needCheckBackLocation || !BACKGROUND_LOCATION_PERMISSION.equals(perm)) {
							needRequestPermissonList.add(perm);
						}
					}
				}
			} catch (Throwable e) {

			}
		}
		// Returns an empty list below API 23 or when a reflective call throws partway, which drops
		// any permissions not yet checked.
		return needRequestPermissonList;
	}
	private boolean verifyPermissions(int[] grantResults) {
		// An empty grantResults array counts as all granted.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// The location service is started whether or not the permissions were granted; a denial
		// only sets isNeedCheck to false.
		if (requestCode == PERMISSON_REQUESTCODE) {
			if (!verifyPermissions(grantResults)) {
				showMissingPermissionDialog();
				isNeedCheck = false;
			}
			startLocationService();
		}
	}

	public void onRequestCallPhone(){
		// Asks for CALL_PHONE only when it is missing; this class's onRequestPermissionsResult
		// acts only on code 0, not on 1110.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},PERMISSON_CALL_REQUESTCODE);
		}
	}

	/**
	 *  启动应用的设置
	 *
	 */
	private void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The "package:" URI opens this app's own details page in system settings.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	/**
	 * 注册到微信
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

		// 将应用的appId注册到微信
		api.registerApp("YOUR_WX_APP_ID");
	}

	private void startLocationService() {
		// setPackage limits the implicit intent to this app; Android 5.0 and later reject implicit
		// service intents in startService.
		Intent intent = new Intent();
		intent.setAction("com.cy.lorry.startlocationservice");
		intent.setPackage("com.cy.lorry");
		getApplicationContext().startService(intent);

	}

	private void initUploadLocSDK() {
		// The init result is only logged, on success or with the failure code, and is not retried.
		LocationOpenApi.init(this, "com.cy.lorry",
				"YOUR_APP_SECURITY",
				"YOUR_ENTERPRISE_SENDER_CODE", "release", new OnResultListener() {
					@Override
					public void onSuccess() {
						Log.e("locationApi", "onSuccess: initOK" );
					}

					@Override
					public void onFailure(String code, String message) {
						Log.e("locationApi:", code);
					}
				});

	}
}
