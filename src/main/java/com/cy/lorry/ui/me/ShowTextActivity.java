/*
 * Shows the title, content and time of one message passed in the launching intent; it sends no
 * requests, so its callbacks stay empty.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.MessageListObj;
import com.cy.lorry.obj.SuccessObj;

public class ShowTextActivity extends BaseInteractActivity {
	private MessageListObj notification_message;
	private TextView tv_message_title;
	private TextView tv_message_content;
	private TextView tv_message_time;
	public ShowTextActivity() {
		super(R.layout.act_show_text);
	}

	@Override
	protected void getData() {
		Intent intent = getIntent();
		
		// The cast expects the extra "data" to hold a MessageListObj; if it is absent this is null
		// and findView fails when reading it.
		notification_message =(MessageListObj) intent.getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		setTitle("消息详情");
		tv_message_title=(TextView) findViewById(R.id.tv_message_title);
		tv_message_content=(TextView) findViewById(R.id.tv_message_content);
		
		tv_message_time=(TextView) findViewById(R.id.tv_message_time);
		tv_message_title.setText(notification_message.getTitle());
		// Four carriage-return and tab pairs are placed before the message content.
		tv_message_content.setText("\r"+"\t"+"\r"+"\t"+"\r"+"\t"+"\r"+"\t"+notification_message.getContent());
		tv_message_time.setText(notification_message.getMessageTime());
	}

	@Override
	public void onSuccess(SuccessObj obj) {

	}

	@Override
	protected void refreshView() {
	
	}
}
