/*
 * Shows one cargo listing, whose id arrives as the "data" intent extra, and lets a driver share
 * it, quote on it or phone its owner. refreshView sends the details and share-content requests,
 * and onSuccess routes each reply by its interface constant. A successful details reply fills the
 * owner, cargo, quote and comment sections and then logs a browse record. A call to the owner
 * registers an outgoing-call receiver, which starts a call-state listener for a matching number.
 * OFFHOOK sets PHONE_CONTROL to "114", and the next onResume turns that into one visit to the
 * comment page.
 */
package com.cy.lorry.ui.find;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CargoDetailsObj;
import com.cy.lorry.obj.CargoShareContentObj;
import com.cy.lorry.obj.CloudQuoteResultObj;
import com.cy.lorry.obj.DialNetWorkPhoneModel;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.MyHomeInfoObj;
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
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 货源详情
 */
public class GoodsDetailActivity extends BaseInteractActivity implements View.OnClickListener {

    private LinearLayout llShipper;
    private ImageView ivHeadPic;
    private TextView tvOwnerName;
    private TextView tvMobile;
    private TextView tvTradeNum;//累计交易数
    private TextView tvCallOwner;//拨打电话
    private TextView tvMore;//更多点评
    private TextView tvAuthStatus;
    private RelativeLayout rlComment;
    private TextView tvDriverMobile;//点评司机电话
    private TextView tvDriverAuthStatus;
    private TextView tvGoodsStatus;//货物状态
    private TextView tvDriverCommentTime;//点评时间
    private TextView tvStartAddress;//起始地
    private TextView tvEndAddress;//目的地
    private LinearLayout llAddressDetail;
    private TextView tvStartAddressDetail;//起始地详细地址
    private TextView tvEndAddressDetail;//目的地详细地址
    private TextView tvStartTime;//起始计划时间
    private TextView tvEndTime;//送达时间
    private TextView tvTotalFare;//总运费
    private TextView tvPrepayFare;//预付运费
    private TextView tvOilCard;//油卡
    private ImageView ivCargoStatus;//货源状态
    private LinearLayout llMeQuote;
    private TextView tvMyQuote;
    private TextView tvQuoteTime;
    private TextView tvQuote;
    private ClickItemView itemGoodsName;
    private ClickItemView itemWeight;
    private ClickItemView itemVolume;
    private ClickItemView itemCarInfo;
    private ClickItemView itemPublicTime;
    private ClickItemView itemRemark;

    /**
     * Request code for AddCarActivity, matched in onActivityResult to reload the plate number once
     * a car has been added.
     */
    private static final int CODE_ADDCAR = 98;

    /**
     * Listing id from the intent extra. Every request and every page this screen opens is keyed by
     * it, so it must be set in getData before refreshView runs.
     */
    private String cargoId;
    private String cargoOwnerUserId;//货主用户ID
    /**
     * Set only when the details include a comment time; "0" shows 已运走 and any other value, null
     * included, shows 货还在.
     */
    private String commentType;//点评类型 0显示已运走
    /**
     * Copied from the details reply, so it stays null until the first LOOKCARGODETAILS success;
     * until then the call button takes the not-allowed branch.
     */
    private String telState;// 网络电话状态，为 0 时可拨打
    private CargoDetailsObj cargoDetailsObj;//查看详情
    /**
     * Two-state flag as strings: "115" is idle and "114" means a call to the owner went off-hook.
     * onResume resets it to "115" before opening the comment page.
     */
    public String PHONE_CONTROL = "115"; //通话接通后为114，返回页面时跳转点评
    /**
     * Plate number read from the local database under "carNumber"; when empty, quoting is replaced
     * by the add-car prompt.
     */
    private String carCard; //车牌
    private OnlineQuotePopupWindowManager popupWindowManager; //云报价
    /**
     * Filled by the BUILDCARGOSHARECONTENT reply; until that arrives both share fields stay empty
     * strings.
     */
    private String appShareContent = "";//分享内容
    private String appShareUrl = "";// 分享地址
    private SharePopupWindowManager sharePopupWindowManager;
    /**
     * Kept so onResume and onDestroy can stop the call-state listener; it stays null until the
     * receiver has seen a call to the owner's number.
     */
    private TelephonyManager telephonyManager;//电话管理者对象
    /**
     * Tracks whether receiver is registered, so it is registered at most once and unregistered
     * only when registered; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered;

    /**
     * Passes the layout to the base activity, which is expected to inflate it before findView
     * binds the views.
     */
    public GoodsDetailActivity() {
        super(R.layout.act_goods_detail);
    }

    @Override
    protected void getData() {
        // A missing extra leaves cargoId null; an extra of another type fails this cast with
        // ClassCastException.
        cargoId = (String) getIntent().getSerializableExtra("data");
    }
    @Override
    protected void findView() {
        setTitle("货源详情");
        // The share manager is built on the first tap only, using the share strings held at that
        // moment. If the share-content reply has not arrived yet, the manager keeps the empty
        // strings, because later field updates are not passed to it.
        setTitleBarRightBtn(R.drawable.btn_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopupWindowManager == null) {
                    sharePopupWindowManager = new SharePopupWindowManager(GoodsDetailActivity.this, umShareListener);
                    sharePopupWindowManager.setShareType(0);
                    sharePopupWindowManager.setShareContent("快到网", appShareContent, appShareUrl);
                    sharePopupWindowManager.setBusinessId(cargoId);
                }
                sharePopupWindowManager.showFromWindowBottom(getRightButton());
            }
        });

        tvMore = (TextView) findViewById(R.id.tv_more);
        tvMore.setOnClickListener(this);
        llShipper = (LinearLayout) findViewById(R.id.ll_shipper);
        rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        llShipper.setOnClickListener(this);
        ivHeadPic = (ImageView) findViewById(R.id.iv_head);
        tvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        llAddressDetail = (LinearLayout) findViewById(R.id.ll_address_detail);
        tvStartAddressDetail = (TextView) findViewById(R.id.tv_start_address_detail);
        tvEndAddressDetail = (TextView) findViewById(R.id.tv_end_address_detail);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        ivCargoStatus = (ImageView) findViewById(R.id.iv_status);
        tvMyQuote = (TextView) findViewById(R.id.tv_myQuote);
        tvQuoteTime = (TextView) findViewById(R.id.tv_quoteTime);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        llMeQuote = (LinearLayout) findViewById(R.id.ll_me_quote);
        llMeQuote.setOnClickListener(this);
        tvTotalFare = (TextView) findViewById(R.id.tv_totalfare);
        tvPrepayFare = (TextView) findViewById(R.id.tv_prepayfare);
        tvOilCard = (TextView) findViewById(R.id.tv_oil_card);
        tvCallOwner = (TextView) findViewById(R.id.tv_call_owner);
        tvCallOwner.setOnClickListener(this);
        tvQuote = (TextView) findViewById(R.id.tv_quote);
        tvTradeNum = (TextView) findViewById(R.id.tv_trade_num);
        tvDriverMobile = (TextView) findViewById(R.id.tv_driver_mobile);
        tvDriverAuthStatus = (TextView) findViewById(R.id.tv_driver_auth_status);
        tvDriverCommentTime = (TextView) findViewById(R.id.tv_driver_comment_time);
        tvGoodsStatus = (TextView) findViewById(R.id.tv_goods_status);
        itemGoodsName = (ClickItemView) findViewById(R.id.item_cargo_name);
        itemWeight = (ClickItemView) findViewById(R.id.item_cargo_weight);
        itemVolume = (ClickItemView) findViewById(R.id.item_cargo_volume);
        itemCarInfo = (ClickItemView) findViewById(R.id.item_car_info);
        itemPublicTime = (ClickItemView) findViewById(R.id.item_public_time);
        itemRemark = (ClickItemView) findViewById(R.id.item_remark);
        tvAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
    }

    @Override
    protected void refreshView() {
        // Both requests are sent at once and their replies may come back in either order; each is
        // handled separately in onSuccess.
        lookCargoDetails(cargoId);
        buildCargoShareContent(cargoId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_me_quote: //查看报价历史
                startActivity(QuoteHistoryActivity.class, cargoId);
                break;
            case R.id.ll_shipper: //货主详情
                Map<String, String> map = new HashMap<>();
                // If the details have not loaded yet, userId and telState go to ShipperActivity as
                // null values.
                map.put("userId", cargoOwnerUserId);
                map.put("type", "2");
                map.put("telState", telState);
                map.put("detailType", "2");
                map.put("cargoId", cargoId);
                startActivity(ShipperActivity.class, map);
                break;
            case R.id.tv_call_owner: //拨打货主电话
                // Nothing happens until the details have loaded and include an owner mobile.
                if (cargoDetailsObj == null || TextUtils.isEmpty(cargoDetailsObj.getConsignorMobile())) {
                    return;
                }
                // Only telState "0" permits a call; null, empty or any other value shows the quota
                // and review notice instead.
                if (!TextUtils.isEmpty(telState) && "0".equals(telState)) {
                    showCallNoticeDialog();
                } else {
                    showAuthNoticeDialog("您的认证资料还在审核中,当日拨打电话次数已用完,如需加急请拨打客服电话 4000000000");
                }
                break;
            case R.id.tv_more: //更多点评
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("cargoId", cargoId);
                map1.put("cargoSource", "1");
                startActivity(GoodsCommentsListActivity.class, map1);
                break;
            case R.id.tv_quote: //报价
                // A quote needs loaded details and a saved plate number. carCard is refreshed in
                // onResume and after AddCarActivity returns OK, so a newly added car lets the next
                // tap open the quote popup.
                if (cargoDetailsObj == null) return;
                if (TextUtils.isEmpty(carCard)) {
                    showAddCarNoticeDialog();
                } else {
                    // The popup is created once and reused; its callback passes the chosen type
                    // and amount straight to onlineQuote.
                    if (popupWindowManager == null) {
                        popupWindowManager = new OnlineQuotePopupWindowManager(this, new PopupWindowManager.OnQuoteListener() {
                            @Override
                            public void onQuote(String quoteType, String quoteAmount) {
                                onlineQuote(quoteType, quoteAmount);
                            }
                        });
                    }
                    popupWindowManager.showFromWindowBottom(v);
                }
                break;
        }
    }


    @Override
    public void onSuccess(SuccessObj result) {
        // Each branch matches the interface constant that the BaseAsyncTask was created with, so
        // one callback serves every request on this screen.
        if (result.getInf() == InterfaceFinals.CLOUDADDQUOTEINFO) { //报价
            showToast("报价成功");
            // Reloads the details so the my-quote row shows the new quote. That reload also
            // reaches the details branch below, which logs another browse record.
            lookCargoDetails(cargoId);
            if (popupWindowManager != null)
                popupWindowManager.dismiss();
        } else if (result.getInf() == InterfaceFinals.BUILDCARGOSHARECONTENT) {
            CargoShareContentObj obj = (CargoShareContentObj) result.getData();
            appShareContent = obj.getAppShareContent();
            appShareUrl = obj.getAppShareUrl();
        } else if (result.getInf() == InterfaceFinals.MYHOMEINFONEW) {
            MyHomeInfoObj myHomeInfoObj = ((MyHomeInfoObj) result.getData());
            // A null payload is dropped without touching the saved home info.
            if (myHomeInfoObj == null) return;
            saveHomeInfo(myHomeInfoObj);
        } else if (result.getInf() == InterfaceFinals.CARGOCOMMENT) {
            showToast("点评成功");
        } else if (result.getInf() == InterfaceFinals.LOOKCARGODETAILS) { //查看货源详情成功
            // The owner id and telState are copied before the four setters run, because onClick
            // and the call path read these fields rather than the details object.
            cargoDetailsObj = (CargoDetailsObj) result.getData();
            cargoOwnerUserId = cargoDetailsObj.getDeployUserId();
            telState = cargoDetailsObj.getNetworkTelephoneState();
            setCargoOwnerInfo(); //设置货主信息
            setCargoInfo();//货的信息
            setQuoteInfo(); // 设置报价信息
            setCommentInfo(); //设置点评信息
            // Sent only after a successful details load, so a failed load records no browse.
            addCargoBrowseRecord(cargoId);//添加货源浏览记录
        } else if (result.getInf() == InterfaceFinals.ADDCARGOBROWSERECORD) {//添加货源浏览记录
            // Tells the Me page to reload the next time it is shown, so its browse count includes
            // this listing.
            GlobalParams.isNeedRefreshMePage = true;
        }
    }

    @Override
    public void onFail(ErrorObj errorObj) {
        // Failures of the network-phone request show no error, because the phone dial started by
        // the call dialog goes ahead regardless; every other failure goes to the base handler.
        if (errorObj.getInf() == InterfaceFinals.DIALNETWORKPHONE) {
            return;
        }
        super.onFail(errorObj);
    }


    private void setCargoOwnerInfo() {
        // The avatar is fetched by the file name held in getOwnerHeadPhone, falls back to
        // head_default if loading fails, and is cropped to a circle.
        Picasso.with(this).load("http://files.example/file/downSingleFile?fileName=" + cargoDetailsObj.getOwnerHeadPhone())
                .error(R.drawable.head_default)
                .transform(new CircleImageTransformation())
                .into(ivHeadPic);
        tvOwnerName.setText(cargoDetailsObj.getCompanyName());
        // Shows the masked mobile followed by the contact name in full-width brackets, for example
        // hide(mobile) + "（" + name + "）".
        tvMobile.setText(DeviceUtil.hide(cargoDetailsObj.getConsignorMobile()) + "（" + cargoDetailsObj.getConsignorName() + "）");
        // An empty trade count shows as 0, so the label reads 累计交易数：0 instead of ending blank.
        String tradeNum = TextUtils.isEmpty(cargoDetailsObj.getTransactionNumber()) ? "0" : cargoDetailsObj.getTransactionNumber();
        tvTradeNum.setText("累计交易数：" + tradeNum);
        // The company badge is visible only for status "3"; every other value, null included,
        // hides it.
        if (!TextUtils.isEmpty(cargoDetailsObj.getCompanyAuthStatus()) && "3".equals(cargoDetailsObj.getCompanyAuthStatus())) {
            tvAuthStatus.setVisibility(View.VISIBLE);
        } else {
            tvAuthStatus.setVisibility(View.GONE);
        }

    }

    private void setCargoInfo() {
        String startAddress = TextUtils.isEmpty(cargoDetailsObj.getSaddressInfoPCC()) ? "" : cargoDetailsObj.getSaddressInfoPCC();
        tvStartAddress.setText(startAddress);
        String endAddress = TextUtils.isEmpty(cargoDetailsObj.getEaddressInfoPCC()) ? "" : cargoDetailsObj.getEaddressInfoPCC();
        tvEndAddress.setText(endAddress);
        String saddressInfoDetail = cargoDetailsObj.getSaddressInfoDetail();//起始地详细地址
        String eaddressInfoDetail = cargoDetailsObj.getEaddressInfoDetail();//目的地详细地址
        // The detail row is hidden only when both detail addresses are empty. If only one exists
        // the row stays visible, and the other line is set to "".
        if (TextUtils.isEmpty(saddressInfoDetail) && TextUtils.isEmpty(eaddressInfoDetail)) {
            llAddressDetail.setVisibility(View.GONE);
        } else {
            llAddressDetail.setVisibility(View.VISIBLE);
            String startAddressDetail = TextUtils.isEmpty(cargoDetailsObj.getSaddressInfoDetail()) ? "" : cargoDetailsObj.getSaddressInfoDetail();
            tvStartAddressDetail.setText(startAddressDetail);
            String endAddressDetail = TextUtils.isEmpty(cargoDetailsObj.getEaddressInfoDetail()) ? "" : cargoDetailsObj.getEaddressInfoDetail();
            tvEndAddressDetail.setText(endAddressDetail);
        }
        String starTime = TextUtils.isEmpty(cargoDetailsObj.getsTime()) ? "" : cargoDetailsObj.getsTime();
        tvStartTime.setText(starTime);
        String endTime = TextUtils.isEmpty(cargoDetailsObj.geteTime()) ? "" : cargoDetailsObj.geteTime();
        tvEndTime.setText(endTime);
        String totalfare = TextUtils.isEmpty(cargoDetailsObj.getTotalFare()) ? "" : cargoDetailsObj.getTotalFare();
        tvTotalFare.setText(totalfare);
        String prepayfare = TextUtils.isEmpty(cargoDetailsObj.getPrepayFare()) ? "" : cargoDetailsObj.getPrepayFare();
        tvPrepayFare.setText(prepayfare);
        String oilCard = TextUtils.isEmpty(cargoDetailsObj.getOilCard()) ? "" : cargoDetailsObj.getOilCard();
        tvOilCard.setText(oilCard);

        itemGoodsName.setRightLabel(cargoDetailsObj.getCargoName()); // 货源名称
        itemWeight.setRightLabel(cargoDetailsObj.getWeight());
        itemVolume.setRightLabel(cargoDetailsObj.getVolume());
        // Joined with single spaces; a null part would appear as the text "null", because Java
        // string concatenation writes it that way.
        itemCarInfo.setRightLabel(cargoDetailsObj.getCarLength() + " "
                + cargoDetailsObj.getVehicleTypeName() + " "
                + cargoDetailsObj.getCarriageTypeName());

        String status = cargoDetailsObj.getCargoStateReal();
        // The listener is attached before the status check, so status "1" and any unrecognised
        // status leave quoting enabled. Only "2" and "3" remove it, and an unknown status also
        // leaves the icon and button styling as they were.
        tvQuote.setOnClickListener(this);
        //1.表示可报价 2.表示过期 3.表示已发车
        if ("1".equals(status)) {
            ivCargoStatus.setVisibility(View.GONE);
            tvQuote.setOnClickListener(this);
            // View.setAlpha exists only from API 11, so older devices keep full opacity and rely
            // on the background and text colour alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvQuote.setAlpha(1f);
            }
            tvQuote.setBackgroundResource(R.drawable.sh_corners_white_stroke_blue);
            tvQuote.setTextColor(getResources().getColor(R.color.colorTextMostImportant));
        } else if ("2".equals(status)) {
            ivCargoStatus.setVisibility(View.VISIBLE);
            ivCargoStatus.setImageResource(R.drawable.ic_status_outdate);
            tvQuote.setOnClickListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvQuote.setAlpha(0.3f);
            }
            tvQuote.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
            tvQuote.setTextColor(getResources().getColor(R.color.colorTextNormalImportant));
        } else if ("3".equals(status)) {
            ivCargoStatus.setVisibility(View.VISIBLE);
            ivCargoStatus.setImageResource(R.drawable.ic_status_carriaged);
            tvQuote.setOnClickListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvQuote.setAlpha(0.3f);
            }
            tvQuote.setBackgroundResource(R.drawable.sh_corners_white_stroke_gray);
            tvQuote.setTextColor(getResources().getColor(R.color.colorTextNormalImportant));
        }
    }

    // 报价
    private void setQuoteInfo() {
        // The my-quote row, which opens the quote history, appears only once this driver has a
        // quote on the listing.
        if (!TextUtils.isEmpty(cargoDetailsObj.getMyQuote())) {
            llMeQuote.setVisibility(View.VISIBLE);
        } else {
            llMeQuote.setVisibility(View.GONE);
        }
        // 发布时间
        itemPublicTime.setRightLabel(cargoDetailsObj.getPubTime());
        // 备注
        String remark = TextUtils.isEmpty(cargoDetailsObj.getCargoRemark()) ? "" : cargoDetailsObj.getCargoRemark();
        itemRemark.setRightLabel(remark);
        // 我的报价
        tvMyQuote.setText(cargoDetailsObj.getMyQuote());
        if (TextUtils.isEmpty(cargoDetailsObj.getQuoteTime())) {
            tvQuoteTime.setText("");
        } else {
            tvQuoteTime.setText(cargoDetailsObj.getQuoteTime());//报价时间
        }
    }

    //点评信息
    private void setCommentInfo() {
        // With no comment time, the comment card and the more-comments link are both hidden, and
        // the fields below keep their earlier text.
        if (TextUtils.isEmpty(cargoDetailsObj.getCommentTime())) {
            rlComment.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
        } else {
            tvDriverCommentTime.setText(cargoDetailsObj.getCommentTime());//点评时间
            tvDriverMobile.setText(cargoDetailsObj.getCommentDriverMobile()); // 点评司机手机号
            // Status "3" marks the commenting driver as verified; otherwise the badge is hidden,
            // though its text is still set below.
            if ("3".equals(cargoDetailsObj.getCommentDriverStatus())) {
                tvDriverAuthStatus.setText("已认证");
                tvDriverAuthStatus.setBackgroundResource(R.drawable.corners_auth_red);
            } else {
                tvDriverAuthStatus.setVisibility(View.GONE);
            }
            // 0-->显示已运走，其余-->显示货还在
            commentType = cargoDetailsObj.getCommentType();
            if ("0".equals(commentType)) {
                tvGoodsStatus.setText("已运走");
            } else {
                tvGoodsStatus.setText("货还在");
            }
        }
        // This step runs whichever comment branch was taken, so its text is what
        // tvDriverAuthStatus finally shows. It changes neither the visibility set above nor the
        // background when the status is "3".
        String companyAuthStatus = cargoDetailsObj.getCompanyAuthStatus();
        if (!TextUtils.isEmpty(companyAuthStatus) && "3".equals(companyAuthStatus)) {
            tvDriverAuthStatus.setText("已认证");
        } else {
            tvDriverAuthStatus.setText("未认证");
            tvDriverAuthStatus.setBackgroundColor(Color.parseColor("#FF0000"));
        }
    }

    /**
     * 未添加车辆提示
     */
    private void showAddCarNoticeDialog() {
        // Confirming opens AddCarActivity with pageType 1 for a result; the reply is read in
        // onActivityResult under CODE_ADDCAR.
        showDialog("您尚未添加车辆,暂时无法参与报价，是否添加车辆？", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("pageType", 1);
                startActivityForResult(AddCarActivity.class, map, CODE_ADDCAR);
            }
        }, "取消", null);
    }

    private void showCallNoticeDialog() {
        // The dialog shows only the masked number; the full number is used only in the tel: URI
        // below.
        showCallDialog(DeviceUtil.hide(cargoDetailsObj.getConsignorMobile()), "呼叫", new CustomCallDialog.OnClickListener() {
            @Override
            public void onClick(CustomCallDialog dialog) {
                // The network-phone request goes out before the dial and its failures are ignored
                // in onFail. The receiver is registered before the call intent is started, so the
                // NEW_OUTGOING_CALL broadcast for this very call can be caught.
                dialNetWorkPhone();
                dialog.dismiss();
                try {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                    if (!receiverRegistered) {
                        registerReceiver(receiver, intentFilter);
                        receiverRegistered = true;
                    }
                    // ACTION_CALL needs the CALL_PHONE permission; a SecurityException, or no app
                    // to handle the intent, lands in the catch block and shows the unavailable
                    // toast.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cargoDetailsObj.getConsignorMobile()));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("电话功能无法使用");
                    e.printStackTrace();
                }
            }
        }, "取消", null);
    }

    //拨出电话时，若拨打的是货主电话则开始监听通话状态
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the details load are ignored, because there is no
            // owner number yet to compare against.
            if (cargoDetailsObj == null) return;
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                // For NEW_OUTGOING_CALL, the result data holds the number being dialled. Only an
                // exact string match with the owner mobile starts call-state listening, so calls
                // to other numbers are ignored.
                String phoneNumber = getResultData(); //得到结果数据
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equals(cargoDetailsObj.getConsignorMobile())) {
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    //管理者监听电话状态
                    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    };

    //电话监听者对象
    private PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            //手机状态发生改变会调用的方法
            super.onCallStateChanged(state, incomingNumber);
            Log.e("state", String.valueOf(state));

            // Only OFFHOOK is handled; IDLE and RINGING leave the flag alone, so once a call
            // connects, "114" stays set until onResume consumes it.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK: //接听
                    PHONE_CONTROL = "114";
                    Log.e("PHONE_CONTROL", PHONE_CONTROL);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reread on every resume, so a car added from another screen is picked up before the next
        // quote tap.
        carCard = DatabaseManager.getInstance().queryValueByName("carNumber");
        //如果跳转页面前PHONE_CONTROL的值为114跳转对应需要重置PHONE_CONTROL值和添加评论页面
        if (PHONE_CONTROL.equals("114")) {
            PHONE_CONTROL = "115";
            if (receiverRegistered) {
                unregisterReceiver(receiver);
                receiverRegistered = false;
            }
            if (telephonyManager != null) {
                //取消监听电话状态
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("cargoId", cargoId);
            map.put("cargoSource", "1");
            startActivity(GoodsCommentActivity.class, map);
        }

    }

    @Override
    protected void onDestroy() {
        // Removes both hooks if they are still active, since the receiver and the listener are
        // anonymous members bound to this activity.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the RESULT_OK check, so the share SDK receives its callback even when
        // the share screen returns a cancelled result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) return;
        if (requestCode == CODE_ADDCAR) {
            // The new plate number is read only after an OK result from the add-car request.
            carCard = DatabaseManager.getInstance().queryValueByName("carNumber");
        }
    }

    private void dialNetWorkPhone() {
        BaseAsyncTask<DialNetWorkPhoneModel> asyncTask = new BaseAsyncTask<>(this, DialNetWorkPhoneModel.class, InterfaceFinals.DIALNETWORKPHONE, false);
        HashMap<String, String> map = new HashMap<>();
        // Sends the auth state, the listing id and source "1" to the network-phone interface; its
        // reply is not handled in onSuccess.
        map.put("authstate", authStatus);
        map.put("cargoId", cargoId);
        map.put("source", "1");
        asyncTask.execute(map);
    }

    // 生成组装好的分享信息
    private void buildCargoShareContent(String cargoId) {
        // Its reply fills appShareContent and appShareUrl in onSuccess.
        BaseAsyncTask<CargoShareContentObj> asyncTask = new BaseAsyncTask<>(this, CargoShareContentObj.class, InterfaceFinals.BUILDCARGOSHARECONTENT, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("cargoId", cargoId);
        asyncTask.execute(map);
    }

    // 云报价
    private void onlineQuote(String quoteType, String quoteAmount) {
        // On success, onSuccess shows a toast, reloads the details and closes the quote popup.
        BaseAsyncTask<CloudQuoteResultObj> asyncTask = new BaseAsyncTask<>(this, CloudQuoteResultObj.class, InterfaceFinals.CLOUDADDQUOTEINFO);
        HashMap<String, String> params = new HashMap<>();
        params.put("cargoId", cargoId);
        params.put("quoteType", quoteType);
        params.put("quoteAmount", quoteAmount);
        params.put("cargoSource", "1");
        asyncTask.execute(params);
    }

    private void lookCargoDetails(String cargoId) {
        // Its reply runs the whole display path in onSuccess and leads to the browse-record
        // request.
        BaseAsyncTask<CargoDetailsObj> asyncTask = new BaseAsyncTask<>(this, CargoDetailsObj.class, InterfaceFinals.LOOKCARGODETAILS);
        HashMap<String, String> params = new HashMap<>();
        params.put("cargoId", cargoId);
        asyncTask.execute(params);
    }

    private void addCargoBrowseRecord(String cargoId) {
        // Tagged with siteSource "1"; onSuccess checks only its interface constant, ignoring the
        // payload type.
        BaseAsyncTask<CargoDetailsObj> asyncTask = new BaseAsyncTask<>(this, CargoDetailsObj.class, InterfaceFinals.ADDCARGOBROWSERECORD, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("cargoId", cargoId);
        params.put("siteSource", "1");
        asyncTask.execute(params);
    }

    //添加积分
    private void addIntegration(int integration) {
        // The integration code goes as its decimal string in "type"; the only caller sends 1 after
        // a share result.
        BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<>(this, Object.class, InterfaceFinals.ADDINTEGRATION, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", integration + "");
        asyncTask.execute(map);
    }


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The platform branches contain no actions, so every platform, SMS included, earns the
            // same integration request.
            if (share_media == SHARE_MEDIA.WEIXIN
                    || share_media == SHARE_MEDIA.WEIXIN_CIRCLE
                    || share_media == SHARE_MEDIA.QQ) {
            } else if (share_media == SHARE_MEDIA.SMS) {
            }
            addIntegration(1);//分享成功获取积分
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Only the share-result path sends a request; errors and cancels send none.
            if (share_media == SHARE_MEDIA.WEIXIN
                    || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Map<String, String> map = new HashMap<>();
                map.put("cargoId", cargoId);
                map.put("eMsg", throwable.getMessage());
            } else if (share_media == SHARE_MEDIA.QQ) {
            } else if (share_media == SHARE_MEDIA.SMS) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN
                    || share_media == SHARE_MEDIA.WEIXIN_CIRCLE
                    || share_media == SHARE_MEDIA.QQ) {
            } else if (share_media == SHARE_MEDIA.SMS) {
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };
}
