/*
 * Final step of recovering the withdrawal password. It reads the name, identity number and
 * verification code that step two put into the "data" extra, has the user type the new password
 * twice, and submits it with the carried-over values. A single TextWatcher on both fields keeps
 * the submit view enabled only while both fields hold text. refreshView applies the two show/hide
 * flags to their fields and icons. A FINDWITHDRAWPASSWORD success sets RESULT_OK and finishes,
 * which step two passes on by finishing as well.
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
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.MD5Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 找回提现密码Step3
 *
 */
public class MeFindWithdrawPwdThreeActivity extends BaseInteractActivity implements View.OnClickListener {
	
	private TextView tv_mdf_pwd;
	private ImageView iv_new_pwd;
	private EditText et_new_pwd;
	private ImageView iv_new_pwd_re;
	private EditText et_new_pwd_re;
	
	/**
	 * Per-field visibility flags, where true shows plain text; both start false, so refreshView
	 * first shows the two fields masked.
	 */
	private boolean isShowNewPwd = false;
	private boolean isShowNewRePwd = false;

	/**
	 * Map received from step two with name, identityLicenseNum and verificationCode, each copied
	 * into the submit request.
	 */
	private HashMap<String, String> map;
	
    public MeFindWithdrawPwdThreeActivity() {
        super(R.layout.act_me_find_withdraw_pwd_third);
    }

    @Override
    protected void getData() {
    	map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("\u627e\u56de\u4ea4\u6613\u5bc6\u7801");

        tv_mdf_pwd = (TextView) findViewById(R.id.tv_mdf_pwd);
        tv_mdf_pwd.setOnClickListener(this);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd.setOnClickListener(this);
        // Both fields share one watcher, so an edit in either one re-evaluates the submit view
        // from both texts.
        et_new_pwd.addTextChangedListener(mTextWatcher);
        et_new_pwd_re = (EditText) findViewById(R.id.et_new_pwd_re);
        et_new_pwd_re.setOnClickListener(this);
        et_new_pwd_re.addTextChangedListener(mTextWatcher);
        iv_new_pwd = (ImageView) findViewById(R.id.iv_new_pwd);
        iv_new_pwd.setOnClickListener(this);
        iv_new_pwd_re = (ImageView) findViewById(R.id.iv_new_pwd_re);
        iv_new_pwd_re.setOnClickListener(this);
    }
    
    @Override
    protected void refreshView() {
    	// The icon's selected state mirrors the flag, so a selected icon means the text is shown.
    	setEditTextType(et_new_pwd, isShowNewPwd);
    	iv_new_pwd.setSelected(isShowNewPwd);
    	setEditTextType(et_new_pwd_re, isShowNewRePwd);
    	iv_new_pwd_re.setSelected(isShowNewRePwd);
    	setUpdateButton();
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.iv_new_pwd:
			// The flag is flipped and applied at once, so the field and its icon stay in step.
			isShowNewPwd = !isShowNewPwd;
			setEditTextType(et_new_pwd, isShowNewPwd);
			iv_new_pwd.setSelected(isShowNewPwd);
			break;
		case R.id.iv_new_pwd_re:
			isShowNewRePwd = !isShowNewRePwd;
			setEditTextType(et_new_pwd_re, isShowNewRePwd);
			iv_new_pwd_re.setSelected(isShowNewRePwd);
			break;
		case R.id.tv_mdf_pwd:
			String newPwdStr = et_new_pwd.getText().toString();
			String newPwdStrRe = et_new_pwd_re.getText().toString();
			// The match check runs before the length check, so "123456" against "12345" reports
			// the mismatch, not the length error.
			if (!newPwdStr.equals(newPwdStrRe)) {
				showToast("\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
			} else if (checkData(newPwdStr) && checkData(newPwdStrRe)) {
				findWithdrawPassword(newPwdStr);
			}
			break;
		default:
			break;
		}
    }
    
    @Override
	public void onSuccess(SuccessObj successObj) {
    	// Only the submit response is handled; RESULT_OK tells step two to close too.
    	if (successObj.getInf() == InterfaceFinals.FINDWITHDRAWPASSWORD) {
    		showToast("\u5bc6\u7801\u8bbe\u7f6e\u6210\u529f");
    		setResult(RESULT_OK);
            finish();
    	}
	}
    
    @Override
	public void onFail(ErrorObj errorObj) {
    	if (errorObj.getInf() == InterfaceFinals.FINDWITHDRAWPASSWORD) {
    		showToast("\u5bc6\u7801\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
    	}
    	// The base handler runs for every failure, after any specific toast.
    	super.onFail(errorObj);
	}
    
    /**
     * Only length is tested: six or more characters of any kind return true, so "abcdef" passes;
     * shorter input shows a toast and returns false.
     */
    private boolean checkData(String str) {
		if (str.length() < 6) {
			showToast("\u5bc6\u7801\u683c\u5f0f\u6709\u8bef\uff0c\u8bf7\u8f93\u51656\u4f4d\u6570\u5b57\u5bc6\u7801\uff01");
			return false;
		}
		return true;
	}
    
    private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit of either field.
			setUpdateButton();
		}
	};
    
    /**
     * HideReturnsTransformationMethod shows the text as typed, and PasswordTransformationMethod
     * masks each character.
     */
    private void setEditTextType(EditText editText, boolean flag) {
		if (flag) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
    
    /**
     * Empty is signalled by setClickable(false) together with setSelected(true); one filled field
     * alone is not enough to enable submit.
     */
    private void setUpdateButton() {
		String newPwdStr = et_new_pwd.getText().toString();
		String newPwdStrRe = et_new_pwd_re.getText().toString();
		if (TextUtils.isEmpty(newPwdStr)
				|| TextUtils.isEmpty(newPwdStrRe)) {
			tv_mdf_pwd.setClickable(false);
			tv_mdf_pwd.setSelected(true);
		}else {
			tv_mdf_pwd.setClickable(true);
			tv_mdf_pwd.setSelected(false);
		}
	}
    
    private void findWithdrawPassword(String pwd) {
    	// The response is parsed as a plain Object because only the success or failure callback is
    	// used.
    	Type type = new TypeToken<Object>() {}.getType(); 
        BaseAsyncTask task = new BaseAsyncTask<Object>(MeFindWithdrawPwdThreeActivity.this, 
        		type, InterfaceFinals.FINDWITHDRAWPASSWORD, true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", map.get("name"));
        params.put("identityLicenseNum", map.get("identityLicenseNum"));
        params.put("verificationCode", map.get("verificationCode"));
        // Only the MD5 hash of the new password goes into the request; the plain text is not sent.
        params.put("passwordNew", MD5Util.MD5(pwd));
        task.execute(params);
    }
}
