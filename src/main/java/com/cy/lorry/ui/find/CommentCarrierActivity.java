/*
 * Builds a screen for rating a carrier. findView binds the carrier, route, fare and comment views
 * and sends clicks on the three rating rows to onClick. onClick works like a radio group: it
 * clears all three icons, then marks the one that was tapped. onClick and setAllUnSelected use the
 * view references that findView sets, so findView must run before any click arrives. refreshView
 * sets the title and adds a right-hand title-bar button.
 */
package com.cy.lorry.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.RoundImageView;

public class CommentCarrierActivity extends BaseInteractActivity implements View.OnClickListener{

	private RoundImageView ivHead;
	private TextView tvOwnerName,tvMobile,tvTradeNum,tvAuthStatus,tvCallCarrier,tvStartAddress,tvEndAddress,tvStartTime,
	tvEndTime,tvTotalFare,tvPrePayFare;
	private EditText etCommentContent;
	/**
	 * Set by onClick whenever one of the three rating rows is tapped.
	 */
	private String commentLevel;
	private ImageView ivCommentGood,ivCommentMiddle,ivCommentBad;
	private LinearLayout llCommentGood,llCommentMiddle,llCommentBad;
	
	public CommentCarrierActivity() {
		super(R.layout.act_comment_carrier);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		
		
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void findView() {
		ivHead = (RoundImageView) findViewById(R.id.iv_head);
		tvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
		tvMobile = (TextView) findViewById(R.id.tv_mobile);
		tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
		tvAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
		tvCallCarrier = (TextView) findViewById(R.id.tv_call_carrier);
		tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
		tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvTotalFare = (TextView) findViewById(R.id.tv_totalfare);
		tvPrePayFare = (TextView) findViewById(R.id.tv_prepayfare);
		etCommentContent = (EditText) findViewById(R.id.et_comment_content);
		ivCommentGood = (ImageView) findViewById(R.id.iv_comment_good);
		ivCommentMiddle = (ImageView) findViewById(R.id.iv_comment_middle);
		ivCommentBad = (ImageView) findViewById(R.id.iv_comment_bad);
		llCommentGood = (LinearLayout) findViewById(R.id.ll_comment_good);
		llCommentMiddle = (LinearLayout) findViewById(R.id.ll_comment_middle);
		llCommentBad = (LinearLayout) findViewById(R.id.ll_comment_bad);
		
		// The listeners sit on the row layouts, so v.getId() in onClick is a row id, not an icon
		// id.
		llCommentGood.setOnClickListener(this);
		llCommentMiddle.setOnClickListener(this);
		llCommentBad.setOnClickListener(this);
		// The call view shares the same listener, but onClick has no case for its id.
		tvCallCarrier.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		setTitle("评价");
		setTitleBarRightBtn("提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		// Each rating case first resets all three icons and then sets only the tapped row's icon
		// to choice02_btn, so exactly one shows as selected after any rating tap. Ids with no
		// case, such as the call view's, leave everything unchanged.
		switch(v.getId()){
		case R.id.ll_comment_good:
			setAllUnSelected();
			ivCommentGood.setImageResource(R.drawable.choice02_btn);
			commentLevel = "";
			break;
		case R.id.ll_comment_middle:
			setAllUnSelected();
			ivCommentMiddle.setImageResource(R.drawable.choice02_btn);
			commentLevel = "";
			break;
		case R.id.ll_comment_bad:
			setAllUnSelected();
			ivCommentBad.setImageResource(R.drawable.choice02_btn);
			commentLevel = "";
			break;
		}
		
	}
	/**
	 * Puts all three rating icons back to the choice_btn drawable. onClick calls this before it
	 * marks the new choice.
	 */
	private void setAllUnSelected(){
		ivCommentGood.setImageResource(R.drawable.choice_btn);
		ivCommentMiddle.setImageResource(R.drawable.choice_btn);
		ivCommentBad.setImageResource(R.drawable.choice_btn);
	}
	
}
