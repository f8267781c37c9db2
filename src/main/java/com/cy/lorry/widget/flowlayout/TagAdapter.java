/*
 * Holds the item list and one callback that TagFlowLayout registers; notifyDataChanged runs that
 * callback, which rebuilds every tag view.
 */
package com.cy.lorry.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout from a list; notifyDataChanged rebuilds them.
 */
public abstract class TagAdapter<T> {
    private List<T> mDatas;
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        // A null list counts as zero items, so a layout asks for no views.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    /**
     * Only one callback is kept, so only the last layout given this adapter is rebuilt.
     */
    void setOnDataChanged(Runnable onDataChanged) {
        mOnDataChanged = onDataChanged;
    }
}
