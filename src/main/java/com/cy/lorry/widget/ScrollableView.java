/*
 * Slides a child LinearLayout (ll_content) up into place and back down when the tv_drag_btn child
 * is tapped, so the layout must contain both ids. The content starts scrolled to -delta, which
 * pushes it down by one dim750 and is the closed state; a scrollY of 0 is the open state. onClick
 * starts a Scroller animation, computeScroll drives it frame by frame, and the button's arrow is
 * swapped once the slide ends.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.cy.lorry.R;

/**
 * 可滚动的view
 */

public class ScrollableView extends RelativeLayout implements View.OnClickListener {

    /**
     * The flag flips as soon as a tap starts the slide, not when the slide ends.
     */
    private boolean isOpen = false;
    private LinearLayout llContent;
    private TextView tvDragView;
    /**
     * This is the distance in pixels between the closed and open states, and it is also used as
     * the slide duration in milliseconds.
     */
    private int delta;
    private Scroller mScroller;
    private Context context;



    public ScrollableView(Context context) {
        super(context);
        this.context = context;
        mScroller = new Scroller(context);
    }

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mScroller = new Scroller(context);
    }

    public ScrollableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mScroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Example: a dim750 that resolves to 750 px gives a 750 ms slide.
        delta = context.getResources().getDimensionPixelOffset(R.dimen.dim750);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvDragView = (TextView) findViewById(R.id.tv_drag_btn);
        tvDragView.setOnClickListener(this);
        // The view starts closed: a negative scrollY moves the content down by delta.
        llContent.scrollBy(0, -delta);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset also returns true on the last step, with isFinished then true, so
        // the arrow is updated exactly once per slide.
        if (mScroller.computeScrollOffset()) {
            llContent.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Each redraw calls computeScroll again, which keeps the animation moving until the
            // scroller finishes.
            postInvalidate();

            if (mScroller.isFinished()) {
                if (isOpen) {
                    tvDragView.setBackgroundResource(R.drawable.btn_more_down);
                } else {
                    tvDragView.setBackgroundResource(R.drawable.btn_more_up);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_drag_btn:
                if (isOpen) {//判断当前的内容是否打开了
                    isOpen = false;
                    // Both directions move from the current offset to the closed or open position
                    // and take delta milliseconds, so taps during the slide start from wherever the content is.
                    mScroller.startScroll(
                            0,
                            llContent.getScrollY(),
                            0,
                            -delta - llContent.getScrollY(),
                            delta);
                } else {
                    // Opening scrolls from the current offset back to 0. From the fully closed
                    // state that is a distance of +delta.
                    isOpen = true;
                    mScroller.startScroll(
                            0,
                            llContent.getScrollY(),
                            0,
                            -llContent.getScrollY(),
                            delta);
                }
                postInvalidate();
                break;
            default:
                break;
        }
    }
}
