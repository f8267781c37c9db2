/*
 * Shows the profile of a cargo owner or carrier, loaded by user id, and lets the driver call its
 * mobile or landline. getData unpacks the intent map, refreshView sets the title and sends the
 * detail request, and onSuccess fills the views and keeps the response in cargoOwner, which the
 * call buttons later read. When a cargoId was passed in, calls are allowed only while telState is
 * "0", and each confirmed call is also reported to the server before dialing.
 */
package com.cy.lorry.ui.find;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoOwnerObj;
import com.cy.lorry.obj.DialNetWorkPhoneModel;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.widget.CustomCallDialog;
import com.cy.lorry.widget.StarView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 货主详情
 */
public class ShipperActivity extends BaseInteractActivity implements
        View.OnClickListener {
    private TextView tv_companyName;
    private TextView tv_companyAddress;
    private TextView tv_authTime;
    private TextView tv_contactName;
    private TextView tv_mobile;
    private TextView tv_telephone;
    private ImageView ivAuthStatus;
    private String userId;
    private String cargoId;
    /**
     * These defaults are replaced in getData by whatever the intent map holds, even null.
     */
    private String type = "2";
    private String telState = "0";
    private TextView tvCallMobile;
    private TextView tvCallTel;
    private CargoOwnerObj cargoOwner;
    private ImageView ivMobile;
    private LinearLayout llComment;
    private StarView svComment;
    private String commentCredit;
    private String detailType;


    public ShipperActivity() {
        super(R.layout.act_shipper);
    }

    @Override
    protected void getData() {
        // Expects a Serializable map under the data extra; every value read from it is cast to
        // String.
        Map<String, Serializable> map = (Map<String, Serializable>) getIntent()
                .getSerializableExtra("data");
        userId = (String) map.get("userId");
        telState = (String) map.get("telState");
        cargoId = (String) map.get("cargoId");
        type = (String) map.get("type");
        detailType = (String) map.get("detailType");
    }

    @Override
    protected void findView() {
        tv_companyName = (TextView) findViewById(R.id.tv_company_name);
        tv_companyAddress = (TextView) findViewById(R.id.tv_company_address);
        tv_authTime = (TextView) findViewById(R.id.tv_auth_time);
        tv_contactName = (TextView) findViewById(R.id.tv_contact_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        tvCallMobile = (TextView) findViewById(R.id.tv_call_mobile);
        tvCallTel = (TextView) findViewById(R.id.tv_call_tel);
        ivAuthStatus = (ImageView) findViewById(R.id.iv_auth_status);
        ivMobile = (ImageView) findViewById(R.id.iv_mobile);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);
        svComment = (StarView) findViewById(R.id.sv_comment);

        tvCallMobile.setOnClickListener(this);
        tvCallTel.setOnClickListener(this);
        llComment.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // detailType "2" titles the screen as a shipper; any other value, including null, titles
        // it as a carrier.
        if ("2".equals(detailType)) {
            setTitle("货主详情");
        } else {
            setTitle("承运方详情");
        }
        lookConsignorDetails(userId, type);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.CLOUDUSERDETAIL) {
            cargoOwner = (CargoOwnerObj) obj.getData();
            tv_companyName.setText(cargoOwner.getCompanyName());
            tv_companyAddress.setText(cargoOwner.getCompanyAddress());
            tv_authTime.setText(cargoOwner.getAuthTime());
            tv_contactName.setText(cargoOwner.getContactName());
            // The mobile number is passed through DeviceUtil.hide before display; the landline is
            // shown as received.
            tv_mobile.setText(DeviceUtil.hide(cargoOwner.getMobile()));
            tv_telephone.setText(cargoOwner.getTelephone());
            // The auth badge shows only for status "3".
            if (!TextUtils.isEmpty(cargoOwner.getAuthStatus()) && "3".equals(cargoOwner.getAuthStatus())) {
                ivAuthStatus.setVisibility(View.VISIBLE);
            } else {
                ivAuthStatus.setVisibility(View.GONE);
            }
            // The phone icon hides only when neither number is present; each call button follows
            // its own number.
            if (TextUtils.isEmpty(cargoOwner.getMobile()) && TextUtils.isEmpty(cargoOwner.getTelephone())) {
                ivMobile.setVisibility(View.GONE);
            } else {
                ivMobile.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(cargoOwner.getMobile())) {
                tvCallMobile.setVisibility(View.GONE);
            } else {
                tvCallMobile.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(cargoOwner.getTelephone())) {
                tvCallTel.setVisibility(View.GONE);
            } else {
                tvCallTel.setVisibility(View.VISIBLE);
            }
            commentCredit = cargoOwner.getCredit();
            if (TextUtils.isEmpty(commentCredit)) {
                commentCredit = "0";
            }
            // Credit is read as a score out of 5 and turned into a fraction for the stars, e.g.
            // "4" gives 0.8 and an empty value gives 0.
            svComment.setPercent(Float.parseFloat(commentCredit) / 5);
        } else if (obj.getInf() == InterfaceFinals.MYHOMEINFONEW) {
            MyHomeInfoObj infoObj = (MyHomeInfoObj) obj.getData();
            // A null home-info response is ignored.
            if (infoObj == null) {
                return;
            }
            saveHomeInfo(infoObj);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_mobile:// 联系人电话
            {
                if (TextUtils.isEmpty(cargoOwner.getMobile())) {
                    return;
                }
                // 详情没有cargoId
                if (!TextUtils.isEmpty(cargoId)) {
                    if (TextUtils.isEmpty(telState) || !"0".equals(telState)) {
                        showAuthNoticeDialog("您的认证资料还在审核中,当日拨打电话次数已用完,如需加急请拨打客服电话 4000000000");
                        return;
                    }
                } else {
                    showCallDialog(cargoOwner.getMobile());
                    return;
                }
                showCallDialog(cargoOwner.getMobile());
            }
            break;
            case R.id.tv_call_tel:// 联系人电话
            {
                if (TextUtils.isEmpty(cargoOwner.getTelephone())) {
                    return;
                }
                // 详情没有cargoId
                if (!TextUtils.isEmpty(cargoId)) {
                    if (TextUtils.isEmpty(telState) || !"0".equals(telState)) {
                        showAuthNoticeDialog("您的认证资料还在审核中,当日拨打电话次数已用完,如需加急请拨打客服电话 4000000000");
                        return;
                    }
                } else {
                    showCallDialog(cargoOwner.getTelephone());
                    return;
                }
                showCallDialog(cargoOwner.getTelephone());
            }
            break;
            case R.id.ll_comment:
                startActivity(OwnerCommentsListActivity.class, userId);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCallDialog(final String num) {
        // The dialog shows the number after DeviceUtil.hide, but the call uses the unmodified num.
        showCallDialog(DeviceUtil.hide(num), "呼叫", new CustomCallDialog.OnClickListener() {
            @Override
            public void onClick(CustomCallDialog dialog) {
                try {
                    // The dial is reported only when a cargoId is present, and the report is sent
                    // before the call intent starts.
                    if (!TextUtils.isEmpty(cargoId)) {
                        dialNetWorkPhone();
                    }
                    // ACTION_CALL dials directly; any exception, such as a missing call
                    // permission, is only logged, and finally still closes the dialog.
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + num));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }
        }, "取消", null);
    }

    /**
     * 查看货主详情
     */
    private void lookConsignorDetails(String userId, String type) {
        BaseAsyncTask task = new BaseAsyncTask(this, CargoOwnerObj.class,
                InterfaceFinals.CLOUDUSERDETAIL);
        HashMap<String, String> map = new HashMap<String, String>();
        // type comes from the intent map and may differ from the default "2".
        map.put("userId", userId);
        map.put("type", type);
        task.execute(map);
    }

    /**
     * 拨打电话时上报
     */
    private void dialNetWorkPhone() {
        // The report runs without a progress dialog and sends authStatus together with the
        // cargoId.
        BaseAsyncTask task = new BaseAsyncTask(this,
                DialNetWorkPhoneModel.class, InterfaceFinals.DIALNETWORKPHONE,
                false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("authstate", authStatus);
        map.put("cargoId", cargoId);
        task.execute(map);
    }
}
