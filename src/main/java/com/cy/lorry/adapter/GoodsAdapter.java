/*
 * Binds cargo listings into list rows and handles each row's call and quote buttons. getView fills
 * cached holders and tags both buttons with the row position; onClick reads that tag and stores it
 * in selectPosition before acting. A call confirmed in the dialog starts a network request for the
 * cargo. A quote click either offers to open AddCarActivity, when no carNumber has been set, or
 * shows a reused quote popup. The popup reports back through onQuote, which sends the quote for
 * the row stored in selectPosition, so that field links the click to the later callback.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoItemInfoObj;
import com.cy.lorry.obj.DialNetWorkPhoneModel;
import com.cy.lorry.popupwindow.OnlineQuotePopupWindowManager;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.cy.lorry.ui.GoodsSearchFragment;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CustomCallDialog;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAdapter extends BaseListAdapter<CargoItemInfoObj> implements View.OnClickListener, PopupWindowManager.OnQuoteListener{

    /**
     * Null or empty means no vehicle is known, and the quote button then asks to add a car instead
     * of opening the quote popup; only setCarNumber changes it.
     */
    private String carNumber;
    /**
     * Created on the first quote click and reused for later ones; popupDismis dismisses it and
     * drops the reference, so the next quote click builds a new one.
     */
    private OnlineQuotePopupWindowManager popupWindowManager;
    /**
     * Row position of the most recent button click; onlineQuote reads it when the popup reports a
     * quote, so the quote is sent for the row whose button opened it.
     */
    private int selectPosition;
    /**
     * Host fragment passed to both network tasks and used to start AddCarActivity, so the add-car
     * result returns to the fragment rather than the activity.
     */
    private BaseInteractFragment fragment;
    /**
     * When false, every row hides its button bar, though the click listeners are still attached.
     */
    private boolean showBtns = true;

    public GoodsAdapter(Context context, BaseInteractFragment fragment, List<CargoItemInfoObj> list, boolean showBtns){
        super(context, list, 0);
        this.fragment = fragment;
        this.showBtns = showBtns;
    }
    
    /**
     * Safe to call when no popup was ever shown, because of the null check.
     */
    public void popupDismis(){
        if(popupWindowManager != null){
            popupWindowManager.dismiss();
            popupWindowManager = null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: views are looked up once per inflated row and cached in the tag, and a
        // recycled convertView reuses them.
        GoodsHolder holder = null;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.view_item_goods, null);
            holder = new GoodsHolder();
            holder.tvOwnerName = (TextView)convertView.findViewById(R.id.tv_owner_name);
            holder.tvAuthStatus = (TextView)convertView.findViewById(R.id.tv_auth_status);
            holder.tvGoodsName = (TextView)convertView.findViewById(R.id.tv_goods_name);
            holder.tvGoodsWeight = (TextView)convertView.findViewById(R.id.tv_goods_weight);
            holder.tvCarLength = (TextView)convertView.findViewById(R.id.tv_car_length);
            holder.tvStartAddress = (TextView)convertView.findViewById(R.id.tv_start_address);
            holder.tvEndAddress = (TextView)convertView.findViewById(R.id.tv_end_address);
            holder.tvStartTime = (TextView)convertView.findViewById(R.id.tv_start_time);
            holder.tvEndTime = (TextView)convertView.findViewById(R.id.tv_end_time);
            holder.tvCarFare = (TextView)convertView.findViewById(R.id.tv_car_fare);
            holder.tvPreFare = (TextView)convertView.findViewById(R.id.tv_pre_fare);
            holder.tvPublicTime = (TextView)convertView.findViewById(R.id.tv_public_time);
            holder.tvCallOwner = (TextView)convertView.findViewById(R.id.tv_call_owner);
            holder.tvQuote = (TextView)convertView.findViewById(R.id.tv_quote);
            holder.llBtns = (LinearLayout)convertView.findViewById(R.id.ll_btns);
            holder.tvDistributeCenterName = (TextView)convertView.findViewById(R.id.tv_distribution_center_name);
            convertView.setTag(holder);
        }else{
            holder = (GoodsHolder)convertView.getTag();
        }

        CargoItemInfoObj item = getItem(position);
        // Required fields get "" when empty so a recycled row never keeps the previous item's
        // text; optional fields below are hidden instead.
        holder.tvOwnerName.setText(TextUtils.isEmpty(item.getCompanyName())?"":item.getCompanyName());
        if (!TextUtils.isEmpty(item.getCargoName())) {
            holder.tvGoodsName.setText(item.getCargoName());
            // The VISIBLE call is needed because a recycled row may have been hidden with GONE by
            // an earlier item; the same holds for each optional field.
            holder.tvGoodsName.setVisibility(View.VISIBLE);
        } else {
            holder.tvGoodsName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getDistributionCenterName())) {
            holder.tvDistributeCenterName.setText(item.getDistributionCenterName());
            holder.tvDistributeCenterName.setVisibility(View.VISIBLE);
        } else {
            holder.tvDistributeCenterName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getWeight())) {
            holder.tvGoodsWeight.setText(item.getWeight());
            holder.tvGoodsWeight.setVisibility(View.VISIBLE);
        } else {
            holder.tvGoodsWeight.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getCarLength())) {
            holder.tvCarLength.setText(item.getCarLength());
            holder.tvCarLength.setVisibility(View.VISIBLE);
        } else {
            holder.tvCarLength.setVisibility(View.GONE);
        }

        holder.tvStartAddress.setText(TextUtils.isEmpty(item.getStartAddress())?"":item.getStartAddress());
        holder.tvEndAddress.setText(TextUtils.isEmpty(item.getEndAddress())?"":item.getEndAddress());
        holder.tvStartTime.setText(TextUtils.isEmpty(item.getStartTime())?"":item.getStartTime());
        holder.tvEndTime.setText(TextUtils.isEmpty(item.getEndTime())?"":item.getEndTime());
        holder.tvCarFare.setText(TextUtils.isEmpty(item.getTotalFare())?"":item.getTotalFare());
        holder.tvPreFare.setText(TextUtils.isEmpty(item.getPrepayFare())?"":item.getPrepayFare());
        holder.tvPublicTime.setText(TextUtils.isEmpty(item.getPubTime())?"":item.getPubTime());

        // The position tag is reset on every bind because recycled rows carry the tag of the item
        // they last showed; onClick depends on it being current.
        holder.tvCallOwner.setTag(position);
        holder.tvCallOwner.setOnClickListener(this);

        holder.tvQuote.setTag(position);
        holder.tvQuote.setOnClickListener(this);

        if(showBtns){
            holder.llBtns.setVisibility(View.VISIBLE);
        }else{
            holder.llBtns.setVisibility(View.GONE);
        }

        // The auth badge appears only when the status string is exactly "3"; any other value, or
        // none, hides it.
        if(!TextUtils.isEmpty(item.getCompanyAuthStatus()) && "3".equals(item.getCompanyAuthStatus())){
            holder.tvAuthStatus.setVisibility(View.VISIBLE);
        }else{
            holder.tvAuthStatus.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    class GoodsHolder{
        TextView tvOwnerName, tvAuthStatus, tvGoodsName, tvGoodsWeight, tvCarLength, tvStartAddress, tvEndAddress;
        TextView tvStartTime, tvEndTime, tvCarFare, tvPreFare, tvPublicTime, tvCallOwner;
        TextView tvDistributeCenterName;
        TextView tvQuote;
        LinearLayout llBtns;
    }

    @Override
    public void onClick(View v) {
        // Only the two button views bound in getView use this listener, and both carry an Integer
        // position tag.
        int position = (Integer) v.getTag();
        selectPosition = position;
        CargoItemInfoObj item = getItem(selectPosition);
        // Returning here leaves selectPosition already updated to the clicked row.
        if(item == null){
            return;
        }
        switch(v.getId()){
            case R.id.tv_call_owner:
                CustomCallDialog dialog = new CustomCallDialog(mContext);
                // The dialog shows the phone number only after passing it through DeviceUtil.hide;
                // confirming does not dial that number but calls dialNetWorkPhone with the cargo
                // id and source.
                dialog.setMobile(DeviceUtil.hide(item.getOwnerPhone())).
                setPositiveButton("呼叫", new CustomCallDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomCallDialog dialog) {
                        dialNetWorkPhone(item);
                        dialog.dismiss();
                    }
                }).
                setNegativeButton("取消", null).
                show();
            break;

            case R.id.tv_quote:
                // A null or empty carNumber routes to the add-car prompt; a quote is possible only
                // after setCarNumber supplies a value.
                if(TextUtils.isEmpty(carNumber)){
                CustomDialog carDialog = new CustomDialog(mContext);
                carDialog.setMessage("您尚未添加车辆,暂时无法参与报价，是否添加车辆？").
                        setPositiveButton("确定", new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                                Map<String, Object> params = new HashMap<String, Object>();
                                params.put("pageType",1);
                                // The request code GoodsSearchFragment.CODE_ADD_CAR lets the
                                // fragment recognise the add-car result; pageType 1 is passed
                                // through to AddCarActivity unchanged.
                                fragment.startActivityForResult(AddCarActivity.class, params, GoodsSearchFragment.CODE_ADD_CAR);
                            }
                        }).
                                setNegativeButton("取消", null).
                                show();
                }else{
                    if(popupWindowManager==null){
                        popupWindowManager = new OnlineQuotePopupWindowManager(mContext,this);
                    }
                    // The popup is anchored to the clicked quote button.
                    popupWindowManager.showFromWindowBottom(v);
                }
        }
    }

    /**
     * Sends the auth state from the static BaseInteractActivity.authStatus together with the
     * item's cargo id and source; the response is handled by the task and the fragment it was
     * given.
     */
    public void dialNetWorkPhone(CargoItemInfoObj obj) {
        BaseAsyncTask<DialNetWorkPhoneModel> dialNetWorkPhoneTask = new BaseAsyncTask<DialNetWorkPhoneModel>(mContext,fragment,DialNetWorkPhoneModel.class,InterfaceFinals.DIALNETWORKPHONE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authstate", BaseInteractActivity.authStatus);
        params.put("cargoId", obj.getCargoIdStr());
        params.put("source", obj.getCargoSource());

        dialNetWorkPhoneTask.execute(params);
    }

    /**
     * Reads the cargo id and source from the row at selectPosition, so it relies on onClick having
     * run for that row first.
     */
    private void onlineQuote(String quoteType,String quoteAmount) {
        BaseAsyncTask<Object> quoteTask = new BaseAsyncTask<Object>(mContext,fragment,Object.class,InterfaceFinals.CLOUDADDQUOTEINFO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cargoId", getItem(selectPosition).getCargoIdStr());
        params.put("quoteType", quoteType);
        params.put("cargoSource", getItem(selectPosition).getCargoSource());
        params.put("quoteAmount", quoteAmount);
        quoteTask.execute(params);
    }

    @Override
    public void onQuote(String quoteType, String quoteAmount) {
        onlineQuote(quoteType,quoteAmount);
    }

    public void setCarNumber(String carNumber){
        this.carNumber = carNumber;
    }
}
