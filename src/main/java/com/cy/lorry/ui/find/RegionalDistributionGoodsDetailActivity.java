/*
 * Shows one regional-distribution cargo and lets the driver share it, call the consignor, quote a
 * price, or open shipper and comment screens. getData reads the cargo id, and findView binds views
 * and click handlers. refreshView then starts the detail and share-content requests. Every reply
 * arrives in onSuccess, which tells them apart by interface constant and fills the views. Calling
 * is a chain: the call dialog registers a receiver, the receiver starts a phone-state listener
 * when the consignor's number is dialled, and the listener sets PHONE_CONTROL to "114" on
 * off-hook. onResume sees that flag, tears everything down and opens the comment screen.
 */
package com.cy.lorry.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.GoodsInfoAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoDetailItemObj;
import com.cy.lorry.obj.CargoDetailsObj;
import com.cy.lorry.obj.CargoShareContentObj;
import com.cy.lorry.obj.DialNetWorkPhoneModel;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.RegionalDistributionCargoDetailObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.popupwindow.OnlineQuotePopupWindowManager;
import com.cy.lorry.popupwindow.PopupWindowManager;
import com.cy.lorry.popupwindow.SharePopupWindowManager;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.widget.CircleImageTransformation;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomCallDialog;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.NoScrollListView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城配货源详情
 */
public class RegionalDistributionGoodsDetailActivity extends BaseInteractActivity implements View.OnClickListener {

    /**
     * llMore toggles the goods list between its first item and all items; llShipper opens a
     * shipper page chosen by creator type.
     */
    private LinearLayout llMore, llShipper;

    private ImageView ivHeadPic, ivCargoStatus, ivMore;
    private TextView tvLoadTime, tvUnloadTime;

    private TextView tvOwnerName, tvOwnerMobile, tvTradeNum, tvRemark, tvComment, tvCallOwner, tvQuote, tvMore, tvDriverAuthStatus, tvDriverMobile, tvDriverCommentTime, tvGoodsStatus, tvCompanyAuthStatus;

    private ClickItemView itemGoodsName, itemGoodsNum, itemGoodsWeight, itemGoodsVolume;
    private ClickItemView itemShipperName, itemShipperMobile, itemShipperAddress, itemConsigneeName, itemConsigneeMobile, itemConsigneeTel, itemConsigneeAddress;
    private ClickItemView itemShippingMethod, itemCollectionOnDelivery, itemFreightPrice, itemAdvance, itemDeclearedFare, itemBidAmmount, itemPermiumPayment;


    private RelativeLayout rlComment;

    /**
     * Read once in getData. It is sent as "cargoId" in the detail, share, quote, dial, comment and
     * browse-record requests; only addIntegration omits it.
     */
    private String cargoId;
    /**
     * Stays null until the first detail reply, and is replaced by every later one, such as the
     * reload after a successful quote. The shipper, call and quote click cases return early while
     * it is null.
     */
    private RegionalDistributionCargoDetailObj regionalDistributionCargoDetailObj;
    /**
     * Copied from the detail's network telephone state. "0" lets the call dialog open; any other
     * value, including null, shows the notice dialog instead. It is also forwarded to the shipper
     * pages.
     */
    private String telState;
    /**
     * Full goods list from the detail. The collapsed view shows only index 0, and the expanded
     * view shows the whole list.
     */
    private List<CargoDetailItemObj> cargoDetailItemList;
    private boolean isGoodsShown = false;

    private SharePopupWindowManager sharePopupWindowManager;
    /**
     * Empty until the share reply arrives. The share popup copies these values only when it is
     * first built, so a tap before the reply builds it with empty text and URL.
     */
    private String appShareContent = "", appShareUrl = "";

    /**
     * Re-read from the local database under "carNumber" on every resume. When it is empty, the
     * quote button shows the add-car dialog instead of the quote popup.
     */
    private String carCard;

    /**
     * Built lazily on the first quote tap and reused after that; it is dismissed when a quote
     * succeeds.
     */
    private PopupWindowManager popupWindowManager;

    private NoScrollListView lvCargoDetail;
    private GoodsInfoAdapter goodsInfoAdapter;

    public RegionalDistributionGoodsDetailActivity() {
        // Hands the layout to the base activity, which is expected to drive getData, findView and
        // refreshView.
        super(R.layout.act_regional_distribution_goods_detail);
    }

    @Override
    protected void getData() {
        // Yields null when the "data" extra is absent, and the cast throws ClassCastException if
        // the extra is not a String.
        cargoId = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        llShipper = (LinearLayout) findViewById(R.id.ll_shipper);

        ivHeadPic = (ImageView) findViewById(R.id.iv_head);
        tvLoadTime = (TextView) findViewById(R.id.tv_start_time);
        tvUnloadTime = (TextView) findViewById(R.id.tv_end_time);
        ivCargoStatus = (ImageView) findViewById(R.id.iv_status);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        tvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        tvOwnerMobile = (TextView) findViewById(R.id.tv_owner_mobile);
        tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        // Hidden from the start, and nothing in this class shows it again, so the comment screen
        // is reached through the post-call path in onResume.
        tvComment.setVisibility(View.GONE);
        tvCallOwner = (TextView) findViewById(R.id.tv_call_owner);
        tvQuote = (TextView) findViewById(R.id.tv_quote);

        tvMore = (TextView) findViewById(R.id.tv_more);
        tvDriverAuthStatus = (TextView) findViewById(R.id.tv_driver_auth_status);
        tvDriverCommentTime = (TextView) findViewById(R.id.tv_driver_comment_time);
        tvGoodsStatus = (TextView) findViewById(R.id.tv_goods_status);
        tvDriverMobile = (TextView) findViewById(R.id.tv_driver_mobile);

        tvDriverAuthStatus = (TextView) findViewById(R.id.tv_driver_auth_status);
        tvCompanyAuthStatus = (TextView) findViewById(R.id.tv_auth_status);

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
        itemFreightPrice = (ClickItemView) findViewById(R.id.item_freight_price);
        itemAdvance = (ClickItemView) findViewById(R.id.item_advance);
        itemDeclearedFare = (ClickItemView) findViewById(R.id.item_decleared_fare);
        itemBidAmmount = (ClickItemView) findViewById(R.id.item_bid_ammount);
        itemPermiumPayment = (ClickItemView) findViewById(R.id.item_premium_payment);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);

        // Each registered view goes through the id switch in onClick.
        llMore.setOnClickListener(this);
        llShipper.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvCallOwner.setOnClickListener(this);
        tvQuote.setOnClickListener(this);

        // The list gets an adapter only once a non-empty goods list arrives, through
        // showAllCargoDetail or hideCargoDetail.
        lvCargoDetail = (NoScrollListView) findViewById(R.id.lv);

    }


    @Override
    protected void refreshView() {
        setTitle("货源详情");
        // The detail and share requests run at the same time. Their replies can come back in
        // either order; each is matched by constant in onSuccess.
        getGoodsDetail();
        BaseAsyncTask shareTask = new BaseAsyncTask(this, CargoShareContentObj.class, InterfaceFinals.BUILDCARGOSHARECONTENT, false);
        Map shareMap = new HashMap();
        shareMap.put("cargoId", cargoId);
        shareTask.execute(shareMap);
        // The popup is built once with share type 0, a fixed title, the share text and URL as they
        // stand at that moment, and the cargo id as business id. Later taps only show it again.
        setTitleBarRightBtn(R.drawable.btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopupWindowManager == null) {
                    sharePopupWindowManager = new SharePopupWindowManager(RegionalDistributionGoodsDetailActivity.this,
                            umShareListener);
                    sharePopupWindowManager.setShareType(0);
                    sharePopupWindowManager.setShareContent("快到网", appShareContent, appShareUrl);
                    sharePopupWindowManager.setBusinessId(cargoId);
                }
                sharePopupWindowManager.showFromWindowBottom(getRightButton());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading here means a car added in AddCarActivity counts as soon as the driver returns
        // to this page.
        carCard = DatabaseManager.getInstance().queryValueByName("carNumber");
        // 通话已接通后回到本页，进入点评
        if (PHONE_CONTROL.equals("114")) {
            // The flag is reset first, so a later resume does not repeat the teardown or reopen
            // the comment screen. The receiver is unregistered, and the listener is detached only
            // if the receiver ever attached it. The comment screen then opens with cargoSource
            // "2".
            PHONE_CONTROL = "115";
            unregisterReceiver(receiver);//解绑广播
            if (telephonyManager != null) {
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);//解绑监听器
            }
            Map<String, String> cmt = new HashMap<String, String>();
            cmt.put("cargoId", cargoId);
            cmt.put("cargoSource", "2");
            startActivity(GoodsCommentActivity.class, cmt);
        }
    }

    @Override
    public void onClick(View v) {

        // Several cases return instead of breaking, which ends onClick at once; no code follows
        // the switch, so the result is the same.
        switch (v.getId()) {
            case R.id.ll_me_quote: // 查看我的报价
                startActivity(QuoteHistoryActivity.class, cargoId);
                break;
            case R.id.ll_more: // 收起或展开
                if (!isGoodsShown) {
                    showAllCargoDetail();
                } else {
                    hideCargoDetail();
                }
                break;
            case R.id.ll_shipper: { // 收发货人
                // Creator type "1" opens ShipperDetailSecondActivity; any other value, null
                // included, opens ShipperActivity. Both receive owner id, type, telState,
                // detailType "2" and the cargo id.
                Map<String, String> map = new HashMap<String, String>();
                // Clicks before the detail response has arrived are ignored.
                if (regionalDistributionCargoDetailObj == null) {
                    return;
                }
                map.put("userId", regionalDistributionCargoDetailObj.getOwnerUserId());
                map.put("type", regionalDistributionCargoDetailObj.getCreateUserType());
                map.put("telState", telState);
                map.put("detailType", "2");
                map.put("cargoId", cargoId);
                try {
                    Integer.parseInt(regionalDistributionCargoDetailObj.getCreateUserType());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if ("1".equals(regionalDistributionCargoDetailObj.getCreateUserType())) {
                    startActivity(ShipperDetailSecondActivity.class, map);
                } else {
                    startActivity(ShipperActivity.class, map);
                }
            }
            break;
            case R.id.tv_comment: // 点评
                Map<String, String> cmt = new HashMap<String, String>();
                cmt.put("cargoId", cargoId);
                cmt.put("cargoSource", "2");
                startActivity(GoodsCommentActivity.class, cmt);
                break;
            case R.id.tv_more: // 点评列表
                Map<String, String> param = new HashMap<String, String>();
                param.put("cargoId", cargoId);
                param.put("cargoSource", "2");
                startActivity(GoodsCommentsListActivity.class, param);
                break;
            case R.id.tv_call_owner: // 联系货主
                if (regionalDistributionCargoDetailObj == null) {
                    return;
                }

                // Example: telState "0" opens the call dialog, while "1", "" or null shows the
                // notice dialog.
                if (!TextUtils.isEmpty(telState) && "0".equals(telState)) {
                    showCallNoticeDialog();
                } else {
                    showAuthNoticeDialog("您的认证资料还在审核中,当日拨打电话次数已用完,如需加急请拨打客服电话 4000000000");
                }
                break;
            case R.id.tv_quote:
                if (regionalDistributionCargoDetailObj == null) {
                    return;
                }
                // The quote callback runs onlineQuote, and its reply is handled in the
                // CLOUDADDQUOTEINFO branch of onSuccess.
                if (!TextUtils.isEmpty(carCard)) {
                    if (popupWindowManager == null) {
                        popupWindowManager = new OnlineQuotePopupWindowManager(this, new PopupWindowManager.OnQuoteListener() {
                            @Override
                            public void onQuote(String quoteType, String quoteAmount) {
                                onlineQuote(quoteType, quoteAmount);
                            }
                        });
                    }
                    popupWindowManager.showFromWindowBottom(v);
                } else {
                    showAddCarNoticeDialog();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.REGIONALDISTRIBUTIONGOODSDETAIL) {
            // The steps run in this order: telState first, then comments, cargo fields and owner
            // header, and finally a browse-record request. Every detail load, including the reload
            // after a quote, therefore posts another browse record.
            regionalDistributionCargoDetailObj = (RegionalDistributionCargoDetailObj) obj.getData();
            telState = regionalDistributionCargoDetailObj.getNetworkTelephoneState();
            setCommentInfo();
            setCargoInfo();
            setCargoOwnerInfo(regionalDistributionCargoDetailObj);
            addCargoBrowseRecord(cargoId);
        } else if (obj.getInf() == InterfaceFinals.CLOUDADDQUOTEINFO) {
            showToast("报价成功");
            // Reloading the detail refreshes the cargo state and re-collapses the goods list. The
            // popup is dismissed only if it was ever built.
            getGoodsDetail();
            if (popupWindowManager != null) {
                popupWindowManager.dismiss();
            }
        } else if (obj.getInf() == InterfaceFinals.BUILDCARGOSHARECONTENT) {
            CargoShareContentObj shareObj = (CargoShareContentObj) obj.getData();
            appShareContent = shareObj.getAppShareContent();
            appShareUrl = shareObj.getAppShareUrl();
        } else if (obj.getInf() == InterfaceFinals.MYHOMEINFONEW) {
            MyHomeInfoObj data = (MyHomeInfoObj) obj.getData();
            // A null payload is ignored; otherwise saveHomeInfo from the base class stores it.
            if (data == null) return;
            saveHomeInfo(data);
        } else if (obj.getInf() == InterfaceFinals.CARGOCOMMENT) {
            showToast("点评成功");
        } else if (obj.getInf() == InterfaceFinals.ADDCARGOBROWSERECORD) {
            // A recorded browse marks the profile page for refresh the next time it is shown.
            GlobalParams.isNeedRefreshMePage = true;
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        // Dial-report failures stop here, so the call that was already started goes ahead with no
        // error shown. Every other failure goes to the base handler.
        if (obj.getInf() == InterfaceFinals.DIALNETWORKPHONE) {
            return;
        }
        super.onFail(obj);
    }

    private void setCargoInfo() {
        // States map as follows: "1" keeps quoting enabled at full alpha; "2" and "3" show the
        // expired or completed badge, remove the click listener and grey the button to alpha 0.3.
        // Any other value keeps the listener set on the next line and leaves the badge and colours
        // as they were. setAlpha exists only from API 11, hence the Honeycomb checks.
        String status = regionalDistributionCargoDetailObj.getCargoStateReal();
        tvQuote.setOnClickListener(this);
        if ("1".equals(status)) { // 正常
            ivCargoStatus.setVisibility(View.GONE);
            tvQuote.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvQuote.setAlpha(1f);
            }
            tvQuote.setBackgroundResource(R.drawable.sh_corners_white_stroke_blue);
            tvQuote.setTextColor(getResources().getColor(R.color.colorTextMostImportant));
        } else if ("2".equals(status)) { // 已过期
            ivCargoStatus.setVisibility(View.VISIBLE);
            ivCargoStatus.setImageResource(R.drawable.ic_status_outdate);
            tvQuote.setOnClickListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvQuote.setAlpha(.3f);
            }
            tvQuote.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
            tvQuote.setTextColor(getResources().getColor(R.color.colorTextNormalImportant));
        } else if ("3".equals(status)) { // 已成交
            ivCargoStatus.setVisibility(View.VISIBLE);
            ivCargoStatus.setImageResource(R.drawable.ic_status_carriaged);
            tvQuote.setOnClickListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvQuote.setAlpha(.3f);
            }
            tvQuote.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
            tvQuote.setTextColor(getResources().getColor(R.color.colorTextNormalImportant));
        }

        // Null or empty times become "", so the label never holds stale text.
        tvLoadTime.setText(TextUtils.isEmpty(regionalDistributionCargoDetailObj.getsTime()) ? "" : regionalDistributionCargoDetailObj.getsTime());
        tvUnloadTime.setText(TextUtils.isEmpty(regionalDistributionCargoDetailObj.geteTime()) ? "" : regionalDistributionCargoDetailObj.geteTime());

        itemGoodsName.setRightLabel(TextUtils.isEmpty(regionalDistributionCargoDetailObj.getCargoName()) ? "" : regionalDistributionCargoDetailObj.getCargoName());
        itemGoodsWeight.setRightLabel(TextUtils.isEmpty(regionalDistributionCargoDetailObj.getWeight()) ? "" : regionalDistributionCargoDetailObj.getWeight());
        itemGoodsVolume.setRightLabel(TextUtils.isEmpty(regionalDistributionCargoDetailObj.getVolume()) ? "" : regionalDistributionCargoDetailObj.getVolume());

        // The goods list is swapped in and collapsed on every detail load. When the adapter
        // already exists, setData receives a one-item subList view of the new list.
        cargoDetailItemList = regionalDistributionCargoDetailObj.getCargoList();
        hideCargoDetail();
        itemShipperName.setRightLabel(regionalDistributionCargoDetailObj.getConsignorName());
        itemShipperMobile.setRightLabel(regionalDistributionCargoDetailObj.getConsignorMobilePhone());
        itemShipperAddress.setRightLabel(regionalDistributionCargoDetailObj.getsAddress());

        itemConsigneeName.setRightLabel(regionalDistributionCargoDetailObj.getConsigneeName());
        itemConsigneeMobile.setRightLabel(regionalDistributionCargoDetailObj.getConsigneeMobilePhone());
        itemConsigneeTel.setRightLabel(regionalDistributionCargoDetailObj.getConsigneeTelePhone());
        itemConsigneeAddress.setRightLabel(regionalDistributionCargoDetailObj.getConsigneeAddress());

        // "0" means self pickup; every other value, null included, is shown as door delivery.
        if ("0".equals(regionalDistributionCargoDetailObj.getShippingMethod())) {
            itemShippingMethod.setRightLabel("自取");
        } else {
            itemShippingMethod.setRightLabel("送货上门");
        }

        itemCollectionOnDelivery.setRightLabel(regionalDistributionCargoDetailObj.getCollectionDelivery());
        itemFreightPrice.setRightLabel(regionalDistributionCargoDetailObj.getFreightPrice());
        itemAdvance.setRightLabel(regionalDistributionCargoDetailObj.getPrepayment());

        tvRemark.setText(regionalDistributionCargoDetailObj.getCargoRemark());

    }


    /**
     * The driver badge shows only for comment auth state "3". With no comment time, the comment
     * row and the tvMore link are hidden. show/hideCargoDetail still rewrite tvMore's text while
     * it is hidden.
     */
    private void setCommentInfo() {
        if (!TextUtils.isEmpty(regionalDistributionCargoDetailObj.getCommentAuthState())
                && "3".equals(regionalDistributionCargoDetailObj.getCommentAuthState())) {
            tvDriverAuthStatus.setVisibility(View.VISIBLE);
        } else {
            tvDriverAuthStatus.setVisibility(View.GONE);
        }

        tvDriverMobile.setText(regionalDistributionCargoDetailObj.getCommentMobilePhone());
        tvDriverCommentTime.setText(regionalDistributionCargoDetailObj.getCommentTime());

        if (TextUtils.isEmpty(regionalDistributionCargoDetailObj.getCommentTime())) { // 设置无点评
            rlComment.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        } else {
            tvDriverCommentTime.setText(regionalDistributionCargoDetailObj.getCommentTime());
            tvDriverMobile.setText(regionalDistributionCargoDetailObj.getCommentMobilePhone());
            // Cargo state "0" is shown as already taken away; any other value is shown as still
            // available.
            if ("0".equals(regionalDistributionCargoDetailObj.getCargoState())) {
                tvGoodsStatus.setText("已运走");
            } else {
                tvGoodsStatus.setText("货还在");
            }
        }
    }


    private void setCargoOwnerInfo(RegionalDistributionCargoDetailObj obj) {
        // The head image is loaded by appending the owner photo file name to a fixed download
        // address. The default head appears on error, and the image is cropped to a circle.
        Picasso.with(this).load("http://files.example/file/downSingleFile?fileName=" + obj.getOwnerHeadPhone()).error(R.drawable.head_default).transform(new CircleImageTransformation()).into(ivHeadPic);
        tvOwnerName.setText(obj.getCompanyName());
        // The company mobile is masked through DeviceUtil.hide and followed by the consignor name
        // in full-width parentheses.
        tvOwnerMobile.setText(DeviceUtil.hide(obj.getCompanyMobile()) + "（" + obj.getConsignorName() + "）");
        // A missing transaction count is shown as "0".
        String tradeNum = TextUtils.isEmpty(obj.getTransactionNumber()) ? "0" : obj.getTransactionNumber();
        tvTradeNum.setText("累计交易数：" + tradeNum);

        String companyAuthStatus = obj.getCompanyAuthStatus();
        // The company badge shows only for auth status "3".
        if (!TextUtils.isEmpty(companyAuthStatus) && "3".equals(companyAuthStatus)) {
            tvCompanyAuthStatus.setVisibility(View.VISIBLE);
        } else {
            tvCompanyAuthStatus.setVisibility(View.GONE);
        }
    }

    private void showAllCargoDetail() {
        // The icon, label and flag change even when the list is empty. The adapter gets data only
        // for a non-empty list, built once and then refreshed through setData.
        ivMore.setImageResource(R.drawable.ic_up);
        tvMore.setText("收起");
        isGoodsShown = true;
        if (cargoDetailItemList != null && !cargoDetailItemList.isEmpty()) {
            if (goodsInfoAdapter == null) {
                goodsInfoAdapter = new GoodsInfoAdapter(this, cargoDetailItemList);
                lvCargoDetail.setAdapter(goodsInfoAdapter);
            } else {
                goodsInfoAdapter.setData(cargoDetailItemList);
            }
        }
    }

    private void hideCargoDetail() {
        // This mirrors showAllCargoDetail but shows only the first item. Example: with three
        // goods, the collapsed list shows one row and the expanded list shows three.
        ivMore.setImageResource(R.drawable.ic_arrow_down);
        tvMore.setText("展开更多");
        isGoodsShown = false;
        if (cargoDetailItemList != null && !cargoDetailItemList.isEmpty()) {
            if (goodsInfoAdapter == null) {
                // The isEmpty check above keeps subList(0, 1) in range.
                goodsInfoAdapter = new GoodsInfoAdapter(this, cargoDetailItemList.subList(0, 1));
                lvCargoDetail.setAdapter(goodsInfoAdapter);
            } else {
                goodsInfoAdapter.setData(cargoDetailItemList.subList(0, 1));
            }
        }
    }

    /**
     * 显示是否拨打电话对话框
     */
    private void showCallNoticeDialog() {
        // The dialog shows the masked consignor number, but the call itself uses the raw number.
        // The tap first reports the dial to the server, and the receiver is registered before
        // ACTION_CALL starts, so the outgoing-call broadcast for this call is caught. Any
        // exception thrown here, including a refused call permission, is only printed.
        showCallDialog(DeviceUtil.hide(regionalDistributionCargoDetailObj.getConsignorMobilePhone()), "呼叫", new CustomCallDialog.OnClickListener() {
            @Override
            public void onClick(CustomCallDialog dialog) {
                dialNetWorkPhone();
                dialog.dismiss();
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);//用户正在拨号
                    intentFilter.addAction("android.intent.action.PHONE_STATE");//电话状态变化
                    registerReceiver(receiver, intentFilter);
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + regionalDistributionCargoDetailObj.getConsignorMobilePhone()));//直接拨打电话
                    startActivity(intentPhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "取消", null);
    }

    // "114" 表示电话已接通，"115" 为初始状态
    public String PHONE_CONTROL = "115";
    /**
     * Set only when the receiver sees the consignor's number being dialled, so onResume has to
     * null-check it before detaching the listener.
     */
    private TelephonyManager telephonyManager;

    /**
     * Only ACTION_NEW_OUTGOING_CALL is acted on; PHONE_STATE broadcasts reach this code and are
     * ignored. getResultData returns the number as it stands in the ordered broadcast. It must
     * match the consignor phone string exactly before call-state listening starts.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                String outReceiverPhoneNumber = getResultData();//获取用户拨出的电话号码
                if (outReceiverPhoneNumber.equals(regionalDistributionCargoDetailObj.getConsignorMobilePhone())) {
                    //拨出的是货主号码时监听通话状态
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    };


    /**
     * Only CALL_STATE_OFFHOOK matters: it sets the "114" flag, which onResume checks and resets.
     * Ringing and idle only log the state.
     */
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Log.e("state", String.valueOf(state));
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    PHONE_CONTROL = "114";
                    Log.e("PHONE_CONTROL", PHONE_CONTROL);
                    break;
            }
        }
    };


    /**
     * Reports the dial with the base class's authStatus as "authstate", the cargo id and source
     * "2". Its failures are dropped in onFail.
     */
    private void dialNetWorkPhone() {
        BaseAsyncTask dialNetWorkPhoneTask = new BaseAsyncTask(this, DialNetWorkPhoneModel.class, InterfaceFinals.DIALNETWORKPHONE, false);
        Map<String, String> paramNetWorkPhone = new HashMap<String, String>();
        paramNetWorkPhone.put("authstate", authStatus);
        paramNetWorkPhone.put("cargoId", cargoId);
        paramNetWorkPhone.put("source", "2");
        dialNetWorkPhoneTask.execute(paramNetWorkPhone);
    }


    /////分享后添加积分///
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each completed share asks the server to add points of type 1.
            addIntegration(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // For WeChat and WeChat Moments errors, a map of cargo id and error message is built
            // inside this block.
            if (platform == SHARE_MEDIA.WEIXIN
                    || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Map<String, Object> map = new HashMap<>();
                map.put("cargoId", cargoId);
                map.put("eMsg", t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

    };

    /**
     * The type is sent as a string; for example, 1 becomes "1".
     */
    private void addIntegration(int type) {
        BaseAsyncTask integrationTask = new BaseAsyncTask(this, Object.class, InterfaceFinals.ADDINTEGRATION, false);
        Map integrationMap = new HashMap<>();
        integrationMap.put("type", type + "");
        integrationTask.execute(integrationMap);
    }


    /**
     * Request code used when AddCarActivity is started from the add-car dialog.
     */
    private static final int CODE_ADDCAR = 98;

    /**
     * 显示添加车辆对话框
     */
    private void showAddCarNoticeDialog() {
        // Confirming opens AddCarActivity with pageType 1 and request code CODE_ADDCAR; cancelling
        // does nothing.
        showDialog("您尚未添加车辆,暂时无法参与报价，是否添加车辆？", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("pageType", 1);
                startActivityForResult(AddCarActivity.class, param, CODE_ADDCAR);
            }
        }, "取消", null);
    }


    /**
     * Called from the quote popup's callback with the chosen type and amount. The request sends
     * cargoSource "2", and success is handled in onSuccess.
     */
    private void onlineQuote(String quoteType, String quoteAmount) {
        BaseAsyncTask onlineQuoteTask = new BaseAsyncTask(this, Object.class, InterfaceFinals.CLOUDADDQUOTEINFO);
        Map mapQuote = new HashMap<>();
        mapQuote.put("cargoId", cargoId);
        mapQuote.put("cargoSource", "2");
        mapQuote.put("quoteType", quoteType);
        mapQuote.put("quoteAmount", quoteAmount);
        onlineQuoteTask.execute(mapQuote);
    }

    /**
     * Called from refreshView and again after each successful quote; the reply refills the whole
     * page through onSuccess.
     */
    private void getGoodsDetail() {
        BaseAsyncTask getGoodsDetailTask = new BaseAsyncTask(RegionalDistributionGoodsDetailActivity.this, RegionalDistributionCargoDetailObj.class, InterfaceFinals.REGIONALDISTRIBUTIONGOODSDETAIL);
        Map map = new HashMap();
        map.put("cargoId", cargoId);
        map.put("cargoSource", "2");
        getGoodsDetailTask.execute(map);
    }

    /**
     * Uses the key "siteSource" rather than "cargoSource". A successful reply only sets the
     * profile-refresh flag.
     */
    private void addCargoBrowseRecord(String cargoId) {
        BaseAsyncTask addCargoBrowseRecordTask = new BaseAsyncTask(this, CargoDetailsObj.class, InterfaceFinals.ADDCARGOBROWSERECORD, false);
        Map<String, String> map = new HashMap<>();
        map.put("cargoId", cargoId);
        map.put("siteSource", "2");
        addCargoBrowseRecordTask.execute(map);
    }

}
