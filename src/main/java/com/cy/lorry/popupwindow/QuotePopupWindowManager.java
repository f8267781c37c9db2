/*
 * Quote popup whose constructor only forwards to the base manager and whose view setup and
 * default-show hooks do nothing.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;

/**
 * 报价
 *
 */
public class QuotePopupWindowManager extends PopupWindowManager {


    protected QuotePopupWindowManager(Context context, int contentViewId) {
        super(context, contentViewId);

    }

    @Override
    void initView(View contentView) {

    }

    @Override
    void showDefault() {

    }
}
