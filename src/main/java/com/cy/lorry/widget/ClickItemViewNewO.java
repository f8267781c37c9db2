/*
 * Builds a labelled, clickable form row entirely in code: a red "*" sign, a fixed-width label and
 * a single-line content text with a trailing arrow drawable, laid out horizontally. initView
 * creates and adds the three TextViews, and initAttrs then applies the ClickItemViewNewO XML
 * attributes through the same setters that callers use. initAttrs relies on those children already
 * existing. The label's width comes from dimension resources minus the left padding, and
 * setSignVisible recomputes it whenever the sign is shown or hidden.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.cy.lorry.R;

public class ClickItemViewNewO extends LinearLayout {
    private TextView tvSign;
    private TextView tvContent;
    private TextView tvLabel;
    /**
     * Padding captured in initView before the background resource is set, then applied again right
     * after it.
     */
    private int left;
    private int right;
    private int top;
    private int bottom;

    public ClickItemViewNewO(Context context) {
        super(context);
        initView(context);
        initAttrs(context, null, 0);
    }

    public ClickItemViewNewO(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.ClickItemViewNewO, defStyleAttr, 0);
        String labelString = attributeArray.getString(R.styleable.ClickItemViewNewO_co_label);
        setLabel(labelString);

        // An absent co_label_color falls back to colorTextBlack, the same colour initView already
        // set.
        int labelColor = attributeArray.getColor(R.styleable.ClickItemViewNewO_co_label_color, getColor(context, R.color.colorTextBlack));
        tvLabel.setTextColor(labelColor);

        // The default VISIBLE keeps the sign, and setSignVisible also resets the label width for
        // that state.
        setSignVisible(attributeArray.getInt(R.styleable.ClickItemViewNewO_co_sign_visibility, VISIBLE));
        setHint(attributeArray.getString(R.styleable.ClickItemViewNewO_co_hint));


        // 0, the default, means left-aligned and 1 means right-aligned; any other value also gives
        // left.
        setContentAlignment(attributeArray.getInt(R.styleable.ClickItemViewNewO_co_content_alignment, 0));
        int contentColor = attributeArray.getColor(R.styleable.ClickItemViewNewO_co_content_color, getColor(context, R.color.colorTextBlack));
        tvContent.setTextColor(contentColor);

        // The arrow drawable is applied first. setArrowVisible runs only to hide it, so a custom
        // co_arrow_drawable is kept when the arrow is visible.
        setArrowDrawable(attributeArray.getResourceId(R.styleable.ClickItemViewNewO_co_arrow_drawable, R.drawable.base_next));
        int arrowVisibility = attributeArray.getInt(R.styleable.ClickItemViewNewO_co_arrow_visibility, VISIBLE);
        if (arrowVisibility != VISIBLE) {
            setArrowVisible(arrowVisibility);
        }
        // The -1 default removes any left drawable from the label.
        setLeftDrawable(attributeArray.getResourceId(R.styleable.ClickItemViewNewO_co_left_drawable, -1));

        attributeArray.recycle();
    }

    private void initView(Context context) {
        tvSign = new TextView(context);
        // The sign's fixed width of dim17 is the amount taken off the label width while the sign
        // is visible.
        LinearLayout.LayoutParams signParams = new LayoutParams(getPixel(R.dimen.dim17), LayoutParams.WRAP_CONTENT);
        tvSign.setLayoutParams(signParams);
        tvSign.setTextColor(getColor(context, R.color.colorLightRed));
        tvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim32));
        tvLabel = new TextView(context);
        // This width assumes the sign is visible: with dim226 = 226 px, dim17 = 17 px and a left
        // padding of 20, it gives 189 px. getPaddingLeft reads whatever padding is set when
        // initView runs.
        LinearLayout.LayoutParams labelParams = new LayoutParams(getPixel(R.dimen.dim226) - getPixel(R.dimen.dim17) - getPaddingLeft(), LayoutParams.WRAP_CONTENT);
        tvLabel.setLayoutParams(labelParams);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextColor(getColor(context, R.color.colorTextBlack));
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim32));
        tvContent = new TextView(context);
        // MATCH_PARENT lets the content fill the rest of the row after the sign and label.
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvContent.setLayoutParams(contentParams);
        tvContent.setTextColor(getColor(context, R.color.colorTextBlack));
        tvContent.setHintTextColor(getColor(context, R.color.colorGrayEditHint));
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setSingleLine(true);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim32));

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.base_next);
        // setCompoundDrawables needs explicit bounds; using the intrinsic size draws the drawable
        // at its natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvContent.setCompoundDrawables(null, null, drawable, null);
        tvContent.setCompoundDrawablePadding(getPixel(R.dimen.dim30));

        left = getPaddingLeft();
        right = getPaddingRight();
        top = getPaddingTop();
        bottom = getPaddingBottom();
        this.setClickable(true);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The padding captured above is applied again right after the background, so the
        // background cannot change it.
        this.setBackgroundResource(R.drawable.bg_clickable_item);
        this.setPadding(left, top, right, bottom);
        tvSign.setText("*");
        addView(tvSign);
        addView(tvLabel);
        addView(tvContent);
    }

    private void setArrowDrawable(int arrowdrawable) {
        // -1 means no drawable: the arrow is cleared and nothing is loaded.
        if (arrowdrawable == -1) {
            tvContent.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), arrowdrawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvContent.setCompoundDrawables(null, null, drawable, null);
        tvContent.setCompoundDrawablePadding(getPixel(R.dimen.dim30));
    }

    public void setLabel(String label) {
        if (tvLabel == null) {
            return;
        }
        if (tvLabel != null) {
            tvLabel.setText(label);
        }
    }

    public void setSignVisible(int visibility) {
        if (tvSign == null) {
            return;
        }
        if (tvSign != null) {
            tvSign.setVisibility(visibility);
        }
        // Only GONE frees the sign's space; INVISIBLE still takes dim17, so the label stays
        // narrower.
        if (visibility == GONE) {
            tvLabel.getLayoutParams().width = getPixel(R.dimen.dim226) - getPaddingLeft();
        } else {
            tvLabel.getLayoutParams().width = getPixel(R.dimen.dim226) - getPixel(R.dimen.dim17) - getPaddingLeft();
        }
        postInvalidate();
    }

    public void setArrowVisible(int visibility) {
        if (tvContent == null) {
            return;
        }
        // Any value other than VISIBLE removes the drawable; VISIBLE always restores base_next,
        // never a custom co_arrow_drawable.
        if (visibility != VISIBLE) {
            tvContent.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.base_next);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvContent.setCompoundDrawables(null, null, drawable, null);
            tvContent.setCompoundDrawablePadding(getPixel(R.dimen.dim30));
        }
        requestLayout();
    }

    public String getContent() {
        if (tvContent == null) {
            return "";
        }
        return tvContent.getText().toString();
    }

    public void setHint(String hint) {
        if (tvContent == null) {
            return;
        }
        if (tvContent != null) {
            tvContent.setHint(hint);
        }
    }

    public void setContent(CharSequence text) {
        if (tvContent == null) {
            return;
        }
        if (tvContent != null) {
            // null is shown as empty text.
            tvContent.setText(text == null ? "" : text);
        }
    }

    /**
     * Takes a colour resource id, resolved through getColor, not a colour value.
     */
    public void setHintColor(@ColorRes int color) {
        if (tvContent == null) {
            return;
        }
        tvContent.setHintTextColor(getColor(getContext(), color));
    }

    private void setContentAlignment(int alignment) {
        if (alignment == 1) {
            tvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            tvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    /**
     * -1 clears the label's left drawable; any other id is loaded and drawn with 12 px of raw
     * padding before the text.
     */
    public void setLeftDrawable(int leftdrawable) {
        if (leftdrawable == -1) {
            tvLabel.setCompoundDrawables(null, null, null, null);
            return;
        }
        if (tvLabel != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), leftdrawable);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvLabel.setCompoundDrawables(drawable, null, null, null);
            tvLabel.setCompoundDrawablePadding(12);
        }
        requestLayout();
    }

    private int getPixel(int res) {
        return getContext().getResources().getDimensionPixelSize(res);
    }

    /**
     * Replaces the whole gravity, including the CENTER_VERTICAL that setContentAlignment adds.
     */
    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    private int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
