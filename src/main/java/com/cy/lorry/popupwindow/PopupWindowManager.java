/*
 * Base class that owns one PopupWindow per instance, configures it with shared defaults, inflates
 * a subclass layout into it and offers several ways to place it. The constructor calls init, which
 * inflates layouId and calls the subclass initView before the subclass constructor body or field
 * initializers run. Every show method sets the size and then calls showDefault for per-show setup
 * before displaying the window. Listener interfaces for the subclasses are declared here, next to
 * protected fields that hold them.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cy.lorry.R;
import com.cy.lorry.obj.BillKind;

public abstract class PopupWindowManager {
    protected int layouId;
    protected int type;
    /**
     * Root of the inflated layout. It is the content view and also the target of the
     * tap-to-dismiss listener.
     */
    protected View view;
    protected Context context;
    protected PopupWindow popupWindow;
    protected OnBillKindSelectListener billKindSelectListener;
    protected OnRankListener rankListener;
    protected OnQuoteListener quoteListener;
    protected OnWaybillFareModifyListener waybillFareModifyListener;

    /**
     * A subclass field assigned in initView that also has an initializer gets reset by that
     * initializer afterwards, as happens to quoteType in OnlineQuotePopupWindowManager.
     */
    public PopupWindowManager(Context context, int layouId) {
        this.context = context;
        this.layouId = layouId;
        init();
    }

    /***
     *初始化
     */
    private void init() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            //软键盘弹出时调整布局大小
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // PopupWindow uses its background to handle outside taps and the back key, so a
            // background is set together with outside-touchable and focusable for those to close
            // the window.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.PopupWindowUpAndDown);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Inflated with no parent, so the root's size comes only from setWidth and setHeight
            // in the show methods.
            view = LayoutInflater.from(context).inflate(layouId, null);
            // Taps on the root itself, such as the empty area of a full-window layout, close the
            // popup; child views with their own click listeners take their taps first.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            // The child views are looked up once here and reused by every later show.
            initView(view);
            popupWindow.setContentView(view);
        }
    }

    /**
     * @param anchor
     * @description 显示在屏幕底部
     */
    public void showFromWindowBottom(View anchor) {
        // Does not set an animation, so it reuses whichever style was set last; after
        // showFromAtWindowCenter that is the default animation.
        if (popupWindow != null) {
            //设置宽高
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            showDefault();
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * @param anchor
     */
    public void showFromAtWindowCenter(View anchor) {
        if (popupWindow != null) {
            //设置宽高
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // -1 selects PopupWindow's default animation, and the choice stays in place for later
            // show calls that do not set their own.
            popupWindow.setAnimationStyle(-1);
            showDefault();
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 显示在View下方
     *
     * @param anchor
     */
    public void showFromViewBottom(View anchor) {
        // Wraps the content size instead of filling the window.
        showFromViewBottom(anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /***
     *显示在View下方
     * @param anchor 需要展示PopuWindow的view
     * @param w 设置PopuWindow宽度
     * @param h 设置PopuWindow高度
     */
    public void showFromViewBottom(View anchor, int w, int h) {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.AnimationPreview);
            //设置宽高
            popupWindow.setWidth(w);
            popupWindow.setHeight(h);
            showDefault();
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Same as showFromViewBottom but with the right-side animation; the popup still appears below
     * the anchor at zero offset.
     */
    public void showFromViewBottomRight(View anchor, int w, int h) {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.AnimationPreviewRight);
            //设置宽高
            popupWindow.setWidth(w);
            popupWindow.setHeight(h);
            showDefault();
            popupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * @param anchor
     * @description 显示在屏幕右侧
     */
    public void showFromWindowRight(View anchor) {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(R.style.AnimationRightEnter);
            //设置宽高
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            showDefault();
            popupWindow.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        }
    }

    /***
     * 隐藏
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /***
     *popWindow上的UI初始化
     */
    abstract void initView(View view);

    abstract void showDefault();

    /**
     * Also marks the root view non-clickable, so taps on it no longer reach the dismiss listener
     * set in init. With canClick false as well, the popup closes only through its own controls or
     * the back key.
     */
    public void setClickOutSide(boolean canClick) {
        if (null != popupWindow)
            popupWindow.setOutsideTouchable(canClick);
        if (null != view) {
            view.setClickable(false);
        }
    }

    public interface OnBillKindSelectListener {
        /**
         * 单据种类选择回调
         */
        void onBillKindSelect(BillKind billKind);
    }


    public interface OnRankListener {
        void onRank(int position);
    }

    /**
     * 报价回调
     */
    public interface OnQuoteListener {
        /**
         * 回调内容
         *
         * @param type        - 报价类型 1:整车 2:吨 3：方
         * @param quoteAmount
         */
        void onQuote(String type, String quoteAmount);
    }

    public interface OnWaybillFareModifyListener {
        void onWaybillFareModify(String billId, String fare);
    }

}
