/*
 * Guide popup whose one action is a confirm image that closes it; taps on the root outside the
 * children also close it through the base listener.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cy.lorry.R;

public class OftenCityGuidePopupWindowManager extends PopupWindowManager implements View.OnClickListener {
    private ImageView ivSign,ivConfirm;

    public OftenCityGuidePopupWindowManager(Context context ) {
        super(context, R.layout.view_popupwindow_often_city_guide);
    }

    @Override
    void initView(View view) {
        ivSign = (ImageView)view.findViewById(R.id.iv_sign);
        ivConfirm = (ImageView)view.findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);
    }

    @Override
    void showDefault() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_confirm:
                dismiss();
                break;
        }
    }
}
