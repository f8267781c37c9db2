/*
 * Shows the driver's vehicle. refreshView sends two separate requests, one for the car record and
 * one for the often-run city list. onSuccess fills the header, the detail rows and the city line
 * as each reply arrives, in whichever order they come. The latest replies are kept in carInfoObj
 * and oftenRunCityList so the Edit button can pass both to AddCarActivity in modify mode. When
 * that screen returns RESULT_OK for REQUEST_CODE_EDIT, both requests are sent again so the display
 * shows the edited data.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CarInfoObj;
import com.cy.lorry.obj.CityToGetObj;
import com.cy.lorry.obj.CitysToGetObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 我的车辆
 */
public class CarInformationActivity extends BaseInteractActivity {

    private ImageView ivCarPic;
    private TextView tvCarNumber, tvOftenCity, tvEmptyCarNum;
    private ClickItemView itemCarLength, itemCarType, itemCarCarriage, itemVolume, itemWeight;

    /**
     * Last car record received. It is null until a QUERY_CAR_INFO reply carries data, and the Edit
     * button does nothing while it is null.
     */
    private CarInfoObj carInfoObj;
    /**
     * Cities from the last OFTENRUNCITYSLIST reply. It may be null or empty and is passed to the
     * edit screen as it is.
     */
    private List<CityToGetObj> oftenRunCityList;
    /**
     * Request code that onActivityResult matches to recognise a return from the edit screen.
     */
    private final int REQUEST_CODE_EDIT = 1;

    public CarInformationActivity() {
        super(R.layout.act_car_information);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        ivCarPic = (ImageView) findViewById(R.id.iv_car_pic);
        tvCarNumber = (TextView) findViewById(R.id.tv_car_num);
        tvOftenCity = (TextView) findViewById(R.id.tv_often_city);
        tvEmptyCarNum = (TextView) findViewById(R.id.tv_empty_car_num);
        itemCarLength = (ClickItemView) findViewById(R.id.item_car_length);
        itemCarType = (ClickItemView) findViewById(R.id.item_car_type);
        itemCarCarriage = (ClickItemView) findViewById(R.id.item_car_carriage);
        itemVolume = (ClickItemView) findViewById(R.id.item_car_volume);
        itemWeight = (ClickItemView) findViewById(R.id.item_car_weight);
    }

    @Override
    protected void refreshView() {
        setTitle("我的车辆");
        setTitleBarRightBtn("编辑", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ignoring the click until the car has loaded keeps the edit screen from opening
                // in modify mode with no car to modify.
                if (carInfoObj == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                // pageType TYPE_MODIFY selects edit mode in AddCarActivity; the car and the
                // often-run city list are passed so the form can be prefilled.
                map.put("pageType", AddCarActivity.TYPE_MODIFY);
                map.put("carInfo", carInfoObj);
                map.put("oftenCity", oftenRunCityList);
                startActivityForResult(AddCarActivity.class, map, REQUEST_CODE_EDIT);
            }
        });

        queryCarInfo();
        queryOftenRunCitysList();
    }

    @Override
    public void onSuccess(SuccessObj object) {
        // Each BaseAsyncTask reports back with its interface constant, so getInf() sends the reply
        // to the matching branch.
        if (object.getInf() == InterfaceFinals.QUERY_CAR_INFO) { // 获取车辆信息成功
            carInfoObj = (CarInfoObj) object.getData();
            // A reply without data sets carInfoObj to null, which disables Edit, but leaves the
            // labels showing the earlier values.
            if (carInfoObj == null) {
                return;
            }
            initCarInfo();
        } else if (object.getInf() == InterfaceFinals.OFTENRUNCITYSLIST) { // 常运城市列表
            CitysToGetObj citysObj = (CitysToGetObj) object.getData();
            if (citysObj == null) {
                return;
            }
            oftenRunCityList = citysObj.getCityBOList();
            // With no cities the text view keeps what it showed, although oftenRunCityList has
            // already been replaced.
            if (oftenRunCityList == null || oftenRunCityList.size() == 0) {
                return;
            }
            // Each city name is followed by a space, so cities A and B give "A B ".
            StringBuilder sb = new StringBuilder();
            for (CityToGetObj city : oftenRunCityList) {
                sb.append(city.getCityValue()).append(" ");
            }
            tvOftenCity.setText(sb);
        }
    }

    private void initCarInfo() {
        loadCarImage();
        tvCarNumber.setText(carInfoObj.getCarNumber());
        // Null or empty values are shown as an empty label, so the row never prints "null".
        itemCarLength.setRightLabel(!TextUtils.isEmpty(carInfoObj.getCarLengthValue()) ? carInfoObj.getCarLengthValue() : "");
        itemCarType.setRightLabel(!TextUtils.isEmpty(carInfoObj.getCarVehicleType()) ? carInfoObj.getCarVehicleType() : "");
        itemCarCarriage.setRightLabel(!TextUtils.isEmpty(carInfoObj.getCarCarriageType()) ? carInfoObj.getCarCarriageType() : "");
        // The unit suffix is added even when the value is missing, so an absent volume shows just
        // "方" and a load of "10" shows "10吨".
        itemVolume.setRightLabel((!TextUtils.isEmpty(carInfoObj.getCarVolume()) ? carInfoObj.getCarVolume() : "") + "方");
        itemWeight.setRightLabel((!TextUtils.isEmpty(carInfoObj.getCarLoad()) ? carInfoObj.getCarLoad() : "") + "吨");
        // A missing empty-car count is shown as "0" instead of blank.
        tvEmptyCarNum.setText(!TextUtils.isEmpty(carInfoObj.getEmptyCarAmount()) ? carInfoObj.getEmptyCarAmount() : "0");
    }

    /**
     * 加载车辆图片
     */
    private void loadCarImage() {
        // The photo is requested by its file name as a query parameter. If loading fails, Picasso
        // shows car_icon; the result is transformed with the dim88, dim88 and dim4 dimensions.
        Picasso.with(this).load("http://files.lorry.example/file/downSingleFile?fileName=" + carInfoObj.getCarPhoto())
                .error(R.drawable.car_icon).transform(new RoundedTransformation(getResources().getDimension(R.dimen.dim88), getResources().getDimension(R.dimen.dim88), getResources().getDimension(R.dimen.dim4))).into(ivCarPic);
    }

    /**
     * 查询我的车辆信息
     */
    private void queryCarInfo() {
        BaseAsyncTask<CarInfoObj> asyncTask = new BaseAsyncTask<CarInfoObj>(
                this, CarInfoObj.class,
                InterfaceFinals.QUERY_CAR_INFO);
        HashMap<String, String> map = new HashMap<String, String>();
        asyncTask.execute(map);
    }

    /**
     * 查询常运城市列表
     */
    private void queryOftenRunCitysList() {
        BaseAsyncTask<?> asyncTask = new BaseAsyncTask<CitysToGetObj>(
                this, CitysToGetObj.class,
                InterfaceFinals.OFTENRUNCITYSLIST);
        HashMap<String, String> params = new HashMap<String, String>();
        asyncTask.execute(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the current display unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_EDIT) {
            // Both queries run again because the edit screen received both the car and the city
            // list, and either may have changed.
            queryCarInfo();
            queryOftenRunCitysList();
        }
    }

}
