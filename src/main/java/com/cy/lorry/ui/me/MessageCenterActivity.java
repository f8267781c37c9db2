/*
 * Message center with three ViewPager pages, each a MessageFragment filtered by a type string,
 * plus a shared edit bar for picking and deleting messages. mIndex tracks the current page and
 * routes edit, pick-all and delete actions to that page's fragment. Tab taps and swipes reach
 * setSelected, which leaves edit mode on the page being left. The title-bar right button switches
 * between editListener and cancelListener. The fragments report back through the delete-success
 * and select-status callbacks.
 */
package com.cy.lorry.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.adapter.MessageFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心页
 *
 */

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MessageFragment.OnMessageDeleteSuccessListener, MessageFragment.OnSelectStatusChangeListener {


    private ViewPager vpMessage;
    private TextView tvAll, tvSystem, tvTrade, tvDelete, tvAllPick;
    private LinearLayout llEdit;


    private FragmentPagerAdapter adapter;
    /**
     * Pages are added in the order all, trade, system, so index 0 is all, 1 trade and 2 system,
     * and every switch on mIndex follows that order; the type strings themselves are "" for all,
     * "1" for system and "2" for trade.
     */
    private MessageFragment allMessageFragment, systemMessageFragment, tradeMessageFragment;
    private List<BaseInteractFragment> views;

    /**
     * Starts at 0, matching the all page the pager shows first.
     */
    private int mIndex = 0;

    /**
     * Mirrors the pick-all state of the current page; the pick-all button toggles it and
     * onSelectStatusChange overwrites it.
     */
    private boolean isPickAll = false;


    public MessageCenterActivity() {
        super(R.layout.activity_message_center);
    }

    @Override
    protected void findView() {
        vpMessage = (ViewPager) findViewById(R.id.vp_message);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        tvSystem = (TextView) findViewById(R.id.tv_system);
        tvSystem.setOnClickListener(this);
        tvTrade = (TextView) findViewById(R.id.tv_trade);
        tvTrade.setOnClickListener(this);

        tvDelete = (TextView) findViewById(R.id.tv_del);
        tvAllPick = (TextView) findViewById(R.id.tv_all_choose);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        // The edit bar stays hidden until editListener shows it.
        llEdit.setVisibility(View.GONE);

        tvDelete.setOnClickListener(this);
        tvAllPick.setOnClickListener(this);

        vpMessage.setOnPageChangeListener(this);


    }

    @Override
    protected void refreshView() {

        // Fragments and adapter are built anew each time refreshView runs; this relies on findView
        // having already set the pager and tabs.
        views = new ArrayList<>();

        allMessageFragment = new MessageFragment();
        allMessageFragment.setOnMessageDeleteSuccessListener(this);
        allMessageFragment.setOnSelectStatusChangeListener(this);
        allMessageFragment.setType("");


        systemMessageFragment = new MessageFragment();
        systemMessageFragment.setOnMessageDeleteSuccessListener(this);
        systemMessageFragment.setOnSelectStatusChangeListener(this);
        systemMessageFragment.setType("1");

        tradeMessageFragment = new MessageFragment();
        tradeMessageFragment.setOnMessageDeleteSuccessListener(this);
        tradeMessageFragment.setOnSelectStatusChangeListener(this);
        tradeMessageFragment.setType("2");

        views.add(allMessageFragment);
        views.add(tradeMessageFragment);
        views.add(systemMessageFragment);


        adapter = new MessageFragmentPagerAdapter(getSupportFragmentManager(), views);
        vpMessage.setAdapter(adapter);

        setTitle("消息中心");

        // Set by hand because showPage(mIndex) with mIndex already 0 returns early in setSelected
        // and would select no tab.
        tvAll.setSelected(true);

        showPage(mIndex);

        setTitleBarRightBtn("编辑", editListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                showPage(0);
                break;
            case R.id.tv_system:
                showPage(2);
                break;
            case R.id.tv_trade:
                showPage(1);
                break;
            case R.id.tv_del:
                deleteMessages();
                break;
            case R.id.tv_all_choose:
                // Toggles the flag, pushes it to the current page's fragment, then relabels the
                // button so it offers the opposite action.
                isPickAll = !isPickAll;
                setPickAll();
                if (isPickAll)
                    tvAllPick.setText("全不选");
                else
                    tvAllPick.setText("全选");
                break;
        }
    }

    private void showPage(int index) {
        setSelected(index);
        // setCurrentItem fires onPageSelected, which calls setSelected again; that second call
        // returns at once because mIndex already equals index.
        vpMessage.setCurrentItem(index);
    }

    private void setSelected(int index) {
        // Returning on the same index keeps a repeated tap, or the echo from onPageSelected, from
        // cancelling edit mode.
        if (mIndex == index) {
            return;
        }
        // Runs before mIndex changes, so it turns off editing on the page being left and hides the
        // edit bar. Example: while editing on page 1, tapping the all tab calls setEditable(false)
        // on tradeMessageFragment, and only then does mIndex become 0.
        cancelListener.onClick(getRightButton());
        tvAll.setSelected(false);
        tvSystem.setSelected(false);
        tvTrade.setSelected(false);
        mIndex = index;
        switch (mIndex) {
            case 0:
                tvAll.setSelected(true);
                break;
            case 2:
                tvSystem.setSelected(true);
                break;
            case 1:
                tvTrade.setSelected(true);
                break;

        }
    }
    private void setPickAll() {
        switch (mIndex) {
            case 0:
                allMessageFragment.setIsPickAll(isPickAll);
                break;
            case 2:
                systemMessageFragment.setIsPickAll(isPickAll);
                break;
            case 1:
                tradeMessageFragment.setIsPickAll(isPickAll);
                break;

        }
    }

    private void deleteMessages() {
        switch (mIndex) {
            case 0:
                allMessageFragment.deleteMessages();
                break;
            case 2:
                systemMessageFragment.deleteMessages();
                break;
            case 1:
                tradeMessageFragment.deleteMessages();
                break;

        }
    }

    /**
     * Switches the right button to cancel, shows the edit bar and makes only the current page's
     * fragment editable.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            setTitleBarRightBtn("取消", cancelListener);
            llEdit.setVisibility(View.VISIBLE);

            switch (mIndex) {
                case 0:
                    allMessageFragment.setEditable(true);
                    break;
                case 2:
                    systemMessageFragment.setEditable(true);
                    break;
                case 1:
                    tradeMessageFragment.setEditable(true);
                    break;

            }

        }

    };

    /**
     * Reverses editListener and clears isPickAll. setSelected and onDeleteSuccess also call it
     * directly, passing the right button as the view argument, which it does not use.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            setTitleBarRightBtn("编辑", editListener);
            llEdit.setVisibility(View.GONE);
            isPickAll = false;
            switch (mIndex) {
                case 0:
                    allMessageFragment.setEditable(false);
                    break;
                case 2:
                    systemMessageFragment.setEditable(false);
                    break;
                case 1:
                    tradeMessageFragment.setEditable(false);
                    break;

            }
        }

    };

    @Override
    protected void getData() {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs and mIndex in step when the user swipes instead of tapping.
        setSelected(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onDeleteSuccess() {
        // After a successful delete the screen leaves edit mode the same way the cancel button
        // does.
        cancelListener.onClick(getRightButton());
    }

    @Override
    public void onSelectStatusChange(boolean isSelectAll) {
        // The fragment's reported state replaces isPickAll, and the label offers the opposite
        // action: when all are selected the button shows the deselect-all text.
        isPickAll = isSelectAll;
        if (isPickAll){
            tvAllPick.setText("全不选");
        }else {
            tvAllPick.setText("全选");
        }
    }
}
