/*
 * Shows CodeValueBean entries as FlowLayout tags labelled with each entry's value; the one
 * selected tag is drawn with a blue stroke and the primary color and the others in gray. It reuses
 * the clearing-form tag layout, and setSelectPosition stores the index and calls notifyDataChanged
 * so the tags are rebuilt.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CodeValueBean;
import com.cy.lorry.widget.flowlayout.FlowLayout;
import com.cy.lorry.widget.flowlayout.TagAdapter;

import java.util.List;

public class CostTypeAdapter extends TagAdapter<CodeValueBean> {

    private LayoutInflater inflater;
    private Context mContext;
    protected OnCustomListener listener;
    /**
     * A value of -1 matches no position, so no tag starts selected, and passing -1 again clears
     * the choice.
     */
    private int selectPosition = -1;

    public CostTypeAdapter(Context context, List<CodeValueBean> data) {
        super(data);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, CodeValueBean s) {
        View flowLayout = inflater.inflate(R.layout.view_item_clearing_form, parent, false);
        TextView flowTv = (TextView) flowLayout.findViewById(R.id.tv_info);
        flowTv.setText(getItem(position).getValue());
        // Example: after setSelectPosition(1), only the second tag takes the blue style, and every
        // other tag, including any rebuilt later, takes the gray one.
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
