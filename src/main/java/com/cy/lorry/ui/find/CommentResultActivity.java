/*
 * Holds the cargo id and cargo source read from the incoming "data" map. Tapping the list text
 * opens GoodsCommentsListActivity with those values and closes this screen, and the 完成 title-bar
 * button only closes it.
 */
package com.cy.lorry.ui.find;

import android.view.View;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.SuccessObj;

import java.util.HashMap;

public class CommentResultActivity extends BaseInteractActivity{

	private TextView tvCommentList;
	private String goodsId,cargoSource;
	/**
	 * Kept from getData and reused as the extras for the next screen, so any other keys the caller
	 * passed are carried along too.
	 */
	private HashMap<String,String> map;
	public CommentResultActivity() {
		super(R.layout.act_comment_result);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getData() {
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		goodsId = map.get("cargoId");
		cargoSource = map.get("cargoSource");
	}

	@Override
	protected void findView() {
		tvCommentList = (TextView) findViewById(R.id.tv_comment_list);
		tvCommentList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writes back the values that getData read, so both keys hold the same values they
				// arrived with.
				map.put("cargoId", goodsId);
				map.put("cargoSource", cargoSource);
				startActivity(GoodsCommentsListActivity.class, map);
				finish();
			}
		});
		setTitleBarRightBtn("完成", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}

	@Override
	protected void refreshView() {
		
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		
		
	}
	


}
