/*
 * Shows a completed waybill's carrier details and lets the user rate it with stars and text. The
 * order id and comment type come from the "data" intent map, and refreshView uses that id to
 * request the waybill detail. The TURNEDWAYBILLDETAIL reply fills the detail views and stores the
 * detail field that the contact button needs. Submitting posts the score and text as
 * TURNEDWAYBILLCOMMENT. Its success reply opens CarrierCommentsListActivity with the same intent
 * map, returns RESULT_OK and closes this screen. Both replies arrive through onSuccess and are
 * told apart by the interface constant.
 */
package com.cy.lorry.ui.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.WayBillDetailObj;
import com.cy.lorry.ui.find.CarrierCommentsListActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.StarView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class OrderCommonTurnCommentActivity extends BaseInteractActivity implements View.OnClickListener{
    private EditText etContent;
    private StarView svLevel;
    private String eval = "3";
    private String orderId;
    private String commentType;
    private ImageView ivCargoOwnerHead;
    private TextView tvCompany,//公司
            tvContact,//联系人
            tvTradeNum,//累计交易数目
            tvContactCargoOwner,//联系货主或承运方
            tvStartAddress,//起始地址
            tvEndAddress,//目的地址
            tvLoadTime,//装货时间
            tvUnloadTime,//卸货时间
            tvTotalFare,//总运费
            tvPrepayFare;//预付款
    private String driverAssessIdent;
    /**
     * Stays null until the detail reply arrives, and onClick checks it so the contact button does
     * nothing before then.
     */
    private WayBillDetailObj detail;

    public OrderCommonTurnCommentActivity() {
        super(R.layout.act_order_turn_comment);
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        // Branches on the interface constant each BaseAsyncTask was created with, so one callback
        // serves both the detail load and the comment submit.
        if(successObj.getInf()==InterfaceFinals.TURNEDWAYBILLDETAIL){
            detail = (WayBillDetailObj) successObj.getData();
            initDetail(detail);
        }else if(successObj.getInf()==InterfaceFinals.TURNEDWAYBILLCOMMENT){
            HashMap<String,String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
            orderId = map.get("orderId");
            commentType = map.get("commentType");
            // The intent map is passed on unchanged, so the comment list gets the same orderId and
            // commentType this screen was opened with.
            startActivity(CarrierCommentsListActivity.class,map);
            // RESULT_OK is set before finish so that a caller waiting for a result sees the
            // comment as submitted.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void initDetail(WayBillDetailObj wayBillDetailObj) {
        tvCompany.setText(detail.getTransportCompanyName());
        // The contact line is the mobile followed by the user name in brackets, as in
        // "mobile(name)".
        tvContact.setText(detail.getTransportMobile()+"("+detail.getTransportUserName()+")");
        tvTradeNum.setText("累计交易数："+detail.getTransportTotalCount());
        tvStartAddress.setText(detail.getStartAddress());
        tvEndAddress.setText(detail.getEndAddress());
        tvLoadTime.setText(detail.getRequestStartTime());
        tvUnloadTime.setText(detail.getRequestEndTime());
        tvTotalFare.setText(detail.getTotalFare());
        tvPrepayFare.setText(detail.getPrepayFare());
    }

    @Override
    protected void getData() {
        // The intent must carry a HashMap under "data". Without it, map.get fails with a
        // NullPointerException.
        HashMap<String,String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        orderId = map.get("orderId");
        commentType = map.get("commentType");
    }

    @Override
    protected void findView() {
        ivCargoOwnerHead = (ImageView) findViewById(R.id.iv_cargo_owner_head);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvContact = (TextView) findViewById(R.id.tv_contact_name);
        tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
        tvContactCargoOwner = (TextView) findViewById(R.id.tv_contact_cargo_owner);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvLoadTime = (TextView) findViewById(R.id.tv_load_time);
        tvUnloadTime = (TextView) findViewById(R.id.tv_unload_time);
        tvTotalFare = (TextView) findViewById(R.id.tv_total_fare);
        tvPrepayFare = (TextView) findViewById(R.id.tv_prepay_fare);
        etContent = (EditText) findViewById(R.id.et_content);
        svLevel = (StarView) findViewById(R.id.sv_level);

        tvContactCargoOwner.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("评价");
        setTitleBarRightBtn("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an order id there is nothing to attach the comment to, so the tap is
                // ignored without any message.
                if (TextUtils.isEmpty(orderId)) {
                    return;
                }
                saveComment();
            }
        });
        // The request uses orderId, so getData must already have read it from the intent.
        getCarrierDetails();
        //区分发货方和承运方评价
        if ("1".equals(commentType)) {
            // A commentType of "1" labels the other party as the cargo owner. Any other value,
            // including null, labels it as the carrier.
            tvContactCargoOwner.setText("联系货主");
            etContent.setHint("请输入您对货主的评价");
        } else {
            tvContactCargoOwner.setText("联系承运方");
            etContent.setHint("请输入您对承运方的评价");
        }
    }

    /**
     * 获取运单详情
     */
    private void getCarrierDetails() {
        BaseAsyncTask<WayBillDetailObj> async = new BaseAsyncTask<WayBillDetailObj>(this, WayBillDetailObj.class, InterfaceFinals.TURNEDWAYBILLDETAIL);
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        async.execute(map);
    }

    /**
     * 保存评价
     */
    private void saveComment() {
        // assessScore is the star fraction times five, cast to int. A getPercent of 0.6 gives "3",
        // while 0.59 gives 2.95 and so "2", because the cast truncates.
        BaseAsyncTask<Object> async = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.TURNEDWAYBILLCOMMENT);
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        //此处根据选择的几颗星来拼装评价结果
        map.put("assessScore", "" + (int)(svLevel.getPercent() * 5f));
        //评语
        map.put("content", etContent.getText().toString());
        async.execute(map);
    }

    private void loadHeadImage(String fileName) {
        // Loads the avatar by file name, falls back to head_default on error, and crops it to a
        // circle before placing it in ivCargoOwnerHead.
        Picasso.with(this)
                .load("http://files.example/file/downSingleFile?fileType=1&fileName=" + fileName)//头像文件类型传1
                .error(R.drawable.head_default)
                .transform(new CircleImageTransformation())
                .into(ivCargoOwnerHead);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_contact_cargo_owner:
                if (detail == null) {
                    break;
                }
                // Dials the mobile number from the loaded detail through DeviceUtil.makeHideCall.
                DeviceUtil.makeHideCall(this,detail.getTransportMobile());
                break;
        }
    }
}
