/*
 * Shows the lease agreement page for one order in a web view and accepts the order once the
 * agreement box is ticked. getData builds the page address from the order id and source. findView
 * loads that page and wires the tick row and the submit button, and refreshView pre-ticks the box.
 * On submit, orderSource picks the request: sources 2 and 3 send status "22" plus the driver's
 * location to the cloud endpoint, and any other source sends status "1" to the plain one. A reply
 * to either makes onSuccess record the location for sources 2 and 3, set RESULT_OK, open
 * ResultActivity and close this screen.
 */
package com.cy.lorry.ui.order;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ChangeOrderStatuObj;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.SimpleWebView;

import java.util.HashMap;

/**
 * 签署租赁协议后承运订单
 */
public class SignAcceptActivity extends BaseInteractActivity implements View.OnClickListener {
    private SimpleWebView simpleWebView;
    private LinearLayout llSignProtocol;
    private ImageView ivSingProtocol;
    private TextView tvAccept;
    /**
     * Order passed under the "data" extra; its orderSource decides both the page address and the
     * accept request.
     */
    private OrderListItemObj orderListItemObj;
    private String url;
    private String orderId;
    /**
     * Starts false, but refreshView sets it to true.
     */
    private boolean agreeProtocol = false;

    public SignAcceptActivity() {
        super(R.layout.act_order_accept_protocol);
    }

    @Override
    protected void getData() {
        // A missing extra leaves orderListItemObj null, and the next line then throws.
        orderListItemObj = (OrderListItemObj) getIntent().getSerializableExtra("data");
        orderId = orderListItemObj.getOrderId();
        // Source 1 gets one agreement page and every other source gets another; both carry orderId
        // and orderSource as query parameters.
        if (orderListItemObj.getOrderSource() == 1) {
            url = "http://das.example/view/scdProtocol?orderId="
                    + orderId + "&orderSource=" + orderListItemObj.getOrderSource();
        } else {
            url = "http://das.example/getTransprotPro?orderId="
                    + orderId + "&orderSource=" + orderListItemObj.getOrderSource();
        }
    }

    @Override
    protected void findView() {
        simpleWebView = (SimpleWebView) findViewById(R.id.wv_protocol);
        simpleWebView.setClickable(true);
        //设置Web视图
        simpleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Uses url, which is null unless getData has already run.
        simpleWebView.loadUrl(url);
        llSignProtocol = (LinearLayout) findViewById(R.id.ll_sign_protocol);
        llSignProtocol.setOnClickListener(this);
        ivSingProtocol = (ImageView) findViewById(R.id.iv_agree);
        tvAccept = (TextView) findViewById(R.id.tv_submit);
        tvAccept.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("租赁协议");
        // The box starts ticked, and the user can untick it through the row.
        agreeProtocol = true;
        ivSingProtocol.setSelected(true);
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        if (successObj.getInf() == InterfaceFinals.UPDATEORDERSTATUS
                || successObj.getInf() == InterfaceFinals.CLOUDUPDATEORDERSTATUS) {
            // For sources 2 and 3, this passes the same status "22" that cloudupdateOrderStatus
            // sends, with an empty third argument.
            if (2 == orderListItemObj.getOrderSource()
                    || 3 == orderListItemObj.getOrderSource()) {
                recordLocation("22", orderId, "", orderListItemObj.getOrderSource() + "");
            }
            setResult(RESULT_OK);
            // finish() removes this screen, so going back from ResultActivity does not return to
            // the agreement.
            startActivity(ResultActivity.class, 0);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sign_protocol:
                // The image's selected state mirrors the flag, so the tick drawn on screen always
                // matches what submit checks.
                agreeProtocol = !agreeProtocol;
                ivSingProtocol.setSelected(agreeProtocol);
                break;
            case R.id.tv_submit:
                // An unticked box shows a toast and sends no request.
                if (!agreeProtocol) {
                    showToast("请阅读并同意签署《租赁协议》后，才能承运订单");
                    return;
                }
                if (2 == orderListItemObj.getOrderSource()
                        || 3 == orderListItemObj.getOrderSource()) {
                    //接单并上报位置
                    cloudupdateOrderStatus();
                } else {
                    updateOrderStatus();
                }
                break;
        }
    }

    /**
     * 接单
     */
    private void updateOrderStatus() {
        // Status "1", with the source sent as text; for example, source 1 becomes "1".
        BaseAsyncTask caoAsyncTask = new BaseAsyncTask<ChangeOrderStatuObj>(this,
                ChangeOrderStatuObj.class, InterfaceFinals.UPDATEORDERSTATUS);
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("orderStatus", "1");
        param.put("orderSource", orderListItemObj.getOrderSource() + "");
        caoAsyncTask.execute(new HashMap[]{param});
    }

    /**
     * 接单并上报位置
     */
    private void cloudupdateOrderStatus() {
        BaseAsyncTask caoAsyncTask = new BaseAsyncTask<Object>(this,
                Object.class, InterfaceFinals.CLOUDUPDATEORDERSTATUS);
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("orderStatus", "22");
        param.put("orderSource", orderListItemObj.getOrderSource() + "");
        //司机当前位置
        double longitude = 0;
        double latitude = 0;
        String district = "";
        String city = "";
        String province = "";
        String location_detail = "";
        // Same fallback as the consignment sign-in: the live location first, then the stored
        // preference. With neither, the coordinates become "0.0".
        LocationObj locationObj = LocationService.mLocation;
        if (locationObj == null)
            locationObj = (LocationObj) PreferencesUtil.getPreferences("location");
        if (locationObj != null) {
            longitude = locationObj.getLongitude();
            latitude = locationObj.getLatitude();
            district = locationObj.getCounty();
            province = locationObj.getProvince();
            city = locationObj.getCity();
            location_detail = locationObj.getAddress();
        }
        param.put("longitude", longitude + "");
        param.put("latitude", latitude + "");
        // Null or empty place fields are sent as "", so no null value goes into the map.
        param.put("province", TextUtils.isEmpty(province) ? "" : province);
        param.put("city", TextUtils.isEmpty(city) ? "" : city);
        param.put("county", TextUtils.isEmpty(district) ? "" : district);
        param.put("address", TextUtils.isEmpty(location_detail) ? "" : location_detail);
        caoAsyncTask.execute(new HashMap[]{param});
    }
}
