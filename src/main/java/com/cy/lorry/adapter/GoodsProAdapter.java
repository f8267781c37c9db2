/*
 * Builds one tag view per string for a FlowLayout, inflating a fresh view each time. When hasName
 * is set, the first tag gets a plain white background and every other tag gets the gray stroked
 * shape.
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

public class GoodsProAdapter extends TagAdapter<String>{

    private Context mContext;
    private LayoutInflater inflater;
    protected OnCustomListener listener;
    /**
     * Read in getView, so a change only affects tag views built after it.
     */
    private boolean hasName = false;

    public GoodsProAdapter(Context mContext,List<String> list) {
        super(list);
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public boolean isHasName() {
        return hasName;
    }

    public void setHasName(boolean hasName) {
        this.hasName = hasName;
    }

    @Override
    public View getView(FlowLayout parent, int position, String item) {
        View convertView = null;

        convertView = inflater.inflate(R.layout.view_item_goods_proty, parent, false);

        TextView tvContent = (TextView)convertView.findViewById(R.id.tv_info);

        tvContent.setText(getItem(position));

        // Only position 0 can be styled differently, and only while hasName is true.
        if(hasName && position == 0){
            tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            tvContent.setBackgroundResource(R.drawable.sh_corners_gray_stroke_second);
        }

        return convertView;
    }

}
