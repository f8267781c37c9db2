/*
 * Edits the user's real name. The current name is prefilled from the "data" extra. Save rejects a
 * name that is empty or contains a space, then sends the new name to the server. On success it
 * returns the name as "realName", stores it locally under "userName" and closes.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DatabaseManager;

import java.util.HashMap;

/**
 * 修改用户姓名
 * */
public class ModifyTheNameActivity extends BaseInteractActivity implements View.OnClickListener {

	private EditText et_name;
	private TextView tv_save;
	private String name;

	public ModifyTheNameActivity() {
		super(R.layout.act_me_the_name);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		if (obj.getInf() == InterfaceFinals.UPDATEUSERNAME) {
			// The field is read again here rather than reusing the value that was sent, so any
			// edit made while the request ran is also saved.
			setResult(RESULT_OK, new Intent().putExtra("realName", et_name.getText().toString()));
			DatabaseManager.getInstance().insertOrUpdateNameValuePair("userName", et_name.getText().toString());
			finish();
		}
	}

	@Override
	protected void getData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			name = bundle.getString("data");
		}
	}

	@Override
	protected void findView() {
		setTitle("用户姓名");
		et_name = (EditText) findViewById(R.id.et_name);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);

	}

	@Override
	protected void refreshView() {
		// Prefills only a non-empty name, so the hint stays visible otherwise.
		if (!TextUtils.isEmpty(name))
			et_name.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			String rel_name = et_name.getText().toString();
			if (TextUtils.isEmpty(rel_name)) {
				showToast("请输入姓名");
				return;
			}
			// Only the plain space character is checked; other whitespace passes.
			if (rel_name.contains(" ")) {
				showToast("姓名不能包含空格");
				return;
			}
			updateUserName(et_name.getText().toString());
			break;
		}
	}

	/** 修改真实姓名 */
	private void updateUserName(String name) {

		BaseAsyncTask<MyHomeInfoObj> task = new BaseAsyncTask<MyHomeInfoObj>(this, MyHomeInfoObj.class,
				InterfaceFinals.UPDATEUSERNAME);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("userNameNew", name);
		task.execute(param);
	}

}
