/*
 * Privacy agreement popup with a scrollable text area and accept, cancel and view-agreement
 * buttons, each passed on to the constructor's listener. The constructor turns off outside touches
 * and root taps through setClickOutSide, so only accept, cancel or the back key close it. The
 * agreement button passes the text stored by setContent and leaves the popup open.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;

/**
 * @category 隐私协议PopupWindow
 */
public class PrivatePcolPopupWindowManager extends PopupWindowManager implements View.OnClickListener {

    private PrivatePcolPopupWindowManagerHolder holder;
    private OnPrivateAcceptSelectListener onAcceptSelectListener;
    private String content;

    public PrivatePcolPopupWindowManager(Context context, OnPrivateAcceptSelectListener onAcceptSelectListener) {
        super(context, R.layout.view_popupwindow_private_protocol);
        this.onAcceptSelectListener = onAcceptSelectListener;
        // Must follow super, because the popup and its root view exist only once the base
        // constructor has run.
        setClickOutSide(false);
    }

    @Override
    void initView(View view) {
        // holder is still null here because initView runs inside the base constructor, before this
        // class's fields are assigned.
        if (null == holder) {
            holder = new PrivatePcolPopupWindowManagerHolder();
        }
        holder.acceptBtn = (TextView) view.findViewById(R.id.tv_accept);
        holder.cancelBtn = (TextView) view.findViewById(R.id.tv_cancel);
        holder.protocolBtn = (TextView) view.findViewById(R.id.tv_private);
        holder.protocolBtn = (TextView) view.findViewById(R.id.tv_private);
        holder.contentTextView = (TextView) view.findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets the text view scroll its own content when the agreement is
        // longer than the view.
        holder.contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.acceptBtn.setOnClickListener(this);
        holder.cancelBtn.setOnClickListener(this);
        holder.protocolBtn.setOnClickListener(this);
    }


    /**
     * Only stores the text for onProtocolClicked; it is not written into contentTextView here.
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    void showDefault() {

    }

    /**
     * Joins the arguments in order and skips null or empty ones, so ("a", null, "", "b") gives
     * "ab" and no arguments give an empty string.
     */
    protected String appendString(String... parmas) {
        StringBuilder sb = new StringBuilder();
        for (String item : parmas) {
            if (!TextUtils.isEmpty(item)) {
                sb.append(item);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is called without a null check, so it must be supplied. For cancel it
            // runs before the dismiss; for accept it runs after.
            case R.id.tv_cancel:
                onAcceptSelectListener.onCancelPopup();
                popupWindow.dismiss();
                break;
            case R.id.tv_accept:
                popupWindow.dismiss();
                onAcceptSelectListener.onAcceptSelected();
                break;
            // Reports the stored text and leaves the popup showing.
            case R.id.tv_private:
                onAcceptSelectListener.onProtocolClicked(content);
                break;
        }
    }

    /**
     * Holds the four views looked up once in initView.
     */
    class PrivatePcolPopupWindowManagerHolder {
        TextView contentTextView;
        TextView acceptBtn;
        TextView cancelBtn;
        TextView protocolBtn;
    }

    public interface OnPrivateAcceptSelectListener {
        void onAcceptSelected();

        void onCancelPopup();

        void onProtocolClicked(String content);
    }
}
