/*
 * Shows a filter guide overlay whose only interactive part, the confirm image, closes it; nothing
 * else is set up on show.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cy.lorry.R;

public class FilterGuiderPopupWindowManager extends PopupWindowManager implements View.OnClickListener {
    ImageView ivConfirm;

    public FilterGuiderPopupWindowManager(Context context) {
        super(context, R.layout.popupwindow_filter_guide);
    }

    @Override
    void initView(View view) {
        ivConfirm= (ImageView) view.findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);
    }

    @Override
    void showDefault() {

    }

    @Override
    public void onClick(View v) {
        // Only the confirm image is registered with this listener, so its id is the only one
        // handled.
        switch (v.getId()) {
            case R.id.iv_confirm:
                dismiss();
                break;
        }
    }
}
