/*
 * Gives a ScrollView's single child, inflated from vw_xscrollview_layout, the same pull header and
 * load-more footer as XListView. It passes XListView.Pull the header and footer views from that
 * layout, plus a Host that tests the scroll edges and forwards to IXScrollViewListener. Every
 * touch goes to Pull first. Refresh is on by Pull's default, while load more stays off until
 * setPullLoadEnable(true), and there is no auto load.
 */
package com.alvatix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView with pull-down refresh and pull-up or tap "load more" around a content view set in code.
 */
public class XScrollView extends ScrollView {

    private XListView.Pull mPull;
    private ViewGroup mContentLayout;
    private IXScrollViewListener mListener;

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.vw_xscrollview_layout, this, false);
        // A ScrollView takes one direct child, so caller content goes into content_layout through
        // setContentView.
        addView(layout);
        mContentLayout = (ViewGroup) layout.findViewById(R.id.content_layout);
        mPull = new XListView.Pull(layout.findViewById(R.id.header_layout), layout.findViewById(R.id.footer_layout),
                new XListView.Pull.Host() {
                    public boolean atTop() {
                        return !canScrollVertically(-1);
                    }

                    public boolean atBottom() {
                        return !canScrollVertically(1);
                    }

                    public void refresh() {
                        if (mListener != null) mListener.onRefresh();
                    }

                    public void loadMore() {
                        if (mListener != null) mListener.onLoadMore();
                    }
                });
    }

    public void setContentView(ViewGroup content) {
        // Replaces any earlier content, so only one content view is kept.
        mContentLayout.removeAllViews();
        mContentLayout.addView(content);
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setLoadEnable(enable);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mPull.onTouch(ev) || super.dispatchTouchEvent(ev);
    }

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
