// Stand-in for the ConvenientBanner library (a small working replacement): pages on a ViewPager, dot indicators inside or below it, turning to the next page on a timer.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Unlike ConvenientBanner, swiping stops at the first and last page, and touching does not pause
 * turning; the timer instead jumps from the last page back to page 0. Only setPageIndicator makes
 * dots, and setPages removes them, so setPageIndicator must follow setPages. The transformer
 * argument is ignored.
 */
public class ConvenientBanner extends RelativeLayout {
    private final ViewPager pager;
    private final LinearLayout indicators;
    private int[] indicatorIds;
    private long turningTime;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        indicators = new LinearLayout(context);
        indicators.setId(generateViewId());
        indicators.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(indicators, indicatorParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public <T> ConvenientBanner setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> creator, List<T> items) {
        pager.setAdapter(new CBPageAdapter<T>(creator, items));
        indicators.removeAllViews();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicators.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 5, 5, 5);
            indicators.addView(dot);
        }
        showIndicator(pager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorLocation(PageIndicatorLocation location) {
        LayoutParams pagerParams = (LayoutParams) pager.getLayoutParams();
        if (location == PageIndicatorLocation.LOCATION_OUTSIDE) {
            pagerParams.addRule(ABOVE, indicators.getId());
        }
        pager.setLayoutParams(pagerParams);
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        pager.setPageTransformer(false, null);
        return this;
    }

    public void startTurning(long time) {
        stopTurning();
        turningTime = time;
        postDelayed(turn, time);
    }

    public void stopTurning() {
        removeCallbacks(turn);
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    public enum PageIndicatorLocation {
        LOCATION_OUTSIDE
    }

    public enum Transformer {
        DefaultTransformer
    }
}
