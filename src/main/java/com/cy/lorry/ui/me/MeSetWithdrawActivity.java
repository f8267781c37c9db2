/*
 * Lets the user set a transaction password by typing it twice. Two masked fields share a
 * TextWatcher that makes the save button clickable only while both are filled, and each field has
 * an icon that toggles showing its text. On save, the entries must match and be at least six
 * characters long; the MD5 hash is then sent to the SETWITHDRAWPASSWORD interface. The reply
 * closes the screen with RESULT_OK, while leaving with back reports RESULT_CANCELED.
 */
package com.cy.lorry.ui.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.MD5Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Me：设置提现密码
 *
 */
public class MeSetWithdrawActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private EditText etPwd, etPwdRe;
	private ImageView ivPwd, ivPwdRe;
	private boolean isShowPwd = false, isShowRePwd = false;
	private TextView tvMdfPwd;

	public MeSetWithdrawActivity() {
		super(R.layout.act_me_set_withdraw_pwd);
	}

	@Override
	public void onSuccess(SuccessObj obj) {

		// Replies from other interfaces are ignored, and the screen stays open.
		if (obj.getInf() == InterfaceFinals.SETWITHDRAWPASSWORD) {
			showToast("交易密码设置成功");
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		etPwd = (EditText) findViewById(R.id.et_pwd);
		etPwd.setOnClickListener(this);
		etPwd.addTextChangedListener(mTextWatcher);
		etPwdRe = (EditText) findViewById(R.id.et_pwd_re);
		etPwdRe.setOnClickListener(this);
		etPwdRe.addTextChangedListener(mTextWatcher);

		tvMdfPwd = (TextView) findViewById(R.id.tv_save_pwd);
		tvMdfPwd.setOnClickListener(this);

		ivPwd = (ImageView) findViewById(R.id.iv_pwd);
		ivPwd.setOnClickListener(this);
		ivPwdRe = (ImageView) findViewById(R.id.iv_pwd_re);
		ivPwdRe.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

		// Both flags start false, so each field opens masked with its icon unselected.
		setTitle("设置交易密码");
		setEditTextType(etPwd, isShowPwd);
		ivPwd.setSelected(isShowPwd);
		setEditTextType(etPwdRe, isShowRePwd);
		ivPwdRe.setSelected(isShowRePwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pwd:
			isShowPwd = !isShowPwd;
			setEditTextType(etPwd, isShowPwd);
			ivPwd.setSelected(isShowPwd);
			break;
		case R.id.iv_pwd_re:
			isShowRePwd = !isShowRePwd;
			setEditTextType(etPwdRe, isShowRePwd);
			ivPwdRe.setSelected(isShowRePwd);
			break;
		case R.id.tv_save_pwd:
			String pwd = etPwd.getText().toString();
			String pwdRe = etPwdRe.getText().toString();
			// Mismatch is checked before length; for example, "123456" against "123457" gets the
			// mismatch toast rather than a format error.
			if (!pwd.equals(pwdRe)) {
				showToast("密码输入不一致，请重新输入");
				return;
			}
			// Once the two strings are equal, they pass or fail the length check together.
			if (!checkData(pwd) || !checkData(pwdRe)) return;
			setWithdrawPassword(pwd);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the cancel result before the default back handling finishes the activity.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	private void setEditTextType(EditText editText, boolean isShow) {
		if (isShow) {
			editText.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

	/**
	 * 验证密码格式
	 */
	private boolean checkData(String data) {
		// Only the minimum length is enforced here: "12345" is rejected and "123456" passes.
		if (data.length() < 6) {
			showToast("密码格式有误，请输入6位数字密码！");
			return false;
		}
		return true;
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			setUpdateButton();
		}
	};

	/**
	 * Runs after each edit in either field; the button is made unclickable and selected together
	 * whenever either field is empty.
	 */
	private void setUpdateButton() {
		String pwd = etPwd.getText().toString();
		String pwdRe = etPwdRe.getText().toString();
		if (TextUtils.isEmpty(pwd)
				|| TextUtils.isEmpty(pwdRe)) {
			tvMdfPwd.setClickable(false);
			tvMdfPwd.setSelected(true);
		} else {
			tvMdfPwd.setClickable(true);
			tvMdfPwd.setSelected(false);
		}
	}

	private void setWithdrawPassword(String password) {
		// The reply is read as a plain Object, since onSuccess only looks at which interface
		// answered.
		Type type = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask task = new BaseAsyncTask(this, type,
				InterfaceFinals.SETWITHDRAWPASSWORD, true, true);
		HashMap<String, String> hashMap = new HashMap<>();
		// The request map carries only the MD5 hash of the password, under the single key
		// "withdrawPassword".
		hashMap.put("withdrawPassword", MD5Util.MD5(password));
		task.execute(new HashMap[] { hashMap });
	}
}
