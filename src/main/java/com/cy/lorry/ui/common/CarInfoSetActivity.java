/*
 * Lets the user pick a car length, a car type and a carriage from rows of a local table, one grid
 * per tab, and returns them as a map under the "data" extra. The three radio buttons are not
 * grouped, so onCheckedChanged clears the others itself and rebinds one shared adapter to the
 * tab's list and stored position. Grid taps record a position for whichever tab is current.
 * Pressing 完成 turns the positions into objects, requires a length, saves the map as the last car
 * info and returns it. The last saved choice is shown and can be returned unchanged through the
 * use button.
 */
package com.cy.lorry.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.CarTypeInfoAdapter;
import com.cy.lorry.obj.CarTypeInfoObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 选择车型
 */
public class CarInfoSetActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    // 当前选择车型类型
    private final int TYPE_CARINFO_CARTYPE = 101;
    private final int TYPE_CARINFO_CARlENGTH = 102;
    private final int TYPE_CARINFO_CARRIAGE = 103;

    private RadioButton rbCarLength;

    private RadioButton rbCarType;

    private RadioButton rbCarriage;

    private TextView tvLatestCarInfo;

    private TextView tvUse;

    private GridView gvCarInfo;

    // 当前类型
    private int curCarInfoType = TYPE_CARINFO_CARlENGTH;

    /**
     * Length rows; carLengthSelected indexes this list, as the other two positions index their own
     * lists.
     */
    private List<CarTypeInfoObj> carLengthInfo;

    private List<CarTypeInfoObj> carriageInfo;

    private List<CarTypeInfoObj> carTypeInfo;

    // 已选车型
    private int carLengthSelected = -1;

    private int carTypeSelected = -1;

    private int carriageSelected = -1;

    // 车型适配器
    private CarTypeInfoAdapter carInfoAdpater;

    /**
     * Parts of the last saved choice, used only to build the summary text.
     */
    private CarTypeInfoObj carLength;

    private CarTypeInfoObj carType;

    private CarTypeInfoObj carriage;

    /**
     * Last saved choice as read from preferences; while it is null the use button does nothing.
     */
    private HashMap<String, CarTypeInfoObj> latestCarInfo;

    private Handler handler;

    public CarInfoSetActivity() {
        super(R.layout.activity_car_info_set);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        handler = new Handler(getMainLooper());
        // Lists are loaded before the buttons get their listeners, since checking the length
        // button later binds carLengthInfo at once.
        initData();

        rbCarLength = (RadioButton) findViewById(R.id.rb_car_length);
        rbCarLength.setOnCheckedChangeListener(this);

        rbCarType = (RadioButton) findViewById(R.id.rb_car_type);
        rbCarType.setOnCheckedChangeListener(this);

        rbCarriage = (RadioButton) findViewById(R.id.rb_carriage);
        rbCarriage.setOnCheckedChangeListener(this);

        gvCarInfo = (GridView) findViewById(R.id.gv_address);
        gvCarInfo.setOnItemClickListener(this);
        gvCarInfo.setSelector(new ColorDrawable(Color.parseColor("#00000000")));

        tvLatestCarInfo = (TextView) findViewById(R.id.tv_latest_car_info);
        tvUse = (TextView) findViewById(R.id.tv_use);
        tvUse.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshView() {
        setTitle("选择车型");

        // Saved by saveLatestCarInfo under the keys carLength, carType and carriage; type and
        // carriage may be null in it.
        latestCarInfo = (HashMap<String, CarTypeInfoObj>) PreferencesUtil.getPreferences("latest_car_info");

        if (latestCarInfo != null) {
            carLength = latestCarInfo.get("carLength");
            carType = latestCarInfo.get("carType");
            carriage = latestCarInfo.get("carriage");
        }
        // Values are concatenated without separators, and missing parts are skipped.
        StringBuilder sb = new StringBuilder();
        if (carLength != null) {
            sb.append(carLength.getValue());
        }
        if (carType != null) {
            sb.append(carType.getValue());
        }
        if (carriage != null) {
            sb.append(carriage.getValue());
        }
        tvLatestCarInfo.setText(sb);
        // Triggers onCheckedChanged, which builds the adapter and shows the length grid.
        rbCarLength.setChecked(true);
        setTitleBarRightBtn("完成", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing picked on any tab, the screen closes with no result set.
                if (carriageSelected == -1 && carTypeSelected == -1 && carLengthSelected == -1) {
                    finish();
                    return;
                }
                CarTypeInfoObj carLengthObj = null;
                CarTypeInfoObj carTypeObj = null;
                CarTypeInfoObj carriageObj = null;
                if (carLengthSelected != -1) {
                    carLengthObj = carLengthInfo.get(carLengthSelected);
                }
                if (carTypeSelected != -1) {
                    carTypeObj = carTypeInfo.get(carTypeSelected);
                }
                if (carriageSelected != -1) {
                    carriageObj = carriageInfo.get(carriageSelected);
                }
                onCarInfoSelected(carLengthObj, carTypeObj, carriageObj);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_use:
                if (latestCarInfo != null) {
                    // Returns the saved map as it is, without saving it again.
                    Intent intent = new Intent();
                    intent.putExtra("data", latestCarInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private void onCarInfoSelected(CarTypeInfoObj carLengthObj, CarTypeInfoObj carTypeObj, CarTypeInfoObj carriageObj) {
        // Length is required even if a type or carriage was picked. The toast keeps the screen
        // open with those picks intact.
        if (carLengthObj == null) {
            showToast("请选择车长");
            return;
        }
        Intent intent = new Intent();
        HashMap<String, CarTypeInfoObj> carInfo = new HashMap<String, CarTypeInfoObj>();
        carInfo.put("carLength", carLengthObj);
        carInfo.put("carType", carTypeObj);
        carInfo.put("carriage", carriageObj);
        intent.putExtra("data", carInfo);
        // Saved before returning, so the next visit shows this choice as the last one.
        saveLatestCarInfo(carInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    private void saveLatestCarInfo(HashMap<String, CarTypeInfoObj> latestCarInfo) {
        PreferencesUtil.setPreferences("latest_car_info", latestCarInfo);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events end here, including those caused by unCheckedAll below.
        if (!isChecked) {
            return;
        }
        // The buttons are independent, so the others are cleared by hand. Clearing also unchecks
        // buttonView, so it is checked again.
        unCheckedAll();
        buttonView.setChecked(true);
        switch (buttonView.getId()) {
            case R.id.rb_car_length:
                curCarInfoType = TYPE_CARINFO_CARlENGTH;
                initCarTypeInfo(carLengthInfo, carLengthSelected);
                break;
            case R.id.rb_car_type:
                curCarInfoType = TYPE_CARINFO_CARTYPE;
                initCarTypeInfo(carTypeInfo, carTypeSelected);
                break;
            case R.id.rb_carriage:
                curCarInfoType = TYPE_CARINFO_CARRIAGE;
                initCarTypeInfo(carriageInfo, carriageSelected);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every visible cell before marking the tapped one, so only one cell in the grid
        // looks selected.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(false);
        }
        carInfoAdpater.setSelected(position);
        view.setSelected(true);
        // The position is stored for the current tab only; the other tabs keep theirs.
        switch (curCarInfoType) {
            case TYPE_CARINFO_CARTYPE:
                carTypeSelected = position;
                break;
            case TYPE_CARINFO_CARlENGTH:
                carLengthSelected = position;
                break;
            case TYPE_CARINFO_CARRIAGE:
                carriageSelected = position;
                break;
        }

    }

    /**
     * 将全部设置为非选中状态
     */
    private void unCheckedAll() {
        if (rbCarLength != null) {
            rbCarLength.setChecked(false);
        }
        if (rbCarType != null) {
            rbCarType.setChecked(false);
        }
        if (rbCarriage != null) {
            rbCarriage.setChecked(false);
        }
    }

    /**
     * 初始化车型信息
     * 
     * @param carInfo
     */
    private void initCarTypeInfo(List<CarTypeInfoObj> carInfo, final int selected) {
        // One adapter serves all three tabs; only its data and selected position change.
        if (carInfoAdpater == null) {
            carInfoAdpater = new CarTypeInfoAdapter(this, carInfo);
            gvCarInfo.setAdapter(carInfoAdpater);
        } else {
            carInfoAdpater.setData(carInfo);
        }
        carInfoAdpater.setSelected(selected);
        // Posted so the cell is looked up after the grid has laid out. A position of -1 yields no
        // child, and nothing is marked.
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = gvCarInfo.getChildAt(selected);
                if (view != null) {
                    view.setSelected(true);
                    gvCarInfo.invalidate();
                }
            }
        });

    }

    /**
     * Overwrites the three stored positions without rebinding the grid; they take effect on the
     * next tab switch or on 完成.
     */
    public void setSelected(int carLength, int carType, int carriage) {
        this.carLengthSelected = carLength;
        this.carTypeSelected = carType;
        this.carriageSelected = carriage;
    }

    /**
     * The type and carriage queries keep only rows whose code is not the parentCode of another row
     * of the same type, that is, entries with no children. Lengths are taken as they are.
     */
    private void initData() {
        carLengthInfo = DatabaseManager.getInstance().rawQueryList(CarTypeInfoObj.class, "select * from cy_car_info where type='length'", null);
        carTypeInfo = DatabaseManager.getInstance().rawQueryList(
                CarTypeInfoObj.class,
                "select * from cy_car_info where type='carType' and code not in (select parentCode from cy_car_info where type='carType')",
                null);
        carriageInfo = DatabaseManager.getInstance().rawQueryList(
                CarTypeInfoObj.class,
                "select * from cy_car_info where type='carriage' and code not in (select parentCode from cy_car_info where type='carriage')",
                null);
    }

}
