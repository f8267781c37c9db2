/*
 * Second step of personal identity certification. It takes the map of values gathered earlier from
 * the intent and pre-fills name, ID number, validity dates, car number, political status and
 * residence. The user can change these through pop-ups and an address screen, and each choice is
 * written back into the shared info map or the startTime/endTime fields. authen() reads them,
 * validates them in order and sends the AUTHEN request with a JSON list of four image entries;
 * onSuccess and onFail then receive its outcome.
 */
package com.cy.lorry.ui.me.authen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CityCodeObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.ImagePathObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.DatePopupWindowManager;
import com.cy.lorry.popupwindow.PoliticalPopup;
import com.cy.lorry.ui.common.AddressSetActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DateUtil;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.ValidateUtil;
import com.cy.lorry.util.VerifyUtil;
import com.cy.lorry.widget.ClickItemView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description： 个人认证页第二页
 */
public class AuthenPersonSecondActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText etIdNum;
    private EditText etCarNum;
    private ClickItemView itemViewPolitical;
    private ClickItemView itemViewPlace;
    private EditText etName;
    /**
     * Values carried over from the previous step and updated by the pickers; keys read here
     * include name, id, startTime, endTime, front, reverse, driverLicenseFirst,
     * driverLicenseSecond, politicalStatus, politicalStatusName, permanentResidenceName and
     * permanentResidenceCode.
     */
    private HashMap<String, String> info;
    private TextView tvSubmit;
    private TextView tvStartTime;
    private TextView tvEndTime;
    /**
     * Created on first use by showPopupWindow and reused for every later display of the end-date
     * menu.
     */
    private PopupWindow popWindow;

    public AuthenPersonSecondActivity() {
        super(R.layout.act_authen_person_second);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // Only the AUTHEN request is handled here; other successes are ignored.
        if (obj.getInf() == InterfaceFinals.AUTHEN) {
            // 通知我的页刷新请求我的页面
            GlobalParams.isNeedRefreshMePage = true;
            // RESULT_OK tells the starting screen that the submission went through, before the
            // result screen opens and this one finishes.
            setResult(RESULT_OK);
            startActivity(AuthenSubmitResultActivity.class);
            finish();
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        // Submission failures get their own message; failures of any other interface fall back to
        // the base handling.
        if (obj.getInf() == InterfaceFinals.AUTHEN) {
            showToast("提交认证失败，请核实信息或稍后再试");
        } else {
            super.onFail(obj);
        }
    }

    @Override
    protected void getData() {
        info = (HashMap<String, String>) getIntent().getSerializableExtra("data");

        // An absent extra becomes an empty map, so every later info.get returns null instead of
        // failing on a null map.
        if (info == null) {
            info = new HashMap<String, String>();
        }
    }

    @Override
    protected void findView() {
        etName = (EditText) findViewById(R.id.et_name);
        etIdNum = (EditText) findViewById(R.id.et_id_num);
        etCarNum = (EditText) findViewById(R.id.et_car_num);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        itemViewPolitical = (ClickItemView) findViewById(R.id.item_political);
        itemViewPlace = (ClickItemView) findViewById(R.id.item_place);

        itemViewPolitical.setOnClickListener(this);
        itemViewPlace.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("我的认证（未认证）");

        etName.setText(TextUtils.isEmpty(info.get("name")) ? "" : info.get("name"));

        etIdNum.setText(TextUtils.isEmpty(info.get("id")) ? "" : info.get("id"));
        // Stored dates may use dots, e.g. 2015.06.01 is shown as 2015-06-01; an empty value shows
        // the prompt 请选择 instead.
        tvStartTime.setText(TextUtils.isEmpty(info.get("startTime")) ? "请选择" : info.get("startTime").replace(".", "-"));
        // The end date is also kept in the endTime field, so authen() can submit it even if the
        // user never reopens the end-date menu.
        endTime = TextUtils.isEmpty(info.get("endTime")) ? "" : info.get("endTime").replace(".", "-");
        tvEndTime.setText(TextUtils.isEmpty(endTime) ? "请选择" : endTime);

        // The car number comes from the local key-value store, not from the intent map; an empty
        // value leaves the field as laid out.
        String carNumber = DatabaseManager.getInstance().queryValueByName("carNumber");
        if (!TextUtils.isEmpty(carNumber)) {
            etCarNum.setText(carNumber);
        }

        itemViewPlace.setRightLabel(TextUtils.isEmpty(info.get("permanentResidenceName")) ? "" : info.get("permanentResidenceName"));
        // The stored display name wins; otherwise the code is mapped, so 2 shows 中共党员 and any
        // other non-empty code shows 群众, and with neither the label stays unchanged.
        if (!TextUtils.isEmpty(info.get("politicalStatusName"))) {
            itemViewPolitical.setRightLabel(info.get("politicalStatusName"));
        } else {
            if (!TextUtils.isEmpty(info.get("politicalStatus"))) { // 2：党员，其他：群众
                itemViewPolitical.setRightLabel(info.get("politicalStatus").equals("2") ? "中共党员" : "群众");
            }
        }
    }

    /**
     * Request code for the address screen; onActivityResult matches on it to read the chosen
     * province and city.
     */
    private final int REQUEST_ADDRESS_PC = 107;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_political:
                // 政治面貌
                new PoliticalPopup(AuthenPersonSecondActivity.this, new PoliticalPopup.OnPoliticalSelectListener() {
                    @Override
                    public void onPoliticalSelect(String text, String code) {
                        itemViewPolitical.setRightLabel(text);
                        // Both are kept: the code is what authen() submits, the text is what
                        // refreshView shows.
                        info.put("politicalStatus", code);
                        info.put("politicalStatusName", text);
                    }
                }).showFromWindowBottom(itemViewPolitical);
                break;
            case R.id.item_place:
                // 常驻地
                startActivityForResult(AddressSetActivity.class, REQUEST_ADDRESS_PC, REQUEST_ADDRESS_PC);
                break;
            case R.id.tv_start_time:
                // 有效开始时间
                datePopupWindowManager = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int month, int day) {
                        // Only the month is zero-padded, e.g. (2020, 3, 15) gives 2020-03-15;
                        // authen() later parses the label text, not this field.
                        startTime = year + "-" + (month < 10 ? "0" + month : month) + "-" + day;
                        tvStartTime.setText(startTime);
                    }
                });
                datePopupWindowManager.showFromWindowBottom(tvStartTime);

                break;
            case R.id.tv_end_time:
                // 失效时间
                showSelectEndDateDialog();

                break;
            case R.id.tv_submit:
                // 身份认证
                authen();

                break;
        }
    }

    private void authen() {
        // Checks run in order and stop at the first failure with a toast: name, ID number, car
        // number, start date, end date; spaces are removed before the ID and plate checks.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            showToast("请输入姓名");
            return;
        }

        String idNum = etIdNum.getText().toString().replace(" ", "");
        if (!VerifyUtil.IDCardValidate(idNum)) {
            showToast("请输入正确的身份证号");
            return;
        }

        String carNum = etCarNum.getText().toString().replace(" ", "");
        if (!VerifyUtil.isCarNumber(carNum)) {
            showToast("请输入正确的车牌号");
            return;
        }
        // The shown label is parsed, so a date picked in the pop-up and one pre-filled by
        // refreshView are handled alike.
        String startTime = DateUtil.format(tvStartTime.getText().toString(), "yyyy-MM-dd", "yyyyMMdd");
        if (!ValidateUtil.isValidDate(startTime)) {
            showToast("请选择有效开始时间");
            return;
        }
        // A value containing 长期 is replaced by 2099-01-01 in the field itself, so the image
        // entries below get that date too.
        if (endTime != null && endTime.indexOf("长期") != -1) {
            endTime = "2099-01-01";
        }
        // This local shadows the field: it holds the yyyyMMdd form only for the check, while the
        // image entries use the field's yyyy-MM-dd text.
        String endTime = DateUtil.format(this.endTime, "yyyy-MM-dd", "yyyyMMdd");
        if (!ValidateUtil.isValidDate(endTime)) {
            showToast("请选择有效结束时间");
            return;
        }

        Gson gson = new Gson();
        List<ImagePathObj> imagePaths = new ArrayList<ImagePathObj>();
        // 1 身份证正面   2 身份证反面 3 驾驶证 第一张    4 驾驶证 第二张
        imagePaths.add(new ImagePathObj(tvStartTime.getText().toString(), this.endTime, info.get("front"), "1"));
        imagePaths.add(new ImagePathObj(tvStartTime.getText().toString(), this.endTime, info.get("reverse"), "2"));
        // The licence entries carry no validity dates, only the stored path and the type.
        imagePaths.add(new ImagePathObj("", "", info.get("driverLicenseFirst"), "3"));
        imagePaths.add(new ImagePathObj("", "", info.get("driverLicenseSecond"), "4"));
        String imgsinfo = gson.toJson(imagePaths);

        // The outcome comes back through onSuccess or onFail, which tell this request apart by
        // InterfaceFinals.AUTHEN.
        BaseAsyncTask task = new BaseAsyncTask<Object>(
                this, Object.class, InterfaceFinals.AUTHEN, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("realName", etName.getText().toString());
        params.put("card", etIdNum.getText().toString());
        params.put("carNumber", etCarNum.getText().toString());

        // Political status and residence are optional: each is sent only when set, and the
        // residence name is sent only together with its code.
        if (!TextUtils.isEmpty(info.get("politicalStatus"))) {
            params.put("politicalStatus", info.get("politicalStatus"));
        }

        if (!TextUtils.isEmpty(info.get("permanentResidenceCode"))) {
            params.put("permanentResidenceCode", info.get("permanentResidenceCode"));
            params.put("permanentResidenceName", info.get("permanentResidenceName"));
        }
        params.put("imgsinfo", imgsinfo);
        task.execute(params);
    }

    /**
     * startTime is written by the start-date picker; endTime is written by refreshView, the
     * end-date picker and the long-term option, and authen() reads it.
     */
    private String startTime;
    private String endTime;
    private TextView dateView;
    private TextView longTimeView;
    private TextView cancelView;
    DatePopupWindowManager datePopupWindowManager;

    protected void showSelectEndDateDialog() {
        // The first child of the content view serves as the anchor, so the menu is placed at the
        // bottom of the whole window.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        showPopupWindow(parent);
    }


    /**
     * 显示popWindow
     */
    private void showPopupWindow(View parent) {
        // The window is built once; later calls only show the same window again, and its views
        // keep the listeners set here.
        if (popWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);// 获取布局填充器
            View popupwindow_view = inflater.inflate(R.layout.pop_select_date,
                    null);// 获取弹出框布局
            // Tapping the root view of the layout dismisses the menu.
            popupwindow_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });
            // The true argument makes the pop-up focusable, matching setFocusable below.
            popWindow = new PopupWindow(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);// 正常显示
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            initPop(popupwindow_view);
            // A semi-transparent black background dims the screen under the full-screen menu.
            popWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));//设置背景颜色
            popWindow.setAnimationStyle(R.style.PopupWindowUpAndDown); // 上下动画
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
        }
        popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void showDateView() {
        // Same formatting as the start-date picker, but the result goes into endTime, which
        // authen() submits.
        datePopupWindowManager = new DatePopupWindowManager(this, new DatePopupWindowManager.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                endTime = year + "-" + (month < 10 ? "0" + month : month) + "-" + day;
                tvEndTime.setText(endTime);
            }
        });
        datePopupWindowManager.showFromWindowBottom(tvStartTime);
    }

    /**
     * Each option dismisses the menu first and then acts: pick a date, mark the end date as
     * long-term, or just close.
     */
    public void initPop(View view) {
        dateView = (TextView) view.findViewById(R.id.validDateTime);
        longTimeView = (TextView) view.findViewById(R.id.longTime);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                showDateView();
            }
        });
        longTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Long-term is stored as 2099-01-01 while the label shows 长期, because the value
                // contains 2099.
                endTime = "2099-01-01";
                tvEndTime.setText(endTime.indexOf("2099") != -1 ? "长期" : endTime);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so info keeps any earlier residence.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_ADDRESS_PC: // 选择常驻地地址
                // The address screen returns a map with province and city CityCodeObj entries;
                // names are joined directly and codes with a slash, e.g. codes 11 and 1101 give
                // 11/1101.
                HashMap<String, Object> pcMap = (HashMap<String, Object>) data.getSerializableExtra("data");
                CityCodeObj province = (CityCodeObj) pcMap.get("province");
                CityCodeObj city = (CityCodeObj) pcMap.get("city");

                info.put("permanentResidenceName", province.getName() + city.getName());
                info.put("permanentResidenceCode", province.getCode() + "/" + city.getCode());

                itemViewPlace.setRightLabel(TextUtils.isEmpty(info.get("permanentResidenceName")) ? "" : info.get("permanentResidenceName"));

                break;
        }
    }
}
