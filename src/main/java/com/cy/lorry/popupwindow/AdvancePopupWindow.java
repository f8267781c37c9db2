/*
 * Shows a promotional popup of cargo pictures. With exactly one picture, it loads that picture
 * into a single image view; otherwise it fills a paging banner with one image page per picture.
 * Tapping a picture opens its link either in the in-app WebViewActivity (browser type "1") or in
 * an external viewer through a VIEW intent. setPictureObjList has to be called before showDefault,
 * because updateBanner reads the list's size and first element. The close icon dismisses the
 * popup.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.CargoPicObj;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.util.UrlUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancePopupWindow extends PopupWindowManager implements View.OnClickListener {
    private ImageView ivSingle, ivClose;
    private ConvenientBanner banner;
    /**
     * Pictures supplied by setPictureObjList. onClick for the single image always reads element 0,
     * so it relies on updateBanner having taken the one-picture branch.
     */
    private List<CargoPicObj> pictureObjList;

    public AdvancePopupWindow(Context context) {
        super(context, R.layout.view_popupwindow_advance);
    }

    @Override
    void initView(View view) {
        // Setting a null listener still marks the root clickable in Android, so taps outside the
        // child views are consumed by the root instead of passing through it.
        view.setOnClickListener(null);
        ivSingle = (ImageView) view.findViewById(R.id.iv_single);
        ivSingle.setOnClickListener(this);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        banner = (ConvenientBanner) view.findViewById(R.id.banner);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner is forced to 290 by 449 dp, which is 870 by 1347 px at a density of 3.
        layoutParams.height = toPx(449);
        layoutParams.width = toPx(290);
        banner.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams ivCloseParams = (LinearLayout.LayoutParams) ivClose.getLayoutParams();
        // Half of the screen width left beside the 290 dp banner. For a 1080 px screen at density
        // 3 this is (1080 - 870) / 2 = 105 px, which lines the close icon up with the banner's
        // right edge when the banner is centered.
        ivCloseParams.rightMargin = (context.getResources().getDisplayMetrics().widthPixels - toPx(290)) / 2;
        ivClose.setLayoutParams(ivCloseParams);
        ivClose.setOnClickListener(this);
        banner.setPageIndicatorLocation(ConvenientBanner.PageIndicatorLocation.LOCATION_OUTSIDE);

    }

    /**
     * Converts a dp value to pixels, truncating toward zero.
     */
    private int toPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    void showDefault() {
        updateBanner();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_single:
                String url = pictureObjList.get(0).getUrl();

                // A picture without a link does nothing when tapped.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Browser type "1" opens the page in WebViewActivity with the picture name as the
                // title; the cast assumes the context is a BaseActivity.
                if ("1".equals(pictureObjList.get(0).getBrowserType())) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("url", url+ UrlUtil.getJifenParams(context));
                    map.put("title", pictureObjList.get(0).getImgName());
                    ((BaseActivity) context).startActivity(WebViewActivity.class, map);
                } else {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    url = url+UrlUtil.getJifenParams(context);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setPictureObjList(List<CargoPicObj> pictureObjList) {
        this.pictureObjList = pictureObjList;
    }

    private void updateBanner() {
        // Exactly one picture uses the static image, while zero or two or more go through the
        // banner. INVISIBLE keeps the hidden view's layout space, so both views occupy the same
        // area.
        if (pictureObjList.size() == 1) {
            ivSingle.setVisibility(View.VISIBLE);
            banner.setVisibility(View.INVISIBLE);
            // The image is fetched from the file server with the picture's stored path as the
            // fileName query value.
            String url = "http://files.example/file/downSingleFile?fileName=" + pictureObjList.get(0).getImgPath();
            Picasso.with(context)
                    .load(url)
                    .into(ivSingle);
        } else {
            ivSingle.setVisibility(View.INVISIBLE);
            banner.setVisibility(View.VISIBLE);
            // Each page gets a fresh BannerImageHolderView, and the two drawables serve as the
            // normal and focused page dots.
            banner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
                @Override
                public BannerImageHolderView createHolder() {
                    return new BannerImageHolderView();
                }
            }, pictureObjList)
                    //设置两个点图片作为翻页指示器
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        }
    }

    /**
     * Builds each banner page as a stretched ImageView and wires its tap to that page's own
     * picture, following the single-image click handling.
     */
    private class BannerImageHolderView implements CBPageAdapter.Holder<CargoPicObj> {
        @Override
        public View createView(Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, View view, int position, final CargoPicObj picObj) {
            String url = "http://files.example/file/downSingleFile?fileName=" + picObj.getImgPath();
            Picasso.with(context)
                    .load(url)
                    .into((ImageView) view);
            // The listener is bound per page to picObj, so each page opens its own link. Unlike
            // onClick above, the external-browser branch here sends the URL without the extra
            // parameters.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = picObj.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    if ("1".equals(picObj.getBrowserType())) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("url", url+UrlUtil.getJifenParams(context));
                        map.put("title", picObj.getImgName());
                        ((BaseActivity) context).startActivity(WebViewActivity.class, map);
                    } else {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
