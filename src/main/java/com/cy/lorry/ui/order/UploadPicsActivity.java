/*
 * Full-screen pager for viewing an order's pictures, opened at a given position. getData reads the
 * start index, order status and picture list from the "data" extra. findView sets up a ViewPager
 * whose adapter shows each picture from its local file when it has one and downloads it by file
 * name otherwise. A page listener keeps the "n/total" counter in step with the visible page.
 * Cancel closes the screen, and delete returns the current index with RESULT_OK.
 */
package com.cy.lorry.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.obj.NetPicAddressObj;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class UploadPicsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cancle, tv_num, tv_del;
    private List<NetPicAddressObj> pics;
    /**
     * Index of the visible picture; set from the intent, then updated on each page change.
     */
    private int currentItem;
    private ViewPager pager;
    private ImageAdapter adapter;
    private String orderStatusCode;

    public UploadPicsActivity() {
        super(R.layout.act_upload_pic);
    }

    @Override
    protected void getData() {
        // Expects a Map with "position" (Integer), "orderStatus" (String) and "pics" (a List); the
        // casts throw if the types differ.
        Map<String, Object> data = (Map<String, Object>) this.getIntent()
                .getSerializableExtra("data");
        currentItem = (Integer) data.get("position");
        orderStatusCode = (String) data.get("orderStatus");
        pics = (List<NetPicAddressObj>) data.get("pics");
    }

    @Override
    protected void findView() {
        setTitle("查看图片");
        tv_cancle = (TextView) this.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
        tv_num = (TextView) this.findViewById(R.id.tv_num);
        tv_num.setOnClickListener(this);
        pager = (ViewPager) this.findViewById(R.id.vp);
        adapter = new ImageAdapter(this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ImagePageChangeListener());
        // currentItem must be read before this line. For example, position 2 of 5 pictures opens
        // the third page and the counter shows "3/5".
        pager.setCurrentItem(currentItem);
        tv_num.setText((currentItem + 1) + "/" + pics.size());
        tv_del = (TextView) this.findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        // The delete button starts hidden.
        tv_del.setVisibility(View.GONE);
        if (TextUtils.isEmpty(orderStatusCode)
                || Integer.parseInt(orderStatusCode) > 5) {
            tv_del.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshView() {
    }

    /**
     * Builds one page for each picture on demand. Pages are inflated without a parent and added to
     * the pager container directly.
     */
    private class ImageAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.simple_pic_show_item,
                    null);
            ImageView img = (ImageView) imageLayout
                    .findViewById(R.id.iv_simple_pic_show);
            // A local file path takes priority; decodeFile loads that image at full size.
            if (!TextUtils.isEmpty(pics.get(position).getFileLocalPath())) {
                img.setImageBitmap(BitmapFactory.decodeFile(pics.get(position)
                        .getFileLocalPath()));
            } else {
                // Otherwise Picasso fetches the picture from the file server by its file name and
                // shows loading_pic if the load fails.
                Picasso.with(UploadPicsActivity.this)
                        .load("http://files.example/file/downSingleFile?fileType=1&fileName="
                                + pics.get(position).getFileName())
                        .error(R.drawable.loading_pic).into(img);
            }
            container.addView(imageLayout);
            return imageLayout;
        }

        /**
         * Removes the page view returned by instantiateItem, which isViewFromObject also uses as
         * the page key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tracks the visible page so the counter and delete use the right index.
            currentItem = position;
            tv_num.setText((currentItem + 1) + "/" + pics.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            finish();
        } else if (id == R.id.tv_del) {
            // Hands the visible index back to the caller under "data" with RESULT_OK, then closes.
            Intent intent = new Intent();
            intent.putExtra("data", currentItem);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }
}
