/*
 * An alphabet-style index bar for a ListView whose adapter implements SectionIndexer. setView must
 * be called before updateData or any touch, and updateData copies the adapter's section labels
 * into mIndexList. onDraw lays out those labels in equal-height bands down the view. onTouchEvent
 * maps the touch's y to the same band, shows that label in the preview TextView and scrolls the
 * list to the section's position.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

public class Sliderbar extends View {
    private ListView mListView;
    private TextView mShowCapital;
    private SectionIndexer mSectionIndexer;
    private ArrayList<String> mIndexList;
    private int selectColor;
    private Paint paint;
    /**
     * -1 means no background resource. Any other value replaces selectColor as the background
     * while the bar is pressed.
     */
    private int selectRes = -1;

    public Sliderbar(Context context) {
        super(context);
        init();
    }

    public Sliderbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Sliderbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.DKGRAY);
        // The text size is in raw pixels and is not scaled for density.
        paint.setTextSize(12);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        selectColor = Color.LTGRAY;
        mIndexList = new ArrayList<String>();
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
    }

    public void setSelectRes(int selectRes) {
        this.selectRes = selectRes;
    }

    public void setView(ListView mListView, TextView mShowCapital) {
        this.mListView = mListView;
        this.mShowCapital = mShowCapital;
    }

    public void updateData() {
        // The adapter is cast directly, so it must implement SectionIndexer. The list is cleared
        // first, so a null adapter or null sections leave the bar empty.
        mSectionIndexer = (SectionIndexer) mListView.getAdapter();
        mIndexList.clear();
        if (mSectionIndexer == null) {
            return;
        }
        Object[] sections = mSectionIndexer.getSections();
        if (sections == null) {
            return;
        }
        for (int i = 0; i < sections.length; i++) {
            mIndexList.add(sections[i].toString());
        }
        this.invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int x = this.getMeasuredWidth() / 2;
        if (mIndexList != null && !mIndexList.isEmpty()) {
            // The band height is computed with integer division before it is widened to float.
            // Example: 260 px and 26 labels give 10 px bands with text baselines at 5, 15, 25 px.
            float height = this.getMeasuredHeight() / mIndexList.size();
            for (int i = 0; i < mIndexList.size(); i++) {
                canvas.drawText(String.valueOf(mIndexList.get(i)), x, (i + 0.5f) * height, paint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mIndexList == null || mIndexList.isEmpty()) {
            return false;
        }
        // Maps y to a band index: with 26 labels over 260 px, y = 123 gives 123 × 26 / 260 = 12. A
        // touch dragged above or below the view is clamped to the first or last label.
        int section = (int) (event.getY() * mIndexList.size() / this.getMeasuredHeight());
        if (section >= mIndexList.size()) {
            section = mIndexList.size() - 1;
        }
        if (section < 0) {
            section = 0;
        }
        switch (event.getAction()) {
            // ACTION_DOWN has no break and falls through to ACTION_MOVE, so a press both
            // highlights the bar and jumps to the touched section.
            case MotionEvent.ACTION_DOWN:
                this.setBackgroundColor(selectColor);
                if (selectRes != -1) {
                    this.setBackgroundResource(selectRes);
                }
                mShowCapital.setVisibility(VISIBLE);
            case MotionEvent.ACTION_MOVE:
                mShowCapital.setText(String.valueOf(mIndexList.get(section)));
                if (mSectionIndexer == null) {
                    mSectionIndexer = (SectionIndexer) mListView.getAdapter();
                }
                int position = mSectionIndexer.getPositionForSection(mIndexList.get(section).charAt(0));
                // A -1 from the indexer leaves the list where it is.
                if (position == -1) {
                    return true;
                }
                mListView.setSelection(position);
                break;
            case MotionEvent.ACTION_UP:
                // Releasing sets the background to transparent rather than restoring any earlier
                // background.
                this.setBackgroundColor(Color.TRANSPARENT);
                mShowCapital.setVisibility(GONE);
                break;
            default:
                break;
        }
        return true;
    }
}
