/*
 * Shows an entry screen with login and register buttons: login opens LoginActivity with 0 as the
 * extra value, and register opens RegisterActivity. Each resume closes any open HomeActivity, and
 * a second back press within two seconds finishes all activities, releases session, preference,
 * database and share resources, restarts the location service and kills the process.
 */
package com.cy.lorry.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.AppSession;
import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.util.AppManager;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;
import com.umeng.socialize.UMShareAPI;

public class LoginIndexActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_login, tv_register;

	public LoginIndexActivity() {
		super(R.layout.act_login_index);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		setTitle("登陆注册");
		// Replaces the window background with the login index drawable.
		getWindow().setBackgroundDrawableResource(R.drawable.bg_login_index);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_register = (TextView) findViewById(R.id.tv_register);

		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			startActivity(LoginActivity.class, 0);
			break;
		case R.id.tv_register:
			startActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppManager.getInstance().finishActivity(HomeActivity.class);
	};
	
	/**
	 * 双击退出程序
	 */
	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		// The first press, or any press more than 2000 ms after the last, only shows a toast and
		// records the time; a press within 2000 ms runs the same teardown as the login screen's
		// back-press exit.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToast(getResString(R.string.pressAgain));
			exitTime = System.currentTimeMillis();
		} else {
			AppManager.getInstance().finishActivities();
			AppSession.provinceInfo = null;
			PreferencesUtil.destroy();
			DatabaseManager.getInstance().close();
			Intent intent = new Intent();
			intent.setAction("com.cy.lorry.startlocationservice");
			intent.setPackage("com.cy.lorry");
			getApplicationContext().stopService(intent);
			getApplicationContext().startService(intent);
			UMShareAPI.get(this).release();
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected boolean needTitleBar() {
		return false;
	}

}
