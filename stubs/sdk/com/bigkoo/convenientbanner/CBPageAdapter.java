// Stand-in for the ConvenientBanner library (a small working replacement): pages built by the app's holders, one per item.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Each page gets a new holder and view, and the count is exactly the item count, without the
 * endless looping of ConvenientBanner.
 */
public class CBPageAdapter<T> extends PagerAdapter {
    private final CBViewHolderCreator<? extends Holder<T>> creator;
    private final List<T> items;

    CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> creator, List<T> items) {
        this.creator = creator;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder<T> holder = creator.createHolder();
        Context context = container.getContext();
        View view = holder.createView(context);
        holder.UpdateUI(context, view, position, items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, View view, int position, T data);
    }
}
