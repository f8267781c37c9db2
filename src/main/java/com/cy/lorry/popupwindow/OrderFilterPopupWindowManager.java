/*
 * Status filter dropdown for the waybill list in which four rows act as one single-choice group. A
 * tap marks that row selected, reports a status code to the listener and closes the popup. The
 * selection lives on the row views, so it carries over between showings of the same instance.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cy.lorry.R;

/**
 * @category 运单列表筛选PopupWindow
 */
public class OrderFilterPopupWindowManager extends PopupWindowManager implements View.OnClickListener {

    private RelativeLayout rlAll, rlTurned, rlCompleted,rlCanceled;//全部、进行中、已完成、已取消

    private OnOrderFilterSelectedListener onOrderFilterSelectedListener;

    public OrderFilterPopupWindowManager(Context context, OnOrderFilterSelectedListener onOrderFilterSelectedListener) {
        super(context, R.layout.view_popupwindow_order_filter);
        this.onOrderFilterSelectedListener = onOrderFilterSelectedListener;
    }

    @Override
    void initView(View view) {
        rlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
        rlTurned = (RelativeLayout) view.findViewById(R.id.rl_turned);
        rlCompleted = (RelativeLayout) view.findViewById(R.id.rl_completed);
        rlCanceled = (RelativeLayout) view.findViewById(R.id.rl_canceled);
        rlAll.setOnClickListener(this);
        rlTurned.setOnClickListener(this);
        rlCompleted.setOnClickListener(this);
        rlCanceled.setOnClickListener(this);

        // The "all" row starts selected, matching the empty code it reports.
        rlAll.setSelected(true);
    }

    @Override
    void showDefault() {
    }

    @Override
    public void onClick(View v) {
        // Clearing all four rows before selecting v leaves exactly one row selected.
        rlAll.setSelected(false);
        rlTurned.setSelected(false);
        rlCompleted.setSelected(false);
        rlCanceled.setSelected(false);
        v.setSelected(true);
        // The "all" row reports an empty string, and the other rows report "1", "2" and "3" in the
        // order the rows are declared.
        String s = "";
        switch (v.getId()){
            case R.id.rl_all:
                break;
            case R.id.rl_turned:
                s="1";
                break;
            case R.id.rl_completed:
                s="2";
                break;
            case R.id.rl_canceled:
                s="3";
                break;
        }
        // With a null listener the selection still changes and the popup still closes.
        if(onOrderFilterSelectedListener != null){
            onOrderFilterSelectedListener.onFilterSelected(s);
        }
        dismiss();
    }

    public interface OnOrderFilterSelectedListener {
        /**
         * 筛选条件选择
         */
        void onFilterSelected(String status);
    }
}
