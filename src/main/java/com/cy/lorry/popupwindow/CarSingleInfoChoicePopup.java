/*
 * Lets the user pick one vehicle length, vehicle type or carriage type from a grid, with the kind
 * chosen by the infoType passed to the constructor. Each showDefault sets the title, queries the
 * local cy_car_info table for that kind, then installs a new adapter. A tap only records the
 * position. Confirm passes the chosen row and its infoType to the listener before closing.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.R;
import com.cy.lorry.adapter.CarTypeInfoAdapter;
import com.cy.lorry.obj.CarTypeInfoObj;
import com.cy.lorry.util.DatabaseManager;

import java.util.List;

public class CarSingleInfoChoicePopup extends PopupWindowManager implements
        AdapterView.OnItemClickListener,
        View.OnClickListener{
    /**
     * Values for infoType; each selects a title, a query, and the prompt shown when confirming
     * without a choice.
     */
    public static final int TYPE_LENGTH=0;
    public static final int TYPE_TYPE=1;
    public static final int TYPE_CARRIAGE=2;
    private TextView tvTitle,tvCancel,tvConfirm;
    private GridView gvInfo;
    private CarTypeInfoAdapter carInfoAdapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int infoType=-1;
    private List<CarTypeInfoObj> carTypeInfoObjList;
    /**
     * Grid position of the tapped item, or -1 while nothing has been tapped. showDefault does not
     * reset it, so the value carries over between shows.
     */
    private int selected=-1;

    public CarSingleInfoChoicePopup(Context context, int infoType) {
        super(context, R.layout.view_popup_car_single_info_choice);
        this.infoType=infoType;
    }

    @Override
    void initView(View view) {
        tvTitle= (TextView) view.findViewById(R.id.tv_title);
        gvInfo= (GridView) view.findViewById(R.id.gv_car_info);
        gvInfo.setOnItemClickListener(this);
        // A transparent selector hides the grid's own press highlight; the chosen cell is shown
        // through setSelected in onItemClick instead.
        gvInfo.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        tvCancel= (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm= (TextView) view.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    void showDefault() {
        initData();
        carInfoAdapter=new CarTypeInfoAdapter(context,carTypeInfoObjList);
        gvInfo.setAdapter(carInfoAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the children currently on screen are cleared, since getChildCount covers the
        // visible views rather than every item.
        for (int i=0;i<parent.getChildCount();i++){
            parent.getChildAt(i).setSelected(false);
        }
        view.setSelected(true);
        selected=position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_confirm:
                // Confirming with nothing picked shows a prompt for the current kind and returns,
                // leaving the popup open.
                if (selected==-1){
                    switch (infoType){
                        case TYPE_LENGTH:
                            Toast.makeText(context,"请选择车长",Toast.LENGTH_SHORT).show();
                            break;

                        case TYPE_TYPE:
                            Toast.makeText(context,"请选择车型",Toast.LENGTH_SHORT).show();
                            break;

                        case TYPE_CARRIAGE:
                            Toast.makeText(context,"请选择车厢",Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return;
                }
                if (onItemSelectedListener!=null){
                    // selected indexes carTypeInfoObjList, the same list the adapter was built
                    // from.
                    onItemSelectedListener.onItemSelected(carTypeInfoObjList.get(selected),infoType);
                }
                dismiss();
                break;
        }

    }

    private void initData() {
        switch (infoType){
            case TYPE_LENGTH:
                tvTitle.setText("车长筛选");
                carTypeInfoObjList= DatabaseManager.getInstance().rawQueryList(CarTypeInfoObj.class,"select * from cy_car_info where type='length'",null);
                break;

            case TYPE_TYPE:
                tvTitle.setText("车型筛选");
                // For types and carriages, rows whose code appears as another row's parentCode are
                // left out, so only entries without children are offered; lengths are listed as
                // stored.
                carTypeInfoObjList= DatabaseManager.getInstance().rawQueryList(CarTypeInfoObj.class,"select * from cy_car_info where type='carType' and code not in (select parentCode from cy_car_info where type='carType')",null);
                break;

            case TYPE_CARRIAGE:
                tvTitle.setText("车厢筛选");
                carTypeInfoObjList= DatabaseManager.getInstance().rawQueryList(CarTypeInfoObj.class,"select * from cy_car_info where type='carriage' and code not in (select parentCode from cy_car_info where type='carriage')",null);
                break;
        }
    }

    public interface OnItemSelectedListener{
        void onItemSelected(CarTypeInfoObj carTypeInfoObj,int infoType);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
