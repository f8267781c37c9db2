/*
 * Shows a list of bill kinds in a popup, reports the tapped kind to the listener passed to the
 * constructor, then closes.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cy.lorry.R;
import com.cy.lorry.adapter.BillKindAdapter;
import com.cy.lorry.obj.BillKind;

import java.util.List;

public class BillKindPopupWindowManager extends PopupWindowManager implements AdapterView.OnItemClickListener {
    private ListView lv;
    private List<BillKind> billKinds;
    private BillKindAdapter adapter;

    public BillKindPopupWindowManager(Context context, List<BillKind> billKinds, OnBillKindSelectListener billKindSelectListener) {
        super(context, R.layout.popup_bill_kind);
        this.billKinds=billKinds;
        this.billKindSelectListener=billKindSelectListener;
    }

    @Override
    void initView(View view) {
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
    }

    @Override
    void showDefault() {
        // The adapter is built on the first show only, so later shows reuse it and keep the last
        // highlighted position.
        if (adapter==null){
            adapter=new BillKindAdapter(context,billKinds);
            lv.setAdapter(adapter);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks and redraws the chosen row before reporting it, so the highlight is already in
        // place the next time the popup opens.
        adapter.setSelectPosition(position);
        adapter.notifyDataSetChanged();
        billKindSelectListener.onBillKindSelect(adapter.getItem(position));
        dismiss();
    }

}
