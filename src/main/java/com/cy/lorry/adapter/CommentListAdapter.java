/*
 * Shows goods comments as list rows with a masked phone, a verified badge, whether the goods are
 * still there, the time, the content, and the commenter's avatar loaded with Picasso. Each row's
 * views are cached in a ViewHolder kept as the view's tag.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.GoodsCommentItemObj;
import com.cy.lorry.util.DeviceUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentListAdapter extends BaseListAdapter<GoodsCommentItemObj> {

    public CommentListAdapter(Context mContext, List<GoodsCommentItemObj> mList) {
        super(mContext, mList, R.drawable.head_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_item_comment, null);
            holder = new ViewHolder();
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_phone);

            holder.tvAuthStatus = (TextView) convertView.findViewById(R.id.tv_auth_status);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvGoodsStatus = (TextView) convertView.findViewById(R.id.tv_goods_status);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivHeadPic = (ImageView) convertView.findViewById(R.id.iv_head_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsCommentItemObj commentItemObj = getItem(position);

        holder.tvMobile.setText(DeviceUtil.hide(commentItemObj.getMobilePhone()));
        // Auth state "3" shows the red "verified" badge; every other value, null included, hides
        // it with GONE so that it takes no space.
        if ("3".equals(commentItemObj.getCommentAuthState())) {
            holder.tvAuthStatus.setVisibility(View.VISIBLE);
            holder.tvAuthStatus.setText("已认证");
            holder.tvAuthStatus.setBackgroundResource(R.drawable.corners_auth_red);
        } else {
            holder.tvAuthStatus.setVisibility(View.GONE);
        }

        // The cargo state must be a decimal integer string; null or non-numeric text makes
        // parseInt throw NumberFormatException.
        int goodsState = Integer.parseInt(commentItemObj.getCargoState());

        // 0 shows "already taken away" and 1 shows "goods still here"; any other number leaves the
        // text view unchanged.
        switch (goodsState) {
            case 0:
                holder.tvGoodsStatus.setText("已被运走");
                break;
            case 1:
                holder.tvGoodsStatus.setText("货物还在");

                break;
        }

        holder.tvTime.setText(commentItemObj.getCommentTime());
        holder.tvContent.setText(commentItemObj.getCommentContent());

        // The head photo's file name is appended as a query parameter to a download URL. Picasso
        // loads the image asynchronously into the view and shows head_default if the load fails.
        Picasso.with(mContext).load("http://files.lorry.example/file/downSingleFile?fileName=" + commentItemObj.getCommentPerHeadPhone()).error(R.drawable.head_default).into(holder.ivHeadPic);

        return convertView;
    }

    protected class ViewHolder {
        TextView tvMobile;
        TextView tvAuthStatus;
        TextView tvGoodsStatus;
        TextView tvContent;
        TextView tvTime;
        ImageView ivHeadPic;
    }
}
