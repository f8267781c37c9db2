/*
 * Receipt-type picker: initView loads the code/value list from the "cy_receipts_type" table
 * through DatabaseManager and binds it to the list, where a tap only moves the adapter's
 * selection. Confirm hands the selected bean plus operationPosition to the registered listener and
 * closes; cancel just closes. Callers need to set operationPosition and the listener before
 * confirm for the choice to reach them.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.adapter.ReceiptTypeAdapter;
import com.cy.lorry.obj.CodeValueBean;
import com.cy.lorry.ui.order.UploadReceiptsDetailActivity;
import com.cy.lorry.util.DatabaseManager;

import java.util.List;

/**
 * 回单类型选择
 *
 */
public class ReceiptTypeChoosePopup extends PopupWindowManager implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView lvType;

    private ReceiptTypeAdapter adapter;

    private TextView tvCancel;

    private TextView tvConfirm;

    /**
     * Index the caller passes in and gets back unchanged on confirm, so it can tell which of its
     * entries to update; it stays 0 until setOperationPosition is called.
     */
    private int operationPosition;

    /**
     * Same list the adapter shows, so adapter positions index straight into it on confirm.
     */
    private List<CodeValueBean> receiptsTypeData;

    private UploadReceiptsDetailActivity.OnReceiptsChangeListener onReceiptsChangeListener;

    public ReceiptTypeChoosePopup(Context context) {
        super(context, R.layout.widget_popup_receipt_type_choose);
    }

    @Override
    void initView(View contentView) {
        tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        lvType = (ListView) contentView.findViewById(R.id.lv_receipt);
        lvType.setOnItemClickListener(this);

        initReceiptsType();

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    @Override
    void showDefault() {

    }

    private void initReceiptsType() {
        //回单
        receiptsTypeData = DatabaseManager.getInstance().queryList(
                CodeValueBean.class, "cy_receipts_type", null, null, null);
        adapter = new ReceiptTypeAdapter(context, receiptsTypeData);
        lvType.setAdapter(adapter);
    }

    public void setOnReceiptsChangeListener(UploadReceiptsDetailActivity.OnReceiptsChangeListener onReceiptsChangeListener) {
        this.onReceiptsChangeListener = onReceiptsChangeListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only marks the row; nothing is reported until confirm is tapped.
        adapter.setSelectPosition(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (onReceiptsChangeListener != null) {
                    // With no listener the choice is dropped, but the popup still closes.
                    onReceiptsChangeListener.onReceiptsTypeChanged(receiptsTypeData.get(adapter.getSelected()), operationPosition);
                }
                dismiss();
                break;
        }
    }

    public void setOperationPosition(int operationPosition) {
        this.operationPosition = operationPosition;
    }
}
