/*
 * Lets the user redeem an exchange code and shows a banner image loaded from the server. On open
 * it requests the banner data. On success the image is loaded into ivLogo, and a tap on the logo
 * opens the banner's url in WebViewActivity. The exchange button sends the typed code, and the
 * server's message appears in a popup centred on the button.
 */
package com.cy.lorry.ui.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CDKeyImageModel;
import com.cy.lorry.obj.NoticeMessageModel;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.IntegralPopupWindowManager;
import com.cy.lorry.ui.common.WebViewActivity;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class CDKeyActivity extends BaseInteractActivity implements View.OnClickListener
{
	private ImageView ivLogo;
	private EditText etCDKey;
	private TextView tvExchange;
	private IntegralPopupWindowManager integralPopupWindowManager;
	/**
	 * Stays null until the banner request succeeds with data; until then, taps on the logo are
	 * ignored.
	 */
	private CDKeyImageModel cdKeyImageModel;
	
	public CDKeyActivity()
	{
		super(R.layout.act_cd_key);
	}
	
	@Override
	protected void findView()
	{
		ivLogo = (ImageView) findViewById(R.id.iv_logo);
		ivLogo.setOnClickListener(this);
		etCDKey = (EditText) findViewById(R.id.et_cd_key);
		tvExchange = (TextView) findViewById(R.id.tv_exchange);
		tvExchange.setOnClickListener(this);
		
		// The cast needs ivLogo's parent to be a LinearLayout; the height becomes one third of the
		// screen width, for example 360 px on a 1080 px wide screen.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivLogo.getLayoutParams();
		layoutParams.height = getResources().getDisplayMetrics().widthPixels / 3;
		ivLogo.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void getData()
	{
		
	}
	
	@Override
	protected void refreshView()
	{
		setTitle("兑换码");
		
		// Loads the banner whenever the view is refreshed; the request runs with the loading flag
		// set to false.
		listInterrationBootPage();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_logo:
				if (null == cdKeyImageModel)
				{
					return;
				}
				
				String url = cdKeyImageModel.getUrl();
				
				// The web page opens only when the banner carries a non-empty url; its title goes
				// along as the page title.
				if (!TextUtils.isEmpty(url))
				{
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("url", url);
					params.put("title", cdKeyImageModel.getTitle());
					
					startActivity(WebViewActivity.class, params);
				}
				break;
			case R.id.tv_exchange:
				convertCode();
				break;
		}
	}
	
	@Override
	public void onSuccess(SuccessObj object)
	{
		if (object.getInf() == InterfaceFinals.CONVERTCODE)
		{
			// Clears the input only after a successful redemption, so a failed request keeps the
			// typed code.
			etCDKey.setText("");
			
			NoticeMessageModel noticeMessageModel = (NoticeMessageModel) object.getData();
			
			// One popup manager is created lazily and reused for later redemptions.
			if (null == integralPopupWindowManager)
			{
				integralPopupWindowManager = new IntegralPopupWindowManager(CDKeyActivity.this);
			}
			
			integralPopupWindowManager.setMessage(noticeMessageModel.getMessage());
			integralPopupWindowManager.showFromAtWindowCenter(tvExchange);
		}
		else if (object.getInf() == InterfaceFinals.LISTINTERRATIONBOOTPAGE)
		{
			cdKeyImageModel = (CDKeyImageModel) object.getData();
			
			if (null == cdKeyImageModel)
			{
				return;
			}
			
			// Loads the banner through Picasso from a download address keyed by getImgFilemd5(),
			// falling back to a bundled drawable when the load fails.
			Picasso.with(CDKeyActivity.this)
					.load("http://files.example/file/downSingleFile?fileName="
							+ cdKeyImageModel
									.getImgFilemd5()
					)
					.error(R.drawable.head_benner_2)
					.into(ivLogo);
		}
	}
	
	/**
	 * 兑换码充值
	 */
	private void convertCode()
	{
		String code = etCDKey.getText().toString();
		
		// Empty input shows a prompt toast and sends no request.
		if (TextUtils.isEmpty(code))
		{
			showToast("请输入兑换码");
			return;
		}
		
		BaseAsyncTask<NoticeMessageModel> ayncTask = new BaseAsyncTask<NoticeMessageModel>(CDKeyActivity.this,
				NoticeMessageModel.class, InterfaceFinals.CONVERTCODE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		ayncTask.execute(params);
	}
	
	/**
	 * 获取图片
	 */
	private void listInterrationBootPage()
	{
		BaseAsyncTask<CDKeyImageModel> ayncTask = new BaseAsyncTask<CDKeyImageModel>(CDKeyActivity.this,
				CDKeyImageModel.class, InterfaceFinals.LISTINTERRATIONBOOTPAGE, false);
		HashMap<String, String> params = new HashMap<String, String>();
		ayncTask.execute(params);
	}
}
