/*
 * Wraps an inflated view_square_item layout that holds an icon, a caption and a count badge, and
 * fills them from XML attributes. The badge starts hidden, and setNum shows it only for a
 * non-empty count other than "0", capping the text at "99+".
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.R;

public class SquareItemView extends RelativeLayout {
    private ImageView ivInfo;
    private TextView tvInfo;
    private TextView tvNum;

    public SquareItemView(Context context) {
        super(context);
        initView(context);
        init(context, null, 0);
    }

    public SquareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        init(context, attrs, 0);
    }

    public SquareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        init(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's views as children, which is why
        // the findViewById calls below find them.
        inflate(context, R.layout.view_square_item, this);
        ivInfo = (ImageView) findViewById(R.id.iv_info);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvNum.setVisibility(GONE);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SquareItemView, defStyleAttr, 0);

        setInfo(a.getString(R.styleable.SquareItemView_info));
        setImgInfo(a.getDrawable(R.styleable.SquareItemView_imgInfo));
        // The count is read as a string, so a missing attribute gives null and leaves the badge
        // hidden.
        setNum(a.getString(R.styleable.SquareItemView_num));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImgInfo(Drawable drawable) {
        if (ivInfo != null) {
            ivInfo.setImageDrawable(drawable);
        }
        invalidate();
    }

    public void setNum(String s) {
        if (tvNum != null && !TextUtils.isEmpty(s) && !"0".equals(s)) {
            // parseInt throws NumberFormatException for text that is not an integer. Example:
            // "120" shows "99+" and "7" shows "7", while "0" or empty text hides the badge.
            int size = Integer.parseInt(s);
            tvNum.setText(size > 99 ? "99+" : s);
            tvNum.setVisibility(TextView.VISIBLE);
        } else {
            tvNum.setVisibility(GONE);
        }
        invalidate();
    }

    public void hideNum () {
        if (tvNum != null) {
            // INVISIBLE keeps the badge's space in the layout, unlike the GONE that setNum uses.
            tvNum.setVisibility(INVISIBLE);
        }
        invalidate();
    }

    public void setInfo(String info) {
        if (tvInfo != null) {
            tvInfo.setText(info);
        }
        invalidate();
    }
}
