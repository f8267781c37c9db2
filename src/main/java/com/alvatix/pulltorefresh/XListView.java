/*
 * Adds pull-to-refresh and load-more to a ListView. It puts an inflated header and footer around
 * the data rows and routes every touch through the nested Pull helper before the list sees it.
 * Pull tracks the finger, resizes the header height or the footer's bottom margin, and switches
 * their arrow, progress and hint. It then calls Host.refresh or Host.loadMore, which forward to
 * the IXListViewListener. Each cycle must be ended with stopRefresh or stopLoadMore, because Pull
 * ignores new triggers while one is running. XScrollView reuses Pull with its own header, footer
 * and Host.
 */
package com.alvatix.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh, pull-up or tap "load more", auto load at the end and an empty
 * view. Item clicks report data positions: 0 is the first data row, header and footer taps are dropped.
 */
public class XListView extends ListView {

    private Pull mPull;
    /**
     * May be null: the Host callbacks then do nothing, but Pull still stays refreshing or loading
     * until the matching stop call.
     */
    private IXListViewListener mListener;
    /**
     * When true, a scroll that stops with the last position (the footer) visible starts load more.
     */
    private boolean mAutoLoad;
    private View mRemind;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.vw_header, this, false);
        View footer = inflater.inflate(R.layout.vw_footer, this, false);
        // Both are added in the constructor as not selectable. Pull collapses the header to zero
        // height, so nothing shows until a pull.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        // The edge tests use canScrollVertically, so atTop holds only when the list cannot scroll
        // further up; Pull moves the header only then.
        mPull = new Pull(header, footer, new Pull.Host() {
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
        // A later setOnScrollListener call replaces this listener, and auto load then stops.
        super.setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes headers and the footer, so count - 1 is the footer. For
                // example, one header, 10 rows and the footer give count 12, and the check passes
                // when position 11 is visible. startLoadMore still drops the call if load is off
                // or already running.
                if (scrollState == SCROLL_STATE_IDLE && mAutoLoad && getLastVisiblePosition() == getCount() - 1) {
                    mPull.startLoadMore();
                }
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setLoadEnable(enable);
    }

    public void setAutoLoadEnable(boolean enable) {
        mAutoLoad = enable;
    }

    public void autoRefresh() {
        // Jumps to the first position so the header that Pull opens is on screen.
        setSelection(0);
        mPull.autoRefresh();
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    /**
     * The first call adds a wrapper holding the remind view as an extra header, which raises the
     * header count by one for item positions. Its minimum height is the list's current height,
     * which is 0 before the first layout.
     */
    public void setEmptyView(String text, int drawableRes) {
        if (mRemind == null) {
            FrameLayout box = new FrameLayout(getContext());
            mRemind = LayoutInflater.from(getContext()).inflate(R.layout.vw_remind, box, false);
            box.addView(mRemind);
            addHeaderView(box, null, false);
        }
        ((ImageView) mRemind.findViewById(R.id.iv_remind)).setImageResource(drawableRes);
        ((TextView) mRemind.findViewById(R.id.tv_remind)).setText(text);
        mRemind.setMinimumHeight(getHeight());
        mRemind.setVisibility(VISIBLE);
    }

    public void removeEmptyView() {
        // Only hides the remind view; its wrapper stays a header, so positions keep the same
        // offset.
        if (mRemind != null) mRemind.setVisibility(GONE);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Shifts positions by the header count and drops taps outside the data rows. For example,
        // with 2 headers, 5 rows and 1 footer, getCount is 8: position 2 maps to 0, and position 7
        // (the footer) maps to 5, which is not below 5 and is dropped. The id is passed on
        // unchanged, and null clears the listener.
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int dataPosition = position - getHeaderViewsCount();
                if (dataPosition >= 0 && dataPosition < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pull sees every event first, and while it returns true during a drag the list does not
        // scroll. On release after a drag, Pull rewrites the event to ACTION_CANCEL, so the list
        // receives a cancel instead of an up.
        return mPull.onTouch(ev) || super.dispatchTouchEvent(ev);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The pull header and load-more footer, shared with XScrollView. */
    static final class Pull {
        interface Host {
            boolean atTop();

            boolean atBottom();

            void refresh();

            void loadMore();
        }

        /**
         * Shared by header and footer: NORMAL below the threshold, READY past it, WORKING while
         * the callback's work runs.
         */
        private static final int NORMAL = 0, READY = 1, WORKING = 2;
        /**
         * Pulled distance is finger distance divided by this: a 90 px drag moves the header or
         * footer by 50 px.
         */
        private static final float RESISTANCE = 1.8f;

        private final Host host;
        private final View header, headerContent, headerArrow, headerProgress;
        private final TextView headerHint, headerTime;
        private final View footerLayout, footerArrow, footerProgress;
        private final TextView footerHint;
        /**
         * Thresholds in px. The header must open past headerHeight to refresh, and it also rests
         * at that height while refreshing. The footer margin must pass loadDelta to load more.
         */
        private final int headerHeight, loadDelta;
        /**
         * Refresh is on by default and load more is off. pulled marks that this gesture moved the
         * header or footer, so later moves skip the sideways check and the release is turned into
         * a cancel.
         */
        private boolean refreshEnabled = true, loadEnabled, refreshing, loading, pulled;
        /**
         * Kept as floats so small steps add up before being cut to whole pixels in the layout
         * params.
         */
        private float headerVisible, footerMargin, lastY, downX, downY;
        private int headerState = NORMAL, footerState = NORMAL;
        private ValueAnimator headerAnim, footerAnim;

        Pull(View header, View footer, Host host) {
            this.host = host;
            // View.findViewById also matches the view itself, so this works for the inflated list
            // header and for the header_layout that XScrollView passes directly.
            this.header = header.findViewById(R.id.header_layout);
            headerContent = header.findViewById(R.id.header_content);
            headerArrow = header.findViewById(R.id.header_arrow);
            headerProgress = header.findViewById(R.id.header_progressbar);
            headerHint = (TextView) header.findViewById(R.id.header_hint_text);
            headerTime = (TextView) header.findViewById(R.id.header_hint_time);
            footerLayout = footer.findViewById(R.id.footer_layout);
            footerArrow = footer.findViewById(R.id.footer_arrow);
            footerProgress = footer.findViewById(R.id.footer_progressbar);
            footerHint = (TextView) footer.findViewById(R.id.footer_hint_text);
            headerHeight = header.getResources().getDimensionPixelSize(R.dimen.header_height);
            loadDelta = header.getResources().getDimensionPixelSize(R.dimen.footer_height);
            footerLayout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    startLoadMore();
                }
            });
            setHeaderVisible(0);
        }

        boolean onTouch(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = lastY = ev.getRawY();
                    pulled = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getRawY() - lastY;
                    lastY = ev.getRawY();
                    // A gesture that is mostly sideways so far is left to the child; once pulled
                    // is set, this check no longer applies.
                    if (!pulled && Math.abs(ev.getRawX() - downX) > Math.abs(ev.getRawY() - downY)) return false;
                    // At the top, a downward move opens the header, and an upward move shrinks an
                    // open header instead of scrolling. For example, with headerHeight 60 and the
                    // header at 40, a 36 px drag adds 20 to reach 60; that is not past 60, so the
                    // state stays NORMAL. A further 2 px move shows READY. During a refresh the
                    // state stays WORKING.
                    if (refreshEnabled && host.atTop() && (headerVisible > 0 || dy > 0)) {
                        cancel(headerAnim);
                        setHeaderVisible(headerVisible + dy / RESISTANCE);
                        if (!refreshing) setHeaderState(headerVisible > headerHeight ? READY : NORMAL);
                        pulled = true;
                        return true;
                    }
                    // Tried only when the header path did not take the move, and never while
                    // loading. At the bottom, dy < 0 (finger moving up) grows the margin and a
                    // downward move shrinks it.
                    if (loadEnabled && !loading && host.atBottom() && (footerMargin > 0 || dy < 0)) {
                        cancel(footerAnim);
                        setFooterMargin(footerMargin - dy / RESISTANCE);
                        setFooterState(footerMargin > loadDelta ? READY : NORMAL);
                        pulled = true;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A header released past headerHeight starts a refresh first, so the snap-back
                    // target is headerHeight; otherwise the header closes to 0.
                    if (headerVisible > 0) {
                        if (refreshEnabled && !refreshing && headerVisible > headerHeight) {
                            startRefresh();
                        }
                        headerAnim = animate(headerVisible, refreshing ? headerHeight : 0, true);
                    }
                    // The footer margin always springs back to 0. Past loadDelta it first starts
                    // load more; otherwise the state returns to NORMAL.
                    if (footerMargin > 0) {
                        if (footerMargin > loadDelta) startLoadMore();
                        else setFooterState(NORMAL);
                        footerAnim = animate(footerMargin, 0, false);
                    }
                    if (pulled) ev.setAction(MotionEvent.ACTION_CANCEL);
                    return false;
            }
            return false;
        }

        void setRefreshEnable(boolean enable) {
            refreshEnabled = enable;
            headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
        }

        void setLoadEnable(boolean enable) {
            loadEnabled = enable;
            // Clearing loading lets a later enable start a new load even if stopLoadMore was never
            // called.
            if (!enable) loading = false;
            setFooterState(NORMAL);
            footerLayout.setVisibility(enable ? VISIBLE : GONE);
        }

        void autoRefresh() {
            // Opens the header straight to headerHeight, with no animation, then starts the
            // refresh.
            if (!refreshEnabled || refreshing) return;
            cancel(headerAnim);
            setHeaderVisible(headerHeight);
            startRefresh();
        }

        void stopRefresh() {
            // Without a running refresh this does nothing, so the time line only updates when a
            // refresh ends. It shows the refresh-time string plus the current month-day
            // hour:minute.
            if (!refreshing) return;
            refreshing = false;
            setHeaderState(NORMAL);
            headerTime.setText(headerTime.getResources().getString(R.string.header_hint_refresh_time)
                    + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
            headerTime.setVisibility(VISIBLE);
            cancel(headerAnim);
            headerAnim = animate(headerVisible, 0, true);
        }

        void stopLoadMore() {
            if (!loading) return;
            loading = false;
            // Only resets state and text; the footer margin already sprang back at release.
            setFooterState(NORMAL);
        }

        void startLoadMore() {
            // The guard lets tap, pull and auto load start at most one load until stopLoadMore or
            // setLoadEnable(false).
            if (!loadEnabled || loading) return;
            loading = true;
            setFooterState(WORKING);
            host.loadMore();
        }

        private void startRefresh() {
            // Set before the host call, so a stopRefresh made inside onRefresh still finds it
            // true; the release animation then targets 0.
            refreshing = true;
            setHeaderState(WORKING);
            host.refresh();
        }

        private void setHeaderVisible(float height) {
            // Clamped so an upward drag can close the header but never give it a negative height.
            headerVisible = Math.max(0, height);
            header.getLayoutParams().height = (int) headerVisible;
            header.requestLayout();
        }

        private void setFooterMargin(float margin) {
            footerMargin = Math.max(0, margin);
            ((MarginLayoutParams) footerLayout.getLayoutParams()).bottomMargin = (int) footerMargin;
            footerLayout.requestLayout();
        }

        private void setHeaderState(int state) {
            // The early return keeps per-move calls from resetting images and text.
            if (state == headerState) return;
            headerState = state;
            headerArrow.setVisibility(state == WORKING ? INVISIBLE : VISIBLE);
            headerProgress.setVisibility(state == WORKING ? VISIBLE : INVISIBLE);
            ((ImageView) headerArrow).setImageResource(state == READY ? R.mipmap.arrow_up : R.mipmap.arrow_down);
            headerHint.setText(state == WORKING ? R.string.header_hint_refresh_loading
                    : state == READY ? R.string.header_hint_refresh_ready : R.string.header_hint_refresh_normal);
        }

        private void setFooterState(int state) {
            if (state == footerState) return;
            footerState = state;
            // The footer arrows are the reverse of the header's: up while NORMAL, down when READY.
            footerArrow.setVisibility(state == WORKING ? INVISIBLE : VISIBLE);
            footerProgress.setVisibility(state == WORKING ? VISIBLE : INVISIBLE);
            ((ImageView) footerArrow).setImageResource(state == READY ? R.mipmap.arrow_down : R.mipmap.arrow_up);
            footerHint.setText(state == WORKING ? R.string.header_hint_refresh_loading
                    : state == READY ? R.string.footer_hint_load_ready : R.string.footer_hint_load_normal);
        }

        private ValueAnimator animate(float from, float to, final boolean isHeader) {
            // Each frame writes through the clamping setter, so the layout follows the animation.
            ValueAnimator anim = ValueAnimator.ofFloat(from, to).setDuration(250);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator a) {
                    float value = (Float) a.getAnimatedValue();
                    if (isHeader) setHeaderVisible(value);
                    else setFooterMargin(value);
                }
            });
            anim.start();
            return anim;
        }

        private static void cancel(ValueAnimator anim) {
            if (anim != null) anim.cancel();
        }
    }
}
