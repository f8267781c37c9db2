/*
 * A RelativeLayout that inflates a text label with a delete icon and sets them up from the XML
 * attributes info, width and deleteVisible. Tapping the icon passes this view to the
 * OnDeleteListener, if one is set. The two-argument and one-argument constructors inflate first,
 * then find the children, then read the attributes. The attributes must come last because setWidth
 * uses tvInfo without a null check.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.R;

/**
 * 带删除功能的自定义控件
 */
public class DeletableView extends RelativeLayout implements View.OnClickListener {

    private TextView tvInfo;
    private ImageView ivDelete;

    private OnDeleteListener listener;

    public DeletableView(Context context) {
        super(context);
        // Inflating with this as the root attaches the layout's children directly to this view.
        inflate(context, R.layout.view_deletable, this);
        initView();
        // With null attributes, obtainStyledAttributes yields only defaults: no text, wrap-content
        // width, visible icon.
        init(context, null, 0);
    }

    public DeletableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_deletable, this);
        initView();
        init(context, attrs, 0);
    }
    /**
     * 初始化删除视图
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        // 加载自定义attr属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeletableView, defStyle, 0);
        String info = a.getString(R.styleable.DeletableView_info);
        // The width is read as a plain int and goes to the label, not to this view, so
        // WRAP_CONTENT is the default.
        int width = a.getInt(R.styleable.DeletableView_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setInfo(info);
        setWidth(width);
        setDeleteVisible(a.getInt(R.styleable.DeletableView_deleteVisible, VISIBLE));
        // The TypedArray is recycled after all three values have been read.
        a.recycle();
    }

    public void setDeleteVisible(int visibility) {
        if (ivDelete != null) {
            ivDelete.setVisibility(visibility);
        }
    }

    private void setWidth(int width) {
        // The cast to RelativeLayout.LayoutParams holds because the label is inflated directly
        // into this RelativeLayout.
        LayoutParams layoutParams = (LayoutParams) tvInfo.getLayoutParams();
        layoutParams.width = width;
        tvInfo.setLayoutParams(layoutParams);
    }

    public DeletableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tvInfo = (TextView) findViewById(R.id.tv_info);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        ivDelete.setOnClickListener(this);
    }

    public void setInfo(String info) {
        if (tvInfo != null) {
            tvInfo.setText(info);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_delete:
                // With no listener set, the tap does nothing.
                if (listener != null) listener.delete(this);
                break;
            default:
                break;
        }
    }

    public interface OnDeleteListener {
        void delete(View view);
    }
}
