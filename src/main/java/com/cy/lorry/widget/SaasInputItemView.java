/*
 * Builds a one-row form field in code: a red asterisk, a label, a borderless single-line EditText
 * that takes the remaining width, and an optional unit text at the end. The constructor creates
 * and styles the children first, then applies the XML attributes, which change those already-built
 * views. The asterisk, the label and the left padding share one fixed width budget (lefWith), and
 * the label gets whatever the padding and a visible asterisk leave. An ErrorCheckListener is
 * installed as the field's focus listener, and setContent calls it too, so validation runs both
 * when the field loses focus and when it is filled from code.
 */
package com.cy.lorry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cy.lorry.R;

/**
 * SAAS 标签-内容-会自动设置输入框类型
 */
public class SaasInputItemView extends LinearLayout {

    /**
     * 输入内容
     */
    private EditText etContent;
    /**
     * 标签内容
     */
    private TextView tvLabel;
    /**
     * *号
     */
    private TextView tvSign;
    /**
     * 单位
     */
    private TextView tvUnit;
    /**
     * 所占大小
     */
    private int lefWith;
    /**
     * 左边距
     */
    private int leftPadding;
    /**
     * 上边距
     */
    private int topPadding;
    /**
     * 右边距
     */
    private int rightPadding;
    /**
     * 底边距
     */
    private int bottomPadding;
    /**
     * 验证
     */
    private ErrorCheckListener errorCheckListener;

    public SaasInputItemView(Context context) {
        this(context, null);
    }

    public SaasInputItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must run first, because initAttrs and the setters it calls write into the child
        // views that initView creates.
        initView(context);
        initAttrs(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is always 0 here, since the only caller is the two-argument constructor.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SaasInputItemView, defStyleAttr, 0);
        // 是否显示*号
        setSignVisible(typedArray.getInt(R.styleable.SaasInputItemView_signVisible, View.GONE));

        // 标签字符盛大小
        int labelSize = typedArray.getDimensionPixelSize(R.styleable.SaasInputItemView_leftTextSize, getPixel(R.dimen.dim32));
        // The size is applied before setLabel runs, so a label of six or more characters still
        // ends up at dim24 and overrides this attribute.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);

        // 设置标签显示的内容
        setLabel(typedArray.getString(R.styleable.SaasInputItemView_label));
        // 标签字符颜色
        int labelColor = typedArray.getColor(R.styleable.SaasInputItemView_labelColor,
                context.getResources().getColor(R.color.colorTextBlack));
        tvLabel.setTextColor(labelColor);

        // 输入提示内容
        setHint(typedArray.getString(R.styleable.SaasInputItemView_hint));

        // 输入内容的显示区域
        setContentAlignment(typedArray.getInt(R.styleable.SaasInputItemView_contentAlignment, 0));

        // 输入内容的颜色
        int contentColor = typedArray.getColor(R.styleable.SaasInputItemView_contentColor, context.getResources().getColor(R.color.colorTextBlack));
        etContent.setTextColor(contentColor);

        // -1 stands for a missing attribute, and setLeftDrawable then clears any compound drawable
        // on the label.
        setLeftDrawable(typedArray.getResourceId(R.styleable.SaasInputItemView_leftDrawable, -1));

        // 设置输入类型
        etContent.setInputType(typedArray.getInt(R.styleable.SaasInputItemView_android_inputType, InputType.TYPE_CLASS_TEXT));

        // 设置最大输入长度
        int maxLength = typedArray.getInt(R.styleable.SaasInputItemView_android_maxLength, -1);
        // -1 means the attribute is absent, and the empty filter array leaves input unlimited. A
        // value of 0 is kept and gives a LengthFilter that accepts no characters at all.
        if (maxLength >= 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            etContent.setFilters(new InputFilter[]{});
        }

        // 设置单位
        boolean showUnit = typedArray.getBoolean(R.styleable.SaasInputItemView_showUnit, false);
        // The unit view is attached only when showUnit is true, and since it is added after
        // etContent it sits at the right end of the row. Otherwise the field is set to null, so
        // later setUnit calls do nothing.
        if (showUnit) {
            addView(tvUnit);
            String unit = typedArray.getString(R.styleable.SaasInputItemView_unit);
            tvUnit.setText(unit);
        } else {
            tvUnit = null;
        }

        // The TypedArray goes back to the shared pool here and must not be read after this call.
        typedArray.recycle();
    }

    private void initView(Context context) {
        // lefWith is the width reserved for left padding, asterisk and label together. Example: if
        // it resolves to 246 px with 30 px left padding and a 17 px asterisk slot, the label is
        // 199 px wide, or 216 px when the asterisk is gone.
        lefWith = getPixel(R.dimen.dim246);
        // The superclass constructor has already applied any XML padding, so it is captured here
        // before the children are built.
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
        // 1则 *号
        tvSign = new TextView(context);
        LinearLayout.LayoutParams signParams = new LayoutParams(getPixel(R.dimen.dim17), ViewGroup.LayoutParams.WRAP_CONTENT);
        tvSign.setLayoutParams(signParams);
        // 需要资源
        tvSign.setTextColor(context.getResources().getColor(R.color.colorLightRed));
        tvSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim32));

        // 2则 名字
        tvLabel = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LayoutParams(lefWith - leftPadding, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLabel.setLayoutParams(labelParams);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setMaxLines(2);
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        // 需要资源
        tvLabel.setTextColor(context.getResources().getColor(R.color.colorTextBlack));
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim32));

        // 3则 内容输入
        etContent = new EditText(context);
        // A zero width with weight 1 lets the EditText fill all the space left between the label
        // and the unit.
        LayoutParams editParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        editParams.weight = 1;
        etContent.setLayoutParams(editParams);
        // 需要资源
        etContent.setTextColor(context.getResources().getColor(R.color.colorTextBlack));
        etContent.setHintTextColor(context.getResources().getColor(R.color.colorGrayEditHint));

        etContent.setGravity(Gravity.CENTER_VERTICAL);
        etContent.setSingleLine(true);
        // Clearing the background removes the default EditText underline and its inner spacing.
        // setBackgroundDrawable is the pre-API-16 form of the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            etContent.setBackground(null);
        } else {
            etContent.setBackgroundDrawable(null);
        }
        etContent.setPadding(0, 0, 0, 0);
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim30));

        // 4则 单位
        tvUnit = new TextView(context);
        LayoutParams unitParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unitParams.leftMargin = getPixel(R.dimen.dim32);
        tvUnit.setLayoutParams(unitParams);
        tvUnit.setGravity(Gravity.CENTER_VERTICAL);
        tvUnit.setMaxLines(1);
        // 需要资源
        tvUnit.setTextColor(context.getResources().getColor(R.color.colorGrayEditHint));
        tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim30));


        setClickable(true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // A background set in XML is kept, and only a missing one becomes opaque white.
        if (getBackground() == null) {
            setBackgroundColor(0xFFFFFFFF);
        }
        // This re-applies the captured padding through the override below, which also sizes the
        // label. The asterisk is still visible at this point, so dim17 is subtracted until
        // initAttrs sets the asterisk's real visibility.
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        // 默认显示
        tvSign.setText("*");
        // Children are added in row order: asterisk, label, input. The unit view, if any, is
        // appended later by initAttrs.
        addView(tvSign);
        addView(tvLabel);
        addView(etContent);
    }

    /**
     * Keeps the cached padding fields in step with the real padding and resizes the label to fit
     * the width budget. The null check covers calls made before initView has created the children.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();
        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
        if (tvLabel != null && tvSign != null) {
            tvLabel.getLayoutParams().width = lefWith - leftPadding - (tvSign.getVisibility() == View.GONE ? 0 : getPixel(R.dimen.dim17));
        }
    }

    public void setLabel(String content) {
        if (tvLabel != null && content != null) {
            tvLabel.setText(content);
            // A label of six or more characters switches to the smaller dim24 size so it fits the
            // fixed width. A later, shorter label keeps that smaller size.
            if (content.length() >= 6) {
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixel(R.dimen.dim24));
                postInvalidate();
            }
        }
    }

    /**
     * 设置*号
     *
     * @param visibility 0/8{@link View#GONE}
     */
    public void setSignVisible(int visibility) {
        if (tvSign == null) {
            return;
        }
        tvSign.setVisibility(visibility);
        // Hiding the asterisk gives its dim17 slot back to the label. Any visible state takes the
        // slot away again.
        if (visibility == View.GONE) {
            tvLabel.getLayoutParams().width = lefWith - leftPadding;
        } else {
            tvLabel.getLayoutParams().width = lefWith - getPixel(R.dimen.dim17) - leftPadding;
        }
        postInvalidate();
    }

    public String getContent() {
        if (etContent == null) {
            return "";
        }
        return etContent.getText().toString();
    }

    public void setHint(String hint) {
        if (etContent == null) {
            return;
        }
        etContent.setHint(hint);
    }

    public void setContent(CharSequence charSequence) {
        if (etContent == null) {
            return;
        }
        // A null value clears the text.
        etContent.setText(charSequence == null ? "" : charSequence);
        // A non-empty value is checked at once by calling the listener as if the field had just
        // lost focus, so values filled in from code get the same validation as typed ones.
        if (!TextUtils.isEmpty(charSequence) && errorCheckListener != null) {
            errorCheckListener.onFocusChange(etContent, false);
        }
    }

    public void setUnit(String charSequence) {
        // tvUnit is null unless showUnit was set, so this does nothing for fields without a unit.
        if (tvUnit != null && charSequence != null) {
            tvUnit.setText(charSequence);
        }
    }

    public void setHintColor(int color) {
        if (etContent == null) {
            return;
        }
        // color is a color resource id that is resolved here, not an ARGB value. The same applies
        // to setContentColor.
        etContent.setHintTextColor(getContext().getResources().getColor(color));
    }

    public void setContentColor(int color) {
        if (etContent == null) {
            return;
        }
        etContent.setTextColor(getContext().getResources().getColor(color));
    }

    /**
     * 设置内容显示区域 1则右，其他则左
     */
    private void setContentAlignment(int gravity) {
        if (gravity == 1) {
            etContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            etContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 资源显示
     */
    public void setLeftDrawable(int drawableId) {
        if (drawableId == -1) {
            tvLabel.setCompoundDrawables(null, null, null, null);
            return;
        }
        if (tvLabel != null) {
            Drawable iconLeft = ContextCompat.getDrawable(getContext(), drawableId);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its intrinsic size first.
            iconLeft.setBounds(0, 0, iconLeft.getIntrinsicWidth(), iconLeft.getIntrinsicHeight());
            tvLabel.setCompoundDrawables(iconLeft, null, null, null);
            tvLabel.setCompoundDrawablePadding(getPixel(R.dimen.dim16));
        }
        requestLayout();
    }

    /**
     * 设置内容 如果为false，则是反的
     */
    public void setValueState(boolean vaild) {
        // false shows both text and hint in colorTextMark to mark the value. true restores the
        // default colors that initView sets.
        if (vaild) {
            etContent.setTextColor(getContext().getResources().getColor(R.color.colorTextBlack));
            etContent.setHintTextColor(getContext().getResources().getColor(R.color.colorGrayEditHint));
        } else {
            etContent.setTextColor(getContext().getResources().getColor(R.color.colorTextMark));
            etContent.setHintTextColor(getContext().getResources().getColor(R.color.colorTextMark));
        }
    }

    /**
     * 添加输入监听
     *
     * @param mTextWatcher 输入值监听者
     */
    public void addTextWatcher(TextWatcher mTextWatcher) {
        if (etContent != null) {
            etContent.addTextChangedListener(mTextWatcher);
        }
    }

    public void setErrorCheckListener(ErrorCheckListener errorCheckListener) {
        // The listener is stored for setContent and is also installed as the EditText's focus
        // listener, so a check runs every time the field loses focus.
        if (etContent != null) {
            this.errorCheckListener = errorCheckListener;
            etContent.setOnFocusChangeListener(errorCheckListener);
        }
    }

    private int getPixel(int pxId) {
        // getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero size never
        // rounds down to 0.
        return getContext().getResources().getDimensionPixelSize(pxId);
    }

    public void setEditable(boolean editable) {
        if (etContent != null) {
            // A disabled EditText refuses input and focus, but its text can still be read through
            // getContent.
            etContent.setEnabled(editable);
        }
    }
}
