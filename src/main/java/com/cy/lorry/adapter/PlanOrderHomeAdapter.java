/*
 * Shows open freight plans as list rows with start and end regions, detailed addresses, a validity
 * period and a one-line cargo summary. Each row's map button and accept button share this adapter
 * as their click listener and find their row through the position stored in the view's tag. The
 * map button opens a map for the departure address. The accept button asks for confirmation and
 * then sends the plan number to the server in a BaseAsyncTask, whose results go to the fragment
 * given at construction.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.PlanItemInfoObj;
import com.cy.lorry.util.MapGuideManager;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：订单部分adpater
 */
public class PlanOrderHomeAdapter extends BaseListAdapter<PlanItemInfoObj> implements View.OnClickListener {

    /**
     * Handed to BaseAsyncTask in acceptOrder, so the accept request is reported back to this
     * fragment.
     */
    private BaseInteractFragment fragment;
    /**
     * The last container passed to getView, kept so onClick can give it to the map launcher.
     */
    private ViewGroup parent;
    /**
     * Row index of the most recent button click, set in onClick before the item is looked up.
     */
    private int selectPosition;


    public PlanOrderHomeAdapter(Context context, BaseInteractFragment fragment,List<PlanItemInfoObj> list) {
        super(context, list, 0);
        this.fragment =fragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        parent=viewGroup;
        planOrderHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.act_plan_order_list, null);
            holder = new planOrderHolder();
            holder.acceptbtn=(TextView)view.findViewById(R.id.tv_accept);
            holder.btnmap=(LinearLayout)view.findViewById(R.id.btn_map);
            holder.cargo_infoLabel=(TextView)view.findViewById(R.id.l_cargo_infoLabel);
            holder.startAddress=(TextView)view.findViewById(R.id.l_startAddress);
            holder.startLabel=(TextView)view.findViewById(R.id.l_startLabel);
            holder.endAddress=(TextView)view.findViewById(R.id.l_endAddress);
            holder.endLabel=(TextView)view.findViewById(R.id.l_endLabel);
            holder.timeLabel=(TextView)view.findViewById(R.id.l_timeLabel);
            view.setTag(holder);
        } else {
            holder = (planOrderHolder) view.getTag();
        }
        PlanItemInfoObj data = getItem(i);
        // County is replaced by an empty string when blank, so a region reads province and city
        // alone.
        holder.startLabel.setText(appendString(data.getDepartureProvinceValue(),data.getDepartureCityValue(),
                TextUtils.isEmpty(data.getDepartureCountyValue()) ?"":data.getDepartureCountyValue()));
        holder.startAddress.setText(TextUtils.isEmpty(data.getDepartureAddress()) ? "":data.getDepartureAddress());
        holder.endLabel.setText(appendString(data.getReceiveProvinceValue(),data.getReceiveCityValue(),
                TextUtils.isEmpty(data.getReceiveCountyValue()) ?"":data.getReceiveCountyValue()));
        holder.endAddress.setText(TextUtils.isEmpty(data.getReceiveAddress()) ? "":data.getReceiveAddress());
        holder.timeLabel.setText(appendString("有效期:",data.getPlanStartTime(),"--",data.getPlanEndTime()));

        // Each present field adds " | value unit"; cargo, 30 tons per truck and 50 yuan per ton
        // give "cargo | 30吨/车 | 50元/吨".
        String info="";
        if(!TextUtils.isEmpty(data.getCargoName())){
            info=data.getCargoName();
        }
        if (!TextUtils.isEmpty(data.getLoadWeight())){
            info =appendString(info," | ",data.getLoadWeight(),"吨/车");
        }
        if(!TextUtils.isEmpty(data.getFreightCost())){
            info =appendString(info," | ",data.getFreightCost(),"元/吨");
        }
        // Total weight is shown only when it parses to a number above zero, so "0" or "0.00" is
        // left out.
        if(!TextUtils.isEmpty(data.getTotalWeight()) && Double.parseDouble(notNull(data.getTotalWeight(),"0.00")) > 0){
            info =appendString(info," | ",data.getTotalWeight(),"吨");
        }
        holder.cargo_infoLabel.setText(info);
        // The row position goes in the tag because a recycled button moves between rows; onClick
        // reads it back.
        holder.btnmap.setTag(Integer.valueOf(i));
        holder.btnmap.setOnClickListener(this);
        holder.acceptbtn.setTag(Integer.valueOf(i));
        holder.acceptbtn.setOnClickListener(this);
        return view;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public void onClick(final View view) {
        // The tag holds an Integer set in getView, unboxed here; the click position is saved
        // before any branch so getSelectPosition reflects it.
        selectPosition=(int)view.getTag();
        final PlanItemInfoObj itemInfoObj=getItem(selectPosition);
        if (itemInfoObj==null){
            return;
        }
        switch (view.getId()) {
            case R.id.btn_map:
                // Passes the whole departure address, with blank county and detail parts as empty
                // strings, to the map launcher.
                MapGuideManager.presentMapActivity(mContext,parent,appendString(itemInfoObj.getDepartureProvinceValue(),itemInfoObj.getDepartureCityValue(),
                        TextUtils.isEmpty(itemInfoObj.getDepartureCountyValue())?"":itemInfoObj.getDepartureCountyValue(),TextUtils.isEmpty(itemInfoObj.getDepartureAddress())?"":itemInfoObj.getDepartureAddress()));
                break;
            case R.id.tv_accept:
                CustomDialog dialog = new CustomDialog(mContext);
                // The order is accepted only from the positive button; the negative button has no
                // listener and just closes the dialog.
                dialog.setMessage("你确定接单吗？").setPositiveButton("确定", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog customDialog) {
                        // The dialog is dismissed before the request starts, and any exception
                        // from either call is printed rather than passed on.
                        try {
                            customDialog.dismiss();
                            acceptOrder(itemInfoObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("取消",null);
                dialog.show();
                break;
            default:
                break;
        }
    }
    /**
     * 功能描述：     接单
     */
    public void acceptOrder(PlanItemInfoObj itemInfoObj){
        // Sends the accept request asynchronously with an Object result type; the response is
        // handled through the fragment, not here.
        BaseAsyncTask task =new BaseAsyncTask<>(mContext,fragment,Object.class, InterfaceFinals.PLANORDERACCEPT);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("planSingleNumber",itemInfoObj.getPlanSingleNum());
        // The task receives a single map holding only the plan number.
        task.execute(new HashMap[]{params});
    }



    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class planOrderHolder{
        TextView startAddress;
        TextView startLabel;
        TextView endAddress;
        TextView endLabel;
        TextView cargo_infoLabel;
        TextView acceptbtn;
        TextView timeLabel;
        LinearLayout btnmap;
    }



}
