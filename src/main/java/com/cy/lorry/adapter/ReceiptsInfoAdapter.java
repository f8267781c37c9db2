/*
 * Shows the receipts attached to a shipment: each row names the receipt type and bill number and
 * puts its images in a grid that does not scroll. The grid in each row gets a fresh nested
 * ReceiptsPicAdapter built from that receipt's list of image file names. The nested adapter loads
 * each image with Glide from a download address built from the file name.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cy.lorry.R;
import com.cy.lorry.obj.ReceiptsObj;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.NoScrollGridView;

import java.util.List;

public class ReceiptsInfoAdapter extends BaseListAdapter<ReceiptsObj> {

    public ReceiptsInfoAdapter(Context context, List<ReceiptsObj> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            view = mInflater.inflate(R.layout.view_item_receipts_info_show,null);
            holder = new ViewHolder();
            holder.itemReceiptsNum = (ClickItemView) view.findViewById(R.id.item_receipts_num);
            holder.gvPics = (NoScrollGridView) view.findViewById(R.id.gv_picture);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ReceiptsObj data = getItem(i);
        // A new image adapter is built on every getView, so a recycled row always shows the
        // current receipt's images and not those of the row it last displayed.
        ReceiptsPicAdapter adapter = new ReceiptsPicAdapter(mContext,data.getImgMd5());
        holder.gvPics.setAdapter(adapter);
        // Left label is the receipt type text and right label is the bill number.
        holder.itemReceiptsNum.setLeftLabel(data.getCarrierBillTypeValue());
        holder.itemReceiptsNum.setRightLabel(data.getBillNum());
        return view;
    }

    class ViewHolder{
        public ClickItemView itemReceiptsNum;
        public NoScrollGridView gvPics;
    }

    /**
     * Inner class backed by the file names of one receipt; its mContext and mInflater come from
     * its own BaseListAdapter base, not from the outer adapter.
     */
    class ReceiptsPicAdapter extends BaseListAdapter<String>{

        public ReceiptsPicAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null){
                view = mInflater.inflate(R.layout.view_item_receipts_image_show,null);
                holder = new ViewHolder();
                holder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The item string is appended as the fileName query value as it stands, with no
            // encoding, and Glide loads the result into the row's image view.
            Glide.with(mContext).load("http://files.example/file/downSingleFile?fileName="+getItem(i)).into(holder.ivPic);
            return view;
        }

        /**
         * This holder shadows the outer ViewHolder inside the image adapter and caches only the
         * image view.
         */
        class ViewHolder{
            public ImageView ivPic;
        }

    }


}
