/*
 * Binds order comments to list rows that show the counterpart's phone passed through
 * DeviceUtil.hide, the time, the content, a line naming who was rated, and a star rating. Each
 * row's child views are looked up once and cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip findViewById.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.OrderTurnCommentObj;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.StarView;

import java.util.List;

public class CarrierCommentListAdapter extends BaseListAdapter<OrderTurnCommentObj> {

    public CarrierCommentListAdapter(Context mContext, List<OrderTurnCommentObj> mList) {
        super(mContext, mList, R.drawable.head_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views cached; otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_carrier_comment, null);
            holder = new ViewHolder();
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.ivHeadPic = (ImageView) convertView.findViewById(R.id.iv_head_pic);
            holder.tvCommentInfo = (TextView) convertView.findViewById(R.id.tv_comment_info);
            holder.tvCommentLevel = (TextView) convertView.findViewById(R.id.tv_comment_level);
            holder.ivCommentLevel = (ImageView) convertView.findViewById(R.id.iv_comment_level);
            holder.svPercent = (StarView) convertView.findViewById(R.id.sv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderTurnCommentObj commentItemObj = getItem(position);

        holder.tvMobile.setText(DeviceUtil.hide(commentItemObj.getAimUserPhone()));
        holder.tvTime.setText(commentItemObj.getAssessTime());
        holder.tvContent.setText(commentItemObj.getContent());
        if ("1".equals(commentItemObj.getAssessType())) {
            holder.tvCommentInfo.setText("我评价承运方");
        } else {
            holder.tvCommentInfo.setText("我评价司机");
        }

        // The score is divided by 5.0 to give the fraction the star view takes: a score of 4 gives
        // 4 / 5.0 = 0.8. A null score throws a NullPointerException here.
        holder.svPercent.setPercent((float) (commentItemObj.getAssessScore().floatValue() / 5.0));

        return convertView;
    }

    protected class ViewHolder {
        TextView tvMobile;
        TextView tvAuthStatus;
        TextView tvGoodsStatus;
        TextView tvContent;
        TextView tvTime;
        ImageView ivHeadPic;
        TextView tvCommentInfo;
        TextView tvCommentLevel;
        ImageView ivCommentLevel;
        StarView svPercent;

    }
}
