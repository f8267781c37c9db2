/*
 * Shows a web page whose url and title come from a Map in the intent's "data" extra, and sets the
 * screen title to that title. Link taps stay inside the view, except weixin, baidumap and mqq
 * links, which go to other apps through ACTION_VIEW. Back steps through the page history before
 * closing the screen. It also completes the page's file-upload requests by passing the picked
 * file, as a file Uri, to whichever callback is pending on SimpleWebView's chrome client.
 */
package com.cy.lorry.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.util.MediaUtil;
import com.cy.lorry.widget.SimpleWebView;

import java.io.File;
import java.util.Map;

/**
 * 通用网页显示页
 */
public class WebViewActivity extends BaseActivity {

	private SimpleWebView simpleWebView;
	private String url;
	private String mTitle;

	public WebViewActivity() {
		super(R.layout.act_transport_protocol);
	}

	@Override
	protected void getData() {
		Intent it = this.getIntent();
		// The map must hold String values under "url" and "title"; findView reads both.
		Map map = (Map) it.getSerializableExtra("data");
		url = (String) map.get("url");
		mTitle = (String) map.get("title");
	}

	@Override
	protected void findView() {
		setTitle(mTitle);
		simpleWebView = (SimpleWebView) findViewById(R.id.wv_protocol);

		simpleWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the link was handled here. If starting the external app
				// throws, false lets the WebView try the link itself. Any other scheme is also
				// loaded in this view.
				try {
					if (url.startsWith("http:") || url.startsWith("https:")) {
						view.loadUrl(url);
						return true;
					}
					// 网页中启动微信/QQ/百度地图程序
					else if (url.indexOf("weixin://") != -1
							|| url.indexOf("baidumap://") != -1 || url.indexOf("mqq://") != -1) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
						return true;
					}

				} catch (Exception e) {
					return false;
				}

				view.loadUrl(url);
				return true;
			}

		});
		simpleWebView.loadUrl(url);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onBackPressed() {
		if (simpleWebView.canGoBack()) {
			simpleWebView.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// This is the file chooser result. A cancelled or empty pick sends null so the page's
		// upload request is ended.
		if (requestCode == SimpleWebView.REQUEST_FILE_PICKER) {
			if (null != simpleWebView.simpleWebChromeClient.mFilePathCallback) {
				// The picked content Uri is turned into a file path by MediaUtil and then into a
				// file Uri before it is handed to the page.
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
						: intent.getData();
				if (result != null) {
					String path = MediaUtil.getPath(
							getApplicationContext(), result);
					Uri uri = Uri.fromFile(new File(
							path));
					simpleWebView.simpleWebChromeClient.mFilePathCallback
							.onReceiveValue(uri);
				} else {
					simpleWebView.simpleWebChromeClient.mFilePathCallback
							.onReceiveValue(null);
				}
			}
			// The array form of the upload callback is answered the same way, wrapping the one Uri
			// in an array.
			if (null != simpleWebView.simpleWebChromeClient.mFilePathCallbacks) {
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
						: intent.getData();
				if (result != null) {
					String path = MediaUtil.getPath(getApplicationContext(), result);
					Uri uri = Uri.fromFile(new File(path));
					simpleWebView.simpleWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
				} else {
					simpleWebView.simpleWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
				}
			}
			// Both callbacks are cleared so a later picker result cannot answer a request that has
			// already been completed.
			simpleWebView.simpleWebChromeClient.mFilePathCallback = null;
			simpleWebView.simpleWebChromeClient.mFilePathCallbacks = null;
		}

	}
}
