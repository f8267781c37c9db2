/*
 * Feeds a picture grid where each cell shows a local image file, a server image, or an add-picture
 * placeholder. A non-empty local path takes precedence over a server file name. Items with neither
 * show the camera placeholder and never a delete icon. Taps on a delete icon are forwarded with
 * the cell position to the registered OnCustomListener. showDelImage switches the delete icon on
 * or off for picture cells.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cy.lorry.R;
import com.cy.lorry.obj.NetPicAddressObj;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PicGridAdapter extends BaseListAdapter<NetPicAddressObj> {

    private OnCustomListener customListener;
    /**
     * Defaults to true, so picture cells show a delete icon until setShowDelImage(false) is
     * called.
     */
    private boolean showDelImage = true;

    public PicGridAdapter(Context mContext, ArrayList<NetPicAddressObj> mList) {
        super(mContext, mList, 0);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gv_item_add_del_pic, null);
            holder = new ViewHolder();
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the item straight from mList at this position.
        NetPicAddressObj pic = mList.get(position);

        if (!TextUtils.isEmpty(pic.getFileLocalPath())) {
            //设置图片本地路径
            Bitmap bm = BitmapFactory.decodeFile(pic.getFileLocalPath());
            // Cancels any Picasso load still pending for this recycled ImageView. Otherwise a
            // server image requested for an earlier item could arrive later and replace the local
            // bitmap.
            Picasso.with(mContext).cancelRequest(holder.iv_pic);
            holder.iv_pic.setImageBitmap(bm);
            if (showDelImage) {
                holder.iv_del.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(pic.getFileName())) {
            //设置图片网络路径
            Picasso.with(mContext)
                    .load("http://files.example/file/downSingleFile?fileType=1&fileName=" + pic.getFileName())
                    .error(R.drawable.loading_pic)
                    .into(holder.iv_pic);
            if (showDelImage) {
                holder.iv_del.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del.setVisibility(View.GONE);
            }
        } else {
            //获取资源图片
            Picasso.with(mContext).load(R.drawable.camr_add).into(holder.iv_pic);
            holder.iv_del.setVisibility(View.GONE);
        }
        // The listener is recreated on every bind, so a recycled cell reports its current position
        // and not the one it had before.
        holder.iv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // Without a registered listener, delete taps are ignored.
                if (customListener != null) {
                    customListener.onCustomerListener(clickedView, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 设置用户点击事件
     *
     * @param customListener
     */
    public void setCustomListener(OnCustomListener customListener) {
        this.customListener = customListener;
    }

    /**
     * 设置是否显示删除按钮
     *
     * @param show
     */
    public void setShowDelImage(boolean show) {
        // Cells already on screen change only when they are rebound through getView, for example
        // after notifyDataSetChanged.
        showDelImage = show;
    }

    protected class ViewHolder {
        ImageView iv_pic;
        ImageView iv_del;
    }
}
