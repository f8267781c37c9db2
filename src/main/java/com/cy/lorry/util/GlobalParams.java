/*
 * Holds process-wide flags and dialogs shared between screens through static fields.
 */
package com.cy.lorry.util;

import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;

/**
 * 全局状态
 */
public class GlobalParams {

    /**
     * These flags start false in each process and keep whatever value a screen last wrote until
     * the process ends.
     */
    public static boolean isNeedRefreshMePage = false;

    public static boolean needRefreshAccurateGoods = false;

    /**
     * 推送弹框，按 jumpType 各保留一个
     */
    public static HashMap<String, CustomDialog> pushDialog;
}
