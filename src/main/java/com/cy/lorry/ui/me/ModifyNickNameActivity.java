/*
 * Verifies the current phone number before it is changed: the number arrives as the "data" extra
 * and is shown masked. Tapping the code button requests an SMS code and starts a 60-second
 * countdown. Next checks the entered code, and on success opens MeModifyPhoneActivity with the
 * phone and code. When that screen returns RESULT_OK, the new number replaces the shown one.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.os.Bundle;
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
import com.cy.lorry.obj.OldMobileObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.VerifyUtil;

import java.util.HashMap;

/**
 * 修改手机号码：验证原手机号
 * 
 */
public class ModifyNickNameActivity extends BaseInteractActivity implements View.OnClickListener {
	/**
	 * Request code for MeModifyPhoneActivity, matched again in onActivityResult.
	 */
	public static final int MDF_PHONE = 0;

	private TextView tvVertify;
	private EditText etVertify;
	private TextView tvNext;
	private String phone;
	private OldMobileObj oldMobile;
	private TextView modify_telephone_code;

	public ModifyNickNameActivity() {
		super(R.layout.act_me_nickname);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.GET_VERTIFY) {
			showToast("验证码发送成功");
			// A new timer of 60 s ticking every second keeps the code button disabled until
			// onFinish.
			new TimeCount(60000, 1000).start();
		} else if (obj.getInf() == InterfaceFinals.VERTIFY_CODE) {
			// Spaces are stripped from the stored phone before it is passed on.
			oldMobile = new OldMobileObj(phone.replaceAll(" ", ""), etVertify.getText().toString());
			startActivityForResult(MeModifyPhoneActivity.class, oldMobile, MDF_PHONE);
		}
	}

	@Override
	protected void getData() {
		Bundle bundle = getIntent().getExtras();
		// Assumes the launching intent carries extras, because bundle is used without a null
		// check.
		phone = bundle.getString("data");
	}

	@Override
	protected void findView() {
		setTitle("修改手机号码");

		modify_telephone_code = (TextView) findViewById(R.id.modify_telephone_code);// 提示手机号码

		tvVertify = (TextView) findViewById(R.id.tv_vertify);
		tvVertify.setOnClickListener(this);
		etVertify = (EditText) findViewById(R.id.et_vertify);
		etVertify.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setLoginButton();
			}
		});
		tvNext = (TextView) findViewById(R.id.tv_next);
		tvNext.setOnClickListener(this);
	}

	private void setLoginButton() {
		String vertify = etVertify.getText().toString();

		// An empty code makes Next unclickable and selected; otherwise Next is clickable and
		// unselected. This runs after every edit and from refreshView.
		if (TextUtils.isEmpty(vertify) || TextUtils.isEmpty(vertify)) {
			tvNext.setClickable(false);
			tvNext.setSelected(true);
		} else {
			tvNext.setClickable(true);
			tvNext.setSelected(false);
		}
	}

	@Override
	protected void refreshView() {
		// Characters 3 to 8 are used as a regex and every match becomes "****". For example
		// "13812345678" becomes "138****78". The phone needs at least 9 characters.
		modify_telephone_code.setText(phone.replaceAll(phone.substring(3, 9), "****"));
		setLoginButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			submitUserData();
			break;
		case R.id.tv_vertify:
			getVerification(phone);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DeviceUtil.hideKeyboard(this, etVertify);
	}

	protected void getVerification(String phone) {
		// Only the local copy loses its spaces; the phone field is unchanged.
		phone = phone.replace(" ", "");

		if (TextUtils.isEmpty(phone) || !VerifyUtil.isMobileNO(phone)) {
			showToast("请输入正确的手机号码！");
			return;
		}

		BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.GET_VERTIFY);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobilephone", phone);
		param.put("verificationType", "3");
		asyncTask.execute(param);
	}

	protected void submitUserData() {
		String verifyCode = etVertify.getText().toString();
		BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.VERTIFY_CODE);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mobilephone", phone.replaceAll(" ", ""));
		param.put("verificationCode", verifyCode);
		param.put("verificationCodeType", "3");

		asyncTask.execute(param);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results leave the shown number as it was.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case MDF_PHONE:
			// The new number comes back in the "data" extra and is masked the same way as in
			// refreshView.
			phone = (String) data.getExtras().get("data");
			modify_telephone_code.setText(phone.replaceAll(phone.substring(3, 9), "****"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 倒计时
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button and restores its label once the 60 s have passed.
			tvVertify.setText("获取验证码");
			tvVertify.setClickable(true);
			tvVertify.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows whole seconds left; for example, 59500
			// ms shows "(59)".
			tvVertify.setClickable(false);
			tvVertify.setSelected(true);
			tvVertify.setText("重发验证码" + "(" + millisUntilFinished / 1000 + ")");
		}
	}
}
