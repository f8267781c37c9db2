/*
 * Second step of recovering the withdrawal password. It requests a verification code for the phone
 * number stored locally under "account", checks the entered code with the server, and on success
 * opens step three with the code added to the map from step one. Both requests report back through
 * onSuccess and onFail and are told apart by interface id. GET_VERTIFY starts a 60-second
 * countdown that locks the resend view, and FINDPASSWORDMOBILE moves on to step three. When step
 * three returns RESULT_OK, this screen also finishes with RESULT_OK.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DatabaseManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 找回提现密码Step2
 *
 */
public class MeFindWithdrawPwdTwoActivity extends BaseInteractActivity implements View.OnClickListener {
	
	private TextView tv_next;
	private TextView tv_vertify;
	private EditText et_vertify;
	private TextView tv_msg;
	private TextView tv_vertify_success;
	
	/**
	 * Filled in getData from the "data" extra; it holds name and identityLicenseNum and gains
	 * verificationCode before it is handed to step three.
	 */
	private HashMap<String, String> map;
	
	/**
	 * Request code matched in onActivityResult to recognise the return from step three.
	 */
	private static final int REQUEST_CODE_MODIFY = 99;
	
    public MeFindWithdrawPwdTwoActivity() {
        super(R.layout.act_me_find_withdraw_pwd_second);
    }

    @Override
    protected void getData() {
    	map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("\u627e\u56de\u4ea4\u6613\u5bc6\u7801");

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        
        tv_vertify = (TextView) findViewById(R.id.tv_vertify);
        tv_vertify.setOnClickListener(this);
        
        et_vertify = (EditText) findViewById(R.id.et_vertify);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_vertify_success = (TextView) findViewById(R.id.tv_vertify_success);
    }

    @Override
    protected void refreshView() {
    	
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.tv_next:
			findPasswordMobile();
			break;
		case R.id.tv_vertify:
			getVerification();
		default:
			break;
		}
    }
    
    @Override
	public void onSuccess(SuccessObj successObj) {
    	if (successObj.getInf() == InterfaceFinals.GET_VERTIFY) {
    		// The countdown runs for 60000 ms with 1000 ms ticks, and each tick shows whole
    		// seconds left; for example, 45999 ms remaining shows 45.
    		new TimeCount(60000, 1000).start();
    		// The hint text is swapped for the success message once a code has been sent.
    		tv_msg.setVisibility(View.GONE);
    		tv_vertify_success.setVisibility(View.VISIBLE);
    	}else if (successObj.getInf() == InterfaceFinals.FINDPASSWORDMOBILE) {
    		// The code is read from the field when the check succeeds, and the field is then
    		// cleared so the screen is empty if the user comes back.
    		map.put("verificationCode", et_vertify.getText().toString());
    		startActivityForResult(MeFindWithdrawPwdThreeActivity.class, map, REQUEST_CODE_MODIFY);
    		et_vertify.setText("");
    	}
	}
    
    @Override
	public void onFail(ErrorObj errorObj) {
    	if (errorObj.getInf() == InterfaceFinals.GET_VERTIFY) {
    		showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25,\u8bf7\u7a0d\u5019\u91cd\u8bd5");
    		// The entry is cleared whichever request fails, so a wrong code is not resubmitted as
    		// it stands.
    		et_vertify.setText("");
    	}
    	if (errorObj.getInf() == InterfaceFinals.FINDPASSWORDMOBILE) {
    		showToast("\u9a8c\u8bc1\u7801\u4e0d\u6b63\u786e\u6216\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
    		et_vertify.setText("");
    	}
    	super.onFail(errorObj);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled or unsuccessful step three leaves this screen open for another try.
    	if (resultCode != RESULT_OK) {
			return;
		}
    	switch (requestCode) {
		case REQUEST_CODE_MODIFY:
			// Passes RESULT_OK up, so the screen that opened step two can also close.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
    }
    
    private void findPasswordMobile() {
    	String name = map.get("name");
    	String identityLicenseNum = map.get("identityLicenseNum");
    	// The check is made with whatever the field holds at click time, including an empty
    	// string.
    	String verificationCode = et_vertify.getText().toString();
    	Type type = new TypeToken<Object>() {}.getType(); 
        BaseAsyncTask task = new BaseAsyncTask<Object>(MeFindWithdrawPwdTwoActivity.this, 
        		type, InterfaceFinals.FINDPASSWORDMOBILE, true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("identityLicenseNum", identityLicenseNum);
        params.put("verificationCode", verificationCode);
        task.execute(params);
    }
    
    /**
     * 获取验证码
     */
	protected void getVerification() {
		BaseAsyncTask task = new BaseAsyncTask<Object>(MeFindWithdrawPwdTwoActivity.this,
				Object.class, InterfaceFinals.GET_VERTIFY);
		HashMap<String, String> params = new HashMap<String, String>();
		// The number comes from the stored "account" value with every space removed; for example,
		// "138 0000 0000" becomes "13800000000".
		params.put("mobilephone", DatabaseManager.getInstance().queryValueByName("account").replaceAll(" ", ""));
		params.put("verificationType", "6");
		task.execute(params);
	}
	
	/**
	 * 验证码倒计时
	 */
	class TimeCount extends CountDownTimer {  
	    public TimeCount(long millisInFuture, long countDownInterval) {  
	    	// 参数依次为总时长,和计时的时间间隔  
	        super(millisInFuture, countDownInterval);  
	    }

	    @Override  
	    public void onFinish() {
	    	// When the countdown ends, the label is restored, the view is made clickable and the
	    	// selected look is cleared.
	    	tv_vertify.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");  
	        tv_vertify.setClickable(true);  
	        tv_vertify.setSelected(false);  
	    }  
	    @Override  
	    public void onTick(long millisUntilFinished) {  
	    	// Each tick keeps the resend view locked and rewrites its label with the seconds left.
	    	tv_vertify.setClickable(false);  
	        tv_vertify.setSelected(true);
	        tv_vertify.setText("\u91cd\u53d1(" + millisUntilFinished / 1000 + ")");  
	    }  
	}
}
