/*
 * Lets the user change either the login password or the payment password, chosen by an integer
 * passed in the launching intent. getData reads that type, findView wires three password fields,
 * three show/hide icons and the submit button, and refreshView applies the type's input type,
 * length limit and title. A shared TextWatcher keeps the submit button clickable only while all
 * three fields are filled. On submit, modifyPwd validates the input and hands the MD5-hashed old
 * and new passwords to a background task for the matching interface, and onSuccess closes the
 * screen once the reply for that interface arrives.
 */
package com.cy.lorry.ui.me;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.cy.lorry.obj.UserObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.MD5Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 修改密码
 *
 */
public class MeModifyPwdActivity extends BaseInteractActivity implements
		View.OnClickListener {

	/**
	 * Values expected in the "data" intent extra; any other value, including the default -1,
	 * matches neither branch in refreshView or modifyPwd.
	 */
	private static final int TYPE_LOGIN = 0; // 登录密码
	private static final int TYPE_PAYMENT = 1; // 支付密码
	private EditText et_current_pwd, et_new_pwd, et_new_pwd_re;
	private ImageView iv_current_pwd, iv_new_pwd, iv_new_pwd_re;
	/**
	 * Per-field visibility flags; each starts false, so all three fields open masked, and onClick
	 * flips one flag at a time.
	 */
	private boolean isShowCurrentPwd = false, isShowNewPwd = false,
			isShowNewRePwd = false;
	private TextView tv_mdf_pwd;
	private int pwdType = -1; // 密码类型

	public MeModifyPwdActivity() {
		super(R.layout.act_me_mdf_pwd);
	}

	@Override
	protected void getData() {
		// The extra is cast and unboxed to int, so the launching intent has to carry an Integer
		// under "data".
		pwdType = (int) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		et_current_pwd = (EditText) findViewById(R.id.et_current_pwd);
		et_current_pwd.setOnClickListener(this);
		et_current_pwd.addTextChangedListener(mTextWatcher);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd.setOnClickListener(this);
		et_new_pwd.addTextChangedListener(mTextWatcher);
		et_new_pwd_re = (EditText) findViewById(R.id.et_new_pwd_re);
		et_new_pwd_re.setOnClickListener(this);
		et_new_pwd_re.addTextChangedListener(mTextWatcher);

		tv_mdf_pwd = (TextView) findViewById(R.id.tv_mdf_pwd);
		tv_mdf_pwd.setOnClickListener(this);

		iv_current_pwd = (ImageView) findViewById(R.id.iv_current_pwd);
		iv_current_pwd.setOnClickListener(this);
		iv_new_pwd = (ImageView) findViewById(R.id.iv_new_pwd);
		iv_new_pwd.setOnClickListener(this);
		iv_new_pwd_re = (ImageView) findViewById(R.id.iv_new_pwd_re);
		iv_new_pwd_re.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

		switch (pwdType) {
		case TYPE_LOGIN:
			setTitle("修改登录密码");
			et_current_pwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			et_new_pwd_re.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			// Login passwords are capped at 20 characters by this filter, and checkData enforces
			// the lower bound of 6, so together they give the 6 to 20 range its message describes.
			et_current_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
			et_new_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
			et_new_pwd_re.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					20) });
			break;
		case TYPE_PAYMENT:
			setTitle("修改交易密码");
			et_current_pwd.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			et_new_pwd.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			et_new_pwd_re.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			// Payment passwords are capped at 6 characters here, and checkData requires at least
			// 6, so only exactly six characters can pass.
			et_current_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			et_new_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			et_new_pwd_re.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					6) });
			et_new_pwd.setHint("请输入6位数字密码");
			break;
		}

		// Applies masking or plain display per the current flags after the input types are set,
		// and syncs each icon's selected state with its flag.
		setEditTextType(et_current_pwd, isShowCurrentPwd);
		iv_current_pwd.setSelected(isShowCurrentPwd);
		setEditTextType(et_new_pwd, isShowNewPwd);
		iv_new_pwd.setSelected(isShowNewPwd);
		setEditTextType(et_new_pwd_re, isShowNewRePwd);
		iv_new_pwd_re.setSelected(isShowNewRePwd);
		// Sets the button's starting state; with all fields empty it starts unclickable and
		// selected.
		setUpdateButton();
	}

	/**
	 * Called after every text change in any of the three fields; the button is set selected
	 * exactly when it is made unclickable, and unselected when it becomes clickable.
	 */
	private void setUpdateButton() {
		String new_pwd = et_new_pwd.getText().toString();
		String cur_pwd = et_current_pwd.getText().toString();
		String new_pwd_re = et_new_pwd_re.getText().toString();
		if (TextUtils.isEmpty(cur_pwd) || TextUtils.isEmpty(new_pwd)
				|| TextUtils.isEmpty(new_pwd_re)) {
			tv_mdf_pwd.setClickable(false);
			tv_mdf_pwd.setSelected(true);
		} else {
			tv_mdf_pwd.setClickable(true);
			tv_mdf_pwd.setSelected(false);
		}
	}

	/**
	 * One watcher instance is shared by all three fields, so it re-checks all of them rather than
	 * only the edited one.
	 */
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_current_pwd: // 当前密码
			isShowCurrentPwd = !isShowCurrentPwd;
			setEditTextType(et_current_pwd, isShowCurrentPwd);
			iv_current_pwd.setSelected(isShowCurrentPwd);
			break;
		case R.id.iv_new_pwd: // 新密码
			isShowNewPwd = !isShowNewPwd;
			setEditTextType(et_new_pwd, isShowNewPwd);
			iv_new_pwd.setSelected(isShowNewPwd);
			break;
		case R.id.iv_new_pwd_re: // 确认新密码
			isShowNewRePwd = !isShowNewRePwd;
			setEditTextType(et_new_pwd_re, isShowNewRePwd);
			iv_new_pwd_re.setSelected(isShowNewRePwd);
			break;
		case R.id.tv_mdf_pwd: // 确认修改
			modifyPwd();
			break;
		}
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		// The login-password reply is parsed as a UserObj, and its token and user id are saved as
		// name-value pairs before the screen closes.
		if (obj.getInf() == InterfaceFinals.MDF_PWD) {
			UserObj user = (UserObj) obj.getData();
			DatabaseManager.getInstance().insertOrUpdateNameValuePair(
					"userToken", user.getToken());
			DatabaseManager.getInstance().insertOrUpdateNameValuePair("userId",
					user.getUserId());
			showToast("密码修改成功！");
			finish();
		} else if (obj.getInf() == InterfaceFinals.UPDATEWITHDRAWPASSWORD) {
			showToast("密码修改成功！");
			finish();
		}
	}

	/**
	 * HideReturnsTransformationMethod shows the typed text, while PasswordTransformationMethod
	 * masks it.
	 */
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
	 * Only the minimum length is checked here; the upper limit comes from the length filters set
	 * in refreshView. For example, "12345" fails with a toast, while "123456" passes.
	 */
	private boolean checkData(String data) {

		String msg = "密码格式有误，请输入6~20位英文字母或数字！";
		if (pwdType == TYPE_PAYMENT) {
			msg = "密码格式有误，请输入6位数字密码！";
			if (data.length() < 6) {
				showToast(msg);
				return false;
			}
		} else if (data.length() < 6) {
			showToast(msg);
			return false;
		}
		return true;
	}

	private void modifyPwd() {
		String cur_pwd = et_current_pwd.getText().toString();
		String new_pwd = et_new_pwd.getText().toString();
		String new_pwd_re = et_new_pwd_re.getText().toString();
		// Equality is checked first, so a mismatch is reported even when the lengths are also
		// wrong; once it passes, new_pwd_re equals new_pwd.
		if (!new_pwd.equals(new_pwd_re)) {
			showToast("新密码输入不一致，请重新输入");
			return;
		}
		// Evaluation stops at the first failing field, so only one toast is shown.
		if (!checkData(cur_pwd) || !checkData(new_pwd) || !checkData(new_pwd_re)) {
			return;
		}

		switch (pwdType) {
		case TYPE_LOGIN:
			modifyLoginPassword(cur_pwd, new_pwd);
			break;
		case TYPE_PAYMENT:
			modifyPaymentPassword(cur_pwd, new_pwd);
			break;
		}
	}

	private void modifyPaymentPassword(String cur_pwd, String new_pwd) {
		// The payment reply is read as a plain Object, since onSuccess only checks which interface
		// answered.
		Type type = new TypeToken<Object>() {
		}.getType();
		BaseAsyncTask task = new BaseAsyncTask(this, type,
				InterfaceFinals.UPDATEWITHDRAWPASSWORD, true, true);
		HashMap<String, String> hashMap = new HashMap<>();
		// Both passwords are MD5-hashed before sending; the confirmation field is not sent because
		// it already equals the new one.
		hashMap.put("passwordOld", MD5Util.MD5(cur_pwd));
		hashMap.put("withdrawPassword", MD5Util.MD5(new_pwd));
		task.execute(new HashMap[] { hashMap });
	}

	private void modifyLoginPassword(String cur_pwd, String new_pwd) {
		// The reply is parsed into UserObj so onSuccess can read the token and user id.
		BaseAsyncTask task = new BaseAsyncTask(this, UserObj.class,
				InterfaceFinals.MDF_PWD);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("oldPassword", MD5Util.MD5(cur_pwd));
		hashMap.put("passwordNew", MD5Util.MD5(new_pwd));
		task.execute(new HashMap[] { hashMap });
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard for every field, whichever of them holds focus when the screen
		// pauses.
		DeviceUtil.hideKeyboard(this, et_current_pwd);
		DeviceUtil.hideKeyboard(this, et_new_pwd);
		DeviceUtil.hideKeyboard(this, et_new_pwd_re);
	}
}
