/*
 * A ListView that measures itself to the full height of its content instead of scrolling, so it
 * can sit inside a ScrollView. It takes over a touch only when ListView's own check says to and
 * the gesture detector sees a scroll that is mostly vertical.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * expandble height ListView
 * 可完美在ScrollView嵌套
 */
public class ExpandableHeightListView extends ListView {
    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

    public ExpandableHeightListView(Context context) {
        super(context);
        // Each constructor turns off the fading edge, since a list shown at full height never
        // scrolls far enough to fade.
        setFadingEdgeLength(0);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, the detector only receives events that ListView itself
        // wants to intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a very large size that still fits in a MeasureSpec's size
        // bits; with AT_MOST, the list measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // The measured full height is also stored in the layout params, so the parent lays out the
        // list at that height.
        params.height = getMeasuredHeight();
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // True when the vertical movement is at least the horizontal; for example, dy 10 and
            // dx 4 gives true.
            return !(!(Math.abs(distanceY) >= Math.abs(distanceX)));
        }

    }
}
