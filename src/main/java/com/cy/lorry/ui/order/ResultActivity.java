/*
 * Static prompt screen titled "提示" whose back button closes the activity. It sends no requests, so
 * onSuccess and the getData and refreshView hooks are empty.
 */
package com.cy.lorry.ui.order;

import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.SuccessObj;

public class ResultActivity extends BaseInteractActivity implements View.OnClickListener { 


  private TextView back_btn;

	public ResultActivity() {
		super(R.layout.act_result);

	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void findView() {
		// The title is set here because refreshView does nothing.
		setTitle("提示");
    back_btn = (TextView) findViewById(R.id.back_btn);
    back_btn.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		
	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
    case R.id.back_btn:
      finish();
      break;

    default:
      break;
    }
	}

	@Override
	public void onSuccess(SuccessObj obj) {
	}

}
