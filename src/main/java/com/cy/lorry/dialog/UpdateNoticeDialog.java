/*
 * Shows an update's version and notes, with a cancel button unless the update is mandatory;
 * confirm opens the apk link with ACTION_VIEW. The layout id and view binding come through
 * BaseDialog's hooks. setUpdateObj must be given before beforeShow runs, or the texts stay as the
 * layout has them.
 */
package com.cy.lorry.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.UpdateObj;

/**
 * Offers a new version: shows its notes and opens the apk link to download it. A mandatory update
 * ("1") cannot be put off.
 */
public class UpdateNoticeDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle, tvContent, tvCancel;
    private UpdateObj updateObj;

    public UpdateNoticeDialog(Context context) {
        super(context);
    }

    @Override
    protected int onLayoutId() {
        return R.layout.dialog_update_notice;
    }

    @Override
    protected void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setUpdateObj(UpdateObj updateObj) {
        this.updateObj = updateObj;
    }

    @Override
    protected void beforeShow() {
        if (updateObj == null) {
            return;
        }
        // The version part is left out when the name is empty; otherwise it adds a space, V and
        // the name.
        tvTitle.setText("发现新版本" + (TextUtils.isEmpty(updateObj.getVersionName()) ? "" : " V" + updateObj.getVersionName()));
        StringBuilder sb = new StringBuilder();
        if (updateObj.getUpdateDesc() != null) {
            for (String line : updateObj.getUpdateDesc()) {
                // Joins the note lines with newlines and no leading break, so lines a and b give
                // a, newline, b. A null list gives empty text.
                sb.append(sb.length() == 0 ? "" : "\n").append(line);
            }
        }
        tvContent.setText(sb.toString());
        // Only the exact string 1 makes the update mandatory; null or any other value keeps cancel
        // shown and back allowed.
        boolean mandatory = "1".equals(updateObj.getIsMandatoryUpdate());
        tvCancel.setVisibility(mandatory ? View.GONE : View.VISIBLE);
        setCancelable(!mandatory);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // With no link to open, confirm just closes, even for a mandatory update.
            if (updateObj == null || TextUtils.isEmpty(updateObj.getApkurl())) {
                dismiss();
                return;
            }
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateObj.getApkurl())));
            } catch (ActivityNotFoundException e) {
                // If no app can take the link, the error is logged and the flow goes on as if the
                // link were opened.
                e.printStackTrace();
            }
            // A mandatory dialog stays open after confirm; cancel and a non-mandatory confirm
            // reach dismiss.
            if ("1".equals(updateObj.getIsMandatoryUpdate())) {
                return;
            }
        }
        dismiss();
    }
}
