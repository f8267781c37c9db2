// Stand-in for the ImmersionBar library (a small working replacement): colours the status bar, lays the title view under it, picks dark icons on a light colour.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The alpha given to autoStatusBarDarkModeEnable is ignored here, whereas ImmersionBar uses it to
 * dim the bar where dark icons are unavailable. Dark icons are set only when the colour is not
 * fully transparent and its luminance exceeds 0.5, and the title view is padded just on the first
 * init.
 */
public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new HashMap<>();
    private final Activity activity;
    private View titleBar;
    private int colorRes;
    private boolean autoDarkMode;
    private boolean titleBarPadded;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public ImmersionBar autoStatusBarDarkModeEnable(boolean enable, float alpha) {
        autoDarkMode = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        int color = colorRes == 0 ? Color.TRANSPARENT : ContextCompat.getColor(activity, colorRes);
        int flags = titleBar == null ? 0 : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (autoDarkMode && Color.alpha(color) > 0 && ColorUtils.calculateLuminance(color) > 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
        if (titleBar != null && !titleBarPadded) {
            titleBarPadded = true;
            int top = statusBarHeight();
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + top,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            if (titleBar.getLayoutParams() != null && titleBar.getLayoutParams().height > 0) {
                titleBar.getLayoutParams().height += top;
            }
        }
    }

    public void destroy() {
        BARS.remove(activity);
    }

    private int statusBarHeight() {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
