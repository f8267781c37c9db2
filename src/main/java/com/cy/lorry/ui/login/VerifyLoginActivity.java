/*
 * Lets a user sign in with a phone number and an SMS code instead of a password. The phone field
 * regroups digits into 3-4-4 blocks as the user types, and the login button is enabled only while
 * both fields hold text. Requesting a code and logging in each run a BaseAsyncTask whose result
 * returns through onSuccess or onFail, told apart by the interface constant. A sent code starts a
 * 60-second TimeCount that locks the resend button. A successful login stores the token, user id
 * and account, closes the other login screens and opens HomeActivity.
 */
package com.cy.lorry.ui.login;

import android.content.Intent;
import android.net.Uri;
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
import com.cy.lorry.obj.UserObj;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.util.AppManager;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.VerifyUtil;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;

/**短信验证登录
 * 
 */
public class VerifyLoginActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText	et_account;
	private EditText	et_vertify;
	private TextView	tv_next;

	private TextView	tv_vertify;

	private int			data;

	public VerifyLoginActivity() {
		super(R.layout.act_forget);
	}

	@Override
	protected void getData() {
		this.data = (Integer)(getIntent().getSerializableExtra("data"));
	}

	@Override
	protected void findView() {
		setTitle("验证码登录");
		this.verificationType = "20";
		this.et_account = (EditText)(findViewById(R.id.et_account));
		this.et_account.addTextChangedListener(new TextWatcher() {

			// Length of the text before the current edit, spaces included, recorded by
			// beforeTextChanged.
			private int	lastLength	= 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				this.lastLength = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String account = VerifyLoginActivity.this.et_account.getText()
					.toString().replace(" ", "");
				int length = account.length();
				// 判断是往左删空格
				if (this.lastLength > length) {
					setLoginButton();
					return;
				}
				StringBuilder sb = new StringBuilder(account.replace(" ", ""));
				int builderLength = sb.length();
				if (builderLength >= 8) {
					// Inserts at index 7 before index 3 so the first insertion does not shift the
					// second position: "13812345678" becomes "1381234 5678" and then "138 1234
					// 5678".
					sb.insert(7, " ");
					sb.insert(3, " ");
					VerifyLoginActivity.this.et_account.setText(sb.toString());
					// Puts the cursor after the last character so typing continues at the end of
					// the reformatted text.
					VerifyLoginActivity.this.et_account.setSelection(sb.length());
				}
				else if (builderLength >= 3) {
					// With 3 to 7 digits only the first gap is added, e.g. "13812" becomes "138
					// 12".
					sb.insert(3, " ");
					VerifyLoginActivity.this.et_account.setText(sb.toString());
					VerifyLoginActivity.this.et_account.setSelection(sb.length());
				}
				setLoginButton();
			}
		});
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
		this.tv_next = (TextView)(findViewById(R.id.tv_next));
		this.tv_next.setText("登录");
		this.tv_next.setOnClickListener(this);
		this.tv_vertify = (TextView)(findViewById(R.id.tv_vertify));
		this.tv_vertify.setOnClickListener(this);
	}

	/** 设置登录按钮状态 */
	private void setLoginButton() {
		String account = this.et_account.getText().toString();
		String vertify = this.et_vertify.getText().toString();
		// Checks the raw text, spaces included; the selected state is set while the button is
		// disabled and cleared when it is enabled.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(vertify)) {
			this.tv_next.setClickable(false);
			this.tv_next.setSelected(true);
			return;
		}
		this.tv_next.setClickable(true);
		this.tv_next.setSelected(false);
	}

	@Override
	protected void refreshView() {
		setLoginButton();
	}

	@Override
	public void onSuccess(SuccessObj successObj) {
		if (successObj.getInf() == InterfaceFinals.GET_VERTIFY) {
			showToast("验证码发送成功");
			// Counts down 60 seconds in one-second ticks, during which TimeCount keeps tv_vertify
			// unclickable.
			new TimeCount(60 * 1000, 1000).start();
			return;
		}
		if (successObj.getInf() == InterfaceFinals.LOGIN) {
			UserObj userObj = (UserObj)(successObj.getData());
			DatabaseManager.getInstance().insertOrUpdateNameValuePair("userToken",
				userObj.getToken());
			DatabaseManager.getInstance().insertOrUpdateNameValuePair("userId",
				userObj.getUserId());
			AppManager.getInstance().finishActivity(LoginIndexActivity.class);
			AppManager.getInstance().finishActivity(LoginActivity.class);
			startActivity(HomeActivity.class);
			submitUploadLocation(1, "");
			finish();
			// Saves the account as displayed, grouping spaces included, unlike the stripped number
			// sent to the server.
			DatabaseManager.getInstance().insertOrUpdateNameValuePair("account",
				this.et_account.getText().toString());
		}
	}

	@Override
	public void onFail(ErrorObj errorObj) {
		// Only a LOGIN failure with code SER_20096 shows the call dialog; super.onFail still runs
		// afterwards for every failure, this one included.
		if (errorObj.getInf() == InterfaceFinals.LOGIN
			&& "SER_20096".equals(errorObj.getError_code())) {
			showDialog("该手机号已注册为货主，如需更换为司机，请联系客服！", "联系客服", new CustomDialog.OnClickListener() {

				@Override
				public void onClick(CustomDialog customDialog) {
					customDialog.dismiss();
					// Starting ACTION_CALL can throw, for example without call permission or with
					// no dialer, so any exception falls back to a toast.
					try {
						Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:4000000000"));
						startActivity(intent);
					} catch (Exception e) {
						showToast("电话功能无法使用");
						e.printStackTrace();
					}
				}
			}, "取消", null);
		}
		super.onFail(errorObj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_next:
				login();
				break;

			case R.id.tv_vertify:
				getVerification();
				break;
		}
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			VerifyLoginActivity.this.tv_vertify.setText("获取验证码");
			VerifyLoginActivity.this.tv_vertify.setClickable(true);
			VerifyLoginActivity.this.tv_vertify.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			VerifyLoginActivity.this.tv_vertify.setClickable(false);
			VerifyLoginActivity.this.tv_vertify.setSelected(true);
			// Shows whole seconds left, truncated by integer division, so 59 800 ms remaining
			// displays 59.
			VerifyLoginActivity.this.tv_vertify.setText("重发验证码(" + (millisUntilFinished / 1000)
				+ ")");
		}
	}

	private String	verificationType;

	protected void getVerification() {
		// Removes the spaces added by the phone watcher before validation and sending.
		String phone = this.et_account.getText().toString().replace(" ", "");
		if (TextUtils.isEmpty(phone) || !VerifyUtil.isMobileNO(phone)) {
			showToast("请输入正确的手机号码！");
			return;
		}
		BaseAsyncTask asyncTask = new BaseAsyncTask<>(this, Object.class,
			InterfaceFinals.GET_VERTIFY);
		HashMap<String, Object> map = new HashMap<>();
		map.put("mobilephone", phone);
		// The type code comes from verificationType, which findView() sets to "20".
		map.put("verificationType", this.verificationType);
		asyncTask.execute(new HashMap[]{map});
	}

	private void login() {
		String phone = this.et_account.getText().toString().replace(" ", "");
		String vertify = this.et_vertify.getText().toString();
		// Only the phone number is validated here, because the login button is unclickable while
		// the code field is empty.
		if (!VerifyUtil.isMobileNO(phone)) {
			showToast("请输入正确的手机号码！");
			return;
		}
		BaseAsyncTask asyncTask = new BaseAsyncTask<>(this, UserObj.class,
			InterfaceFinals.LOGIN);
		HashMap<String, Object> map = new HashMap<>();
		map.put("mobilephone", phone);
		map.put("verificationCode", vertify);
		map.put("mobileBrand", DeviceUtil.getPhoneBrand());
		map.put("mobilePhoneModel", DeviceUtil.getPhoneModel());
		asyncTask.execute(new HashMap[]{map});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard for both fields whenever the screen leaves the foreground.
		DeviceUtil.hideKeyboard(this, this.et_account);
		DeviceUtil.hideKeyboard(this, this.et_vertify);
	}

}
