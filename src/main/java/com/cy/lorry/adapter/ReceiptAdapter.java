/*
 * Receipt list adapter that only forwards context, list and style to BaseListAdapter and builds no
 * row views.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ReceiptAdapter extends BaseListAdapter {

    public ReceiptAdapter(Context context, List list, int style) {
        super(context, list, style);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }
}
