/*
 * Shows the quote-result layout and nothing more: all four overrides are empty, so the screen
 * keeps no state and sends no requests.
 */
package com.cy.lorry.ui.find;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.SuccessObj;

public class QuoteResultActivity extends BaseInteractActivity {
    public QuoteResultActivity() {
        super(R.layout.act_quote_result);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(SuccessObj obj) {

    }
}
