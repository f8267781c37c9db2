/*
 * Callback receiving a clicked view and the position tagged on it.
 */
package com.cy.lorry.adapter;

import android.view.View;

public interface OnCustomListener {
    void onCustomerListener(View v, int pos);

}
