/*
 * Shows the detail of one consignment, identified by a carrier id and an order source taken from
 * the launching intent, and lets the driver sign for it or open receipt management. getData reads
 * the two keys, findView binds the widgets, and refreshView sends the detail request. onSuccess
 * then fills the owner block, the order fields, the receipts list and the cargo list from the
 * returned object. The cargo list shows only its first row until the more row is tapped. hideCargo
 * and showAllCargo both refill one shared list behind a single adapter and set isAllTDShow.
 * Signing goes through SignForDialog to onSignFor, and a successful sign marks the result OK and
 * reloads the detail.
 */
package com.cy.lorry.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.ReceiptsInfoAdapter;
import com.cy.lorry.adapter.TDCargoDetailAdapter;
import com.cy.lorry.dialog.SignForDialog;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.obj.OrderTDCargoObj;
import com.cy.lorry.obj.OrderTDDetailObj;
import com.cy.lorry.obj.OrderTDObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.service.LocationService;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.NoScrollListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 托单详情界面
 *
 */
public class ShippingOrdersDetailActivity extends BaseInteractActivity implements View.OnClickListener,
        SignForDialog.OnSignInListener {
    /**
     * 托单详情
     **/
    private LinearLayout llMore, llShipper;
    private ImageView ivHeadPic, ivMore;
    private TextView tvOwnerName, tvOwnerMobile, tvTradeNum, tvRemark, tvSign, tvMore;
    private ClickItemView itemGoodsName, itemGoodsNum, itemGoodsWeight, itemGoodsVolume, itemShipperName,
            itemShipperMobile, itemShipperAddress, itemConsigneeName, itemConsigneeMobile,
            itemConsigneeTel, itemConsigneeAddress, itemShippingMethod,
            itemCollectionOnDelivery;

    private LinearLayout llButtons;
    private TextView tvManage;
    private NoScrollListView lvReceipts;
    /**
     * 托单详情数据
     **/
    private OrderTDDetailObj orderTDDetailObj;
    /**
     * 收据
     **/
    private ReceiptsInfoAdapter receiptsInfoAdapter;
    /**
     * 货物明细
     */
    private NoScrollListView lvCargo;
    /**
     * Created on the first cargo fill and reused afterwards, with notifyDataSetChanged instead of
     * a new adapter.
     */
    private TDCargoDetailAdapter adapter;

    /**
     * Full cargo list from the latest detail response; hideCargo and showAllCargo only read it.
     */
    private List<OrderTDCargoObj> orderTDCargoObjList;
    /**
     * Rows actually shown. The adapter is built on this one list object, so it is cleared and
     * refilled in place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<OrderTDCargoObj> orderTDCargoObjListTemp;

    /**
     * 是否展开所有货物明细
     **/
    private boolean isAllTDShow = false;

    /**
     * Created on the first tap of the sign button and then reused, keeping the same listener.
     */
    private SignForDialog signForDialog;


    /**
     * 云运单id
     **/
    private String carrierId;
    /**
     * 订单来源
     **/
    private String orderSource;

    public ShippingOrdersDetailActivity() {
        super(R.layout.act_shipping_orders);
    }

    @Override
    protected void getData() {
        // Expects a HashMap under the "data" extra; a missing extra makes the get calls throw.
        // Missing keys leave carrierId or orderSource null, and they go into every request as they
        // are.
        HashMap<String, String> hashMap = (HashMap<String, String>) getIntent()
                .getSerializableExtra("data");
        carrierId = hashMap.get("carrierId");
        orderSource = hashMap.get("orderSource");
    }

    @Override
    protected void findView() {
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        llShipper = (LinearLayout) findViewById(R.id.ll_shipper);
        ivHeadPic = (ImageView) findViewById(R.id.iv_head);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        tvOwnerMobile = (TextView) findViewById(R.id.tv_owner_mobile);
        tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvMore = (TextView) findViewById(R.id.tv_more);
        itemGoodsName = (ClickItemView) findViewById(R.id.item_goods_name);
        itemGoodsNum = (ClickItemView) findViewById(R.id.item_goods_num);
        itemGoodsWeight = (ClickItemView) findViewById(R.id.item_goods_weight);
        itemGoodsVolume = (ClickItemView) findViewById(R.id.item_goods_volume);
        itemShipperName = (ClickItemView) findViewById(R.id.item_shipper_name);
        itemShipperMobile = (ClickItemView) findViewById(R.id.item_shipper_mobile);
        itemShipperAddress = (ClickItemView) findViewById(R.id.item_shipper_address);
        itemConsigneeName = (ClickItemView) findViewById(R.id.item_consignee_name);
        itemConsigneeMobile = (ClickItemView) findViewById(R.id.item_consignee_mobile);
        itemConsigneeTel = (ClickItemView) findViewById(R.id.item_consignee_tel);
        itemConsigneeAddress = (ClickItemView) findViewById(R.id.item_consignee_address);
        itemShippingMethod = (ClickItemView) findViewById(R.id.item_shipping_method);
        itemCollectionOnDelivery = (ClickItemView) findViewById(R.id.item_collection_on_delivery);
        // The shipper row gets its listener only after data has loaded, in initCargoOwnerInfo.
        llMore.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        lvCargo = (NoScrollListView) findViewById(R.id.lv);

        llButtons = (LinearLayout) findViewById(R.id.ll_buttons);
        tvManage = (TextView) findViewById(R.id.tv_manage);
        lvReceipts = (NoScrollListView) findViewById(R.id.lv_receipts);
        tvManage.setOnClickListener(this);
        lvReceipts.setFocusable(false);
    }

    @Override
    protected void refreshView() {
        setTitle("托单");
        // Views stay empty until onSuccess receives the detail response.
        getTDDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                // hideCargo and showAllCargo set isAllTDShow themselves, so this branch only swaps
                // the label and the arrow.
                if (isAllTDShow) {
                    hideCargo();
                    tvMore.setText("展开更多");
                    ivMore.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    showAllCargo();
                    tvMore.setText("收起");
                    ivMore.setImageResource(R.drawable.ic_up);
                }
                break;
            case R.id.tv_sign:
                if (null == signForDialog) {
                    signForDialog = new SignForDialog(this);
                    signForDialog.setOnSignInListener(this);
                }
                signForDialog.show();
                break;
            case R.id.tv_manage:
                // Relies on orderTDDetailObj from an earlier detail response; before one arrives
                // the field is null.
                OrderTDObj orderTDObj = new OrderTDObj();
                orderTDObj.setCarrierId(orderTDDetailObj.getCarrierId());
                orderTDObj.setMyBillList(orderTDDetailObj.getMyBillList());
                orderTDObj.setCarrierNum(orderTDDetailObj.getCarrierId());
                // Request code REQUEST_UPLOAD_RECEIPTS is matched in onActivityResult to reload
                // the details after receipts change.
                startActivityForResult(UploadReceiptsDetailActivity.class, orderTDObj,
                        UploadReceiptsDetailActivity.REQUEST_UPLOAD_RECEIPTS);
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        // Two replies arrive here: the detail load and the sign result.
        if (successObj.getInf() == InterfaceFinals.CLOUDCARRIERDETAIL) {
            orderTDDetailObj = (OrderTDDetailObj) successObj.getData();
            // A null payload leaves every view as it was.
            if (orderTDDetailObj == null) return;
            initCargoOwnerInfo();
            initTDInfo();
            initCargoDetail();
            // The button row is shown only for states 15 and 20. Each reload re-evaluates it, so a
            // state change after signing can hide it again.
            if (15 == orderTDDetailObj.getState() || 20 == orderTDDetailObj.getState()) {
                llButtons.setVisibility(View.VISIBLE);
            } else {
                llButtons.setVisibility(View.GONE);
            }
        } else if (successObj.getInf() == InterfaceFinals.CLOUDCARRIERSIGN) {
            // The dialog is dismissed only on success, so a failed sign leaves it open for another
            // try. RESULT_OK tells the caller something changed, and the reload redraws the new
            // state.
            if (null != signForDialog && signForDialog.isShowing()) {
                signForDialog.dismiss();
            }
            setResult(RESULT_OK);
            getTDDetails();
        }
    }

    /**
     * 设置货主信息
     */
    private void initCargoOwnerInfo() {
        // Loads the owner photo by its stored file name and crops it to a circle; if loading
        // fails, the default head drawable is shown.
        Picasso.with(this)
                .load("http://files.example/file/downSingleFile?fileType=1&fileName="
                        + orderTDDetailObj.getPhotosAddress())
                .error(R.drawable.head_default)
                .transform(new CircleImageTransformation())
                .into(ivHeadPic);
        // TextUtils.isEmpty treats null as empty, so a null or empty value becomes "".
        tvOwnerName.setText(TextUtils.isEmpty(orderTDDetailObj.getCompanyName()) ? ""
                : orderTDDetailObj.getCompanyName());
        String ownerName = TextUtils.isEmpty(orderTDDetailObj.getOwnerName()) ? "" :
                orderTDDetailObj.getOwnerName();
        // Phone followed by the owner name in parentheses. For example, phone "123" with no name
        // gives "123()". With no phone the line is blank, even if a name exists.
        tvOwnerMobile
                .setText(!TextUtils.isEmpty(orderTDDetailObj.getOwnerPhone()) ? orderTDDetailObj
                        .getOwnerPhone() + "(" + ownerName + ")" : "");
        // Only null falls back to "0", giving "累计交易数：0"; an empty string is shown as it is.
        String tradeNum = "累计交易数：" + (orderTDDetailObj.getTransactionNumber() == null ? "0" : orderTDDetailObj
                .getTransactionNumber());
        tvTradeNum.setText(tradeNum);
        llShipper.setOnClickListener(this);
    }

    /**
     * 托单信息
     */
    private void initTDInfo() {
        // Each field below shows "" when the value is null or empty.
        itemGoodsName.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getCargoName()) ?
                "" : orderTDDetailObj.getCargoName());
        itemGoodsNum.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getAmountNum()) ?
                "" : orderTDDetailObj.getAmountNum());
        itemGoodsWeight.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getAmountWeight()) ?
                "" : orderTDDetailObj.getAmountWeight());
        itemGoodsVolume.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getAmountVolume()) ?
                "" : orderTDDetailObj.getAmountVolume());
        itemShipperName.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getConsignorName()) ?
                "" : orderTDDetailObj.getConsignorName());
        itemShipperMobile.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getConsignorPhone()) ?
                "" : orderTDDetailObj.getConsignorPhone());
        itemShipperAddress.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getConsignorAddress()) ?
                "" : orderTDDetailObj.getConsignorAddress());
        itemConsigneeName.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getConsigneeName()) ?
                "" : orderTDDetailObj.getConsigneeName());
        itemConsigneeMobile.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getConsigneePhone()) ?
                "" : orderTDDetailObj.getConsigneePhone());
        itemConsigneeTel.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getConsigneeTelephone()) ?
                "" : orderTDDetailObj.getConsigneeTelephone());
        itemConsigneeAddress.setRightLabel(TextUtils.isEmpty(orderTDDetailObj.getConsigneeAddress()) ?
                "" : orderTDDetailObj.getConsigneeAddress());
        // takeWay 1 shows home delivery (送货上门); any other value, including 0, shows self pickup
        // (自提).
        itemShippingMethod.setRightLabel(orderTDDetailObj.getTakeWay() == 1 ?
                "送货上门" : "自提");
        // Appends the yuan unit, so "200" is shown as "200元"; a null or empty value shows nothing.
        itemCollectionOnDelivery.setRightLabel(!TextUtils.isEmpty(orderTDDetailObj.getCollectionPayment())
                ? orderTDDetailObj.getCollectionPayment() + "元" : "");
        // A new adapter is built on every load from getAllBillList, while the manage button passes
        // getMyBillList onward.
        receiptsInfoAdapter = new ReceiptsInfoAdapter(this, orderTDDetailObj.getAllBillList());
        lvReceipts.setAdapter(receiptsInfoAdapter);
    }

    /**
     * 装卸货物
     */
    private void initCargoDetail() {
        // Every load replaces the list and collapses it back to one row. A reload after signing
        // therefore also collapses an expanded list.
        orderTDCargoObjList = orderTDDetailObj.getCargoDetail();
        hideCargo();
    }

    /**
     * 隐藏货物信息
     */
    private void hideCargo() {
        // With no cargo, the method returns before touching the rows, the adapter, llMore or the
        // flag, so rows from an earlier load stay on screen.
        if (orderTDCargoObjList == null || orderTDCargoObjList.isEmpty()) return;
        if (orderTDCargoObjListTemp == null) orderTDCargoObjListTemp = new ArrayList<>();
        orderTDCargoObjListTemp.clear();
        // With three items, the shown list holds only item 0 and the more row appears. With one
        // item, that item is shown and the more row is hidden because there is nothing to expand.
        if (orderTDCargoObjList.size() > 1) {
            orderTDCargoObjListTemp.add(orderTDCargoObjList.get(0));
            llMore.setVisibility(View.VISIBLE);
        } else {
            orderTDCargoObjListTemp.addAll(orderTDCargoObjList);
            llMore.setVisibility(View.GONE);
        }
        // The first call binds the adapter to the shared list; later calls only notify, since the
        // adapter already holds that list.
        if (adapter == null) {
            adapter = new TDCargoDetailAdapter(this, orderTDCargoObjListTemp);
            lvCargo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The flag is cleared only after the rows have been rebuilt.
        isAllTDShow = false;
    }

    /**
     * 显示所有货物信息
     */
    private void showAllCargo() {
        // Same empty guard as hideCargo. llMore visibility is left as hideCargo set it.
        if (orderTDCargoObjList == null || orderTDCargoObjList.isEmpty()) return;
        if (orderTDCargoObjListTemp == null) orderTDCargoObjListTemp = new ArrayList<>();
        orderTDCargoObjListTemp.clear();
        orderTDCargoObjListTemp.addAll(orderTDCargoObjList);
        if (adapter == null) {
            adapter = new TDCargoDetailAdapter(this, orderTDCargoObjListTemp);
            lvCargo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        isAllTDShow = true;
    }

    @Override
    public void onSignFor(String signNum) {
        // An empty sign number sends nothing and leaves the dialog open.
        if (TextUtils.isEmpty(signNum)) return;
        // The reply is typed as Object; onSuccess matches it only by its interface id.
        BaseAsyncTask sgAsyncTask = new BaseAsyncTask<Object>(this,
                Object.class, InterfaceFinals.CLOUDCARRIERSIGN);
        HashMap<String, String> param = new HashMap<>();
        param.put("carrierId", carrierId);
        param.put("signNum", signNum);
        param.put("orderSource", orderSource);
        double longitude = 0;
        double latitude = 0;
        String district = "";
        String city = "";
        String province = "";
        String street = "";
        String location_detail = "";
        // Uses the live location held by LocationService first, then the stored "location"
        // preference. With neither, coordinates go as "0.0" and the place fields as "".
        LocationObj locationObj = LocationService.mLocation;
        if (locationObj == null) {
            locationObj = (LocationObj) PreferencesUtil.getPreferences("location");
        }
        if (locationObj != null) {
            longitude = locationObj.getLongitude();
            latitude = locationObj.getLatitude();
            district = locationObj.getCounty();
            province = locationObj.getProvince();
            city = locationObj.getCity();
            street = locationObj.getTown();
            location_detail = locationObj.getAddress();
        }
        // Doubles become text by concatenation, so 116.4 becomes "116.4".
        param.put("longitude", longitude + "");
        param.put("latitude", latitude + "");
        param.put("province", province);
        param.put("city", city);
        param.put("county", district);
        param.put("address", location_detail);
        sgAsyncTask.execute(new HashMap[]{param});
    }

    /**
     * 获取托单详情
     */
    private void getTDDetails() {
        // Detail request keyed by carrierId and orderSource. Its reply reaches onSuccess under
        // CLOUDCARRIERDETAIL.
        BaseAsyncTask ctAsyncTask = new BaseAsyncTask<OrderTDDetailObj>(this,
                OrderTDDetailObj.class, InterfaceFinals.CLOUDCARRIERDETAIL);
        HashMap<String, String> param = new HashMap<>();
        param.put("carrierId", carrierId);
        param.put("orderSource", orderSource);
        ctAsyncTask.execute(new HashMap[]{param});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns do not reload. Only an OK result from request
        // REQUEST_UPLOAD_RECEIPTS does.
        if (resultCode != RESULT_OK) return;
        if (requestCode == UploadReceiptsDetailActivity.REQUEST_UPLOAD_RECEIPTS) {
            getTDDetails();
        }
    }
}
