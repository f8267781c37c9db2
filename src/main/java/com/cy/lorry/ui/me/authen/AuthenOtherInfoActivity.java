/*
 * Collects two profile fields, political status and place of residence, and submits them in one
 * request. Both values live in the info map: the political popup writes the code and label
 * directly, while the residence comes back from the address screen as province and city objects
 * through onActivityResult. Submitting checks that both are chosen, builds the request params from
 * the map and runs the task. onSuccess closes the screen only for that request, and the title bar
 * button closes it without submitting.
 */
package com.cy.lorry.ui.me.authen;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.DatePopupWindowManager;
import com.cy.lorry.popupwindow.PoliticalPopup;
import com.cy.lorry.ui.common.AddressSetActivity;
import com.cy.lorry.widget.ClickItemView;

import java.util.HashMap;

/**
 * 补充信息
 */

public class AuthenOtherInfoActivity extends BaseInteractActivity implements View.OnClickListener {
    /**
     * Request code for the address screen; onActivityResult matches on it to read the chosen
     * province and city.
     */
    private final int REQUEST_ADDRESS_PC = 107;//常住地

    private ClickItemView itemViewPlace;//常住地
    private ClickItemView itemViewPolitical;//政治面貌
    private TextView tvSubmit;
    /**
     * Holds codes and display names under fixed keys: politicalStatus, politicalStatusName,
     * permanentResidenceCode and permanentResidenceName. It is shared by refreshView, the popup
     * callback, onActivityResult and authen.
     */
    private HashMap<String,String> info;

    private PopupWindow popWindow;
    private String startTime;//起始时间
    private String endTime;//截止时间
    DatePopupWindowManager datePopupWindowManager;

    public AuthenOtherInfoActivity() {
        super(R.layout.act_authen_other_info);
    }

    @Override
    public void onSuccess(SuccessObj model) {
        // Only the submit request ends the screen; other successes are ignored here.
        if (model.getInf() == InterfaceFinals.ADDPOLITICALADDRESS) {
            showToast("提交成功");
            finish();
        }
    }

    @Override
    public void onFail(ErrorObj model) {
        // Submit failures get their own message; any other failure falls back to the base
        // handling.
        if (model.getInf() == InterfaceFinals.ADDPOLITICALADDRESS) {
            showToast("提交失败，请核实信息或稍后再试");
        } else {
            super.onFail(model);
        }
    }

    @Override
    protected void getData() {
        // The other methods read info without null checks, so the map must exist before any of
        // them run.
        if (info==null){
            info = new HashMap<>();
        }
    }

    @Override
    protected void findView() {
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        itemViewPolitical= (ClickItemView) findViewById(R.id.item_political);
        itemViewPlace = (ClickItemView) findViewById(R.id.item_place);

        itemViewPolitical.setOnClickListener(this);
        itemViewPlace.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("补充信息");
        setTitleBarRightBtn("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows an empty label rather than null when no value is stored yet.
        itemViewPlace.setRightLabel(TextUtils.isEmpty(info.get("permanentResidenceName")) ? "" : info.get("permanentResidenceName"));
        itemViewPolitical.setRightLabel(TextUtils.isEmpty(info.get("politicalStatusName")) ? "" : info.get("politicalStatusName"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                authen();
                break;
            case R.id.item_political:
                new PoliticalPopup(this, new PoliticalPopup.OnPoliticalSelectListener() {
                    @Override
                    public void onPoliticalSelect(String label, String code) {
                        itemViewPolitical.setRightLabel(label);
                        // The code is kept for submission and the label for display.
                        info.put("politicalStatus",code);
                        info.put("politicalStatusName",label);
                    }
                }).showFromWindowBottom(itemViewPolitical);
                break;
            case R.id.item_place:
                startActivityForResult(AddressSetActivity.class, REQUEST_ADDRESS_PC, REQUEST_ADDRESS_PC);
                break;
        }
    }


    private void authen() {
        // Both choices must be made. The residence check uses the name key, which onActivityResult
        // always sets together with the code.
        if (TextUtils.isEmpty(info.get("politicalStatus"))) {
            showToast("请选择政治面貌");
            return;
        }
        if (TextUtils.isEmpty(info.get("permanentResidenceName"))) {
            showToast("请选择常住地");
            return;
        }

        BaseAsyncTask task = new BaseAsyncTask(this, Object.class, InterfaceFinals.ADDPOLITICALADDRESS, true);
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(info.get("politicalStatus"))) {
            params.put("politicalStatus",info.get("politicalStatus"));
        }

        // Code and name are sent as a pair; the political label is never sent.
        if (!TextUtils.isEmpty(info.get("permanentResidenceCode"))) {
            params.put("permanentResidenceCode",info.get("permanentResidenceCode"));
            params.put("permanentResidenceName",info.get("permanentResidenceName"));
        }

        task.execute(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled address screen leaves the stored residence unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ADDRESS_PC) {
            HashMap<String, CityCodeObj> address = (HashMap<String, CityCodeObj>) data.getSerializableExtra("data");
            CityCodeObj prov = address.get("province");
            CityCodeObj city = address.get("city");

            // Names are joined with no separator and codes with a slash, so province code a and
            // city code b give a/b.
            info.put("permanentResidenceName",prov.getName() + city.getName());
            info.put("permanentResidenceCode",prov.getCode() + "/" + city.getCode());
            itemViewPlace.setRightLabel(TextUtils.isEmpty(info.get("permanentResidenceName")) ? "" : info.get("permanentResidenceName"));
        }
    }

}
