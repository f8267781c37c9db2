/*
 * Two-option quantity unit dropdown with its own layout and listener type. The views with ids
 * tv_ton and tv_kg report "件" and "车" respectively, then close the popup.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;

public class QuantityUnitPopup extends PopupWindowManager implements View.OnClickListener {

    private TextView tvOne, tvTwo;

    protected OnQuantityUnitSelectListener listener;

    /**
     * @category 数量单位popup构造函数
     */
    public QuantityUnitPopup(Context context, OnQuantityUnitSelectListener listener) {
        super(context, R.layout.view_popupwindow_quantity_unit);
        this.listener = listener;
    }

    /**
     * Sets the right-side animation and the given size, runs showDefault to clear the background
     * and attach listeners, then shows the popup below anchor at zero offset.
     */
    public void showFromViewRightBottom(View anchor, int w, int h) {
        popupWindow.setAnimationStyle(R.style.AnimationPreviewRight);
        //设置宽高
        popupWindow.setWidth(w);
        popupWindow.setHeight(h);
        showDefault();
        popupWindow.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void initView(View view) {
        tvOne = (TextView) view.findViewById(R.id.tv_ton);
        tvTwo = (TextView) view.findViewById(R.id.tv_kg);
    }

    @Override
    void showDefault() {
        // The transparent background is set again on every show, replacing the base
        // BitmapDrawable. The option listeners are attached here too, so taps do nothing before
        // the first show.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener neither branch runs, so a tap leaves the popup open.
        if (v.getId() == R.id.tv_ton && listener != null && tvOne != null) {
            listener.onQuantityUnitSelect("件");
            dismiss();
        } else if (v.getId() == R.id.tv_kg && listener != null && tvTwo != null) {
            listener.onQuantityUnitSelect("车");
            dismiss();
        }
    }

    /**
     * @category 数量单位选择回调
     */
    public interface OnQuantityUnitSelectListener {
        /**
         * @param unit
         * @description 数量单位选择
         */
        void onQuantityUnitSelect(String unit);

    }
}
