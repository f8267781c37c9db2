/*
 * Weight-unit popup: showFromViewRightBottom sizes the window, runs showDefault to clear the
 * background and attach tap handlers, then drops it below the anchor. A tap on the ton or kilogram
 * label passes that unit's Chinese name to the listener and closes the popup.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;

/**
 * 重量单位
 */
public class WeightUnitPopup extends PopupWindowManager implements View.OnClickListener {
   private TextView tvKg;
   private TextView tvTon;

   protected OnWeightUnitSelectListener listener;

   public interface OnWeightUnitSelectListener {
      void onWeightUnitSelect(String weightUnit);
   }

   public WeightUnitPopup(Context context, OnWeightUnitSelectListener listener) {
      super(context, R.layout.view_popupwindow_weight_unit);
      this.listener = listener;
   }

   /**
    * 指定参考父View的右下方弹出
    *
    * @param parent
    */
   public void showFromViewRightBottom(View parent, int width, int height) {
      popupWindow.setAnimationStyle(R.style.AnimationPreviewRight);
      popupWindow.setWidth(width);
      popupWindow.setHeight(height);
      showDefault();
      // Zero offsets place it directly under the anchor, aligned as showAsDropDown does by
      // default.
      popupWindow.showAsDropDown(parent, 0, 0);
   }

   @Override public void initView(View contentView) {
      tvTon = (TextView) contentView.findViewById(R.id.tv_ton);
      tvKg = (TextView) contentView.findViewById(R.id.tv_kg);
   }

   @Override void showDefault() {
      // Fully transparent colour, so only the layout's own background shows.
      popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
      // Handlers are attached here rather than in initView, so taps do nothing until showDefault
      // has run.
      tvTon.setOnClickListener(this);
      tvKg.setOnClickListener(this);
   }

   @Override public void onClick(View view) {
      if (view.getId() == R.id.tv_ton) {
         if (listener != null && tvTon != null) {
            listener.onWeightUnitSelect("吨");
            dismiss();
         }
      } else if (view.getId() == R.id.tv_kg) {
         if (listener != null && tvKg != null) {
            listener.onWeightUnitSelect("公斤");
            dismiss();
         }
      }
   }
}
