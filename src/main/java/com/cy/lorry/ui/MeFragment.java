/*
 * Drives the personal-center screen: a pull-to-refresh scroll view hosts an inflated profile
 * layout, and the header, the wallet text and the list items all send their clicks to one onClick
 * switch. Four background requests (home info, property, share content, oil entrance) go out
 * through BaseAsyncTask. Their results return to onSuccess or onFail, which branch on the
 * interface constant. The results are kept in fields that later clicks depend on, so taps on the
 * header or the wallet do nothing until the matching response has arrived. Data reloads on
 * pull-to-refresh, on resume when a global flag is set, and after a started activity returns
 * RESULT_OK.
 */
package com.cy.lorry.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.AppShareContentObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.PropertyObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.SharePopupWindowManager;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.ui.me.BrowsingHistoryActivity;
import com.cy.lorry.ui.me.CarInformationActivity;
import com.cy.lorry.ui.me.MeCertificationActivity;
import com.cy.lorry.ui.me.MeInformationActivity;
import com.cy.lorry.ui.me.MeSettingActivity;
import com.cy.lorry.ui.me.authen.AuthenPersonFirstActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarActivity;
import com.cy.lorry.ui.me.utms.UtmsWalletActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.util.RSACoder;
import com.cy.lorry.util.StringUtils;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.alvatix.pulltorefresh.XScrollView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心Fragment
 */
public class MeFragment extends BaseInteractFragment implements View.OnClickListener,
		XScrollView.IXScrollViewListener {
	/**
	 * Pull-down only: load-more is switched off in findView, and onRefresh reloads home info and
	 * property.
	 */
	private XScrollView scrollView;

	private LinearLayout llMeHead;
	private ImageView ivHead;		//头像
	private TextView tvName;		//姓名
	private TextView tvPhone;		//电话
	private TextView tvJiFen;		//积分
	private TextView tvBalance;		//余额
	private TextView tvUtmsProperty;		//wallet
	private ClickItemView itemMyAuth;		//认证
	private ClickItemView itemEnticOilCard;	//油卡商城入口
	private ClickItemView itemMyEmpty;		//空车报备
	private ClickItemView itemMyCar;		//我的车辆
	private ClickItemView itemContractCustomer;	//合作客户
	private ClickItemView itemHistory;		//浏览记录
	private ClickItemView itemShare;		//分享
	private ClickItemView itemSetup;		//设置

	/**
	 * Holds the last home-info response; it is null until that arrives, and both the header click
	 * and the car item check it before use.
	 */
	private MyHomeInfoObj myHomeInfoObj;
	/**
	 * Authentication state code from the home-info response, mirrored into BaseActivity.authStatus
	 * and the database; while it is still null, the auth item opens the certification page.
	 */
	private String authenticatingState;
	private String carNumber;
	/**
	 * Stays null until the property query succeeds, then is true only when the pay state is "1";
	 * the wallet click is ignored while it is null.
	 */
	private Boolean utmsWalletOpend;	//wallet的状态
	/**
	 * Account read in refreshView, later copied into the home-info object so the information page
	 * receives it.
	 */
	private String phone;

	/**
	 * Share defaults used until the share-content response replaces both; the URL is also passed
	 * as the QR code URL with the header click.
	 */
	private String appShareContent = "速达通";
	private String appShareUrl = "http://www.freight.example/download/index.html";
	private String oilEntranceUrl = "";
	/**
	 * Guards against duplicate oil-entrance requests; it is set on click and cleared in both
	 * onSuccess and onFail for that interface.
	 */
	private Boolean isOilUrlLoaing = false;

	/**
	 * Built in refreshView with the listener below, so the share item depends on refreshView
	 * having run.
	 */
	private SharePopupWindowManager sharePopupWindowManager;

	/**
	 * Uses the shared refresh scroll layout; the profile content is inflated separately in
	 * findView.
	 */
	public MeFragment() {
		super(R.layout.view_refresh_scrollview);
	}

	@Override
	protected void findView() {
		scrollView = ((XScrollView) findViewById(R.id.scroll_view));
		scrollView.setIXScrollViewListener(this);
		scrollView.setPullLoadEnable(false);

		// The profile layout is inflated with no parent and handed to the scroll view as its
		// content.
		@SuppressLint("InflateParams")
		LinearLayout meView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.frag_me, null);
		scrollView.setContentView(meView);

		llMeHead = (LinearLayout)meView.findViewById(R.id.ll_me_head);
		ivHead = (ImageView) meView.findViewById(R.id.iv_head);
		tvName = (TextView) meView.findViewById(R.id.tv_name);
		tvPhone = (TextView) meView.findViewById(R.id.tv_phone);
		tvJiFen = (TextView) meView.findViewById(R.id.tv_jifen);
		tvBalance = (TextView) meView.findViewById(R.id.tv_balance);
		tvUtmsProperty = (TextView) meView.findViewById(R.id.tv_wallet_utms);
		itemMyAuth = (ClickItemView) meView.findViewById(R.id.item_my_authentication);
		itemEnticOilCard = (ClickItemView) meView.findViewById(R.id.item_oilEnticcard);
		// The oil-card and contract-customer items start hidden, and nothing in this class shows
		// them again, even though their listeners are still set below.
		itemEnticOilCard.setVisibility(View.GONE);
		itemMyEmpty = (ClickItemView) meView.findViewById(R.id.item_my_empty);
		itemMyCar = (ClickItemView) meView.findViewById(R.id.item_my_car);
		itemContractCustomer = (ClickItemView) meView.findViewById(R.id.item_my_contract_customers);
		itemContractCustomer.setVisibility(View.GONE);
		itemHistory = (ClickItemView) meView.findViewById(R.id.item_my_history);
		itemShare = (ClickItemView) meView.findViewById(R.id.item_share);
		itemSetup = (ClickItemView) meView.findViewById(R.id.item_setup);

		llMeHead.setOnClickListener(this);
		tvUtmsProperty.setOnClickListener(this);
		itemMyAuth.setOnClickListener(this);
		itemMyEmpty.setOnClickListener(this);
		itemMyCar.setOnClickListener(this);
		itemEnticOilCard.setOnClickListener(this);
		itemContractCustomer.setOnClickListener(this);
		itemHistory.setOnClickListener(this);
		itemShare.setOnClickListener(this);
		itemSetup.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		phone = DatabaseManager.getInstance().queryValueByName("account");
		if (!TextUtils.isEmpty(phone)) {
			// Masks the middle of the account for display; substring(3, 9) needs at least nine
			// characters, and replaceAll replaces every run equal to that slice, e.g. 12345678901
			// becomes 123****01.
			tvPhone.setText(phone.replaceAll(phone.substring(3, 9),"****"));
		}
		// Shows the name cached from an earlier home-info response at once; onSuccess overwrites
		// it when the server returns a non-empty name.
		String name = DatabaseManager.getInstance().queryValueByName("userName");
		tvName.setText(name);

		// A new share manager is created on every refreshView call, so the share item always uses
		// the latest instance.
		sharePopupWindowManager = new SharePopupWindowManager(mActivity, umShareListener);
		sharePopupWindowManager.setShareType(1);

		// All three answers arrive through onSuccess; the header click uses whatever share URL is
		// held at the moment of the tap.
		buildAppShareContent();
		homePageQueryMsg(false);
		queryProperty();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is consumed and reset here, so setting it once causes exactly one reload of
		// home info and property.
		if (GlobalParams.isNeedRefreshMePage) {
			GlobalParams.isNeedRefreshMePage = false;
			homePageQueryMsg(false);
			queryProperty();
		}
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void sendRequest() {
	}

	@Override
	protected boolean needTitleBar() {
		return false;
	}

	/**
	 * Pull-to-refresh: the spinner stops only when the property query succeeds or fails, not when
	 * the home-info response arrives.
	 */
	@Override
	public void onRefresh() {
		homePageQueryMsg(false);
		queryProperty();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_me_head: {
				// The header needs loaded home info, so a tap before the first response is
				// ignored.
				if (myHomeInfoObj == null) {
					return;
				}

				// The QR code URL is the current share URL, either the default or the one from the
				// share-content response.
				myHomeInfoObj.setQrCodeUrl(appShareUrl);
				startActivity(MeInformationActivity.class, myHomeInfoObj);
				break;
			}
			case R.id.tv_wallet_utms: {
				// Null means the property query has not answered yet, so the tap does nothing;
				// false shows a toast instead of opening the wallet.
				if (utmsWalletOpend == null) {
					return;
				}

				if (!utmsWalletOpend) {
					Toast.makeText(mActivity, "钱包功能首次接单时自动开通", Toast.LENGTH_SHORT).show();
					return;
				}

				startActivity(UtmsWalletActivity.class);
				break;
			}
			case R.id.item_my_authentication: {
				// State "0" starts the first authentication step with all four step statuses set
				// to "0"; any other value, including null before loading, opens the certification
				// page.
				if ("0".equals(authenticatingState)) {
					Map<String, Object> paramMap = new HashMap<>();
					paramMap.put("authStatus_1", "0");
					paramMap.put("authStatus_2", "0");
					paramMap.put("authStatus_3", "0");
					paramMap.put("authStatus_4", "0");
					startActivity(AuthenPersonFirstActivity.class, paramMap);
				} else {
					startActivity(MeCertificationActivity.class);
				}
				break;
			}
			case R.id.item_my_car: {
				// showType "0" opens the car information page with the auth state; any other
				// value, an empty value or missing home info opens the add-car page with pageType
				// 1. Both use request code 1, and onActivityResult reloads home info on RESULT_OK.
				if(myHomeInfoObj != null && !TextUtils.isEmpty(myHomeInfoObj.getShowType())) {
					if("0".equals(myHomeInfoObj.getShowType())){//车辆信息显示页
						startActivityForResult(CarInformationActivity.class,authenticatingState,1);
					} else {//车辆添加页
						Map<String, Object> params = new HashMap<>();
						params.put("pageType",1);
						startActivityForResult(AddCarActivity.class,params,1);
					}
				} else {//默认情况车辆添加页
					Map<String, Object> params = new HashMap<>();
					params.put("pageType",1);
					startActivityForResult(AddCarActivity.class,params,1);
				}
				break;
			}
			case R.id.item_my_empty:
				startActivity(MeEmptyCarActivity.class);
				break;
			case R.id.item_oilEnticcard: {//网络连接
				// Ignores taps while a request is pending; the flag clears when the response or
				// the failure for that interface arrives.
				if (!isOilUrlLoaing) {
					isOilUrlLoaing  = true;
					queryMy_OilEntrance();
				}
				break;
			}
			case R.id.item_my_history:
				startActivity(BrowsingHistoryActivity.class);
				break;
			case R.id.item_share:
				// The content is set after the popup is shown, using the share text and URL held
				// at that moment.
				sharePopupWindowManager.showFromWindowBottom(itemShare);
				sharePopupWindowManager.setShareContent("速达通",
						appShareContent, appShareUrl);
				break;
			case R.id.item_setup:
				startActivity(MeSettingActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(SuccessObj obj) throws Exception {
		// Responses are told apart by the interface constant they were sent with.
		if (obj.getInf() == InterfaceFinals.MYHOMEINFONEW) {
			myHomeInfoObj = (MyHomeInfoObj) obj.getData();
			// A null payload leaves the screen as it was, but myHomeInfoObj is now null, which
			// blocks the header click again.
			if(myHomeInfoObj == null){
				showToast("查询失败");
				return;
			}

			// Fetches the avatar by file name from the file server, shows the default head image
			// on error, and crops the image to a circle.
			Picasso.with(mActivity)
					.load("http://files.freight.example"
							+ "/file/downSingleFile?fileType=1&fileName="
							+ myHomeInfoObj.getPhotosAddress())
					.error(R.drawable.head_default)
					.transform(new CircleImageTransformation()).into(ivHead);

			// Attaches the account read in refreshView so the information page opened from the
			// header receives it.
			myHomeInfoObj.setPhoneNumber(phone);
			// The name is stored only when non-empty, so an empty name leaves the cached one in
			// the database and on screen.
			if (!TextUtils.isEmpty(myHomeInfoObj.getUserName())) {
				DatabaseManager.getInstance().insertOrUpdateNameValuePair("userName", myHomeInfoObj.getUserName());
				tvName.setText(myHomeInfoObj.getUserName());
			}
			tvJiFen.setText("积分" + myHomeInfoObj.getIntegral());
			itemHistory.setRightLabel(myHomeInfoObj.getBrowseNums());
			// The state is shared through the static BaseActivity.authStatus and also stored in
			// the database under authState.
			BaseActivity.authStatus = authenticatingState = myHomeInfoObj
					.getAuthStatus();
			DatabaseManager.getInstance().insertOrUpdateNameValuePair(
					"authState", authenticatingState);

			carNumber = myHomeInfoObj.getCarCard();
			DatabaseManager.getInstance().insertOrUpdateNameValuePair(
					"carNumber", carNumber);
			// An empty car number shows a not-added label instead.
			itemMyCar.setRightLabel(TextUtils.isEmpty(carNumber) ? "未添加"
					: carNumber);

			// Maps 0 to not certified, 1 to under review, 2 to failed, 3 to certified and 4 to
			// expired, each with its own background; any other code leaves the previous label
			// unchanged.
			if ("3".equals(authenticatingState)) {
				itemMyAuth.setRightLabel("已认证");
				itemMyAuth.setRightLabelBackground(R.drawable.corners_auth_red);
			} else if ("0".equals(authenticatingState)) {
				itemMyAuth.setRightLabel("未认证");
				itemMyAuth.setRightLabelBackground(R.drawable.corners_auth_gray);
			} else if ("1".equals(authenticatingState)) {
				itemMyAuth.setRightLabel("审核中");
				itemMyAuth.setRightLabelBackground(R.drawable.corners_auth_gray);
			} else if ("2".equals(authenticatingState)) {
				itemMyAuth.setRightLabel("认证失败");
				itemMyAuth.setRightLabelBackground(R.drawable.corners_red);
			} else if ("4".equals(authenticatingState)) {
				itemMyAuth.setRightLabel("认证失效");
				itemMyAuth.setRightLabelBackground(R.drawable.corners_auth_black);
			}
		} else if (obj.getInf() == InterfaceFinals.BUILDAPPSHARECONTENT) {
			AppShareContentObj appShareContentObj = (AppShareContentObj) obj
					.getData();
			// Both values replace the defaults and are used by the next share and the next header
			// click.
			appShareContent = appShareContentObj.getAppShareContent();
			appShareUrl = appShareContentObj.getAppShareUrl();
		} else if (obj.getInf() == InterfaceFinals.MYELETRICOILCARD) {
			Map<String, Object> dataMap = (Map<String, Object>)obj.getData();
			// The login URL arrives encrypted; it is decrypted with the RSA public key, then
			// percent-encoded while keeping the listed characters, so the scheme, path and query
			// separators survive.
			String urlDecoder = (String)dataMap.get("loginUrl");

			if (urlDecoder != null && urlDecoder.length() > 0) {
				oilEntranceUrl = RSACoder.decryptRSAByPublic(urlDecoder);
				oilEntranceUrl = Uri.encode(oilEntranceUrl, ":/-![].,%?&=#");

				// Position comes from the live location service, then the cached preference, then
				// 0.0, so the URL always gets lng and lat; with no location it ends in
				// &lng=0.0&lat=0.0.
				LocationObj locationObj = LocationService.mLocation;
				if (locationObj == null) {
					locationObj = (LocationObj) PreferencesUtil.getPreferences("location");
				}
				Double lng = 0.0, lat = 0.0;
				if (locationObj != null) {
					lng = locationObj.getLongitude();
					lat = locationObj.getLatitude();
				}

				StringBuilder strBuilder = new StringBuilder(oilEntranceUrl);
				strBuilder.append("&lng=").append(lng.toString());
				strBuilder.append("&lat=").append(lat.toString());
				oilEntranceUrl = strBuilder.toString();

				if (oilEntranceUrl.length() > 0) {
					Map<String, Object> paramsMap = new HashMap<>();
					paramsMap.put("url", oilEntranceUrl);
					paramsMap.put("title", "");
					startActivity(WebViewActivity.class, paramsMap);
				}
			}

			// Cleared even when loginUrl is missing or empty, so the item can be tapped again.
			isOilUrlLoaing = false;
		} else if (obj.getInf() == InterfaceFinals.QUERYPROPERTY) {
			// Ends the pull-to-refresh spinner started by onRefresh.
			scrollView.stopRefresh();
			PropertyObj objProperty = (PropertyObj) obj.getData();

			// An empty amount shows "0".
			if (!TextUtils.isEmpty(objProperty.getAmountPay()))
				tvBalance.setText(objProperty.getAmountPay());
			else
				tvBalance.setText("0");

			String itemUTMS;

			String amountUTMS = objProperty.getUtmsPayAmount();
			String amoutKDWPay = objProperty.getKdwPayAmount();

			itemUTMS = "速达通钱包\n余额:" + (TextUtils.isEmpty(objProperty.getKdwPayAmount()) ? "0" : amoutKDWPay);
			SpannableString utmsString = StringUtils.changeColor(itemUTMS, Color.parseColor("#AAACAE"), 5);
			utmsString = StringUtils.changeSize(utmsString, getResources().getDimensionPixelSize(R.dimen.dim26), 5);

			// Only the value "1" counts as opened, and this same field decides whether the wallet
			// tap opens the wallet page.
			utmsWalletOpend = "1".equals(objProperty.getUtmsPayState());
			// Both branches set a two-line label styled by StringUtils: the opened one shows the
			// amount, with "0" when it is empty; the other shows a not-opened notice in a
			// different colour.
			if (utmsWalletOpend) {
				itemUTMS = "我的钱包\n余额:" + (!TextUtils.isEmpty(amountUTMS) ? amountUTMS : "0");
				utmsString = StringUtils.changeColor(itemUTMS, Color.parseColor("#AAACAE"), 5);
				utmsString = StringUtils.changeSize(utmsString, getResources().getDimensionPixelSize(R.dimen.dim26), 5);
				tvUtmsProperty.setText(utmsString);
			} else {
				itemUTMS = "我的钱包\n未开通";
				utmsString = StringUtils.changeColor(itemUTMS, Color.parseColor("#F65314"), 5);
				utmsString = StringUtils.changeSize(utmsString, getResources().getDimensionPixelSize(R.dimen.dim26), 5);
				tvUtmsProperty.setText(utmsString);
			}
		}
	}

	@Override
	public void onFail(ErrorObj error) {
		// Property failures still stop the spinner, and oil failures release the tap guard, before
		// the base class handles the error.
		if (error.getInf() == InterfaceFinals.QUERYPROPERTY) {
			scrollView.stopRefresh();
		} else if (error.getInf() == InterfaceFinals.MYELETRICOILCARD) {
			isOilUrlLoaing = false;
		}
		super.onFail(error);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a confirmed result from a car page triggers a reload.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Reloads home info so the car label and the auth state reflect changes made on the car
		// page; the request code is not checked.
		homePageQueryMsg(false);
	}

	/**
	 * Sends an empty parameter map and passes isShow on to BaseAsyncTask; every caller here passes
	 * false.
	 */
	private void homePageQueryMsg(boolean isShow) {
		new BaseAsyncTask<>(mActivity, MeFragment.this,
				MyHomeInfoObj.class, InterfaceFinals.MYHOMEINFONEW, isShow)
				.execute(new HashMap<>());
	}

	/**
	 * Follows the same pattern: empty parameters, with the answer routed by its interface constant
	 * to onSuccess or onFail.
	 */
	private void queryProperty() {
		new BaseAsyncTask<>(mActivity, MeFragment.this,
				PropertyObj.class, InterfaceFinals.QUERYPROPERTY, false)
				.execute(new HashMap<>());
	}

	private void buildAppShareContent() {
		new BaseAsyncTask<>(mActivity, MeFragment.this, AppShareContentObj.class,
				InterfaceFinals.BUILDAPPSHARECONTENT, false)
				.execute(new HashMap<>());
	}

	/**
	 * The payload comes back as a plain Object and is cast in onSuccess to a map holding a
	 * loginUrl entry.
	 */
	private void queryMy_OilEntrance() {
		new BaseAsyncTask<>(mActivity, MeFragment.this, Object.class,
				InterfaceFinals.MYELETRICOILCARD, false)
				.execute(new HashMap<>());
	}

	/**
	 * Reports the share outcome with a toast on success, error and cancel; onStart does nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			showToast("分享成功");

			if (platform == SHARE_MEDIA.WEIXIN ||
					platform == SHARE_MEDIA.WEIXIN_CIRCLE ||
					platform == SHARE_MEDIA.QQ ||
					platform == SHARE_MEDIA.SMS) {
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			showToast("分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			showToast("分享取消");
		}
	};
}
