/*
 * A WebView that, once inflated, installs its own clients and turns on JavaScript, DOM storage,
 * the wide viewport and zoom without built-in controls, with the cache off. The view client shows
 * a ProgressDialog while a page loads and dismisses it when loading ends. The chrome client
 * answers a page's file input by opening the system file chooser from the hosting Activity with
 * request code REQUEST_FILE_PICKER, and it keeps the page's callback in a public field. The
 * context must be an Activity, because both clients cast it.
 */
package com.cy.lorry.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 带文件选择和加载框的webview
 */

public class SimpleWebView extends WebView {
    private SimpleWebViewClient simpleWebViewClient;
    public SimpleWebChromeClient simpleWebChromeClient;
    /**
     * This is the request code the hosting activity sees in onActivityResult for file picks
     * started here.
     */
    public static final int REQUEST_FILE_PICKER = 1;
    private ProgressDialog progressDialog;
    private Context mContext;

    public SimpleWebView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SimpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SimpleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        simpleWebViewClient = new SimpleWebViewClient();
        // Setup happens here and not in the constructors, so a view built in code without
        // inflation gets neither client nor these settings.
        simpleWebChromeClient = new SimpleWebChromeClient((Activity) mContext);
        this.setWebViewClient(simpleWebViewClient);
        this.setWebChromeClient(simpleWebChromeClient);

        WebSettings webSettings = this.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
    }

    public class SimpleWebChromeClient extends WebChromeClient {
        Activity mContext;
        /**
         * The openFileChooser variants use this single-Uri callback. onShowFileChooser uses the
         * multi-Uri one below.
         */
        public ValueCallback<Uri> mFilePathCallback;
        public ValueCallback<Uri[]> mFilePathCallbacks;


        public SimpleWebChromeClient(Activity activity) {
            this.mContext = activity;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mFilePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mFilePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");


            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mFilePathCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");

            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells WebView that the app handles the chooser, so the stored
            // callback must later receive a result (or null) before the page's file input works
            // again.
            mFilePathCallbacks = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            mContext.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);

            return true;
        }

    }

    private class SimpleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // The field is cleared after dismissing so the next page start creates a fresh
                // dialog. The try block keeps a dismiss failure from escaping the callback.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new dialog is made on a page start only when none is already showing, so redirects
            // reuse the tracked dialog until it is dismissed.
            if (mContext != null && !((Activity) mContext).isFinishing()
                    && (progressDialog == null || !progressDialog.isShowing())) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The empty cancel listener means a back press only closes the dialog, and the
                // page keeps loading.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
}
