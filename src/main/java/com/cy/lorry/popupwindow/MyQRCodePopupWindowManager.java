/*
 * Shows a popup that holds a QR code of a link and three share buttons for WeChat, WeChat Moments
 * and QQ, each sending the same link through the UMeng ShareAction. setShareContent must run after
 * construction and before any share tap. It draws the URL into a square black-and-white bitmap in
 * the popup and builds the UMWeb card that onClick attaches to every share. Each share button
 * starts its ShareAction with the shared umShareListener, which reports the outcome with a toast,
 * and then closes the popup.
 */
package com.cy.lorry.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cy.lorry.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Hashtable;

public class MyQRCodePopupWindowManager extends PopupWindowManager implements View.OnClickListener {

    private ImageView ivQrcode;
    /**
     * Side length in pixels of the square QR bitmap, read from a dimension resource. It is set
     * only after the base constructor, and so initView, has already run, so only later calls such
     * as createCode can use it.
     */
    private int width;
    /**
     * Built by setShareContent and reused by all three share buttons; null until that call.
     */
    private UMWeb web;
    private String content;

    public MyQRCodePopupWindowManager(Context context) {
        super(context, R.layout.view_popupwindow_my_qrcode);
        width = context.getResources().getDimensionPixelSize(R.dimen.dim400);
    }

    @Override
    void initView(View view) {
        RelativeLayout wechatBtn = (RelativeLayout) view.findViewById(R.id.rl_share_wechat);
        RelativeLayout circleBtn = (RelativeLayout) view.findViewById(R.id.rl_share_circle);
        RelativeLayout qqBtn = (RelativeLayout) view.findViewById(R.id.rl_share_qq);
        wechatBtn.setOnClickListener(this);
        circleBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        ImageView closeBtn = (ImageView)view.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(this);
        ivQrcode = (ImageView) view.findViewById(R.id.iv_qrcode);
    }

    @Override
    void showDefault() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                popupWindow.dismiss();
                break;
            case R.id.rl_share_wechat:
                // The context is cast to Activity, so this popup must be built with an Activity
                // context. The three share cases differ only in the SHARE_MEDIA platform.
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withText(content)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.rl_share_circle:
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText(content)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
            case R.id.rl_share_qq:
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                        .withText(content)
                        .withMedia(web)
                        .setCallback(umShareListener)
                        .share();
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Encodes str as a width×width QR code with a UTF-8 hint and copies each module into a
     * row-major ARGB array, set modules black and others white, before wrapping it in a bitmap.
     * With width 400 the array holds 160000 entries, and pixel (x=3, y=2) lands at index 2*400+3 =
     * 803. On WriterException it prints the trace and returns null.
     */
    private Bitmap createCode(String str) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = writer.encode(str, BarcodeFormat.QR_CODE, width, width, hints);
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            // The stride equals width because the rows are packed with no padding between them.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setShareContent(String title, String content, String url) {
        this.content = content;
        Bitmap bitmap = createCode(url);
        // When encoding fails, the image view keeps whatever it showed before; the share card
        // below is still built.
        if (bitmap != null) {
            ivQrcode.setImageBitmap(bitmap);
        }
        web = new UMWeb(url);
        web.setTitle(title);
        // The launcher icon is the card thumbnail, and content serves both as the share text and
        // as the card description.
        web.setThumb(new UMImage(context, R.drawable.ic_launcher));
        web.setDescription(content);
    }

    /**
     * One listener serves all three platforms. onStart does nothing, and each other callback shows
     * a short toast for success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
}
