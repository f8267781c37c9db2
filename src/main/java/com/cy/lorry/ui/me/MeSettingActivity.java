/*
 * Settings screen. findView wires every row to the single onClick, which opens another screen,
 * clears the image cache or starts a request. The sign-out and version-check requests go through
 * BaseAsyncTask with this activity as the callback. Their results come back to onSuccess or
 * onFail, which branch on the interface constant each result carries. Sign-out ends in toLogin
 * whether the server call succeeds or fails.
 */
package com.cy.lorry.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.dialog.UpdateNoticeDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.finals.OtherFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UpdateObj;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置页
 *
 */

public class MeSettingActivity extends BaseInteractActivity implements View.OnClickListener {
	/**
	 * Rows are assigned once in findView; refreshView reads itemVersionCheck, so it depends on
	 * findView having run first.
	 */
	private ClickItemView itemModifyLoginPwd, itemCleanCache, itemModifyTradePwd, itemUserProtocol,
			itemPrivateProtocol, itemAbout, itemFeedBack,itemVersionCheck,itemFindTradePwd,itemDestroyAccount;
	private TextView tvLogout;

	public MeSettingActivity() {
		super(R.layout.act_me_setting);
	}


	@Override
	protected void findView() {
		itemModifyLoginPwd = (ClickItemView) findViewById(R.id.item_modify_login_pwd);
		itemModifyLoginPwd.setOnClickListener(this);
		itemModifyTradePwd = (ClickItemView) findViewById(R.id.item_modify_trade_pwd);
		itemModifyTradePwd.setOnClickListener(this);
		itemFindTradePwd= (ClickItemView) findViewById(R.id.item_find_trade_pwd);
		itemFindTradePwd.setOnClickListener(this);
		itemUserProtocol = (ClickItemView) findViewById(R.id.item_user_protocol);
		itemUserProtocol.setOnClickListener(this);
		itemPrivateProtocol = (ClickItemView) findViewById(R.id.item_private_protocol);
		itemPrivateProtocol.setOnClickListener(this);
		itemAbout = (ClickItemView) findViewById(R.id.item_about);
		itemAbout.setOnClickListener(this);
		itemFeedBack = (ClickItemView) findViewById(R.id.item_feedback);
		itemFeedBack.setOnClickListener(this);
		itemCleanCache = (ClickItemView) findViewById(R.id.item_clean_cache);
		itemCleanCache.setOnClickListener(this);
		itemVersionCheck= (ClickItemView) findViewById(R.id.item_version_check);
		itemVersionCheck.setOnClickListener(this);
		itemDestroyAccount= (ClickItemView) findViewById(R.id.item_destroy_account);
		itemDestroyAccount.setOnClickListener(this);
		tvLogout = (TextView) findViewById(R.id.logout);
		tvLogout.setOnClickListener(this);
	}

	@Override
	protected void getData() {

	}

    @Override
    protected void refreshView() {
        setTitle("设置");
		// The right-hand label joins a fixed prefix with the version string DeviceUtil reports for
		// this context.
		itemVersionCheck.setRightLabel("当前版本"+DeviceUtil.getVersion(this));
    }

    @Override
	public void onClick(View v) {
		// Shared by the three web-page rows; each builds a fresh map with the page address under
		// the key url and its heading under title for WebViewActivity.
		Map<String, Object> param;
		switch (v.getId()) {
		case R.id.item_about://关于页面
			param = new HashMap<>();
			param.put("url", "http://info.example/description.html");
			param.put("title", "关于速运平台");
			startActivity(WebViewActivity.class, param);
			break;
		
		case R.id.item_feedback://反馈
			startActivity(MeFeedBackActivity.class);
			break;
			
		case R.id.item_find_trade_pwd:  //找回提现密码
			// Only an authStatus of exactly "3" lets the user continue; null, empty or any other
			// value shows the notice dialog and returns without opening the screen. The same gate
			// guards changing the trade password below.
			if (TextUtils.isEmpty(authStatus)||!"3".equals(authStatus)){
				showAuthNoticeDialog("您的认证资料还在审核中,如需加急请拨打客服电话 4000000000");
				return;
			}
			startActivity(MeFindWithdrawPwdOneActivity.class);
			break;
		case R.id.item_destroy_account: //注销账号
			startActivity(DestoryAccountVertifyActivity.class);
			break;
		case R.id.item_clean_cache:
			try {
				// Deletes only the direct entries of the image directory; File.delete leaves a
				// non-empty subdirectory in place, and its return value is ignored, so a failed
				// delete is silent.
				File file = new File(OtherFinals.DIR_IMG);
				if(file.exists()){
					 File[] files=file.listFiles();
					 for (File f :files) {
						    f.delete();
					 }
				}
				showToast("已清除缓存");
			} catch (Exception e) {
				showToast("已清除缓存");
			}
			break;
		case R.id.item_private_protocol://隐私协议
			param = new HashMap<>();
			param.put("url", "http://info.example/privacyAgreement.html");
			param.put("title", "隐私协议");
			startActivity(WebViewActivity.class, param);
			break;
		case R.id.item_user_protocol: //用户协议
			param = new HashMap<>();
			param.put("url", "http://info.example/protocol.html");
			param.put("title", "用户协议");
			startActivity(WebViewActivity.class, param);
			break;
		case R.id.item_version_check:
			VersionCheckAndDown();
			break;
		case R.id.item_modify_login_pwd://修改登录密码
			// The int argument picks the mode of MeModifyPwdActivity: 0 here for the login
			// password, 1 below for the trade password.
			startActivity(MeModifyPwdActivity.class,0);
			break;
		case R.id.item_modify_trade_pwd://修改交易密码
			if (TextUtils.isEmpty(authStatus)||!"3".equals(authStatus)){
				showAuthNoticeDialog("您的认证资料还在审核中,如需加急请拨打客服电话 4000000000");
				return;
			}
			startActivity(MeModifyPwdActivity.class, 1);

			break;
		case R.id.logout://退出登录
			// Sign-out starts only after the user confirms, and the dialog is dismissed before the
			// request is sent.
			showDialog("是否退出登录", "确定", new CustomDialog.OnClickListener() {
				
				@Override
				public void onClick(CustomDialog customDialog) {
					customDialog.dismiss();
					signOut();
				}
			}, "取消", null);
			break;
		
		}
	}

	/**
	 * Results are told apart by getInf, the constant the BaseAsyncTask was built with, so each
	 * branch handles one request type; a non-null home-info result is handed to saveHomeInfo.
	 */
	@Override
	public void onSuccess(SuccessObj result) {
					// 退出成功
		if(result.getInf() == InterfaceFinals.SIGNOUT){
			toLogin();
		}
		else if(result.getInf() == InterfaceFinals.VERSIONCHECKANDDOWN){
			UpdateObj updateObj = (UpdateObj) result.getData();
			if(updateObj == null)
				return;

			// Only the string "0" counts as up to date; any other value, including null, opens the
			// update dialog with the returned UpdateObj.
			if("0".equals(updateObj.getIsNeedUpgrade())){
				showToast("当前版本为最新版本");
			}else{
				UpdateNoticeDialog dialog = new UpdateNoticeDialog(this);
				dialog.setUpdateObj(updateObj);
				dialog.show();
			}
		}else if (result.getInf()==InterfaceFinals.MYHOMEINFONEW){
			MyHomeInfoObj infoObj=(MyHomeInfoObj)result.getData();
			if (infoObj==null){
				return;
			}
			saveHomeInfo(infoObj);
		}
	}

	@Override
	public void onFail(ErrorObj errorObj) {
		// A failed sign-out still goes through toLogin, so confirming always ends at the login
		// screen; failures of other requests are ignored here.
		if(errorObj.getInf() == InterfaceFinals.SIGNOUT){
			toLogin();
		}
	}

	/**
	 * Clears the stored user info before opening LoginActivity, then finishes this activity so it
	 * is removed from the back stack.
	 */
	private void toLogin() {
		clearUserInfo();
		startActivity(LoginActivity.class);
		finish();
	}

	private void signOut() {
		// Sends an empty parameter map; the SIGNOUT constant tags the reply so onSuccess and
		// onFail can recognise it.
		BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.SIGNOUT);
		HashMap<String, String> param = new HashMap<String, String>();
		asyncTask.execute(param);
	}

	protected void VersionCheckAndDown() {
		BaseAsyncTask<UpdateObj> asyncTask=new BaseAsyncTask<UpdateObj>(this, UpdateObj.class, InterfaceFinals.VERSIONCHECKANDDOWN);
		HashMap<String, String> param = new HashMap<String, String>();
		try {
			// versionCode is an int, turned into a String by appending an empty string because the
			// map holds only Strings; the package info is looked up once per field.
			param.put("versionCode", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
					+ "");
			param.put("versionName", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncTask.execute(param);

	}

}
