/*
 * Shows the success screen after receipts are uploaded, displaying the code read from the intent's
 * "data" extra as the consignment number.
 */
package com.cy.lorry.ui.order;

import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;

public class UploadReceiptsResultActivity extends BaseActivity{
	
	private TextView tvNum;
	private String code;
	
	public UploadReceiptsResultActivity() {
		super(R.layout.act_upload_receipts_result);
	}
	
	@Override
	protected void getData() {
		code = (String) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		tvNum = (TextView) findViewById(R.id.tv_num);
	}

	@Override
	protected void refreshView() {
		setTitle("上传成功");
		
		tvNum.setText("托单号：" + code);
	}
}
