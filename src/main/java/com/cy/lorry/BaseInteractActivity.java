/*
 * Handles the network requests and local caching shared by interactive screens:
 * getIntializationData, queryBankCode, queryHomeInfo and the three type queries send requests
 * through BaseAsyncTask, and the matching save methods take the parsed result objects and rewrite
 * local tables on a background AsyncTask. Version flags written by the save methods under the
 * names "cy_province" and "cy_bank" are read back and sent with the next request, defaulting to
 * "0" when none is stored. onFail turns server errors into toasts or a forced return to login. The
 * auth dialogs branch on the inherited authStatus, which saveHomeInfo refreshes after an auth
 * screen returns RESULT_OK.
 */
package com.cy.lorry;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.BankCodeListItemObj;
import com.cy.lorry.obj.BankCodeListObj;
import com.cy.lorry.obj.CarTypeInfoObj;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.CodeValueBean;
import com.cy.lorry.obj.CostTypeListObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.InitializedDataObj;
import com.cy.lorry.obj.InquiryOrderTypeListObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.ReceiptsTypeListObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.ui.me.MeCertificationActivity;
import com.cy.lorry.ui.me.authen.AuthenPersonFirstActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有交互操作的基类
 * 
 */
public abstract class BaseInteractActivity extends BaseActivity {

	/**
	 * Set by the recursive table writers when any insert throws and read at the end of the same
	 * background task; volatile because it is written from AsyncTask worker threads, not the UI
	 * thread.
	 */
	private volatile boolean initDataSaveFailed;

	public BaseInteractActivity(int layoutId) {
		super(layoutId);
	}

	/**
	 * Location uploads are sent in the background, so their failures are dropped here without
	 * showing anything to the user.
	 */
	public void onFail(ErrorObj errorObj) {
		if (errorObj.getInf() == InterfaceFinals.SUBMITUPLOADLOCATION) {
			return;
		}
		String errorCode = errorObj.getError_code();
		// With no error code, the server message is shown if there is one; an empty message shows
		// nothing.
		if (TextUtils.isEmpty(errorCode)) {
			if (TextUtils.isEmpty(errorObj.getError_msg())) {
				return;
			}
			showToast(errorObj.getError_msg());
			return;
		}
		// Both codes wipe the stored user, open the login screen and close this one, so the user
		// must sign in again before continuing.
		if ("SER_20050".equals(errorCode) || "SER_20061".equals(errorCode)) {
			// 提示非法用户操作或用户已在其他地方登录，跳转到登录界面重新登录
			clearUserInfo();
			startActivity(LoginActivity.class);
			finish();
		} else if ("SER_20115".equals(errorObj.getError_code())
				|| "SYS_10001".equals(errorObj.getError_code())) {
			// 这两类错误不弹提示
		} else {
			// Any code not matched above shows the server's message as a toast.
			showToast(errorObj.getError_msg());
		}
	}

	/**
	 * 获取初始化的数据，省编码、市、县、车长车型车种等
	 */
	public void getIntializationData() {
		// The stored flag is what saveInitializationData last wrote after a save with no failures.
		String areaTableFlag = DatabaseManager.getInstance().queryValueByName("cy_province");
		BaseAsyncTask async = new BaseAsyncTask<InitializedDataObj>(this, InitializedDataObj.class, InterfaceFinals.GETINITIALIZATIONDATA, false);
		HashMap<String, String> map = new HashMap<String, String>();
		// "0" is sent when no flag is stored yet, for example on first launch or after a save that
		// failed.
		map.put("areaTableFlag", TextUtils.isEmpty(areaTableFlag) ? "0" : areaTableFlag);
		async.execute(map);
	}

	/**
	 * 保存初始化数据
	 * 
	 * @param initializedDataObj
	 */
	protected void saveInitializationData(final InitializedDataObj initializedDataObj){
		// All four lists must be present and non-empty; otherwise nothing is cleared, so the old
		// tables stay as they were.
		if (initializedDataObj == null
				|| initializedDataObj.getAreaCode() == null || initializedDataObj.getAreaCode().isEmpty()
				|| initializedDataObj.getCarLength() == null || initializedDataObj.getCarLength().isEmpty()
				|| initializedDataObj.getCarTypes() == null || initializedDataObj.getCarTypes().isEmpty()
				|| initializedDataObj.getCarrriageTypes() == null || initializedDataObj.getCarrriageTypes().isEmpty()) {
			return;
		}
		// 将数据插入或更新数据库
		final DatabaseManager databaseManager = DatabaseManager.getInstance();
		// Runs on an AsyncTask worker thread because it clears and refills several tables.
		new AsyncTask<Void, Integer, Integer>() {
			
			@Override
			protected Integer doInBackground(Void... arg0) {
				Log.e("updateCityCodes", "begin");
				long startMillis = Calendar.getInstance().getTimeInMillis();
				// Reset before each run so a failure from an earlier save does not block writing
				// the flag this time.
				initDataSaveFailed = false;
				// 清空相关表
				databaseManager.clearTab("cy_province");
				databaseManager.clearTab("cy_city");
				databaseManager.clearTab("cy_county");
				// Level 0 is the root list; its children start at level 1, which updateCityCodes
				// maps to the province table.
				updateCityCodes(databaseManager, initializedDataObj.getAreaCode(), 0);
				
				// 清空表
				databaseManager.clearTab("cy_car_info");
				// Lengths, types and carriages all share cy_car_info and differ only by the "type"
				// column, so the table is cleared once before all three calls.
				updateCarInfo(databaseManager, initializedDataObj.getCarLength(), "length");
				updateCarInfo(databaseManager, initializedDataObj.getCarTypes(), "carType");
				updateCarInfo(databaseManager, initializedDataObj.getCarrriageTypes(), "carriage");
				
				// The area flag is only advanced when every insert succeeded; after a partial
				// failure the old flag stays, or none stays because the flag lives in the same
				// store.
				if (!initDataSaveFailed) {
					databaseManager.insertOrUpdateNameValuePair("cy_province", initializedDataObj.getAreaTableFlag());
				}
				Log.e("updateCityCodes", "end");
				long endMillis = Calendar.getInstance().getTimeInMillis();
				Log.e("updateCityCodes", "time = " + (endMillis - startMillis));
				return 0;
			}
		}.execute();
	}

	/**
	 * 更新省市县编码
	 * 
	 * @param databaseManager
	 * @param cityCodes
	 * @param cityCodeLevel
	 */
	protected void updateCityCodes(DatabaseManager databaseManager, List<CityCodeObj> cityCodes, int cityCodeLevel) {
		// Null or empty lists end the recursion at leaf nodes.
		if (cityCodes == null || cityCodes.size() == 0) {
			return;
		}
		try {
			String tableName = "";
			List<ContentValues> list;
			// Root nodes are not stored themselves; only their descendants are written.
			if (cityCodeLevel == 0) {
				for (CityCodeObj cityCode : cityCodes) {
					updateCityCodes(databaseManager, cityCode.getChildren(), cityCodeLevel + 1);
				}
				return;
			}
			// Depth picks the table: 1 province, 2 city, 3 county. A node at depth 4 or deeper
			// gets the empty table name.
			switch (cityCodeLevel) {
			case 1:
				tableName = "cy_province";
				break;
			case 2:
				tableName = "cy_city";
				break;
			case 3:
				tableName = "cy_county";
				break;
			default:
				break;
			}
			list = new ArrayList<ContentValues>();
			for (CityCodeObj cityCode : cityCodes) {
				ContentValues cv = new ContentValues();
				cv.put("name", cityCode.getName());
				cv.put("code", cityCode.getCode());
				cv.put("parentCode", cityCode.getParentCode());
				cv.put("namePinYin", cityCode.getNamePinYin());
				cv.put("nameInitial", cityCode.getNameInitial());
				list.add(cv);
				// Children are written before this level's batch, because the batch insert runs
				// after the loop. For example, two provinces with three cities each give two city
				// inserts of three rows, then one province insert of two rows.
				updateCityCodes(databaseManager, cityCode.getChildren(), cityCodeLevel + 1);
			}
			// One batch insert for each list of siblings, not one for each row.
			databaseManager.insert(tableName, list);
		} catch (Exception e) {
			// The exception is swallowed so the remaining levels and the car info still get
			// written; only the flag write is skipped.
			initDataSaveFailed = true;
			e.printStackTrace();
		}
	}

	/**
	 * 更新车辆相关信息
	 * 
	 * @param databaseManager
	 * @param carInfos
	 * @param type
	 */
	private void updateCarInfo(DatabaseManager databaseManager, List<CarTypeInfoObj> carInfos, String type) {
		// Empty or null child lists stop the recursion.
		if (carInfos == null || carInfos.size() == 0) {
			return;
		}
		try {
			List<ContentValues> cvs = new ArrayList<ContentValues>();
			for (CarTypeInfoObj info : carInfos) {
				ContentValues cv = new ContentValues();
				cv.put("value", info.getValue());
				cv.put("code", info.getCode());
				// A missing parent code is stored as "" rather than left out, so top-level entries
				// still have the column set.
				cv.put("parentCode", TextUtils.isEmpty(info.getParentCode()) ? "" : info.getParentCode());
				cv.put("type", type);
				cvs.add(cv);
				// The tree is flattened into one table; children link to parents only through
				// parentCode and keep the same type as their root.
				updateCarInfo(databaseManager, info.getChildren(), type);
			}
			databaseManager.insert("cy_car_info", cvs);
		} catch (Exception e) {
			initDataSaveFailed = true;
			e.printStackTrace();
		}
	}

	/**
	 * 查询银行卡编码
	 */
	protected void queryBankCode() {
		// Same flag pattern as the area data: the stored bank flag is sent back, or "0" when
		// absent.
		String bankTableFlag = DatabaseManager.getInstance().queryValueByName("cy_bank");
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("bankTableFlag", TextUtils.isEmpty(bankTableFlag) ? "0" : bankTableFlag);
		new BaseAsyncTask<BankCodeListObj>(this, BankCodeListObj.class, InterfaceFinals.BANKCODELIST, false)
				.execute(maps);
	}

	/**
	 * 更新银行编码
	 * 
	 * @param model
	 */
	protected void updateBankCodes(final BankCodeListObj model) {
		// An empty or missing list leaves cy_bank and its flag untouched.
		if (model == null || model.getBankList() == null || model.getBankList().size() == 0) {
			return;
		}
		new AsyncTask<Void, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Void... arg0) {
				String bankTableFlag = model.getBankTableFlag();
				List<BankCodeListItemObj> bankCodes = model.getBankList();
				DatabaseManager databaseManager = DatabaseManager.getInstance();
				// 清空表
				databaseManager.clearTab("cy_bank");
				try {
					for (BankCodeListItemObj bankCode : bankCodes) {
						String bankBins = bankCode.getCardnumPrefix();
						if (TextUtils.isEmpty(bankBins)) {
							continue;
						}
						// Each comma-separated prefix becomes its own row: "p1,p2" gives two rows
						// with the same bankName and bankCode and bankBin p1 and p2.
						String[] bins = bankBins.split(",");
						for (String bin : bins) {
							ContentValues cv = new ContentValues();
							cv.put("bankName", bankCode.getBankName());
							cv.put("bankBin", bin);
							cv.put("bankCode", bankCode.getBankCode());
							databaseManager.insert("cy_bank", null, cv);
						}
					}
					// Reached only if every insert succeeded, so a failure keeps the old flag
					// while the table may be partly refilled.
					databaseManager.insertOrUpdateNameValuePair("cy_bank", bankTableFlag);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	public void submitUploadLocation(int type, String businessId) {
		// Passes "" as siteSource, which the overload leaves out of the request.
		this.submitUploadLocation(type, businessId, "");
	}

	/**
	 * 提交上报位置信息
	 * 
	 * @param type
	 *            上报类型
	 * @param businessId
	 *            业务Id
	 * @param siteSource
	 */
	public void submitUploadLocation(int type, String businessId, String siteSource) {
		// The live location from LocationService is used first, and the saved preference only when
		// that is null.
		LocationObj location = LocationService.mLocation != null ? LocationService.mLocation
				: (LocationObj) PreferencesUtil.getPreferences("location");
		String province = "";
		String city = "";
		String county = "";
		String town = "";
		String address = "";
		if (location != null) {
			// longitude and latitude are fields, not locals, so with no location at all the values
			// they already hold are sent.
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			province = location.getProvince();
			city = location.getCity();
			county = location.getCounty();;
			town = location.getTown();
			address = location.getAddress();
		}
		BaseAsyncTask bat = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.SUBMITUPLOADLOCATION,
				false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", longitude + "");
		map.put("latitude", latitude + "");
		// Empty values are sent as "" so every location key is always present; businessId and
		// siteSource are added only when non-empty.
		map.put("province", TextUtils.isEmpty(province) ? "" : province);
		map.put("city", TextUtils.isEmpty(city) ? "" : city);
		map.put("county", TextUtils.isEmpty(county) ? "" : county);
		map.put("town", TextUtils.isEmpty(town) ? "" : town);
		map.put("address", TextUtils.isEmpty(address) ? "" : address);
		map.put("type", type + "");
		if (!TextUtils.isEmpty(businessId)) {
			map.put("businessId", businessId);
		}
		if (!TextUtils.isEmpty(siteSource)) {
			map.put("siteSource", siteSource);
		}
		bat.execute(map);
	}

	/**
	 * 上报位置
	 * 
	 * @param orderStatus
	 *            报到状态
	 * @param orderId
	 *            订单Id
	 * @param carrierId
	 *            车主Id
	 * @param orderSource
	 *            订单类型
	 */
	public void recordLocation(String orderStatus, String orderId, String carrierId, String orderSource) {
		LocationObj location = LocationService.mLocation != null ? LocationService.mLocation
				: (LocationObj) PreferencesUtil.getPreferences("location");
		String province = "";
		String city = "";
		String county = "";
		String town = "";
		String address = "";
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			county = location.getCounty();;
			province = location.getProvince();
			city = location.getCity();
			town = location.getTown();
			address = location.getAddress();
		}
		// Unlike submitUploadLocation, this sends location strings as they are and always includes
		// orderSource, even when null.
		BaseAsyncTask bat = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.RECORDLOCATION, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", longitude + "");
		map.put("latitude", latitude + "");
		map.put("province", province);
		map.put("city", city);
		map.put("county", county);
		map.put("town", town);
		map.put("address", address);
		map.put("orderSource", orderSource);
		// The three ids are optional and left out of the request when empty.
		if (!TextUtils.isEmpty(orderStatus)) {
			map.put("orderStatus", orderStatus);
		}
		if (!TextUtils.isEmpty(orderId)) {
			map.put("orderId", orderId);
		}
		if (!TextUtils.isEmpty(carrierId)) {
			map.put("carrierId", carrierId);
		}
		bat.execute(map);
	}

	public void showAuthNoticeDialog(CharSequence content) {
		String sureBtnStr = null;
		String cancelBtnStr = null;
		// Unverified states (0, 2, 4 or empty) replace the caller's content with the fixed prompt;
		// status 1 keeps the caller's text; any other status returns with no dialog.
		if ("2".equals(authStatus) || "4".equals(authStatus) || TextUtils.isEmpty(authStatus) || "0".equals(authStatus)) {
			content = "您还未进行身份认证，\n请先认证身份信息";
			sureBtnStr = "立即认证";
			cancelBtnStr = "稍后再说";
			
		} else if ("1".equals(authStatus)) {
			sureBtnStr = "联系客服";
			cancelBtnStr = "我知道了";
			// The default review message is used only when the caller passed no text.
			if (TextUtils.isEmpty(content)) {
				content = "您的认证资料还在审核中,如需加急请拨打客服电话 4000000000";
			}
		} else {
			return;
		}
		showDialog(content, sureBtnStr, new CustomDialog.OnClickListener() {

			@Override
			public void onClick(CustomDialog dialog) {
				dialog.dismiss();
				// authStatus is read again at click time, so the action follows its current value,
				// not the one the dialog was built with.
				if ("1".equals(authStatus)) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
						startActivity(intent);
					} catch (Exception e) {
						showToast("电话功能无法使用");
						e.printStackTrace();
					}
				} else if ("2".equals(authStatus)) {
					// Both auth screens are started with REQUEST_CODE_AUTH so that
					// onActivityResult reloads the home info when they return.
					startActivityForResult(MeCertificationActivity.class, null, REQUEST_CODE_AUTH);
				} else if ("0".equals(authStatus) || "4".equals(authStatus) || TextUtils.isEmpty(authStatus)) {
					// 身份认证
					Map<String, String> map = new HashMap<String, String>();
					// All four auth step flags start at "0" for the first auth screen.
					map.put("authStatus_1", "0");
					map.put("authStatus_2", "0");
					map.put("authStatus_3", "0");
					map.put("authStatus_4", "0");
					startActivityForResult(AuthenPersonFirstActivity.class, map, REQUEST_CODE_AUTH);
				}
			}
		}, cancelBtnStr, null);
	}

	/**
	 * Each subclass handles parsed successful responses here.
	 */
	public abstract void onSuccess(SuccessObj object);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result from a screen started with REQUEST_CODE_AUTH reloads the home
		// info, so the stored authStatus is refreshed.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_AUTH) {

			// 重新查询个人信息
			queryHomeInfo();

		}
	}

	/**
	 * 请求个人首页信息
	 */
	public void queryHomeInfo() {

		// Sent with an empty parameter map.
		new BaseAsyncTask<MyHomeInfoObj>(this, MyHomeInfoObj.class,
				InterfaceFinals.MYHOMEINFONEW, false)
				.execute(new HashMap<String, String>());
	}

	/**
	 * 保存个人首页信息
	 */
	public void saveHomeInfo(MyHomeInfoObj obj) {

		// Stored under the key "authState", while the field set below is authStatus.
		DatabaseManager.getInstance().insertOrUpdateNameValuePair("userName",
				obj.getUserName());
		DatabaseManager.getInstance().insertOrUpdateNameValuePair("authState",
				obj.getAuthStatus());

		DatabaseManager.getInstance().insertOrUpdateNameValuePair("carNumber",
				obj.getCarCard());
		
		// Updating the field lets later dialog checks use the new status without reading the
		// database.
		authStatus = obj.getAuthStatus();
	}

	public boolean showAuthNoticeDialog() {
		// Returns false only when the status is "3"; otherwise it returns true even when the
		// overload shows no dialog for an unknown status.
		if (!TextUtils.isEmpty(authStatus) && "3".equals(authStatus)) {
			return false;
		}
		// The HTML is turned into styled text by Html.fromHtml; it is only shown for status "1",
		// since other states replace the content.
		String htmlStr = "您已提交身份认证信息,<br/>目前<font color=\"#ff8c00\">审核中</font>，请耐心等待";
		showAuthNoticeDialog(Html.fromHtml(htmlStr));
		return true;
	}
	
	
	/**
	 * These three queries send empty parameter maps; their results are stored by saveReceiptsType,
	 * saveCostType and saveInquiryOrderType.
	 */
	public void queryReceiptsType(){
		new BaseAsyncTask<ReceiptsTypeListObj>(this,
				ReceiptsTypeListObj.class,
				InterfaceFinals.QUERYRECEIPTSTYPE, false).execute(new HashMap<String, String>());
	}
	

	public void queryCostType(){
		new BaseAsyncTask<CostTypeListObj>(this,
				CostTypeListObj.class,
				InterfaceFinals.COSTTYPE, false).execute(new HashMap<String, String>());
	}
	
	
	public void queryInquiryOrderType(){
		new BaseAsyncTask<InquiryOrderTypeListObj>(this,
				InquiryOrderTypeListObj.class,
				InterfaceFinals.INQUIRYORDERTYPE, false).execute(new HashMap<String, String>());
	}
	
	

	/**
	 * Static nested class, so the task keeps no reference to the activity while it runs.
	 */
	static class SaveReceiptsTypeAsyncTask extends AsyncTask<Void, Integer, Integer> {
		private ReceiptsTypeListObj data;

		public void setData(ReceiptsTypeListObj data) {
			this.data = data;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			// setData must be called before execute; the save methods do this after checking that
			// the list is non-empty.
			List<CodeValueBean> list = this.data.getCarrierBillType();
			// 将数据插入或更新数据库
			DatabaseManager databaseManager = DatabaseManager.getInstance();

			// 清空表
			databaseManager.clearTab("cy_receipts_type");
			try {
				for (CodeValueBean bean : list) {
					// Entries with an empty code are skipped rather than stored; every other entry
					// becomes one row.
					if (TextUtils.isEmpty(bean.getCode())) {
						continue;
					}

					ContentValues cv = new ContentValues();
					cv.put("code", bean.getCode());
					cv.put("value", bean.getValue());
					databaseManager.insert("cy_receipts_type", null, cv);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	
	static class SaveCostTypeAsyncTask extends AsyncTask<Void, Integer, Integer> {
		private CostTypeListObj data;

		public void setData(CostTypeListObj data) {
			this.data = data;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			// Same clear-then-insert pattern as the receipts task, but for the settlement cost
			// list and cy_cost_type.
			List<CodeValueBean> list = this.data.getSettlementCostType();
			// 将数据插入或更新数据库
			DatabaseManager databaseManager = DatabaseManager.getInstance();

			// 清空表
			databaseManager.clearTab("cy_cost_type");
			try {
				for (CodeValueBean bean : list) {
					if (TextUtils.isEmpty(bean.getCode())) {
						continue;
					}

					ContentValues cv = new ContentValues();
					cv.put("code", bean.getCode());
					cv.put("value", bean.getValue());
					databaseManager.insert("cy_cost_type", null, cv);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	
	static class SaveInquiryOrderTypeAsyncTask extends AsyncTask<Void, Integer, Integer> {
		private InquiryOrderTypeListObj data;

		public void setData(InquiryOrderTypeListObj data) {
			this.data = data;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			// Same pattern for the seek bill list written to cy_inquiry_order_type.
			List<CodeValueBean> list = this.data.getSeekbillType();
			// 将数据插入或更新数据库
			DatabaseManager databaseManager = DatabaseManager.getInstance();

			// 清空表
			databaseManager.clearTab("cy_inquiry_order_type");
			try {
				for (CodeValueBean bean : list) {
					if (TextUtils.isEmpty(bean.getCode())) {
						continue;
					}

					ContentValues cv = new ContentValues();
					cv.put("code", bean.getCode());
					cv.put("value", bean.getValue());
					databaseManager.insert("cy_inquiry_order_type", null, cv);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	

	/**
	 * An empty or missing list returns early, so the existing table is kept instead of being
	 * cleared.
	 */
	public void saveReceiptsType(ReceiptsTypeListObj data) {
		if (data == null || data.getCarrierBillType() == null
				|| data.getCarrierBillType().size() == 0) {
			return;
		}
		SaveReceiptsTypeAsyncTask asyncTask = new SaveReceiptsTypeAsyncTask();
		asyncTask.setData(data);
		asyncTask.execute();
	}
	
	
	/**
	 * Same guard as saveReceiptsType, applied to the settlement cost list.
	 */
	public void saveCostType(CostTypeListObj data) {
		if (data == null || data.getSettlementCostType() == null
				|| data.getSettlementCostType().size() == 0) {
			return;
		}
		SaveCostTypeAsyncTask asyncTask = new SaveCostTypeAsyncTask();
		asyncTask.setData(data);
		asyncTask.execute();
	}
	
	
	/**
	 * Same guard, applied to the seek bill list before its table is rewritten.
	 */
	public void saveInquiryOrderType(InquiryOrderTypeListObj data) {
		if (data == null || data.getSeekbillType() == null
				|| data.getSeekbillType().size() == 0) {
			return;
		}
		SaveInquiryOrderTypeAsyncTask asyncTask = new SaveInquiryOrderTypeAsyncTask();
		asyncTask.setData(data);
		asyncTask.execute();
	}

}
