/*
 * Offers the inquiry order types stored in the local cy_inquiry_order_type table as a
 * single-choice list. The types are loaded once, when the view is set up, rather than on each
 * show. Tapping a row only moves the adapter's selection. Confirm hands the selected type to the
 * listener and closes, while cancel just closes.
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
import com.cy.lorry.util.DatabaseManager;

import java.util.List;

public class InquiryOrderTypeChoosePopup extends PopupWindowManager implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tvCancel, tvConfirm;
    private ListView lvType;
    private ReceiptTypeAdapter adapter;
    private List<CodeValueBean> typeData;

    private OnTypeChooseListener onTypeChooseListener;

    private int operationPosition;

    public InquiryOrderTypeChoosePopup(Context context) {
        super(context, R.layout.widget_popup_receipt_type_choose);
    }

    @Override
    void initView(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        lvType = (ListView) view.findViewById(R.id.lv_receipt);
        lvType.setOnItemClickListener(this);

        // lvType must already be found at this point, because initTypes sets the adapter on it.
        initTypes();
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initTypes() {
        typeData = DatabaseManager.getInstance().queryList(CodeValueBean.class, "cy_inquiry_order_type", null, null, null);
        adapter = new ReceiptTypeAdapter(context, typeData);
        lvType.setAdapter(adapter);
    }

    @Override
    void showDefault() {

    }


    public void setOnTypeChooseListener(OnTypeChooseListener onTypeChooseListener) {
        this.onTypeChooseListener = onTypeChooseListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is only recorded here; nothing is reported until confirm is tapped.
        adapter.setSelectPosition(position);
    }

    public interface OnTypeChooseListener {
        void onTypeChoose(CodeValueBean codeValueBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                if (onTypeChooseListener != null) {
                    // With no listener or an empty type list, nothing is reported, but the popup
                    // still closes below.
                    if (typeData != null && !typeData.isEmpty()) {
                        if (adapter != null) {
                            // adapter.getSelected() is used as an index into typeData, the same
                            // list the adapter was built from.
                            onTypeChooseListener.onTypeChoose(typeData.get(adapter.getSelected()));
                        }
                    }
                }
                dismiss();
                break;
        }
    }

    public void setOperationPosition(int operationPosition) {
        this.operationPosition = operationPosition;
    }
}
