/*
 * Lets the user report whether a cargo listing is still available or already gone, and submit a
 * text comment on it. getData takes the cargo id and source from the "data" map in the launching
 * intent. Tapping either option row sets goodsType and swaps the check images. The title-bar
 * button sends those fields plus the typed text through BaseAsyncTask, whose result comes back
 * through onSuccess or onFail, matched by interface id. On success the same incoming map is passed
 * to the result screen and this screen closes.
 */
package com.cy.lorry.ui.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CommentResultObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GoodsCommentActivity extends BaseInteractActivity implements View.OnClickListener {

	private LinearLayout llGoodsStill;
	private LinearLayout llGoodsAway;
	private ImageView ivGoodsStill;
	private ImageView ivGoodsAway;
	private EditText etCommentContent;
	/**
	 * Sent as cargoState, and starts at "1", so submitting without tapping either row reports the
	 * cargo as still there.
	 */
	private String goodsType = "1"; //0.货已走，1.货还在
	/**
	 * 货源id
	 */
	private String goodsId;	
	/**
	 * 货源来源
	 */
	private String cargoSource;
	/**
	 * The whole incoming map is kept so onSuccess can hand it on unchanged to
	 * CommentResultActivity.
	 */
	private HashMap<String, String> map;
	public GoodsCommentActivity() {
		super(R.layout.act_goods_comment);
	}
	@Override
	public void onSuccess(SuccessObj obj) {
		// Only the add-comment call leads to the result screen; any other interface id is ignored
		// here.
		if(obj.getInf() == InterfaceFinals.CLOUDADDCOMMENT){
			startActivity(CommentResultActivity.class, map);
			finish();
		}
	}
	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		if(obj.getInf() == InterfaceFinals.CLOUDADDCOMMENT){
			showToast("评价失败，请稍后重试");
		}
	}
	@Override
	protected void getData() {
		// Expects a HashMap stored under "data" that holds "cargoId" and "cargoSource"; a missing
		// key leaves the matching field null.
		map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
		goodsId = map.get("cargoId");
		cargoSource = map.get("cargoSource");
	}

	@Override
	protected void findView() {
		llGoodsStill = (LinearLayout) findViewById(R.id.ll_goods_still);
		llGoodsAway = (LinearLayout) findViewById(R.id.ll_goods_away);
		ivGoodsStill = (ImageView) findViewById(R.id.iv_goods_still);
		ivGoodsAway = (ImageView) findViewById(R.id.iv_goods_away);
		etCommentContent = (EditText) findViewById(R.id.et_comment_content);
		llGoodsStill.setOnClickListener(this);
		llGoodsAway.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		setTitle("我要评价");
		setTitleBarRightBtn("提交",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				comment();
			}
		});
	}
	/**
	 * 发表评论
	 */
	private void comment(){
		// The anonymous TypeToken subclass captures CommentResultObj as the type the response is
		// parsed into.
		Type type = new TypeToken<CommentResultObj>() {}.getType();
		BaseAsyncTask task = new BaseAsyncTask(this, type, InterfaceFinals.CLOUDADDCOMMENT);
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("cargoId", goodsId);
		data.put("cargoSource", cargoSource);
		data.put("cargoState", goodsType);
		// The text is sent exactly as typed, and nothing here rejects an empty comment.
		data.put("commentContent", etCommentContent.getText().toString());
		task.execute(data);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each row marks itself chosen and resets the other row's image, so only one option shows
		// as picked and goodsType matches it.
		case R.id.ll_goods_still:
			ivGoodsStill.setImageResource(R.drawable.choice02_btn);
			ivGoodsAway.setImageResource(R.drawable.choice_btn);
			goodsType = "1";
			break;
		case R.id.ll_goods_away:
			ivGoodsAway.setImageResource(R.drawable.choice02_btn);
			ivGoodsStill.setImageResource(R.drawable.choice_btn);
			goodsType = "0";
			break;
		}
	}
}
