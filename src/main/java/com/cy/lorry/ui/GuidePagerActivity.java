/*
 * Shows a full-screen, swipeable series of guide images and leaves the guide from its last page.
 * refreshView reads the user token once and attaches an adapter that builds one ImageView per
 * image ID. A tap on the last page opens LoginActivity when the token is empty and HomeActivity
 * otherwise, then stores the app's version code under "guider_version" and closes this screen.
 */
package com.cy.lorry.ui;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.ui.login.LoginActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.squareup.picasso.Picasso;

public class GuidePagerActivity extends BaseActivity {
    /**
     * The page count is the length of this array, so with two entries only position 1 is the last
     * page.
     */
    public static final int[] IMAGEIDS = { R.drawable.guider_one, R.drawable.guider_two   };
    private ViewPager viewPager;
    /**
     * Read once in refreshView before the adapter is attached, so the click handlers check the
     * token as it was when the guide was shown.
     */
    private String token;

    public GuidePagerActivity() {
        super(R.layout.act_guide);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void findView() {
        setTitle("引导页");
        viewPager = (ViewPager) findViewById(R.id.viewpager_guider);
    }

    @Override
    protected void refreshView() {
        token = getUserToken();
        ImagesAdapter adapter = new ImagesAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the pages before the field is cleared.
        viewPager.removeAllViews();
        viewPager = null;
    }

    @Override
    public void onBackPressed() {
        // 引导页屏蔽返回键
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return IMAGEIDS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a new ImageView that Picasso fills, stretched to the container with
            // FIT_XY.
            ImageView imag = new ImageView(GuidePagerActivity.this);
            imag.setScaleType(ImageView.ScaleType.FIT_XY);

            Picasso.with(GuidePagerActivity.this).load(IMAGEIDS[position]).into(imag);
            container.addView(imag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on any page but the last do nothing; with two images, only position 1
                    // passes this check.
                    if (position == getCount() - 1) {
                        if (TextUtils.isEmpty(token)) {
                            startActivity(LoginActivity.class);
                        } else {
                            startActivity(HomeActivity.class);
                        }
                        // Written before finish() so the version code is already saved when the
                        // guide closes.
                        PreferencesUtil.setPreferences("guider_version", DeviceUtil.getVersionCode(GuidePagerActivity.this));
                        finish();
                    }
                }
            });
            // The view itself is the key object, which is why isViewFromObject compares them by
            // identity.
            return imag;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the pager saves no adapter state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }
}
