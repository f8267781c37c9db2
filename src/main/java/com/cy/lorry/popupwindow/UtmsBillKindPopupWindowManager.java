/*
 * Bill-kind picker: showDefault builds the adapter over the caller's list on its first run, reuses
 * it afterwards, and hands item taps straight to the caller's listener, whose positions index that
 * same list.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cy.lorry.R;
import com.cy.lorry.adapter.UtmsBillKindAdapter;
import com.cy.lorry.obj.UtmsBillTypeModel;

import java.util.List;

/**
 * 票的种类选择
 */
public class UtmsBillKindPopupWindowManager extends PopupWindowManager {
   private List<UtmsBillTypeModel.UtmsBillTypeBean> billKinds;
   private ListView lv;
   private UtmsBillKindAdapter adapter;
   private AdapterView.OnItemClickListener onItemClickListener;

   public UtmsBillKindPopupWindowManager(Context context,List<UtmsBillTypeModel.UtmsBillTypeBean> billKinds,
                                         AdapterView.OnItemClickListener onItemClickListener) {
      super(context, R.layout.popup_bill_kind);
      this.billKinds=billKinds;
      this.onItemClickListener=onItemClickListener;
   }

   @Override void initView(View contentView) {
      lv=(ListView)contentView.findViewById(R.id.lv);
   }

   @Override void showDefault() {
      // Created once, so a selection set on it survives later shows.
      if(adapter==null)
         adapter=new UtmsBillKindAdapter(context,billKinds);
      lv.setAdapter(adapter);
      lv.setOnItemClickListener(onItemClickListener);
   }

   /**
    * Needs showDefault to have run first; before that adapter is still null and this throws
    * NullPointerException.
    */
   public void setSelectedPosition(int position){
      adapter.setSelectPosition(position);
   }
}
