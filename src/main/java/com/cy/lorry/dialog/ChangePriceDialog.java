/*
 * A dialog built on the base dialog's hooks, with an empty view setup and an empty pre-show step.
 */
package com.cy.lorry.dialog;

import android.content.Context;
import android.view.View;

public class ChangePriceDialog extends BaseDialog {

	public ChangePriceDialog(Context context) {
		super(context);
	}

	@Override
	protected int onLayoutId() {
		return 0;
	}

	@Override
	protected void initView(View view) {

	}

	@Override
	protected void beforeShow() {

	}
}
