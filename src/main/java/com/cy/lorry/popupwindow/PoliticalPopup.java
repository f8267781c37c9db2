/*
 * Two-option political status picker that reports a display name and an id to the listener, then
 * closes. The first option gives ("群众", "0") and the second gives ("中共党员", "2").
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;

public class PoliticalPopup extends PopupWindowManager implements View.OnClickListener {

    private TextView tvPeople, tvPolitical;

    protected OnPoliticalSelectListener listener;

    /**
     * @category 政治面貌popup构造函数
     */
    public PoliticalPopup(Context context, OnPoliticalSelectListener listener) {
        super(context, R.layout.view_popupwindow_political);
        this.listener = listener;
    }

    /**
     * @param anchor
     * @description 显示在屏幕中央
     */
    @Override
    public void showFromAtWindowCenter(View anchor) {
        // Delegates unchanged, so the popup fills the window, centred, with the default animation.
        super.showFromAtWindowCenter(anchor);
    }

    @Override
    public void initView(View view) {
        tvPeople = (TextView) view.findViewById(R.id.tv_people);
        tvPolitical = (TextView) view.findViewById(R.id.tv_political_people);
    }

    @Override
    void showDefault() {
        // The option listeners are attached on each show rather than in initView, so taps do
        // nothing until a base show method has called showDefault.
        tvPeople.setOnClickListener(this);
        tvPolitical.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener neither branch runs, so a tap leaves the popup open.
        if (v.getId() == R.id.tv_people && listener != null && tvPeople != null) {
            listener.onPoliticalSelect("群众", "0");
            dismiss();
        } else if (v.getId() == R.id.tv_political_people && listener != null && tvPolitical != null) {
            listener.onPoliticalSelect("中共党员", "2");
            dismiss();
        }
    }

    /**
     * 政治面貌选择回调
     */
    public interface OnPoliticalSelectListener {
        /***
         * 政治面貌选择
         * @param politicalName 面貌名称
         * @param politicalId  面貌id
         *
         */
        void onPoliticalSelect(String politicalName, String politicalId);
    }


}
