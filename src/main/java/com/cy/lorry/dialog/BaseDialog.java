/*
 * Abstract base for the app's centered dialogs. The constructor inflates the subclass layout, sets
 * it as content and lets the subclass bind its views. Each show() first calls beforeShow, so data
 * a caller sets after construction reaches the views.
 */
package com.cy.lorry.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cy.lorry.R;

public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		this(context, R.style.CustomDialog);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		// init runs inside the constructor, so onLayoutId and initView execute before any subclass
		// constructor body. Subclass fields assigned in initView must have no field initializer,
		// or Java resets them after super() returns.
		init();
	}

	/**
	 * 获取布局ID
	 */
	protected abstract int onLayoutId();

	/**
	 * 初始化界面
	 */
	protected abstract void initView(View view);

	/**
	 * 展示前触发
	 */
	protected abstract void beforeShow();

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(onLayoutId(), null);
		setContentView(view, getLayoutParams());
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		initView(view);
	}

	@Override
	public void show() {
		// Runs before the window appears, so subclasses can refill views from the latest data on
		// every show.
		beforeShow();
		super.show();
	}

	/**
	 * Gives the content a fixed width of 80% of the screen and lets the height wrap its content;
	 * for example, a 1080 px wide screen gives 864 px.
	 */
	protected ViewGroup.LayoutParams getLayoutParams() {
		int viewWith = getContext().getResources().getDisplayMetrics().widthPixels;
		viewWith = (int) (1.0 * viewWith * 0.8);
		return new ViewGroup.LayoutParams(viewWith, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
