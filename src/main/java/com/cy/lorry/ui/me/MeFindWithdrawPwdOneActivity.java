/*
 * Runs the first step of recovering the withdrawal password by checking the user's name and ID
 * number. The name is prefilled from the local store and both fields are checked locally. They are
 * then sent as FINDPASSWORDIDENTITY, and success opens step two for a result with the same values.
 * When step two returns RESULT_OK for REQUEST_CODE_MODIFY, this screen also finishes.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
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
import com.cy.lorry.util.IDCard;

import java.util.HashMap;

/**
 * 找回密码步骤一，身份证验证
 *
 */
public class MeFindWithdrawPwdOneActivity extends BaseInteractActivity implements View.OnClickListener {
	private static final int REQUEST_CODE_MODIFY = 99;
	private TextView tv_next;
	private EditText et_name, et_ID_card;
	private String name, idNum;
	
	public MeFindWithdrawPwdOneActivity() {
		super(R.layout.act_me_find_withdraw_pwd_first);
	}

	@Override
	protected void findView() {
		setTitle("找回交易密码");
		
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		
		et_name = (EditText) findViewById(R.id.et_name);
		
		// Prefilled from the stored "userName" when one exists. Otherwise the field stays empty
		// for typing.
		String driverName = DatabaseManager.getInstance().queryValueByName("userName");
		if(!TextUtils.isEmpty(driverName)){
			et_name.setText(driverName);
			et_name.setOnKeyListener(null);
		}
		
		et_ID_card = (EditText) findViewById(R.id.et_ID_card);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_next:
			name = et_name.getText().toString();
			idNum = et_ID_card.getText().toString();
			
			if (TextUtils.isEmpty(name)) {
				showToast("请输入姓名"); return;
			} else if (!IDCard.IDCardValidate(idNum.toLowerCase())) {
				showToast("请输入正确的身份证号"); return;
			}
			
			this.findPasswordIdentity();//验证用户信息
			break;
		}
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if(obj.getInf() == InterfaceFinals.FINDPASSWORDIDENTITY){
			// Uses name and idNum as captured at the click. Edits made while the request was in
			// flight are not passed on.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			map.put("identityLicenseNum", idNum);
			
			startActivityForResult(MeFindWithdrawPwdTwoActivity.class, map, REQUEST_CODE_MODIFY);
		}
	}
	
	@Override
	public void onFail(ErrorObj obj){
		super.onFail(obj);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns from step two leave this screen open so the user can retry.
		if (resultCode != RESULT_OK)return ;
		
		if (requestCode == REQUEST_CODE_MODIFY) finish();
	}
	
	private void findPasswordIdentity(){
		// The request carries both fields. Its reply is handled by the FINDPASSWORDIDENTITY branch
		// of onSuccess.
		BaseAsyncTask<Object> aTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.FINDPASSWORDIDENTITY, true, true);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("identityLicenseNum", idNum);
		
		aTask.execute(map);
	}
}
