/*
 * Runs the first of three screens that hand a waybill to another carrier. The user types a mobile
 * number, and a lookup asks the server whether that number belongs to a registered driver; the
 * answer decides which panel shows. The params map received from the launching screen collects the
 * carrier's identity and the server's user type, waybill nature and user id, then travels on to
 * the second step. Next stays hidden until a lookup succeeds, so isRegistered holds the latest
 * successful answer whenever Next is tapped. When a later step reports RESULT_OK, this screen
 * reports RESULT_OK too and closes.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CloudDriverInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.VerifyUtil;
import com.cy.lorry.widget.ClickItemView;

import java.util.HashMap;

/**
 * 选择承运方-1
 */
public class ChooseCarrierFirstActivity extends BaseInteractActivity implements View.OnClickListener {


    private TextView tvConfirm, tvNext;
    private LinearLayout llRegisted, llNotRegisted;
    private ClickItemView itemName, itemMobile;
    private EditText etCarNum;
    private EditText etMobile;
    private EditText etName;
    /**
     * Request code for the second step; a RESULT_OK under it closes this screen.
     */
    private static final int REQUEST_CODE_TURN = 53;
    private HashMap<String, String> params;
    /**
     * Site code taken from params and sent with every carrier lookup.
     */
    private String platformCode;
    /**
     * Set by each successful lookup; it chooses whether Next reads the server-filled labels or the
     * typed fields, and whether that input is validated.
     */
    private boolean isRegistered = false;
    private ClickItemView itemCarNum;

    public ChooseCarrierFirstActivity() {
        super(R.layout.act_choose_carrier_first);
    }

    @Override
    protected void getData() {
        // The launching screen must pass a String map under "data" that holds siteCode. The same
        // map is extended here and forwarded, so any keys it already holds reach the later steps.
        params = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        platformCode = params.get("siteCode");
    }

    @Override
    protected void findView() {
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvConfirm.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etName = (EditText) findViewById(R.id.et_name);
        etCarNum = (EditText) findViewById(R.id.et_car_num);
        llNotRegisted = (LinearLayout) findViewById(R.id.ll_not_register);
        llRegisted = (LinearLayout) findViewById(R.id.ll_registered);
        itemName = (ClickItemView) findViewById(R.id.item_name);
        itemMobile = (ClickItemView) findViewById(R.id.item_mobile);
        itemCarNum = (ClickItemView) findViewById(R.id.item_car_num);
    }

    @Override
    protected void refreshView() {
        setTitle("请选择承运方（1/3）");
        // Both carrier panels and Next start hidden; onSuccess reveals the right panel and Next
        // once the lookup answers.
        llRegisted.setVisibility(View.GONE);
        llNotRegisted.setVisibility(View.GONE);
        tvNext.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                getCarrierInfo();
                break;
            case R.id.tv_next:
                String name, mobile, carNum;
                // A registered carrier's values come from the labels filled by onSuccess, and an
                // unregistered one's from the fields the user typed.
                if (isRegistered) {
                    name = itemName.getRightText();
                } else {
                    name = etName.getText().toString();
                }
                if (isRegistered) {
                    mobile = itemMobile.getRightText();
                } else {
                    mobile = etMobile.getText().toString();
                }
                if (isRegistered) {
                    carNum = itemCarNum.getRightText();
                } else {
                    carNum = etCarNum.getText().toString();
                }
                // Only typed values are checked; the server-filled values of a registered carrier
                // are forwarded even when empty.
                if (!isRegistered) {
                    if (TextUtils.isEmpty(name)) {
                        showToast("姓名不能为空");
                        return;
                    }
                    if (!VerifyUtil.isMobileNO(mobile)) {
                        showToast("请输入正确的手机号码！");
                        return;
                    }
                    if (TextUtils.isEmpty(carNum)) {
                        showToast("请输入车牌");
                        return;
                    }

                    //车牌格式
                    if (!VerifyUtil.isCarNumber(carNum.toUpperCase())) {
                        showToast("车牌格式错误");
                        return;
                    }
                }

                // These keys are overwritten each time, so coming back and tapping Next again
                // replaces the carrier rather than adding one.
                params.put("transportName", name);
                params.put("transportMobile", mobile);
                params.put("carNumber", carNum);
                startActivityForResult(ChooseCarrierSecondActivity.class, params, REQUEST_CODE_TURN);
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.CLOUDDRIVERINFO) {
            CloudDriverInfoObj cloudDriverInfoObj = (CloudDriverInfoObj) obj.getData();
            // Only the string "1" counts as registered; any other value, including null, shows the
            // manual-entry panel.
            if ("1".equals(cloudDriverInfoObj.getIsExist())) { //已注册
                isRegistered = true;
                llRegisted.setVisibility(View.VISIBLE);
                llNotRegisted.setVisibility(View.GONE);
                // Missing server values become empty labels, which the Next handler later reads
                // back as the carrier's data.
                String name = TextUtils.isEmpty(cloudDriverInfoObj.getUsername()) ? "" : cloudDriverInfoObj.getUsername();
                itemName.setRightLabel(name);
                String mobile = TextUtils.isEmpty(cloudDriverInfoObj.getMobilePhone()) ? "" : cloudDriverInfoObj.getMobilePhone();
                itemMobile.setRightLabel(mobile);
                String carNumber = TextUtils.isEmpty(cloudDriverInfoObj.getCarNumber()) ? "" : cloudDriverInfoObj.getCarNumber();
                itemCarNum.setRightLabel(carNumber);
            } else {
                isRegistered = false;
                llRegisted.setVisibility(View.GONE);
                llNotRegisted.setVisibility(View.VISIBLE);
            }
            // Both branches reveal Next and store the server's user type, waybill nature and user
            // id in params; step three's protocol link reads carrierType and transportUserId from
            // them.
            tvNext.setVisibility(View.VISIBLE);
            params.put("carrierType", cloudDriverInfoObj.getUserType());
            params.put("waybillNature", cloudDriverInfoObj.getWaybillNature());
            params.put("transportUserId", cloudDriverInfoObj.getTransportUserId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns unless resultCode equals RESULT_OK. requestCode is then matched against this
        // screen's request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TURN:
                // Step two reports RESULT_OK only after step three has submitted the transfer, so
                // the whole chain closes back to the caller.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void getCarrierInfo() {
        // The lookup always uses the typed mobile field, even when an earlier lookup already
        // filled the registered panel.
        String mobile = etMobile.getText().toString();
        if (!VerifyUtil.isMobileNO(mobile)) {
            showToast("请输入正确的手机号码！");
            return;
        }
        // The answer comes back asynchronously through onSuccess under CLOUDDRIVERINFO; an invalid
        // number stops here before any request is made.
        BaseAsyncTask<CloudDriverInfoObj> task = new BaseAsyncTask<>(this, CloudDriverInfoObj.class, InterfaceFinals.CLOUDDRIVERINFO);
        HashMap<String, String> map = new HashMap<>();
        map.put("siteCode", platformCode);
        map.put("mobilePhone", mobile);
        task.execute(map);
    }
}
