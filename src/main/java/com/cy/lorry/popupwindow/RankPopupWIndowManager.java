/*
 * Sort-choice popup for the goods list: initView looks up two rows and their checkmark images in
 * the content view and makes this class their click handler. A tap reports a sort code to the
 * listener held by the base class, then leaves only the tapped row's checkmark visible, so the
 * images always mark the last choice.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.R;

/**
 * 货源列表排序的弹窗
 *
 */
public class RankPopupWIndowManager extends PopupWindowManager implements View.OnClickListener {

    private ImageView ivDefault;

    private TextView tvDefault;

    private RelativeLayout rlDefault;

    private TextView tvAuth;

    private ImageView ivAuth;

    private RelativeLayout rlAuth;

    public RankPopupWIndowManager(Context context, PopupWindowManager.OnRankListener rankListener) {
        super(context, R.layout.view_popupwindow_good_sort);
        this.rankListener = rankListener;
    }

    @Override
    void initView(View contentView) {
        rlDefault = (RelativeLayout) contentView.findViewById(R.id.rl_default);
        rlAuth = (RelativeLayout) contentView.findViewById(R.id.rl_auth);
        tvDefault = (TextView) contentView.findViewById(R.id.tv_default);
        tvAuth = (TextView) contentView.findViewById(R.id.tv_auth);
        ivDefault = (ImageView) contentView.findViewById(R.id.iv_default);
        ivAuth = (ImageView) contentView.findViewById(R.id.iv_auth);


        rlDefault.setOnClickListener(this);
        rlAuth.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Code 0 means the default row and 1 the auth row; the listener is optional, and the
        // checkmarks still switch when it is null.
        switch (v.getId()) {
            case R.id.rl_default:
                if (rankListener != null) {
                    rankListener.onRank(0);
                }
                ivAuth.setVisibility(View.GONE);
                ivDefault.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_auth:
                if (rankListener != null) {
                    rankListener.onRank(1);
                }
                // Mirror of the default case: only the auth checkmark stays visible.
                ivAuth.setVisibility(View.VISIBLE);
                ivDefault.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    void showDefault() {

    }
}
