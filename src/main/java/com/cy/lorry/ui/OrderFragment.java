/*
 * Shows two order lists, common and turn, as pages of a ViewPager with a tab label for each above
 * it. Clicking a label moves the pager to its page, and the page-change listener marks the
 * matching label selected, so the labels follow both taps and swipes. No requests are sent here;
 * the child fragments hold the lists.
 */
package com.cy.lorry.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.adapter.FragmentPageAdapter;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.order.OrderCommonFragment;
import com.cy.lorry.ui.order.OrderTurnFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单Fragment
 *
 */
public class OrderFragment extends BaseInteractFragment implements
		View.OnClickListener {

	private TextView tvCommonOrder;
	private TextView tvTurnOrder;
	private ViewPager viewPager;
	private FragmentPagerAdapter adapter;
	/**
	 * Order matters: index 0 is the common list and index 1 the turn list, matching both the click
	 * switch and the page-selected switch.
	 */
	private List<Fragment> fragments;
	private OrderCommonFragment orderCommonFragment ;
	private OrderTurnFragment orderTurnFragment;

	public OrderFragment() {
		super(R.layout.fragment_order);
	}

	@Override
	protected void findView() {
		tvCommonOrder = (TextView) findViewById(R.id.tv_common_order);
		tvCommonOrder.setOnClickListener(this);
		tvTurnOrder = (TextView) findViewById(R.id.tv_turn_order);
		tvTurnOrder.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void refreshView() {
		// Each run of refreshView builds new child fragments and a new adapter.
		fragments = new ArrayList<Fragment>();
		orderCommonFragment = new OrderCommonFragment();
		fragments.add(orderCommonFragment);
		orderTurnFragment = new OrderTurnFragment();
		fragments.add(orderTurnFragment);
		// The pages are managed by the child fragment manager of this fragment, not by the
		// activity's fragment manager.
		adapter = new FragmentPageAdapter(getChildFragmentManager(),
				fragments);
		viewPager.setAdapter(adapter);
		// Page 0 shows first, so its label starts selected; onPageSelected runs only on later page
		// changes.
		tvCommonOrder.setSelected(true);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void sendRequest() {

	}

	@Override
	protected boolean needTitleBar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_common_order:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_turn_order:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onSuccess(SuccessObj successObj) {
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps exactly one label selected; with two pages, only positions 0 and 1 occur.
			switch (position) {
			case 0:
				tvCommonOrder.setSelected(true);
				tvTurnOrder.setSelected(false);
				break;
			case 1:
				tvCommonOrder.setSelected(false);
				tvTurnOrder.setSelected(true);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}
	};
}
