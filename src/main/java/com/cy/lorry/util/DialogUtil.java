/*
 * Decides whether the current user may proceed past an identity-verification check.
 */
package com.cy.lorry.util;

import android.content.Context;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.BaseInteractActivity;

/**
 * 身份认证检查：未通过认证（authStatus 不是 "3"）时弹出认证提示并返回 false
 */
public class DialogUtil {

    public static boolean isAuth(Context context) {
        if (context instanceof BaseInteractActivity) {
            // Inside an interactive activity the answer is the inverse of showAuthNoticeDialog's
            // result; elsewhere only the shared status "3" passes, and no dialog is shown.
            return !((BaseInteractActivity) context).showAuthNoticeDialog();
        }
        return "3".equals(BaseActivity.authStatus);
    }
}
