/*
 * Share sheet: initView wires four platform rows plus a cancel button to this class.
 * setShareContent must run first, because each platform tap builds a Umeng ShareAction from the
 * stored text and link card, sends it to WeChat, WeChat Moments, QQ or SMS, and reports the
 * outcome to the listener given to the constructor. Every tap, cancel included, dismisses the
 * popup.
 */
package com.cy.lorry.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @function 分享管理类
 */
public class SharePopupWindowManager extends PopupWindowManager implements View.OnClickListener {

    /**
     * Values meant for setShareType; shareType starts at -1, which matches neither.
     */
    public static final int SHARE_TYPE_GOOD = 0;

    public static final int SHARE_TYPE_APP = 1;

    private UMWeb web;

    private String content;

    private String businessId;

    private int shareType = -1;

    private UMShareListener umShareListener;


    /**
     * This listener receives the share result callbacks for whichever platform is tapped.
     */
    public SharePopupWindowManager(Context context, UMShareListener umShareListener) {
        super(context, R.layout.view_popupwindow_share);
        this.umShareListener = umShareListener;
    }

    @Override
    void initView(View contentView) {
        RelativeLayout rlWechat = (RelativeLayout) contentView.findViewById(R.id.rl_share_wechat);
        RelativeLayout rlCircle = (RelativeLayout) contentView.findViewById(R.id.rl_share_circle);
        RelativeLayout rlQQ = (RelativeLayout) contentView.findViewById(R.id.rl_share_qq);
        RelativeLayout rlMsg = (RelativeLayout) contentView.findViewById(R.id.rl_share_sms);

        rlWechat.setOnClickListener(this);
        rlCircle.setOnClickListener(this);
        rlQQ.setOnClickListener(this);
        rlMsg.setOnClickListener(this);

        ((TextView) contentView.findViewById(R.id.tv_cancel)).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The four platform cases differ only in the SHARE_MEDIA value; each casts context to
        // Activity, so this popup must be built with an Activity context or a tap throws
        // ClassCastException.
        switch (v.getId()) {
            case R.id.rl_share_wechat:
                // Text and card come from the last setShareContent call; calling it again before a
                // tap replaces both.
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(content)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                // The popup closes right after share() is called; the result arrives later through
                // umShareListener, not here.
                popupWindow.dismiss();
                break;
            case R.id.rl_share_circle:
                // Moments uses the same text and card as the WeChat chat share; only the target
                // platform changes.
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(content)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.rl_share_qq:
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withText(content)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.rl_share_sms:
                new ShareAction((Activity) context)
                        .setPlatform(SHARE_MEDIA.SMS)
                        .withText(content)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                // Cancel closes the popup without sharing or calling the listener.
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    void showDefault() {

    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * The link card uses url as its target URL, the app icon as its thumbnail, and content as
     * both the share text and the card description.
     */
    public void setShareContent(String title, String content, String url) {
        /**
         * 创建分享内容
         */

        this.content = content;

        web = new UMWeb(url);
        web.setTitle(title);
        UMImage image = new UMImage(context, R.drawable.ic_launcher);
        web.setThumb(image);
        web.setDescription(content);
    }
}
