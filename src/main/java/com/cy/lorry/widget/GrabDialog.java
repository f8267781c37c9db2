/*
 * Shows a centered popup summarizing one goods order and lets the user open its detail screen or
 * grab it. setInfo fills the views from a model and stores it in obj, which the detail and grab
 * buttons need before they act. A grab click builds a request map and runs GrabAsyncTask, which
 * adds signed headers and posts on a background thread. Back on the main thread it either shows
 * the parsed detail through setInfo or reports a successful grab to OnGrabListener and closes.
 * progress is visible while a task is running.
 */
package com.cy.lorry.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.GoodsProAdapter;
import com.cy.lorry.net.OkHttpClientManager;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SaasGoodsDetailModel;
import com.cy.lorry.ui.find.SaasGoodsDetailActivity;
import com.cy.lorry.util.ChannelUtil;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DateUtil;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.DialogUtil;
import com.cy.lorry.util.MD5Util;
import com.cy.lorry.widget.flowlayout.TagFlowLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * Popup that shows one order's summary and lets the user grab it; the detail and grab buttons
 * do nothing until setInfo has given them obj.
 */
public class GrabDialog extends Dialog implements View.OnClickListener {


    /**
     * Used for resources and toasts, and cast to BaseActivity when the detail button is pressed,
     * so the dialog must be built with a BaseActivity context for that button to work.
     */
    private Context mContext;

    private TextView tvCancel, tvDetail, tvGrab, tvFare, tvWeight, tvCount, tvVolume, tvStartAddress, tvEndAddress;

    /**
     * Replaced by a new task on every getDetail or grab call, because an AsyncTask instance can be
     * executed only once.
     */
    private GrabAsyncTask task;

    /**
     * May be null; it is called only after a successful grab.
     */
    private OnGrabListener listener;

    private ImageView ivClose;

    /**
     * Hidden in init, shown in onPreExecute and hidden again in onPostExecute.
     */
    protected ProgressBar progress;

    private TextView tvName, tvTime;

    TagFlowLayout flowLayout;


    /**
     * Uses the CustomDialog style as the default theme.
     */
    public GrabDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public GrabDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected GrabDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Wires close, cancel, detail and grab clicks to onClick; only tv_grab starts a network
     * request.
     */
    private void init(Context context) {
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        View view = LayoutInflater.from(context).inflate(R.layout.view_grab_dialog, null);


        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);

        tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(this);

        tvGrab = (TextView) view.findViewById(R.id.tv_grab);
        tvGrab.setOnClickListener(this);

        tvFare = (TextView) view.findViewById(R.id.tv_fare);

        tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvWeight = (TextView) view.findViewById(R.id.tv_weight);
        tvVolume = (TextView) view.findViewById(R.id.tv_volume);

        tvStartAddress = (TextView) view.findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) view.findViewById(R.id.tv_end_address);


        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        progress = (ProgressBar) view.findViewById(R.id.progress);
        progress.setVisibility(View.GONE);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);

        flowLayout = (TagFlowLayout) view.findViewById(R.id.tag_flow_layout);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Overrides the FILL_PARENT width with 80% of the screen, for example 864 px on a 1080 px
        // wide display.
        layoutParams.width = (int) (metrics.widthPixels * 0.8);
        setContentView(view, layoutParams);
        // Touching outside does not close the dialog; the close and cancel buttons call dismiss.
        setCanceledOnTouchOutside(false);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the inflated layout's own shape show.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setWindowAnimations(R.style.CustomDialogAnimationStyle);


    }

    @Override
    public void onClick(View v) {
        // Detail and grab need the model, so they are ignored until setInfo has run; close and
        // cancel always work.
        if (obj == null && (v.getId() == R.id.tv_detail || v.getId() == R.id.tv_grab)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_detail:
                ((BaseActivity) mContext).startActivity(SaasGoodsDetailActivity.class, obj.getOrderPartId());
                dismiss();
                break;
            case R.id.tv_grab:
                // If this check returns false, the dialog closes without sending a request.
                boolean isAuth = DialogUtil.isAuth(mContext);
                if (isAuth){
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("orderPartId", obj.getOrderPartId());
                    hashMap.put("totalFare", obj.getTotalFare());
                    // The two values become the POST parameters of the grab request.
                    grab(hashMap);
                }else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Joins the parts with no separator and skips null or empty ones; ("12", null, "元") gives
     * "12元", and no arguments give "".
     */
    public String appendString(String... str) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : str) {
            if (!TextUtils.isEmpty(s)) {
                stringBuilder.append(s);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Null until setInfo runs; onClick and the grab callback read it.
     */
    private SaasGoodsDetailModel obj;

    /**
     * obj must be non-null because it is read at once; the detail task also calls this with the
     * parsed model.
     */
    public void setInfo(SaasGoodsDetailModel obj) {
        this.obj = obj;
        String departAddr = appendString(obj.getDepartureProvinceValue(), obj.getDepartureCityValue(), obj.getDepartureCountyValue(), obj.getDepartureAddress());
        tvStartAddress.setText(departAddr);

        String receiveAddr = appendString(obj.getReceiveProvinceValue(), obj.getReceiveCityValue(), obj.getReceiveCountyValue(), obj.getReceiveAddress());
        tvEndAddress.setText(receiveAddr);
        // A non-zero stowage plan id replaces the two addresses just set with fixed labels.
        if (obj.getStowagePlanId() != 0) {
            tvStartAddress.setText("一车多装");
            tvEndAddress.setText("一车多卸");
        }

        String fare = appendString(obj.getTotalFare(), "元");
        // With totalFare "350", fare is "350元" (length 4), so the range 0 to 3 stops before the
        // trailing unit character; an empty fare gives "元" and the range 0 to 0.
        tvFare.setText(DeviceUtil.changeColor(fare, mContext.getResources().getColor(R.color.colorLightRed), 0, fare.length() - 1));

        // Tags are the carrier name, then quantity, weight and cubage with their units, each added
        // only when it is non-empty and non-zero; a value that is not a number makes parseDouble
        // throw NumberFormatException.
        List<String> stringList = new ArrayList<>();
        if (!TextUtils.isEmpty(obj.getCarrierName())) {
            stringList.add(obj.getCarrierName());
        }
        if (!TextUtils.isEmpty(obj.getTotalQuantity()) && 0D != Double.parseDouble(obj.getTotalQuantity())) {
            stringList.add(appendString(obj.getTotalQuantity(), obj.getTotalQuantityValue()));
        } else {
            tvCount.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(obj.getTotalWeight()) && 0D != Double.parseDouble(obj.getTotalWeight())) {
            stringList.add(appendString(obj.getTotalWeight(), obj.getTotalWeightValue()));
        } else {
            // For example, a weight of "0" adds no tag and hides tvWeight.
            tvWeight.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(obj.getTotalCubage()) && 0 != Double.parseDouble(obj.getTotalCubage())) {
            stringList.add(appendString(obj.getTotalCubage(), obj.getTotalCubageValue()));
        } else {
            tvVolume.setVisibility(View.GONE);
        }


        GoodsProAdapter adapter = new GoodsProAdapter(mContext, stringList);
        adapter.setHasName(true);
        flowLayout.setAdapter(adapter);

        // An empty start time leaves nothing after the label.
        String needDate = notNull(obj.getNeedStartTime(), "");
        tvTime.setText("时间：" + needDate);


    }

    /**
     * Returns other when value is null or empty.
     */
    private String notNull(String value, String other) {
        if (TextUtils.isEmpty(value)) {
            return other;
        } else {
            return value;
        }
    }


    public OnGrabListener getListener() {
        return listener;
    }

    /**
     * grab listener
     */
    public void setListener(OnGrabListener listener) {
        this.listener = listener;
    }


    /**
     * On success, the parsed model is passed to setInfo, which redraws the dialog's content.
     */
    public void getDetail(HashMap<String, String> map) {
        task = new GrabAsyncTask();
        task.setType(task.TYPE_DETAI);
        task.execute(map);
    }

    public void grab(HashMap<String, String> map) {
        task = new GrabAsyncTask();
        task.setType(task.TYPE_GRAB);
        task.execute(map);
    }

    /**
     * setType must be called before execute, because doInBackground and onPostExecute choose their
     * endpoint, code and handling by type. It reads and updates the outer dialog's views.
     */
    class GrabAsyncTask extends AsyncTask<HashMap<String, String>, Integer, HashMap<String, String>> {

        public final int TYPE_DETAI = 1;
        public final int TYPE_GRAB = 2;
        int type;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected HashMap<String, String> doInBackground(HashMap<String, String>... params) {

            // Request headers hold fixed values, OS and app versions, IMSI, a timestamp and the
            // channel; the stored user id and token are added only when present.
            HashMap<String, String> headHashMap = new HashMap<>();
            headHashMap.put("h1", "json");
            headHashMap.put("h2", "3.1");
            headHashMap.put("h3", "android");
            headHashMap.put("h4", DeviceUtil.getSysVersion());
            headHashMap.put("h11", DeviceUtil.getVersion(mContext));
            String systemId = "";
            headHashMap.put("h5", systemId);
            String imsi = DeviceUtil.getIMSI(mContext);
            headHashMap.put("h6", TextUtils.isEmpty(imsi) ? "" : imsi);
            headHashMap.put("h7", "DES");
            long currentTimeMillis = System.currentTimeMillis();
            String h8 = DateUtil.format(currentTimeMillis, "yyyyMMddHHmmss");
            headHashMap.put("h8", h8);
            headHashMap.put("h9", "102");
            String channel = ChannelUtil.getChannel(mContext);
            headHashMap.put("h15", channel);
            // h8 has 14 digits, so appending the fixed suffix makes h10 20 characters long.
            String h10 = h8 + "000001";
            headHashMap.put("h10", h10);
            String uid = DatabaseManager.getInstance().queryValueByName("userId");
            if (!TextUtils.isEmpty(uid)) {
                headHashMap.put("userId", uid);
            }
            String token = DatabaseManager.getInstance().queryValueByName("userToken");
            if (!TextUtils.isEmpty(token)) {
                headHashMap.put("h13", token);
            }
            // The type selects the endpoint path and the h12 code.
            String path = null;
            switch (type) {
                case TYPE_DETAI:
                    headHashMap.put("h12", "22047");
                    path = "querySaasOrderByPartId2";
                    break;
                case TYPE_GRAB:
                    headHashMap.put("h12", "22005");
                    path = "saasOrderRob";
                    break;
            }
            // h14 signs h3, h10 and h12, so it must be computed after the switch has set h12;
            // moved earlier, it would sign a null h12.
            String h14 = MD5Util.md5Signature(new String[]{headHashMap.get("h3"), headHashMap.get("h10"), headHashMap.get("h12")}).toUpperCase();
            headHashMap.put("h14", h14);


            HashMap<String, String> dataHashMap = new HashMap<>();
            try {
                // Only the first parameter map is sent, as the request parameters of the POST.
                Response response = OkHttpClientManager.postHttp("https://api.example/" + path, params[0], headHashMap);
                String data = response.body().string();
                dataHashMap.put("data", data);
                // A missing resultCode header becomes "0", which onPostExecute treats as failure.
                String resultCode = response.header("resultCode", "0");
                dataHashMap.put("resultCode", resultCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return dataHashMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            progress.setVisibility(View.GONE);
            try {
                Gson gson = new Gson();
                String resultCode = result.get("resultCode");
                if ("1".equals(resultCode)) {
                    String bodyData = result.get("data");
                    // An empty body is parsed as "{}", so Gson gives an object with default fields
                    // and not null.
                    if (TextUtils.isEmpty(bodyData)) {
                        bodyData = "{}";
                    }
                    switch (type) {
                        case TYPE_DETAI:
                            SaasGoodsDetailModel detail = gson.fromJson(bodyData, SaasGoodsDetailModel.class);
                            setInfo(detail);
                            break;
                        case TYPE_GRAB:
                            Toast.makeText(mContext, "抢单成功", Toast.LENGTH_LONG).show();
                            if (listener != null) {
                                // The order id comes from the currently shown model and is null if
                                // none was set.
                                listener.onGrab(obj == null ? null : obj.getOrderPartId(), "抢单成功");
                            }
                            dismiss();
                            break;
                    }
                } else {
                    // Gson returns null for null input, so a missing body leads to a new ErrorObj.
                    ErrorObj error = gson.fromJson(result.get("data"), ErrorObj.class);
                    if (error == null) {
                        error = new ErrorObj();
                        error.setError_msg(result.get("err_native"));
                    }

                    // Both request types show a fixed failure toast and close the dialog.
                    switch (type) {
                        case TYPE_DETAI:
                            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
                            dismiss();
                            break;
                        case TYPE_GRAB:
                            Toast.makeText(mContext, "抢单失败", Toast.LENGTH_LONG).show();
                            dismiss();

                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Receives the grabbed order's part id (possibly null) and the success message.
     */
    public interface OnGrabListener {
        void onGrab(String orderId, String message);
    }


}
