/*
 * Binds each owner comment entry to a row. The row shows the commenter's avatar loaded by Picasso
 * from a file-download URL built from the image name, the phone number, a rating icon with its
 * label and colour, the comment time and content, and a certified badge. The rating comes from the
 * access type, and an empty type is shown as the middle rating. All view lookups happen once per
 * inflated row and are cached in a ViewHolder kept in the row's tag.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.CommentOwnerInfoObj;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 货主公司评价列表适配器
 */
public class OwnerCommentsAdater extends BaseListAdapter<CommentOwnerInfoObj> {

    public OwnerCommentsAdater(Context mContext, List<CommentOwnerInfoObj> mList) {
        // Passes the default head drawable to the base adapter, the same image used below when an
        // avatar fails to load.
        super(mContext, mList, R.drawable.head_default);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_item_owner_comment, null);
            holder = new ViewHolder();
            holder.ivHeadPic = (ImageView) convertView.findViewById(R.id.iv_head_pic);
            holder.ivCommentLevel = (ImageView) convertView.findViewById(R.id.iv_comment_level);
            holder.tvDriverPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvCommentTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvCommentLevel = (TextView) convertView.findViewById(R.id.tv_comment_level);
            holder.tvCommentContent = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tvAuthStatus = (TextView) convertView.findViewById(R.id.tv_auth_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentOwnerInfoObj commentObj = getItem(position);
        //设置头像
        Picasso.with(mContext)
                .load("http://files.example/file/downSingleFile?fileName=" + commentObj.getOnwerHeadImg())
                .error(R.drawable.head_default)
                .into(holder.ivHeadPic);
        //设置手机号
        holder.tvDriverPhone.setText(commentObj.getMobilePhone());
        //设置评论类型、时间、内容
        //评价等级1：差评3：好评, 2:中评
        if(TextUtils.isEmpty(commentObj.getAccessType())) {
            //如果评论类型为空，默认为中评
            holder.ivCommentLevel.setImageResource(R.drawable.normal_level);
            holder.tvCommentLevel.setText("中评");
            holder.tvCommentLevel.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
        } else {
            // The access type must be numeric. A non-numeric value makes Integer.parseInt throw
            // NumberFormatException. Types 1, 2 and 3 map to the bad, middle and good icons,
            // labels and colours.
            switch (Integer.parseInt(commentObj.getAccessType())) {
                case 1:
                    holder.ivCommentLevel.setImageResource(R.drawable.bad_icon);
                    holder.tvCommentLevel.setText("差评");
                    holder.tvCommentLevel.setTextColor(mContext.getResources().getColor(R.color.colorTextLessImportant));
                    break;
                case 2:
                    holder.ivCommentLevel.setImageResource(R.drawable.normal_level);
                    holder.tvCommentLevel.setText("中评");
                    holder.tvCommentLevel.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                    break;
                case 3:
                    holder.ivCommentLevel.setImageResource(R.drawable.good_icon);
                    holder.tvCommentLevel.setText("好评");
                    holder.tvCommentLevel.setTextColor(mContext.getResources().getColor(R.color.colorTextMark));
                    break;
            }
        }
        // Missing time or content is shown as an empty string.
        holder.tvCommentTime.setText(TextUtils.isEmpty(commentObj.getAccessTime()) ? "" : commentObj.getAccessTime());
        holder.tvCommentContent.setText(TextUtils.isEmpty(commentObj.getAccessContent()) ? "" : commentObj.getAccessContent());

        //认证状态为3时显示已认证
        if ("3".equals(commentObj.getAuthState())) {
            holder.tvAuthStatus.setVisibility(View.VISIBLE);
            holder.tvAuthStatus.setText("已认证");
            holder.tvAuthStatus.setBackgroundResource(R.drawable.corners_auth_red);
        } else {
            holder.tvAuthStatus.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 数据持有者类
     */
    class ViewHolder {
        private ImageView ivHeadPic;    //头像
        private ImageView ivCommentLevel;   //评论等级
        private TextView tvDriverPhone; //手机号
        private TextView tvCommentTime; //评论时间
        private TextView tvCommentLevel;    //评论等级名称
        private TextView tvCommentContent;  //评论内容
        private TextView tvAuthStatus;  //认证状态
    }
}
