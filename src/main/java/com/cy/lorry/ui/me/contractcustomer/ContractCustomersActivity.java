/*
 * Hosts the two contract-customer tabs in a ViewPager and keeps two header labels in step with the
 * current page. The starting tab comes from the int "data" extra read in getData, which
 * refreshView applies to both the pager and the labels. Label clicks and page swipes both go
 * through setSelected, so the label shown as selected follows the page. Index 0 is
 * ConfirmedFragment and index 1 is WaitingConfirmFragment, in the order they are added to the
 * fragment list.
 */
package com.cy.lorry.ui.me.contractcustomer;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同客户
 */

public class ContractCustomersActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvWaitingConfirm;
    private TextView tvConfirmed;

    private ConfirmedFragment confirmedFragment;
    private WaitingConfirmFragment waitingConfirmFragment;
    private List<Fragment> fragments;

    private ViewPager viewPager;
    private FragmentPageAdapter adapter;
    private int index = 0;

    public ContractCustomersActivity() {
        super(R.layout.act_me_contract_customers);
    }

    @Override
    protected void getData() {
        // The extra is cast and unboxed to int, so the launching intent must carry an Integer
        // under "data".
        index = (int) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        setTitle("合同客户");
        tvConfirmed = findViewById(R.id.tv_confirmed);
        tvConfirmed.setOnClickListener(this);
        tvWaitingConfirm = findViewById(R.id.tv_waiting_confrim);
        tvWaitingConfirm.setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        // Swipes report here as well, so the labels follow the page when it changes by swiping and
        // not only by clicking.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        // The order of adds fixes the page indices that onClick and setSelected rely on: 0 is
        // confirmed, 1 is waiting.
        fragments = new ArrayList<>();
        confirmedFragment = new ConfirmedFragment();
        fragments.add(confirmedFragment);
        waitingConfirmFragment = new WaitingConfirmFragment();
        fragments.add(waitingConfirmFragment);
        adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void refreshView() {
        // Moves the pager to the requested tab and marks its label directly.
        viewPager.setCurrentItem(index);
        setSelected(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirmed:
                viewPager.setCurrentItem(0);
                setSelected(0);
                break;
            case R.id.tv_waiting_confrim:
                setSelected(1);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 设置选中
     *
     * @param position 选中的fragment
     */
    private void setSelected(int position) {
        // Both labels are cleared first so at most one stays selected; a position other than 0 or
        // 1 leaves both unselected.
        tvWaitingConfirm.setSelected(false);
        tvConfirmed.setSelected(false);

        switch (position) {
            case 0:
                tvConfirmed.setSelected(true);
                break;
            case 1:
                tvWaitingConfirm.setSelected(true);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the pager's views and drops the fragment references once the activity is
        // destroyed.
        if (null != viewPager) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        confirmedFragment = null;
        waitingConfirmFragment = null;
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the labels in step when the user swipes instead of tapping a label.
            setSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
