/*
 * Grid adapter for picked photos. An item that holds a bitmap shows the picture with a delete
 * button, and an item without one shows the add placeholder and hides the delete button. Taps on
 * delete are reported through the OnCustomListener inherited from BaseListAdapter.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cy.lorry.R;
import com.cy.lorry.obj.ImageObj;

import java.util.ArrayList;

public class AddPicAdapter extends BaseListAdapter<ImageObj> {

    public AddPicAdapter(Context context, ArrayList<ImageObj> list) {
        super(context, list, NO_DEFAULT);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.gv_item_add_del_pic, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The listener is set again on every bind, so a recycled view reports its current position
        // rather than the one it was first built for.
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(v, position);
                }
            }
        });

        ImageObj info = mList.get(position);
        // A null item leaves the recycled view's previous picture and delete visibility unchanged.
        if (info != null) {
            if (info.getBitmap() != null) {
                holder.iv_pic.setImageBitmap(info.getBitmap());
                holder.iv_del.setVisibility(View.VISIBLE);
            } else {
                //没有图片,holder.iv_pic显示添加
                holder.iv_pic.setImageResource(R.drawable.camr_add);
                holder.iv_del.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private class ViewHolder {
        ImageView iv_pic, iv_del;
    }
}
