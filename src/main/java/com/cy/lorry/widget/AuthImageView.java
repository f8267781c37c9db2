/*
 * A FrameLayout with a full-size centre-cropped image and a text band stacked over its bottom
 * edge. setStatus chooses the band's text and colour from a status code, and loadImage fetches the
 * picture through Picasso. The band starts hidden, so only a status from 1 to 4 ever shows it.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * A certification picture with its review status (1 审核中, 2 未通过, 3 已通过, 4 已过期) as a band at the bottom.
 */
public class AuthImageView extends FrameLayout {
    private ImageView ivImage;
    private TextView tvStatus;

    public AuthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ivImage = new ImageView(context);
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(ivImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvStatus = new TextView(context);
        tvStatus.setGravity(Gravity.CENTER);
        tvStatus.setTextColor(Color.WHITE);
        tvStatus.setVisibility(GONE);
        addView(tvStatus, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setStatus(int status) {
        // Slot 0 is a placeholder so a status indexes both arrays directly; the colours are ARGB
        // with alpha 0xCC, so the image shows faintly through the band.
        String[] texts = {null, "审核中", "未通过", "已通过", "已过期"};
        int[] colors = {0, 0xCCFF9900, 0xCCE53935, 0xCC43A047, 0xCC757575};
        // Any code outside 1 to 4, including 0 and negatives, hides the band rather than indexing
        // out of range.
        if (status < 1 || status >= texts.length) {
            tvStatus.setVisibility(GONE);
            return;
        }
        tvStatus.setText(texts[status]);
        tvStatus.setBackgroundColor(colors[status]);
        tvStatus.setVisibility(VISIBLE);
    }

    public void loadImage(String url) {
        Picasso.with(getContext()).load(url).into(ivImage);
    }
}
