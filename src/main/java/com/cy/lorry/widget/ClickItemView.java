/*
 * Renders one tappable settings-style row: an optional sign, a left icon, a left label, a right
 * label and an arrow, all inflated from view_click_item into this LinearLayout. Construction first
 * inflates and looks up the children, then reads the ClickItemView XML attributes and passes each
 * one through the same public setters that callers use later. The four padding fields mirror the
 * current padding: the setPadding override keeps them up to date, and every background override
 * applies them again after the background changes. Most setters do nothing when the child they
 * target is null.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.R;

public class ClickItemView extends LinearLayout {
    /**
     * Inflating with this as the root attaches the layout and returns that root, so view refers to
     * this same layout, and calls on view reach the overrides below.
     */
    private LinearLayout view;
    private TextView tvSign;
    private ImageView ivLeftIcon;
    private TextView tvLeftLabel;
    private TextView tvRightLabel;
    private ImageView ivArrow;
    /**
     * Copy of the padding, captured in initView and updated by setPadding, that the background
     * overrides restore.
     */
    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int bottomPadding;

    public ClickItemView(Context context) {
        super(context);
        initView(context);
        init(context,null,0);
    }

    public ClickItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        init(context, attrs, 0);
    }

    private void initView(Context context) {
        // Runs before view is assigned, so the setBackgroundColor override skips its padding step
        // here.
        this.setBackgroundColor(Color.WHITE);
        view = (LinearLayout) inflate(context, R.layout.view_click_item, this);
        ivLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        tvLeftLabel = (TextView) findViewById(R.id.tv_left_label);
        tvRightLabel = (TextView) findViewById(R.id.tv_right_label);
        tvSign = (TextView) this.findViewById(R.id.tv_sign);
        // Read after inflation, so these hold whatever padding is set on this layout by the time
        // initView runs.
        this.leftPadding = this.getPaddingLeft();
        this.rightPadding = this.getPaddingRight();
        this.topPadding = this.getPaddingTop();
        this.bottomPadding = this.getPaddingBottom();
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ClickItemView, defStyleAttr, 0);
        Drawable leftIcon = attributeArray.getDrawable(R.styleable.ClickItemView_leftIcon);
        // An absent leftIcon yields null, which setLeftIcon ignores, so the layout's own image
        // stays.
        setLeftIcon(leftIcon);

        String leftLabel = attributeArray.getString(R.styleable.ClickItemView_leftLabel);
        // A null label is ignored too, keeping any text the layout defined.
        setLeftLabel(leftLabel);

        // Falls back to GONE, so the sign is hidden unless the attribute is set.
        int signVisible = attributeArray.getInt(R.styleable.ClickItemView_signVisible,GONE);
        setSignVisible(signVisible);

        // Visibility attributes are raw ints and must equal View.VISIBLE, INVISIBLE or GONE;
        // setLeftIconVisibile and setArrowIconVisibile drop any other value.
        int leftIconVisible = attributeArray.getInt(R.styleable.ClickItemView_leftIconVisible,GONE);
        setLeftIconVisibile(leftIconVisible);

        String rightLabel = attributeArray.getString(R.styleable.ClickItemView_rightLabel);
        // Unlike setLeftLabel, setRightLabel accepts null, so an absent rightLabel clears any text
        // the layout defined.
        setRightLabel(rightLabel);

        int arrowvisibile = attributeArray.getInt(R.styleable.ClickItemView_arrowVisible, VISIBLE);
        setArrowIconVisibile(arrowvisibile);

        int leftLabelTextColor = attributeArray.getColor(R.styleable.ClickItemView_leftLabelTextColor, context.getResources().getColor(R.color.colorTextMostImportant));
        tvLeftLabel.setTextColor(leftLabelTextColor);

        int rightLabelTextColor = attributeArray.getColor(R.styleable.ClickItemView_rightLabelTextColor, context.getResources().getColor(R.color.colorTextLessImportant));
        tvRightLabel.setTextColor(rightLabelTextColor);

        // Background drawable of the inflated item
        Drawable background = attributeArray.getDrawable(R.styleable.ClickItemView_android_background);
        // Applied to view, which is this layout, so it passes through the background overrides
        // below and the stored padding is applied again.
        if (background != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(background);
            } else {
                view.setBackgroundDrawable(background);
            }
        }
        // Recycled last because every value above is read from attributeArray.
        attributeArray.recycle();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Stored so that a later background change can restore exactly this padding.
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // view is null until initView inflates, for example during initView's own
        // setBackgroundColor call, so the padding is left alone then.
        if (view != null) {
            // A zero top padding is applied as 1 px, so a stored (16, 0, 16, 8) becomes (16, 1,
            // 16, 8). Because view is this layout, the call runs the setPadding override, and
            // topPadding becomes 1 as well.
            view.setPadding(this.leftPadding, this.topPadding == 0 ? 1 : this.topPadding, this.rightPadding, this.bottomPadding);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (view != null) {
            view.setPadding(this.leftPadding, this.topPadding == 0 ? 1 : this.topPadding, this.rightPadding, this.bottomPadding);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (view != null) {
            view.setPadding(this.leftPadding, this.topPadding == 0 ? 1 : this.topPadding, this.rightPadding, this.bottomPadding);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (view != null) {
            view.setPadding(this.leftPadding, this.topPadding == 0 ? 1 : this.topPadding, this.rightPadding, this.bottomPadding);
        }
    }

    /**
     * The label width shrinks by dim17 whenever the sign is not GONE; INVISIBLE still counts as
     * shown. Say dim226 is 226 px, dim17 is 17 px and the left padding is 20: GONE gives 206, any
     * other value gives 189.
     */
    public void setSignVisible(int visiable){
        if (tvSign == null){
            return;
        }
        tvSign.setVisibility(visiable);
        if (visiable == GONE){
            tvLeftLabel.getLayoutParams().width=getPixel(R.dimen.dim226)- getPaddingLeft();
        }else{
            tvLeftLabel.getLayoutParams().width=getPixel(R.dimen.dim226)-getPixel(R.dimen.dim17)- getPaddingLeft();
        }
        postInvalidate();
    }

    private int getPixel(int id){
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public void setLeftIcon(Drawable leftIcon) {
        if (ivLeftIcon != null && leftIcon != null) {
            ivLeftIcon.setImageDrawable(leftIcon);
        }
    }

    /**
     * This overload has no null guard on the resource, so it always replaces the image.
     */
    public void setLeftIcon(int leftIcon) {
        if (ivLeftIcon != null) {
            ivLeftIcon.setImageResource(leftIcon);
        }
    }

    public void setLeftIconVisibile(int visibile) {
        // Any value other than the three visibility constants is ignored, leaving the current
        // state.
        if (ivLeftIcon != null && (visibile == VISIBLE || visibile == INVISIBLE || visibile == GONE)) {
            ivLeftIcon.setVisibility(visibile);
        }
    }

    public void setArrowIconVisibile(int visibile) {
        if (ivArrow != null && (visibile == VISIBLE || visibile == INVISIBLE || visibile == GONE)) {
            ivArrow.setVisibility(visibile);
        }
    }

    public void setLeftLabel(String label) {
        if (tvLeftLabel != null && label != null) {
            tvLeftLabel.setText(label);
        }
    }

    public void setRightLabel(String label) {
        if (tvRightLabel != null) {
            tvRightLabel.setText(label);
        }
    }

    public void setRightLabelTextColor(int color) {
        if (tvRightLabel != null) {
            tvRightLabel.setTextColor(color);
        }
    }

    public void setRightLabelBackground(int res) {
        if (tvRightLabel != null) {
            tvRightLabel.setBackgroundResource(res);
        }
    }

    /**
     * Returns an empty string, not null, when the label view was not found.
     */
    public String getRightText(){
        if (tvRightLabel!=null){
            return tvRightLabel.getText().toString();
        }
        return "";
    }
}
