/*
 * Shows the confirmation screen after a certification submission: the title is set to 成功 and a 完成
 * button on the right of the title bar closes it, while data loading and network callbacks do
 * nothing.
 */
package com.cy.lorry.ui.me.authen;

import android.view.View;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.SuccessObj;

public class AuthenSubmitResultActivity extends BaseInteractActivity {

    public AuthenSubmitResultActivity() {
        super(R.layout.act_authen_result);
    }

    @Override
    public void onSuccess(SuccessObj successObj) {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
    }

    @Override
    protected void refreshView() {
        setTitle("成功");
        setTitleBarRightBtn("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
