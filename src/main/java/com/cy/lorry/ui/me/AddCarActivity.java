/*
 * Lets a driver enter or edit one vehicle (plate, length, vehicle type, carriage type, volume or
 * load, photo, often-run cities) and save it to the server. The caller passes a "data" map read in
 * getData, and its pageType picks the screen's title, buttons and where it goes after saving.
 * Choices from CarSingleInfoChoicePopup and from the city and empty-car screens are written into
 * the shared carInfoObj and oftenRunCityList, which uploadInfos checks. Saving is a chain: an
 * optional photo upload, then the PERFECTINFORMATION request, both finished in onSuccess.
 * FloatEditListener trims the volume and weight inputs as they are typed.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseTakeActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CarInfoObj;
import com.cy.lorry.obj.CarTypeInfoObj;
import com.cy.lorry.obj.CityToGetObj;
import com.cy.lorry.obj.FileNameObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.CarSingleInfoChoicePopup;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarActivity;
import com.cy.lorry.ui.me.emptycarreport.MeEmptyCarReportActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.ImageTools;
import com.cy.lorry.util.VerifyUtil;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class AddCarActivity extends BaseTakeActivity implements View.OnClickListener,
        CarSingleInfoChoicePopup.OnItemSelectedListener {

    /**
     * Values of the "pageType" entry in the intent's data map; refreshView and onSuccess switch on
     * them.
     */
    public final static int TYPE_ADD_FROM_REGISTER = 0;
    public final static int TYPE_ADD_FROM_ME = 1;
    public final static int TYPE_MODIFY = 2;
    /**
     * Request code for the often-run-city screen; its result replaces oftenRunCityList.
     */
    private static final int REQUEST_CODE_OFTEN_RUN_CITY = 1;
    /**
     * Shared by both empty-car screens, so either result makes onActivityResult query the car info
     * again.
     */
    private static final int REQUEST_CODE_EMPTY_CAR = 2;
    private TextView tvNotice;
    private RelativeLayout rlCarPic;
    private LinearLayout llCarNumber;
    private ImageView ivCarPic;
    private CarSingleInfoChoicePopup carSingleInfoChoicePopup;

    /**
     * Stays -1 when the intent has no data map, and then the switches in refreshView and onSuccess
     * match no case.
     */
    private int pageType = -1;
    private List<CityToGetObj> oftenRunCityList;
    private CarInfoObj carInfoObj;
    private EditText etCarNumber;
    private EditText etVolume;
    private EditText etWeight;
    private LinearLayout llOftenRunCity;
    private LinearLayout llEmptyCar;
    private TextView tvComplete;
    private TextView tvAddEmptyCar;
    private TextView tvOftenCity;
    /**
     * Set only by showPicture; while it is empty, uploadInfos skips the photo upload and sends the
     * carPhoto already held in carInfoObj.
     */
    private String carPhotoLocalPath;
    private ClickItemView itemCarLength;
    private ClickItemView itemCarType;
    private ClickItemView itemCarCarriage;
    private TextView tvEmptyCarNum;

    public AddCarActivity() {
        super(R.layout.act_add_car);
    }

    @Override
    protected void getData() {
        // The map's "pageType", "carInfo" and "oftenCity" entries fill the three page-state fields
        // that refreshView reads.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent()
                .getSerializableExtra("data");
        if (params != null) {
            pageType = (Integer) params.get("pageType");
            carInfoObj = (CarInfoObj) params.get("carInfo");
            oftenRunCityList = (List<CityToGetObj>) params.get("oftenCity");
        }
    }

    @Override
    protected void findView() {
        tvNotice = (TextView) findViewById(R.id.tv_notice);

        rlCarPic = (RelativeLayout) findViewById(R.id.rl_car_pic);
        rlCarPic.setOnClickListener(this);

        ivCarPic = (ImageView) findViewById(R.id.iv_car_pic);

        llCarNumber = (LinearLayout) findViewById(R.id.ll_car_num);
        llCarNumber.setOnClickListener(this);
        etCarNumber = (EditText) findViewById(R.id.et_car_num);

        itemCarLength = (ClickItemView) findViewById(R.id.item_car_length);
        itemCarType = (ClickItemView) findViewById(R.id.item_car_type);
        itemCarCarriage = (ClickItemView) findViewById(R.id.item_car_carriage);
        itemCarLength.setOnClickListener(this);
        itemCarType.setOnClickListener(this);
        itemCarCarriage.setOnClickListener(this);

        etVolume = (EditText) findViewById(R.id.et_volume);
        // Each field gets its own watcher instance, because the watcher keeps per-edit state
        // between its callbacks.
        etVolume.addTextChangedListener(new FloatEditListener());
        etWeight = (EditText) findViewById(R.id.et_weight);
        etWeight.addTextChangedListener(new FloatEditListener());
        llOftenRunCity = (LinearLayout) findViewById(R.id.ll_often_run_city);
        llOftenRunCity.setOnClickListener(this);
        llEmptyCar = (LinearLayout) findViewById(R.id.ll_empty_car);
        llEmptyCar.setOnClickListener(this);

        tvComplete = (TextView) findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(this);

        tvAddEmptyCar = (TextView) findViewById(R.id.tv_add_empty_car);
        tvAddEmptyCar.setOnClickListener(this);
        tvOftenCity = (TextView) findViewById(R.id.tv_often_city);
        tvEmptyCarNum = (TextView) findViewById(R.id.tv_empty_car_num);
    }

    @Override
    protected void refreshView() {

        // authStatus comes from the base class; for the value "3" the plate can no longer be
        // edited here.
        if (!TextUtils.isEmpty(authStatus)) {
            if ("3".equals(authStatus)) {
                etCarNumber.setEnabled(false);
                etCarNumber.setOnKeyListener(null);
            }
        }
        // Prefills the plate last saved on this device, which onSuccess stores after a successful
        // save.
        String carNumber = DatabaseManager.getInstance().queryValueByName(
                "carNumber");
        etCarNumber.setText(TextUtils.isEmpty(carNumber) ? "" : carNumber);
        switch (pageType) {
            case TYPE_ADD_FROM_REGISTER:
                setTitleBarLeftVisibility(View.INVISIBLE);
                setTitle("完善资料");
                tvNotice.setText("恭喜您注册成功！\n完善资料，让更多货主找到您");
                // From registration the back button is hidden, and the right button skips to the
                // home screen without saving.
                setTitleBarRightBtn("跳过", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(HomeActivity.class);
                        finish();
                    }
                });
                // Both add modes start from an empty CarInfoObj, dropping any "carInfo" passed in,
                // so the popups and uploadInfos always have an object to write into.
                carInfoObj = new CarInfoObj();
                break;
            case TYPE_ADD_FROM_ME:
                setTitle("我的车辆");
                tvNotice.setText("您还未录入车辆信息\n完善资料，让更多货主找到您");
                carInfoObj = new CarInfoObj();
                break;
            case TYPE_MODIFY:
                setTitle("我的车辆");
                tvNotice.setVisibility(View.GONE);
                // In modify mode the bottom button is hidden and saving moves to the title bar's
                // right button, which runs the same uploadInfos.
                tvComplete.setVisibility(View.GONE);

                setTitleBarRightBtn("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadInfos();
                    }
                });

                if (carInfoObj != null) {
                    initCarInfo();
                }
                // Shows the city names joined with spaces, e.g. two cities become "A B ".
                if (oftenRunCityList != null && oftenRunCityList.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (CityToGetObj obj : oftenRunCityList) {
                        sb.append(obj.getCityValue()).append(" ");
                    }
                    tvOftenCity.setText(sb);
                }
                break;

            default:
                break;
        }

    }

    // 下载小车头像
    private void loadCarImage() {
        // Fetches the saved photo from the file server by its stored file name, uses the car_icon
        // drawable if that fails, and rounds it with the dim88, dim88 and dim4 dimensions before
        // showing it.
        Picasso.with(this)
                .load("http://files.example/file/downSingleFile?fileName="
                        + carInfoObj.getCarPhoto()).error(R.drawable.car_icon)
                .transform(new RoundedTransformation(getResources().getDimension(R.dimen.dim88), getResources().getDimension(R.dimen.dim88),
                        getResources().getDimension(R.dimen.dim4)))
                .into(ivCarPic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_often_run_city:
                startActivityForResult(MeOftenRunCityActivity.class,
                        oftenRunCityList, REQUEST_CODE_OFTEN_RUN_CITY);
                break;
            // Opens the empty-car list with no extra data; a RESULT_OK from it reloads the car
            // info.
            case R.id.ll_empty_car: {
                startActivityForResult(MeEmptyCarActivity.class, null,
                        REQUEST_CODE_EMPTY_CAR);
            }
            break;
            case R.id.tv_complete:
                uploadInfos();
                break;
            case R.id.rl_car_pic:
                // Opens the base class's picture picker; the chosen image comes back through
                // showPicture.
                showPictureDialog(1, -1);
                break;
            case R.id.item_car_carriage:
                // The number given to each popup (0 length, 1 vehicle type, 2 carriage) is the
                // type it hands back to onItemSelected, so these numbers and that switch must
                // match.
                carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this,
                        2);
                carSingleInfoChoicePopup.setOnItemSelectedListener(this);
                carSingleInfoChoicePopup.showFromWindowRight(itemCarCarriage);
                break;
            case R.id.item_car_length:
                carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this,
                        0);
                carSingleInfoChoicePopup.setOnItemSelectedListener(this);
                carSingleInfoChoicePopup.showFromWindowRight(itemCarLength);
                break;
            case R.id.item_car_type:
                carSingleInfoChoicePopup = new CarSingleInfoChoicePopup(this,
                        1);
                carSingleInfoChoicePopup.setOnItemSelectedListener(this);
                carSingleInfoChoicePopup.showFromWindowRight(itemCarType);
                break;
            case R.id.tv_add_empty_car: {
                // Copies the plate as typed into carInfoObj first, so the report screen gets the
                // current value and not the one loaded earlier.
                carInfoObj.setCarNumber(etCarNumber.getText().toString());
                startActivityForResult(MeEmptyCarReportActivity.class,
                        carInfoObj, REQUEST_CODE_EMPTY_CAR);
                break;
            }
        }
    }

    /**
     * Stores both the code and the display value; uploadInfos checks the code and uploadCarInfo
     * sends both, while the value only labels the row.
     */
    @Override
    public void onItemSelected(CarTypeInfoObj carTypeInfoObj, int type) {
        // 0: car length, 1: vehicle type, 2: carriage type
        switch (type) {
            case 0:
                carInfoObj.setCarLengthCode(carTypeInfoObj.getCode());
                carInfoObj.setCarLengthValue(carTypeInfoObj.getValue());
                itemCarLength.setRightLabel(carTypeInfoObj.getValue());
                break;
            case 1:
                carInfoObj.setCarVehicleTypeCode(carTypeInfoObj.getCode());
                carInfoObj.setCarVehicleType(carTypeInfoObj.getValue());
                itemCarType.setRightLabel(carTypeInfoObj.getValue());
                break;
            case 2:
                carInfoObj.setCarCarriageTypeCode(carTypeInfoObj.getCode());
                carInfoObj.setCarCarriageType(carTypeInfoObj.getValue());
                itemCarCarriage.setRightLabel(carTypeInfoObj.getValue());
                break;

        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast, so only one
     * message shows at a time.
     */
    private void uploadInfos() {

        // The plate is stored as typed; it is upper-cased only for the format check below.
        carInfoObj.setCarNumber(etCarNumber.getText().toString());

        if (TextUtils.isEmpty(carInfoObj.getCarNumber())) {
            showToast("请输入车牌");
            return;
        }
        if (!VerifyUtil.isCarNumber(carInfoObj.getCarNumber().toUpperCase())) {
            showToast("车牌格式错误");
            return;
        }


        if (TextUtils.isEmpty(carInfoObj.getCarLengthCode())) {
            showToast("请选择车长");
            return;
        }
        if (TextUtils.isEmpty(carInfoObj.getCarVehicleTypeCode())) {
            showToast("请选择车型");
            return;
        }
        if (TextUtils.isEmpty(carInfoObj.getCarCarriageTypeCode())) {
            showToast("请选择车厢");
            return;
        }


        // Volume and load are both optional, but at least one must be filled in.
        carInfoObj.setCarVolume(etVolume.getText().toString());
        carInfoObj.setCarLoad(etWeight.getText().toString());

        if (TextUtils.isEmpty(carInfoObj.getCarVolume())
                && TextUtils.isEmpty(carInfoObj.getCarLoad())) {
            showToast("请输入体积或载重");
            return;
        }
        if (oftenRunCityList == null || oftenRunCityList.size() == 0) {
            showToast("请至少添加一条常跑城市！");
            return;
        }
        // When a new photo was picked, it is uploaded first, and onSuccess sends the car info once
        // the server returns the file name; otherwise the car info is sent at once.
        if (TextUtils.isEmpty(carPhotoLocalPath)) {
            uploadCarInfo();
        } else {
            uploadPicture(carPhotoLocalPath);
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // Handles the three requests this screen makes, told apart by the interface code each task
        // was created with.
        if (obj.getInf() == InterfaceFinals.QUERY_CAR_INFO) {
            CarInfoObj queried = (CarInfoObj) obj.getData();
            if (queried == null) {
                return;
            }
            // Replaces the local object with the server's copy and redraws the form from it; a
            // null result leaves the form as it is.
            carInfoObj = queried;
            initCarInfo();
        } else if (obj.getInf() == InterfaceFinals.FILESINGLEUPLOAD) {
            FileNameObj data = (FileNameObj) obj.getData();
            // Records the uploaded photo's server file name before saving, so carPhoto is sent
            // with the car info.
            carInfoObj.setCarPhoto(data.getFileName());
            uploadCarInfo();
        } else if (obj.getInf() == InterfaceFinals.PERFECTINFORMATION) {
            // Saves the plate on the device so this screen and AuthCarActivity can prefill it
            // later.
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("carNumber", carInfoObj.getCarNumber());

            switch (pageType) {
                // After registration the user goes straight to the home screen; the other modes
                // return RESULT_OK to the screen that opened this one.
                case TYPE_ADD_FROM_REGISTER: {
                    startActivity(HomeActivity.class);
                    finish();
                    break;
                }
                case TYPE_ADD_FROM_ME:
                case TYPE_MODIFY: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
            }
        }
    }

    /**
     * Fills every form field from carInfoObj, with empty strings for missing values and "0" for a
     * missing empty-car count.
     */
    private void initCarInfo() {

        loadCarImage();
        etCarNumber.setText(carInfoObj.getCarNumber());
        itemCarLength
                .setRightLabel(TextUtils.isEmpty(carInfoObj.getCarLengthValue()) ? ""
                        : carInfoObj.getCarLengthValue());
        itemCarType.setRightLabel(TextUtils.isEmpty(carInfoObj
                .getCarVehicleType()) ? "" : carInfoObj.getCarVehicleType());
        itemCarCarriage.setRightLabel(TextUtils.isEmpty(carInfoObj
                .getCarCarriageType()) ? "" : carInfoObj.getCarCarriageType());
        tvEmptyCarNum.setText(TextUtils.isEmpty(carInfoObj.getEmptyCarAmount()) ? "0"
                : carInfoObj.getEmptyCarAmount());

        // Volume and weight are only filled when their fields are empty, so values typed before a
        // reload are kept.
        String etVolumeStr = etVolume.getText().toString();
        String etWeightStr = etWeight.getText().toString();
        if (TextUtils.isEmpty(etVolumeStr)) {
            etVolume.setText(TextUtils.isEmpty(carInfoObj.getCarVolume()) ? ""
                    : carInfoObj.getCarVolume());
        }
        if (TextUtils.isEmpty(etWeightStr)) {
            etWeight.setText(TextUtils.isEmpty(carInfoObj.getCarLoad()) ? ""
                    : carInfoObj.getCarLoad());
        }

    }

    private void uploadCarInfo() {
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this,
                Object.class, InterfaceFinals.PERFECTINFORMATION);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("carNumber", carInfoObj.getCarNumber());
        params.put("carLengthCode", carInfoObj.getCarLengthCode());
        params.put("carLength", carInfoObj.getCarLengthValue());
        // Load and volume are read from the input fields again, not from carInfoObj.
        params.put("carLoad", etWeight.getText().toString());
        params.put("carVolume", etVolume.getText().toString());
        params.put("carTypeCode", carInfoObj.getCarVehicleTypeCode());
        params.put("carType", carInfoObj.getCarVehicleType());
        params.put("carriageTypeCode", carInfoObj.getCarCarriageTypeCode());
        params.put("carriageType", carInfoObj.getCarCarriageType());
        params.put("carPhoto", TextUtils.isEmpty(carInfoObj.getCarPhoto()) ? ""
                : carInfoObj.getCarPhoto());
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the city codes with commas and drops the last comma, e.g. codes A and B give
        // "A,B,", which is sent as "A,B"; uploadInfos makes sure the list is not empty before this
        // runs.
        for (CityToGetObj cty : oftenRunCityList) {
            stringBuilder.append(cty.getCityCode());
            stringBuilder.append(",");
        }
        params.put("oftenRunCitys", stringBuilder.deleteCharAt(
                stringBuilder.length() - 1).toString());
        task.execute(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_OFTEN_RUN_CITY:
                // The city list comes back whole and replaces the old one; the displayed names are
                // rebuilt and a global flag asks the goods screen to refresh.
                oftenRunCityList = (List<CityToGetObj>) data
                        .getSerializableExtra("oftenCity");
                StringBuilder stringBuilder = new StringBuilder();
                for (CityToGetObj cty : oftenRunCityList) {
                    stringBuilder.append(cty.getCityValue());
                    stringBuilder.append(" ");
                }
                tvOftenCity.setText(stringBuilder);
                GlobalParams.needRefreshAccurateGoods = true;
                break;
            case REQUEST_CODE_EMPTY_CAR: {
                // Marks this screen's own result as OK at once, so the caller sees a change even
                // if the user then leaves without saving.
                setResult(RESULT_OK);
                queryCarInfo();
                break;
            }
        }
    }

    private void queryCarInfo() {
        BaseAsyncTask<CarInfoObj> task = new BaseAsyncTask<CarInfoObj>(this,
                CarInfoObj.class, InterfaceFinals.QUERY_CAR_INFO);
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent with no parameters; the reply comes back to onSuccess under QUERY_CAR_INFO.
        task.execute(params);
    }

    @Override
    protected void showPicture(String... filePaths) {
        // Keeps the picked file's path for uploadInfos and shows the base class's bitmap bm,
        // rounded the same way as the downloaded photo.
        carPhotoLocalPath = filePaths[0];
        ivCarPic.setImageBitmap(ImageTools.toRoundBitmap(bm,
                getResources().getDimension(R.dimen.dim88), getResources().getDimension(R.dimen.dim88),
                getResources().getDimension(R.dimen.dim4)));
    }

    /**
     * Trims a decimal input while it is typed: onTextChanged finds the problem and
     * afterTextChanged removes it.
     */
    private class FloatEditListener implements TextWatcher {
        // 0 : "."在第一位
        // 1 : 小数点后有两个以上数字
        // 2 : 有两个"."
        private int warnType = -1;
        /**
         * Position of the first "." in the trimmed text, and the text length, kept from
         * onTextChanged for use in afterTextChanged.
         */
        private int dotIndex = -1;
        private int len = -1;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            len = s.length();

            // Sets warnType only when a problem is found; a clean edit leaves it at -1, as the
            // previous fix reset it.
            this.dotIndex = s.toString().trim().indexOf(".");
            if (this.dotIndex == 0) {
                warnType = 0;
            } else if (this.dotIndex > 0) {
                // Text after the dot: more than one character cuts it to one decimal, and a lone
                // "." means a second dot was typed.
                String substring = s.subSequence(this.dotIndex + 1, len)
                        .toString().trim();
                if (substring.length() > 1) {// 小数点后有两个以上数字
                    warnType = 1;
                } else if (substring.length() == 1 && substring.contains(".")) {// 有两个"."
                    warnType = 2;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A leading dot clears everything from the dot on, e.g. ".5" becomes an empty field.
            if (this.warnType == 0) {
                // The flag is reset before each delete, because the delete runs this watcher
                // again; without the reset the same cut would repeat with stale indices.
                warnType = -1;
                s.delete(this.dotIndex, len);
            } else if (this.warnType == 1) {
                warnType = -1;
                // Keeps one digit after the dot, e.g. "12.34" has dotIndex 2 and len 5, so
                // delete(4, 5) leaves "12.3".
                s.delete(this.dotIndex + 2, len);
            } else if (this.warnType == 2) {
                warnType = -1;
                // Removes the second dot, e.g. "3.." has dotIndex 1, so delete(2, 3) leaves "3.".
                s.delete(this.dotIndex + 1, len);
            }
        }
    }
}
