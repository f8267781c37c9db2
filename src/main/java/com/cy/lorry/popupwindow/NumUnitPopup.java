/*
 * Small dropdown offering two quantity units: tapping the first reports "件" and the second reports
 * "车" to the constructor's listener, then closes the popup.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;

public class NumUnitPopup extends PopupWindowManager implements View.OnClickListener {

    private TextView tvOne, tvTwo;

    protected OnNumUnitSelectListener listener;

    public NumUnitPopup(Context context, OnNumUnitSelectListener listener) {
        super(context, R.layout.view_popupwindow_num_unit);
        this.listener = listener;
    }

    /**
     * Sets the right-side animation and the given size, runs showDefault to clear the background
     * and attach listeners, then drops the popup below anchor at zero offset.
     */
    public void showFromViewRightBottom(View anchor, int w, int h) {
        popupWindow.setAnimationStyle(R.style.AnimationPreviewRight);
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        showDefault();
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void initView(View view) {
        tvOne = (TextView) view.findViewById(R.id.tv_one);
        tvTwo = (TextView) view.findViewById(R.id.tv_two);
    }

    @Override
    void showDefault() {
        // A fully transparent background replaces the base BitmapDrawable on every show. The
        // option listeners are attached here rather than in initView, so they respond only after a
        // show method has run.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener neither branch runs, so a tap leaves the popup open.
        if (v.getId() == R.id.tv_one && listener != null && tvOne != null) {
            listener.onNumUnitSelect("件");
            dismiss();
        } else if (v.getId() == R.id.tv_two && listener != null && tvTwo != null) {
            listener.onNumUnitSelect("车");
            dismiss();
        }
    }

    /**
     * @category 数量单位选择回调
     */
    public interface OnNumUnitSelectListener {
        /**
         * @param unit
         * @description 数量单位选择
         */
        void onNumUnitSelect(String unit);

    }
}
