/*
 * Renders a list of strings as tags in a FlowLayout with at most one tag chosen: the chosen tag
 * gets a blue-stroke background and the primary text color, the rest a gray stroke and normal
 * text. setSelectPosition stores the choice and calls notifyDataChanged so that the layout
 * rebuilds its tags.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.widget.flowlayout.FlowLayout;
import com.cy.lorry.widget.flowlayout.TagAdapter;

import java.util.List;

public class ClearingFormAdapter extends TagAdapter<String> {

    private LayoutInflater inflater;
    private Context mContext;
    protected OnCustomListener listener;
    /**
     * A value of -1 matches no position, so no tag is selected at first.
     */
    private int selectPosition = -1;

    public ClearingFormAdapter(Context context, List<String> data) {
        super(data);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // A fresh view is inflated on each call; the parent only supplies layout params, and
        // attachToRoot false leaves adding the view to the caller.
        View flowLayout = inflater.inflate(R.layout.view_item_clearing_form, parent, false);
        TextView flowTv = (TextView) flowLayout.findViewById(R.id.tv_info);
        flowTv.setText(getItem(position));
        if (selectPosition == position) {
            flowTv.setBackgroundResource(R.drawable.sh_corners_white_stroke_blue_o);
            flowTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            flowTv.setBackgroundResource(R.drawable.sh_corners_gray_stroke_second);
            flowTv.setTextColor(mContext.getResources().getColor(R.color.colorTextNormalImportant));
        }
        return flowLayout;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

}
