/*
 * Loads one order part by the id passed as the intent's "data" extra. Depending on its order type,
 * the driver can grab it at the listed fare or submit a price quote. refreshView starts the detail
 * request. onSuccess fills the header, route, goods list and totals from the SaasGoodsDetailModel
 * and records type and quoteFee, which the bottom button reads later. The button either calls
 * saasGrab directly or opens SaasQuoteDialog, whose onQuote callback posts the quote. A successful
 * grab or quote sets RESULT_OK and closes the screen.
 */
package com.cy.lorry.ui.find;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.SimpleGoodsInfoAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SaasGoodsDetailModel;
import com.cy.lorry.obj.SaasGoodsListModel;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.DialogUtil;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.NoScrollListView;
import com.cy.lorry.widget.dialog.SaasQuoteDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class SaasGoodsDetailActivity extends BaseInteractActivity implements
        View.OnClickListener, SaasQuoteDialog.OnQuoteListener {
    private TextView tvBidding, tvOwnerName, tvMobile, tvMap, tvStartAddress,
            tvStartTime, tvEndAddress, tvEndTime, tvFreight,
            tvCollectionOnDelivery, tvTotal, tvMyQuote, tvAuthStatus, tvBottomBtn;
    private ClickItemView itemSigner, itemContact, itemAddress, itemRemark;
    private NoScrollListView lvGoods;
    private ImageView ivHead;

    /**
     * type and quoteFee stay null until the detail arrives; orderId is the part id used by every
     * request.
     */
    private String orderId, type, quoteFee;
    /**
     * Null until the detail loads; onClick ignores the map link while it is null.
     */
    private SaasGoodsDetailModel model;

    public SaasGoodsDetailActivity() {
        super(R.layout.act_bidding_detail);
    }

    @Override
    protected void getData() {
        orderId = getIntent().getStringExtra("data");
    }

    @Override
    protected void findView() {
        tvBidding = (TextView) findViewById(R.id.tv_bidding);
        tvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvMap = (TextView) findViewById(R.id.tv_map);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvFreight = (TextView) findViewById(R.id.tv_freight);
        tvCollectionOnDelivery = (TextView) findViewById(R.id.tv_collection_on_delivery);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvMyQuote = (TextView) findViewById(R.id.tv_quote);
        tvAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
        tvBottomBtn = (TextView) findViewById(R.id.tv_bottom_btn);

        ivHead = (ImageView) findViewById(R.id.iv_head);

        itemSigner = (ClickItemView) findViewById(R.id.item_signer);
        itemContact = (ClickItemView) findViewById(R.id.item_contact);
        itemAddress = (ClickItemView) findViewById(R.id.item_address);
        itemRemark = (ClickItemView) findViewById(R.id.item_remark);

        lvGoods = (NoScrollListView) findViewById(R.id.lv_goods);

        tvMap.setOnClickListener(this);
        tvBottomBtn.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        queryDetail();
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.SAASGOODSDETAILPART2) {
            model = (SaasGoodsDetailModel) obj.getData();
            if (model == null) {
                showToast("获取信息失败");
                // A null body shows a toast and closes the screen instead of leaving it blank.
                finish();
                return;
            }
            type = model.getOrderType();
            // A null order type is treated as empty; unknown values keep the default title and
            // button text.
            switch (type == null ? "" : type) {
                case "1":
                    setTitle("抢单详情");
                    // For a grab order the fare shown is saved and later sent as totalFare in
                    // saasGrab.
                    quoteFee = model.getTotalFare();
                    String price = "运费：" + notNull(model.getTotalFare(), "") + "元";
                    // Start index 3 skips the three-character label, and price.length() - 1 stops
                    // before the trailing unit character. For a fare of 500 the string has 7
                    // characters, so the range is 3 to 6 and covers the digits.
                    tvFreight.setText(DeviceUtil.changeColor(price, getResources().getColor(R.color.colorLightRed), 3,
                            price.length() - 1));
                    tvBottomBtn.setText("立即抢单");
                    tvMyQuote.setText("");
                    break;
                case "2":
                    setTitle("竞价详情");
                    price = "当前最低价：" + notNull(model.getMinPrice(), "") + "元";
                    // Same scheme as the grab case, but with a six-character label, so the
                    // highlight starts at index 6.
                    tvFreight.setText(DeviceUtil.changeColor(price, getResources().getColor(R.color.colorLightRed), 6,
                            price.length() - 1));
                    // State "0" leaves the quote line empty and offers a first quote; any other
                    // state shows getMyQuote and offers to quote again.
                    if ("0".equals(model.getMyQuoteState())) {
                        tvMyQuote.setText("");
                        tvBottomBtn.setText("立即报价");
                    } else {
                        String myPrice = "我的报价：" + model.getMyQuote() + "元";
                        tvMyQuote.setText(DeviceUtil.changeColor(myPrice, getResources().getColor(R.color.colorLightRed),
                                5, myPrice.length() - 1));
                        tvBottomBtn.setText("重新报价");
                    }
                    break;
            }

            // Loads the creator's head image cropped to a circle, falling back to the default head
            // drawable on error.
            Picasso.with(this).load("http://files.freight.example/file/downSingleFile?fileName=" + model.getCreateUserHeadImg())
                    .error(R.drawable.head_default)
                    .transform(new CircleImageTransformation()).into(ivHead);

            tvOwnerName.setText(notNull(model.getCreateParentUserName(), ""));
            tvMobile.setText("联系人:" + notNull(model.getCreateUserMobile(), ""));
            tvStartAddress.setText(notNull(model.getDepartureAddress(), ""));
            tvEndAddress.setText(notNull(model.getReceiveAddress(), ""));
            tvStartTime.setText("装货时间：" + notNull(model.getNeedStartTime(), ""));
            tvEndTime.setText("卸货时间：" + notNull(model.getNeedEndTime(), ""));

            // These overwrite the plain addresses set just above with the province, city, county
            // and street joined by appendString.
            tvStartAddress.setText(appendString(model.getDepartureProvinceValue(),
                    model.getDepartureCityValue(), model.getDepartureCountyValue(), model.getDepartureAddress()));
            tvEndAddress.setText(appendString(model.getReceiveProvinceValue(),
                    model.getReceiveCityValue(), model.getReceiveCountyValue(), model.getReceiveAddress()));

            SimpleGoodsInfoAdapter adapter = new SimpleGoodsInfoAdapter(this, model.getWaybillCarrierInfoList());
            adapter.setTotalCubageValue(model.getTotalCubageValue());
            adapter.setTotalQuantityValue(model.getTotalQuantityValue());
            adapter.setTotalWeightValue(model.getTotalWeightValue());
            // A nonzero stowage plan id switches the adapter's stowage mode and, just below,
            // replaces both addresses with fixed labels.
            adapter.setStowage(model.getStowagePlanId() == 0 ? false : true);
            lvGoods.setAdapter(adapter);

            if (model.getStowagePlanId() != 0) {
                tvStartAddress.setText("一车多装");
                tvEndAddress.setText("一车多卸");
            }


            // The end index here is the full length, so the highlight includes the trailing unit
            // character.
            String price2 = "代收货款：" + notNull(model.getTotalCollectionPayment() + "元", "");
            tvCollectionOnDelivery.setText(DeviceUtil.changeColor(price2,
                    getResources().getColor(R.color.colorLightRed), 5, price2.length()));

            // Each total that is present and nonzero is appended with its unit value and a slash;
            // zero or empty totals are skipped. Example: quantity 10, weight 0 and cubage 2.5 give
            // the quantity and cubage entries, each ending in a slash. With all three skipped,
            // only the label remains.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(model.getTotalQuantity()) && 0.0 != Double.parseDouble(model.getTotalQuantity())) {
                builder.append(model.getTotalQuantity()).append(model.getTotalQuantityValue()).append("/");
            }
            if (!TextUtils.isEmpty(model.getTotalWeight()) && 0.0 != Double.parseDouble(model.getTotalWeight())) {
                builder.append(model.getTotalWeight()).append(model.getTotalWeightValue()).append("/");
            }
            if (!TextUtils.isEmpty(model.getTotalCubage()) && 0.0 != Double.parseDouble(model.getTotalCubage())) {
                builder.append(model.getTotalCubage()).append(model.getTotalCubageValue()).append("/");
            }
            // drop the trailing separator
            price2 = TextUtils.isEmpty(builder) ? "合计：" : ("合计：" + builder.substring(0, builder.length() - 1));
            tvTotal.setText(DeviceUtil.changeColor(price2,
                    getResources().getColor(R.color.colorLightRed), 3, price2.length()));

            // Only submit type "3" shows the auth-status label.
            if ("3".equals(model.getSubmitType())) {
                tvAuthStatus.setVisibility(View.VISIBLE);
            } else {
                tvAuthStatus.setVisibility(View.GONE);
            }

        } else if (obj.getInf() == InterfaceFinals.SAASQUOTE) {
            showToast("报价成功");
            // Grab and quote success both report RESULT_OK to the caller and close the screen.
            setResult(RESULT_OK);
            finish();
        } else if (obj.getInf() == InterfaceFinals.SAASGRAB) {
            showToast("抢单成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_map:
                if (model == null) {
                    return;
                }
                // Opens the freight track screen with the order id from the loaded model.
                startActivity(FreightTrackActivity.class, model.getOrderId());
                break;
            case R.id.tv_bottom_btn:
                // Nothing happens unless DialogUtil.isAuth returns true.
                if (!DialogUtil.isAuth(this)) {
                    return;
                }
                // Only type "1" grabs directly. Type "2", a null type before the detail loads, or
                // any other value opens the quote dialog, whose result arrives in onQuote.
                if ("1".equals(type)) {
                    saasGrab();
                } else {
                    SaasQuoteDialog dialog = new SaasQuoteDialog(this);
                    dialog.setOnQuoteListener(this);
                    dialog.setOrderPartId(orderId);
                    dialog.show();
                }
                break;
        }
    }

    private void queryDetail() {
        BaseAsyncTask task = new BaseAsyncTask(this, SaasGoodsDetailModel.class,
                InterfaceFinals.SAASGOODSDETAILPART2);
        HashMap<String, String> map = new HashMap<String, String>();
        // Prefixing with "" turns a null id into the text "null" rather than a null map value.
        map.put("partId", "" + orderId);
        task.execute(map);
    }

    @Override
    public void onQuote(String orderPartId, String quote) {
        BaseAsyncTask task = new BaseAsyncTask(this, SaasGoodsListModel.class,
                InterfaceFinals.SAASQUOTE);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderPartId", "" + orderPartId);
        map.put("quote", "" + quote);
        task.execute(map);
    }

    /**
     * Sends the fare saved as quoteFee from a type "1" detail, so this has to run after the detail
     * has loaded.
     */
    private void saasGrab() {
        BaseAsyncTask task = new BaseAsyncTask(this, SaasGoodsListModel.class,
                InterfaceFinals.SAASGRAB);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderPartId", "" + orderId);
        map.put("totalFare", "" + quoteFee);
        task.execute(map);
    }
}
