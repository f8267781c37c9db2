/*
 * Shows the points mall page in a SimpleWebView, loading the url passed in the intent's "data" map
 * and keeping link navigation inside the view. It also answers web file-upload requests. When a
 * result for SimpleWebView.REQUEST_FILE_PICKER arrives, the chosen content Uri is turned into a
 * file path through MediaUtil and given to whichever pending callback is set. Both callbacks are
 * then cleared.
 */
package com.cy.lorry.ui.me;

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
 * @description 积分商城
 */
public class IntegralActivity extends BaseActivity {

    private String url;

    private SimpleWebView simpleWebView;

    public IntegralActivity() {
        super(R.layout.act_integral);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getData() {
        // The intent must carry a serializable Map under "data" with a String entry "url".
        Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        url = (String) map.get("url");
    }

    @Override
    protected void findView() {
        setTitle("积分商城");
        simpleWebView = (SimpleWebView) findViewById(R.id.wv_protocol);
        simpleWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this view and returning true keeps every navigation inside
                // the WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

        });
    }


    @Override
    protected void refreshView() {
        simpleWebView.loadUrl(getWebUrl());
    }

    private String getWebUrl() {
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file-picker request returns a picked file to the web page's file chooser. Exactly
        // one of the two callbacks is expected to be set, the single-Uri one or the Uri-array one.
        if (requestCode == SimpleWebView.REQUEST_FILE_PICKER) {
            Uri pickedUri = null;
            if (simpleWebView.simpleWebChromeClient.mFilePathCallback != null) {
                // A cancelled pick or a missing intent leaves pickedUri null, and null is then
                // delivered so the page's chooser is released.
                if (data != null && resultCode == RESULT_OK) {
                    pickedUri = data.getData();
                }
                if (pickedUri != null) {
                    String paths = MediaUtil.getPath(getApplicationContext(),
                            pickedUri);
                    // The content Uri is replaced by a file Uri built from the resolved path.
                    Uri uri = Uri.fromFile(new File(paths));
                    simpleWebView.simpleWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                } else {
                    simpleWebView.simpleWebChromeClient.mFilePathCallback.onReceiveValue(null);
                }
            }
            if (simpleWebView.simpleWebChromeClient.mFilePathCallbacks != null) {
                // pickedUri may already be set by the branch above; it is read again here only
                // when the result is OK.
                if (data != null && resultCode == RESULT_OK) {
                    pickedUri = data.getData();
                }

                if (pickedUri != null) {
                    String paths = MediaUtil.getPath(getApplicationContext(),
                            pickedUri);
                    Uri uri = Uri.fromFile(new File(paths));
                    simpleWebView.simpleWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[] { uri });
                } else {
                    simpleWebView.simpleWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                }
            }

            // Clearing both references means each callback is answered once, and a later result
            // cannot reach an old chooser.
            simpleWebView.simpleWebChromeClient.mFilePathCallback = null;
            simpleWebView.simpleWebChromeClient.mFilePathCallbacks = null;

        }
    }

}
