/*
 * Runs an extra SMS-code check for a phone number passed in the "data" extra before a login is
 * allowed to finish. The user requests a code, which starts the same 60-second resend lock, then
 * submits it; both requests go through BaseAsyncTask and return through onSuccess or onFail by
 * interface constant. loginSuccess links the result to onDestroy: unless the code check succeeded,
 * destroying the screen deletes the stored userId and userToken. On success the other login
 * screens are closed and HomeActivity is opened.
 */
package com.cy.lorry.ui.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.util.AppManager;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;

/**短信验证
 * 
 */
public class VertifyActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText	et_vertify;
	private TextView	tv_vertifyCode;
	private TextView	tv_msg;
	private TextView	tv_vertify;

	private String		phoneNum;

	/**
	 * Set true only by a successful VERTIFY_CODE response; onDestroy reads it to decide whether to
	 * keep the stored session values.
	 */
	private boolean		loginSuccess	= false;

	public VertifyActivity() {
		super(R.layout.act_vertify);
	}

	@Override
	protected void getData() {
		// Kept with any spaces it carries; both requests strip them before sending.
		this.phoneNum = (String)(getIntent().getSerializableExtra("data"));
	}

	@Override
	protected void findView() {
		setTitle("短信验证码");
		this.et_vertify = (EditText)(findViewById(R.id.et_vertify));
		this.et_vertify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void afterTextChanged(Editable s) {
				setLoginButton();
			}
		});
		this.tv_msg = (TextView)(findViewById(R.id.tv_msg));
		this.tv_vertifyCode = (TextView)(findViewById(R.id.tv_vertifyCode));
		this.tv_vertifyCode.setOnClickListener(this);
		this.tv_vertify = (TextView)(findViewById(R.id.tv_vertify));
		this.tv_vertify.setOnClickListener(this);
	}

	/** 设置登录按钮状态 */
	private void setLoginButton() {
		String vertify = this.et_vertify.getText().toString();
		// An empty code leaves the submit button unclickable and selected; any text enables it.
		if (TextUtils.isEmpty(vertify)) {
			this.tv_vertifyCode.setClickable(false);
			this.tv_vertifyCode.setSelected(true);
			return;
		}
		this.tv_vertifyCode.setClickable(true);
		this.tv_vertifyCode.setSelected(false);
	}

	@Override
	protected void refreshView() {
		setLoginButton();
		// First line of the message; a sent code appends the phone number after it.
		this.tv_msg.setText("为了你的帐号安全，本次登录需输入短信验证码;\n");
	}

	@Override
	public void onSuccess(SuccessObj successObj) {
		if (successObj.getInf() == InterfaceFinals.GET_VERTIFY) {
			showToast("验证码发送成功");
			new TimeCount(60 * 1000, 1000).start();
			this.tv_msg.setText("为了你的帐号安全，本次登录需输入短信验证码;\n"
				+ "验证码已通过短信发送到+86 " + this.phoneNum);
			return;
		}
		if (successObj.getInf() == InterfaceFinals.VERTIFY_CODE) {
			// Set before finish so onDestroy keeps userId and userToken.
			this.loginSuccess = true;
			AppManager.getInstance().finishActivity(LoginIndexActivity.class);
			AppManager.getInstance().finishActivity(LoginActivity.class);
			submitUploadLocation(1, "");
			startActivity(HomeActivity.class);
			finish();
		}
	}

	@Override
	public void onFail(ErrorObj errorObj) {
		if (errorObj.getInf() == InterfaceFinals.GET_VERTIFY) {
			this.tv_msg.setText("为了你的帐号安全，本次登录需输入短信验证码;\n");
			// For SER_20108 the server message is shown with a call option and the method returns
			// without super.onFail; other GET_VERTIFY failures fall through to it.
			if ("SER_20108".equals(errorObj.getError_code())) {
				showDialog(errorObj.getError_msg(), "联系客服", new CustomDialog.OnClickListener() {

					@Override
					public void onClick(CustomDialog customDialog) {
						DeviceUtil.makeCall(VertifyActivity.this, "4000000000");
					}
				}, "取消", null);
				return;
			}
		}
		else if (errorObj.getInf() == InterfaceFinals.VERTIFY_CODE) {
			// Failures of the code check itself stay on this screen and reach super.onFail;
			// because of the else-if order, SER_20050 and SER_20061 on VERTIFY_CODE land here
			// rather than in the branch below.
			this.loginSuccess = false;
		}
		else if ("SER_20050".equals(errorObj.getError_code())
			|| "SER_20061".equals(errorObj.getError_code())) {
			// For any other interface these two codes close the screen without super.onFail, and
			// onDestroy then clears the stored session.
			this.loginSuccess = false;
			finish();
			return;
		}
		super.onFail(errorObj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_vertifyCode:
				if (!checkData()) return;
				submitUserData();
				break;

			case R.id.tv_vertify:
				getVerification();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!this.loginSuccess) {
			DatabaseManager.getInstance().deleteValueByName("userId");
			DatabaseManager.getInstance().deleteValueByName("userToken");
		}
	}

	/** 提交用户信息 */
	protected void submitUserData() {
		String vertify = this.et_vertify.getText().toString();
		BaseAsyncTask asyncTask = new BaseAsyncTask<>(this, Object.class,
			InterfaceFinals.VERTIFY_CODE);
		HashMap<String, Object> map = new HashMap<>();
		map.put("mobilephone", this.phoneNum.replaceAll(" ", ""));
		map.put("verificationCode", vertify);
		asyncTask.execute(new HashMap[]{map});
	}

	/** 检查用户信息 */
	private boolean checkData() {
		String vertify = this.et_vertify.getText().toString();
		if (TextUtils.isEmpty(vertify)) {
			showToast("请输入短信验证码");
			return false;
		}
		return true;
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			VertifyActivity.this.tv_vertify.setText("获取验证码");
			VertifyActivity.this.tv_vertify.setClickable(true);
			VertifyActivity.this.tv_vertify.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Locks the resend button on every tick, with the truncated seconds left in its label.
			VertifyActivity.this.tv_vertify.setClickable(false);
			VertifyActivity.this.tv_vertify.setSelected(true);
			VertifyActivity.this.tv_vertify.setText("重发验证码(" + (millisUntilFinished / 1000)
				+ ")");
		}
	}

	/** 获取验证码 */
	protected void getVerification() {
		BaseAsyncTask asyncTask = new BaseAsyncTask<>(this, Object.class,
			InterfaceFinals.GET_VERTIFY);
		HashMap<String, Object> map = new HashMap<>();
		map.put("mobilephone", this.phoneNum.replaceAll(" ", ""));
		// Sends verification type "4", whereas VerifyLoginActivity sends the value held in its
		// verificationType field.
		map.put("verificationType", "4");
		asyncTask.execute(new HashMap[]{map});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard of the code field whenever the screen leaves the foreground.
		DeviceUtil.hideKeyboard(this, this.et_vertify);
	}

}
