/*
 * Groups static device helpers: build and package versions, subscriber id, location-provider
 * state, keyboard hiding, phone masking, calling and date-picker styling. The two version getters
 * share getPackageInfo, which turns a failed lookup into null so they return "" or 0. Several
 * helpers catch failures from system calls and fall back to an empty value or a toast instead of
 * throwing.
 */
package com.cy.lorry.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;

import java.lang.reflect.Field;

/**
 * 设备相关：版本、机型、键盘、定位开关、拨号
 */
public class DeviceUtil {

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 版本名
     */
    public static String getVersion(Context context) {
        // Uses this app's own package name, so the result describes the installed build.
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the integer build number; 0 means the package could not be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 无权限或无 SIM 卡时为 ""
     */
    public static String getIMSI(Context context) {
        // The broad catch covers a missing permission or a refused read, returning "" exactly as
        // for a missing SIM.
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isLocationServiceOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as open; a missing service counts
        // as closed.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // The keyboard is tied to a window, so the view is needed only for its window token; a
            // null view or manager does nothing.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 手机号中间四位显示为 ****
     */
    public static String hide(String mobile) {
        if (mobile == null) {
            return "";
        }
        // Below 7 characters there is no full middle block to mask, so the text is returned as is;
        // "12345678901" becomes "123****8901".
        if (mobile.length() < 7) {
            return mobile;
        }
        // Positions 3 to 6 are replaced by index, so a number with spaces or a country prefix has
        // different digits masked.
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static CharSequence changeColor(String text, int color, int start, int end) {
        // Delegates to StringUtils, which keeps existing spans and colors only the range start to
        // end.
        return StringUtils.changeColor(text, color, start, end);
    }

    /**
     * 直接拨打
     */
    public static void makeCall(Context context, String mobile) {
        try {
            // ACTION_CALL dials immediately instead of opening the dialer and needs the call
            // permission; any failure, such as that permission missing, ends in the toast.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            // Starting an activity from a non-activity context requires a new-task flag, otherwise
            // the platform throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "电话功能无法使用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 先弹框显示隐藏了中间四位的号码，确认后拨打
     */
    public static void makeHideCall(BaseActivity activity, String mobile) {
        // Only forwards the number to the activity's showCallDialog.
        activity.showCallDialog(mobile);
    }

    /**
     * 日期选择器分割线改为主题色
     */
    public static void setDatePickerDividerColor(DatePicker datePicker) {
        // Walks the picker's view tree and sets one ColorDrawable on every NumberPicker inside it.
        setDividerColor(datePicker, new ColorDrawable(ContextCompat.getColor(datePicker.getContext(), R.color.colorPrimary)));
    }

    private static void setDividerColor(View view, ColorDrawable divider) {
        if (view instanceof NumberPicker) {
            try {
                // The divider has no public setter, so the private field is written by reflection;
                // if the field is absent or access is refused, the catch keeps the default look.
                Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                field.setAccessible(true);
                field.set(view, divider);
                // invalidate makes the picker redraw with the new drawable.
                view.invalidate();
            } catch (Exception e) {
                // 系统不允许时保持默认颜色
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recursion reaches pickers nested at any depth inside the DatePicker's layouts.
                setDividerColor(group.getChildAt(i), divider);
            }
        }
    }
}
