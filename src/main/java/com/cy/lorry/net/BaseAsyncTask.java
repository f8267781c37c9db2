/*
 * Runs one backend request off the main thread and hands the parsed reply to a fragment or an
 * activity. The constructor fixes the request code (InfCode), the Gson target type, and whether a
 * progress dialog is shown and HTTPS is used; `execute` then receives one or two parameter maps.
 * `onPreExecute` shows the dialog. `doInBackground` turns the maps into string maps, uses a large
 * switch to map InfCode to an endpoint name, adds the shared headers through `addBasicHead`, and
 * posts through OkHttpClientManager as a plain, HTTPS or multipart file request. Each send path,
 * and the IOException fallback, returns a map with "data" and "code", which `onPostExecute` turns
 * into a SuccessObj or ErrorObj callback.
 */
package com.cy.lorry.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.ChannelUtil;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DateUtil;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.LogUtil;
import com.cy.lorry.util.MD5Util;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

/**
 * T is the type the success body is parsed into, and `mType` must describe it. The AsyncTask
 * result is a map of strings, so parsing waits until `onPostExecute` on the main thread.
 */
public class BaseAsyncTask<T> extends
        AsyncTask<Object, Integer, HashMap<String, String>> {

    /**
     * Used for resources, the progress dialog, header values and, when no fragment is set, as the
     * callback target. With the dialog on, it must be an Activity, because `onPreExecute` casts
     * it.
     */
    protected Context mContext;
    /**
     * When non-null, this fragment takes both the success and the failure callbacks in place of
     * the activity.
     */
    protected BaseInteractFragment mFragment;
    /**
     * Gson target type for the "data" body of a successful reply. It should match T so the cast in
     * `onPostExecute` holds.
     */
    protected Type mType;
    protected ProgressDialog proDialog;
    /**
     * Picks the endpoint name in `doInBackground` and is copied onto every SuccessObj and
     * ErrorObj, so one listener can tell its requests apart.
     */
    protected InterfaceFinals InfCode;
    /**
     * Dialog text. It starts as the `net_request` string resource and can be replaced through
     * `setDialogMsg`.
     */
    protected String msg;
    protected boolean mIsShow = true;
    /**
     * Chooses `postHttpsData` over `postHttpData`. It is ignored when `mIsUploadPic` is set,
     * because the upload branch is tested first.
     */
    protected boolean mIshttps = false;
    /**
     * Never set by a constructor. Only the upload cases in the `doInBackground` switch set it, and
     * they force the multipart `postFile` path.
     */
    protected boolean mIsUploadPic = false;

    /**
     * Main constructor; every other constructor delegates here. It reads the resource string right
     * away, so `mContext` must be non-null at construction time.
     */
    public BaseAsyncTask(final Context mContext, final Type mType,
                         InterfaceFinals InfCode, final boolean mIsShow, final boolean mIshttps) {
        this.mContext = mContext;
        this.InfCode = InfCode;
        this.mType = mType;
        this.mIsShow = mIsShow;
        this.mIshttps = mIshttps;
        msg = mContext.getResources().getString(R.string.net_request);
    }

    /**
     * Shows the progress dialog and uses plain HTTP, with callbacks going to the context if it is
     * a BaseInteractActivity.
     */
    public BaseAsyncTask(final Context mContext, final Type mType,
                         InterfaceFinals InfCode) {
        this(mContext, mType, InfCode, true, false);
    }

    public BaseAsyncTask(final Context mContext, final Type mType,
                         final InterfaceFinals InfCode, final boolean mIsShow) {
        this(mContext, mType, InfCode, mIsShow, false);
    }

    /**
     * Same defaults as the three-argument form, but results go to `mFragment`. It is assigned
     * after delegation because the main constructor has no fragment parameter.
     */
    public BaseAsyncTask(final Context mContext,
                         final BaseInteractFragment mFragment, final Type mType,
                         final InterfaceFinals InfCode) {
        this(mContext, mType, InfCode, true, false);
        this.mFragment = mFragment;
    }

    public BaseAsyncTask(final Context mContext,
                         final BaseInteractFragment mFragment, final Type mType,
                         final InterfaceFinals InfCode, final boolean mIsShow) {
        this(mContext, mType, InfCode, mIsShow, false);
        this.mFragment = mFragment;
    }

    /**
     * Only takes effect if called before `execute`, since `onPreExecute` reads `msg` once when it
     * builds the dialog.
     */
    public void setDialogMsg(String msg) {
        this.msg = msg;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mContext != null) {
            // The Activity cast is evaluated only when `mIsShow` is true, so a non-Activity
            // context works as long as the dialog is off. A finishing activity gets no dialog,
            // which avoids showing a window on a closing screen.
            if (mIsShow && !((Activity) mContext).isFinishing()) {
                proDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                proDialog.setMessage(msg);
                // Touching outside does not close the dialog, but the back key still can, and that
                // cancel goes to the listener below.
                proDialog.setCanceledOnTouchOutside(false);
                proDialog.show();
                // The listener is attached after `show()`. Cancelling the dialog calls
                // `onCancelled()` directly; the background request keeps running, and
                // `onPostExecute` still runs later.
                proDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onCancelled();
                            }
                        });
            }
        }
    }

    @Override
    protected HashMap<String, String> doInBackground(Object... args) {
        // Callers hand in a Map of any value type, raw or typed: each is sent as a map of strings.
        HashMap<String, String>[] params = new HashMap[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = new HashMap<>();
            if (args[i] != null) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                    params[i].put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        }
        // Extra headers for this request. The switch below adds entries, and `addBasicHead` later
        // adds the shared ones to the same map.
        HashMap<String, String> mHead = new HashMap<String, String>();
        HashMap<String, String> result = null;
        // Endpoint name appended to the base address. If an InfCode has no case, it stays "" and
        // the post goes to the base address alone. A null InfCode makes the switch throw
        // NullPointerException.
        String jk = "";
        // Each case sets the endpoint name for its request code and, in most cases, an "h12"
        // header entry. Cases that do not set `mIsUploadPic` go through the JSON post path.
        switch (InfCode) {
            case LOGIN:
                mHead.put("h12", "1107");
                jk = "loginDriverUserInfo";
                break;
            case GET_VERTIFY:
                mHead.put("h12", "1117");
                jk = "getVerificationCode";
                break;
            case VERTIFY_CODE:
                mHead.put("h12", "1109");
                jk = "verificationForLogin";
                break;
            case RESET_PSW:
                mHead.put("h12", "1115");
                jk = "resetPassword";
                break;
            case REGISTER:
                mHead.put("h12", "1111");
                jk = "quickRegistration";
                break;
            case NEXT_FORGET:
                mHead.put("h12", "1113");
                jk = "nextForgetPassword";
                break;
            case ORDERLIST:
                mHead.put("h12", "3001");
                jk = "orderList";
                break;
            case SINGLELIST:
                mHead.put("h12", "3049");
                jk = "singleList";
                break;
            // Upload case: setting `mIsUploadPic` sends this request as multipart through
            // `postFile`, which needs a second map of files in `execute`.
            case RECEIPTUPLOAD:
                mHead.put("h12", "3031");
                mIsUploadPic = true;
                jk = "receiptUpload";
                break;
            case REFUSEDTOSIGN:
                mHead.put("h12", "3051");
                mIsUploadPic = true;
                jk = "rejectionOrder";
                break;
            case MDF_PWD:
                mHead.put("h12", "1157");
                jk = "updateDriverPassWd";
                break;
            case ME_FRAGMENT:
                mHead.put("h12", "1123");
                jk = "myHomeInfo";
                break;
            case MYHOMEINFONEW:
                mHead.put("h12", "1179");
                jk = "myHomeInfoNew";
                break;
            case QUERY_CAR_INFO:
                mHead.put("h12", "1133");
                jk = "getCarInfo";
                break;
            case SIGNORDERZERO:
                mHead.put("h12", "3053");
                jk = "signOrderZero";
                break;
            case GETBANKIDINFO:
                mHead.put("h12", "3057");
                jk = "getBankIdInfo";
                break;
            case CASHRECEIPTS:
                mHead.put("h12", "3055");
                jk = "cashReceipts";
                break;
            case IMMEDIATE:
                mHead.put("h12", "3059");
                jk = "immediate";
                break;
            case AUTH_CAR:
                mHead.put("h12", "1145");
                jk = "authenticationCar";
                break;
            case AUTH_DRIVER:
                mHead.put("h12", "1147");
                jk = "authenticationDrivingLicense";
                break;
            case AUTH_ID:
                mHead.put("h12", "1149");
                jk = "authenticationRealName";
                break;
            case ADDCAR:
                mHead.put("h12", "1131");
                jk = "addCarInfo";
                break;
            case PERFECTINFORMATION:
                mHead.put("h12", "1181");
                jk = "perfectInformation";
                break;
            case VERSIONCHECKANDDOWN:
                mHead.put("h12", "1003");
                jk = "systemVersionCheckAndDown";
                break;
            case APPDOWN:
                mHead.put("h12", "1119");
                jk = "appDown";
                break;
            case UPDATEUSERNAME:
                mHead.put("h12", "1127");
                jk = "updateUserName";
                break;
            case UPDATELOGINNAME:
                mHead.put("h12", "1125");
                jk = "updateLoginName";
                break;
            case GETAUTHENTICATIONINFO:
                mHead.put("h12", "1151");
                jk = "getAuthenticationInfo";
                break;
            case SIGNOUT:
                mHead.put("h12", "1169");
                jk = "signOut";
                break;
            case OFTENRUNCITYSLIST:
                mHead.put("h12", "1137");
                jk = "oftenRunCitysList";
                break;
            case GETINITIALIZATIONDATA:
                mHead.put("h12", "1001");
                jk = "getInitializationData";
                break;
            case ADDOFTENRUNCITYS:
                mHead.put("h12", "1135");
                jk = "addOftenRunCitys";
                break;
            case SAVEDRIVERFEEDBACK:
                mHead.put("h12", "1159");
                jk = "saveDriverFeedback";
                break;
            // Both file-upload codes need two maps passed to `execute`: form fields first, files
            // second. With only one, reading `params[1]` throws ArrayIndexOutOfBoundsException,
            // which the IOException catch below does not handle.
            case FILE_MULTI:
                mHead.put("h12", "1163");
                mIsUploadPic = true;
                jk = "fileMultiUpload";
                break;
            case FILESINGLEUPLOAD:
                mHead.put("h12", "1161");
                mIsUploadPic = true;
                jk = "fileSingleUpload";
                break;
            case EMPTYCARREPORTLIST:
                mHead.put("h12", "1139");
                jk = "emptyCarReportList";
                break;
            case DELETEEMPTYCARREPORT:
                mHead.put("h12", "1141");
                jk = "deleteEmptyCarReport";
                break;
            case PAQEPACTINFO:
                mHead.put("h12", "1207");
                jk = "paqePactInfo";
                break;
            case UPDATEPACTSTATE:
                mHead.put("h12", "1155");
                jk = "updatePactState";
                break;
            case QUERYPACTDRIVERDETAILS:
                mHead.put("h12", "1167");
                jk = "queryPactDriverDetails";
                break;
            case UPDATEVIPDRIVERLINESTATE:
                mHead.put("h12", "1165");
                jk = "updateVipDriverLineState";
                break;
            case BUILDAPPSHARECONTENT:
                mHead.put("h12", "1143");
                jk = "buildAppShareContent";
                break;
            case ADDEMPTYCAR:
                mHead.put("h12", "2039");
                jk = "addEmptyCarReport";
                break;
            case BUILDCARGOSHARECONTENT:
                mHead.put("h12", "2021");
                jk = "buildCargoShareContent";
                break;
            case ONLINEQUOTE:
                mHead.put("h12", "2017");
                jk = "onlineQuote";
                break;
            case ANSWERLISTSWITCH:
                mHead.put("h12", "2007");
                jk = "answerListSwitch";
                break;
            case NEARCARGOCOUNTNEW:
                mHead.put("h12", "2995");
                jk = "nearCargoCountNew";
                break;
            case COUNTHOMEPAGE:
                mHead.put("h12", "2993");
                jk = "countHomePage";
                break;
            case QUERYINDEXINFONEW:
                mHead.put("h12", "2999");
                jk = "queryIndexInfoNew";
                break;
            case QUERYMYQUOTELIST:
                mHead.put("h12", "2027");
                jk = "queryMyQuoteList";
                break;
            case QUERYNEARCARGOLIST:
                mHead.put("h12", "2009");
                jk = "queryNearCargoList";
                break;
            case LOOKCARGODETAILS:
                mHead.put("h12", "2013");
                jk = "lookCargoDetails";
                break;
            case QUERYQUOTEHISTORY:
                mHead.put("h12", "2029");
                jk = "queryQuoteHistory";
                break;
            case LOOKCONSIGNORDETAILS:
                mHead.put("h12", "2023");
                jk = "lookConsignorDetails";
                break;
            case QUERYCARGOLIST:
                mHead.put("h12", "2011");
                jk = "queryCargoList";
                break;
            case GETBOOTPAGELIST:
                mHead.put("h12", "1005");
                jk = "getBootPageList";
                break;
            case UPLOADRECEIPT:
                mHead.put("h12", "3023");
                jk = "uploadReceipt";
                break;
            case UPLOADINVOICE:
                mHead.put("h12", "3005");
                jk = "uploadInvoice";
                break;
            case TRANSACTIONORDERLIST:
                mHead.put("h12", "3001");
                jk = "transactionOrderList";
                break;
            case WAYBILLLIST:
                mHead.put("h12", "20004");
                jk = "wayBillList";
                break;
            case GETORDERDETAILS:
                mHead.put("h12", "3049");
                jk = "orderAllDetails";
                break;
            case SAVECOMMENT:
                mHead.put("h12", "3053");
                jk = "saveOrderEval";
                break;
            case ORDEREVALDETAILS:
                mHead.put("h12", "3051");
                jk = "orderEvalDetails";
                break;
            case UPDATEORDERSTATUS:
                mHead.put("h12", "3003");
                jk = "updateOrderStatus";
                break;
            case CLOUDUPDATEORDERSTATUS:
                mHead.put("h12", "20008");
                jk = "cloudupdateOrderStatus";
                break;
            case CANCLEORDER:
                mHead.put("h12", "3019");
                jk = "cancelOrder";
                break;
            case AUDITCANCLEORDER:
                mHead.put("h12", "3021");
                jk = "auditCancelOrder";
                break;
            case LOOKINVOICE:
                mHead.put("h12", "3013");
                jk = "lookInvoice";
                break;
            case LOOKRECEIPT:
                mHead.put("h12", "3015");
                jk = "lookReceipt";
                break;
            case SUBMITORDERPROBLEM:
                mHead.put("h12", "3009");
                jk = "submitOrderProblem";
                break;
            case QUERYCAROUSELPICTURE:
                mHead.put("h12", "2001");
                jk = "queryCarouselPicture";
                break;
            case UPDATEPERSONNELPHOTOS:
                mHead.put("h12", "1129");
                jk = "updatePersonnelPhotos";
                break;
            case GETCOMMENT:
                mHead.put("h12", "3017");
                jk = "getComment";
                break;
            case CLICKINDEXSUBMIT:
                mHead.put("h12", "2033");
                jk = "clickIndexSubmit";
                break;
            case LOOKMORECOMMENT:
                mHead.put("h12", "2015");
                jk = "lookMoreComment";
                break;
            case CARGOCOMMENT:
                mHead.put("h12", "2019");
                jk = "cargoComment";
                break;
            case SUBMITUPLOADLOCATION:
                mHead.put("h12", "4001");
                jk = "submitUploadLocation";
                break;
            case COLLECTFREIGHTLIST:
                mHead.put("h12", "3031");
                jk = "collectFreightList";
                break;
            case FINDPASSWORDIDENTITY:
                mHead.put("h12", "6005");
                jk = "findPasswordIdentity";
                break;
            case FINDPASSWORDMOBILE:
                mHead.put("h12", "6007");
                jk = "findPasswordMobile";
                break;
            case FINDWITHDRAWPASSWORD:
                mHead.put("h12", "6009");
                jk = "findWithdrawPassword";
                break;
            case UPDATEWITHDRAWPASSWORD:
                mHead.put("h12", "6003");
                jk = "updateWithdrawPassword";
                break;
            case SETWITHDRAWPASSWORD:
                mHead.put("h12", "6001");
                jk = "setWithdrawPassword";
                break;
            case FINDMYBANKCARDINFO:
                mHead.put("h12", "6011");
                jk = "findMyBankCardInfo";
                break;
            case CONFIRMCOLLECTION:
                mHead.put("h12", "3029");
                jk = "confirmCollection";
                break;
            case DIALNETWORKPHONE:
                mHead.put("h12", "2035");
                jk = "dialNetworkPhone";
                break;
            case WITHDRAW:
                mHead.put("h12", "6019");
                jk = "withdraw";
                break;
            case DELETEMYBANKCARDINFO:
                mHead.put("h12", "6015");
                jk = "deleteMyBankCardInfo";
                break;
            case MAINBMIKECE:
                mHead.put("h12", "6017");
                jk = "mainBmikece";
                break;
            case ADDMYBANKCARDINFO:
                mHead.put("h12", "6013");
                jk = "addMyBankCardInfo";
                break;
            case MESSAGECENTERLIST:
                mHead.put("h12", "1170");
                jk = "messageCenterList";
                break;
            case MARKCLICKED:
                mHead.put("h12", "1172");
                jk = "markClicked";
                break;
            case SAVECLICKEDPUSH:
                mHead.put("h12", "5001");
                jk = "saveClickedPush";
                break;
            case INITTIMELOCPARAM:
                mHead.put("h12", "4003");
                jk = "initTimeLocParam";
                break;
            case UPLOADREGISTERATIONID:
                mHead.put("h12", "1174");
                jk = "uploadRegistrationId";
                break;
            case DESTORYACCOUNT:
                mHead.put("h12", "1177");
                jk = "closeAccount";
                break;
            case OWNERCOMMENTSLIST:
                mHead.put("h12", "2037");
                jk = "getOnwerAccessList";
                break;
            case GOODSBROWSINGHISTORY:
                mHead.put("h12", "1197");
                jk = "pageForCargoBrowseRecord";
                break;
            case DELETEBROWSEDGOODS:
                mHead.put("h12", "1199");
                jk = "deletesCargoBrowseRecord";
                break;
            case MYWALLETINFO:
                mHead.put("h12", "1193");
                jk = "myWallet";
                break;
            case DELETEMSGS:
                mHead.put("h12", "1201");
                jk = "deletesMsg";
                break;
            case ADDCARGOBROWSERECORD:
                mHead.put("h12", "1195");
                jk = "addCargoBrowseRecord";
                break;
            case BANKCODELIST:
                mHead.put("h12", "1203");
                jk = "getBankTable";
                break;
            case BILLLIST:
                mHead.put("h12", "6017");
                jk = "bill";
                break;
            case OILCARDACCOUNTLIST:
                mHead.put("h12", "6107");
                jk = "oilCardAccountList";
                break;
            case ACCOUNTLISTBYMONTH:
                mHead.put("h12", "6109");
                jk = "accountListByMonth";
                break;
            case PAGEINTEGRATION:
                mHead.put("h12", "6103");
                jk = "pageIntegration";
                break;
            case MONTHBILLLIST:
                mHead.put("h12", "6019");
                jk = "thisMonthBill";
                break;
            case BILLKINDS:
                mHead.put("h12", "1205");
                jk = "getBusinessKindType";
                break;
            case QUERYACCURATEGOODS:
                mHead.put("h12", "2041");
                jk = "accurateCargo";
                break;
            case CONVERTCODE:
                mHead.put("h12", "6101");
                jk = "convertCode";
                break;
            case ADDINTEGRATION:
                mHead.put("h12", "6105");
                jk = "addIntegration";
                break;
            case PAGESEARCHORDER:
                mHead.put("h12", "3055");
                jk = "pageSearchOrder";
                break;
            case HOMEPAGENUM:
                mHead.put("h12", "10012");
                jk = "cloudHomePageNum";
                break;
            case NEARCARGOLIST:
                mHead.put("h12", "10000");
                jk = "cloudNearCargo";
                break;
            case FINDCARGOLIST:
                mHead.put("h12", "10002");
                jk = "cloudFindCargo";
                break;
            case REGIONALDISTRIBUTIONGOODSDETAIL:
                mHead.put("h12", "10004");
                jk = "cloudCargoDetail";
                break;
            case CLOUDSHIPPERDETAIL:
                mHead.put("h12", "10010");
                jk = "cloudOwnerDetail";
                break;
            case CLOUDCOMMENTLIST:
                mHead.put("h12", "10006");
                jk = "cloudCommentList";
                break;
            case CLOUDADDCOMMENT:
                mHead.put("h12", "10008");
                jk = "cloudAddComment";
                break;
            case CLOUDADDQUOTEINFO:
                mHead.put("h12", "10014");
                jk = "cloudAddQuoteInfo";
                break;
            case COMMONWAYBILLNUMBER:
                mHead.put("h12", "20000");
                jk = "commonWayBillNumber";
                break;
            case CLOUDORDERQUOTE:
                mHead.put("h12", "20010");
                jk = "cloudOrderQuote";
                break;
            case WAYBILLDETAIL:
                mHead.put("h12", "20006");
                jk = "wayBillDetail";
                break;
            case CLOUDCARRIERSIGN:
                mHead.put("h12", "20014");
                jk = "cloudCarrierSign";
                break;
            case CLOUDCARRIERDETAIL:
                mHead.put("h12", "20012");
                jk = "cloudCarrierDetail";
                break;
            case FINDWAYBILLCOUNTS:
                mHead.put("h12", "21001");
                jk = "findWaybillCount";
                break;
            case FINDWAYBILLLIST:
                mHead.put("h12", "21003");
                jk = "findWaybillPage";
                break;
            case TURNEDWAYBILLDETAIL:
                mHead.put("h12", "21005");
                jk = "findWaybillById";
                break;
            case UPDATEWAYBILLFARE:
                mHead.put("h12", "21007");
                jk = "updateWaybillFare";
                break;
            case UPDATEWAYBILLFARESTATE:
                mHead.put("h12", "21009");
                jk = "updateWaybillFareState";
                break;
            case TURNEDWAYBILLCOMMENT:
                mHead.put("h12", "21013");
                jk = "addWaybillAssess";
                break;
            case TURNEDWAYBILLCOMMENTLIST:
                mHead.put("h12", "21015");
                jk = "findWaybillAssessById";
                break;
            case PUSHWAYBILL:
                mHead.put("h12", "21011");
                jk = "pushWaybillById";
                break;
            case CLOUDDRIVERINFO:
                mHead.put("h12", "20016");
                jk = "cloudDriverInfo";
                break;
            case CLOUDTURNWAYBILL:
                mHead.put("h12", "20018");
                jk = "cloudTurnWaybill";
                break;
            case CLOUDUSERDETAIL:
                mHead.put("h12", "20020");
                jk = "cloudUserDetail";
                break;
            case QUERYWAYBILLLIST:
                mHead.put("h12", "21021");
                jk = "queryWaybillList";
                break;
            case GETWAYBILLPATH:
                mHead.put("h12", "21017");
                jk = "findWaybillPathById";
                break;
            case GETWAYBILLPATHLIST:
                mHead.put("h12", "21019");
                jk = "findWaybillPathByIdList";
                break;
            case QUERYADVERTISEMENT:
                mHead.put("h12", "7001");
                jk = "queryAdvertisement";
                break;
            case AUTHEN:
                mHead.put("h12", "3057");
                jk = "authenticationAll";
                break;
            case GETAUTHENINFO:
                mHead.put("h12", "20022");
                jk = "cloudGetAuthenticationInfo";
                break;
            case RECORDLOCATION:
                mHead.put("h12", "20024");
                jk = "cloudTrackingSave";
                break;
            case GETBASICINFO:
                mHead.put("h12", "10022");
                jk = "getMessageInfo";
                break;
            case SAASGOODSLIST:
                mHead.put("h12", "22001");
                jk = "querySaasOrderPage";
                break;
            case SAASGRAB:
                mHead.put("h12", "22005");
                jk = "saasOrderRob";
                break;
            case SAASGOODSDETAILPART:
                mHead.put("h12", "22009");
                jk = "querySaasOrderByPartId";
                break;
            case SAASGOODSDETAILPART2:
                mHead.put("h12", "22047");
                jk = "querySaasOrderByPartId2";
                break;
            case SAASQUOTE:
                mHead.put("h12", "22007");
                jk = "saasOrderBid";
                break;
            case QUERYPROPERTY:
                mHead.put("h12", "22011");
                jk = "queryMyUserAccountInfo";
                break;
            case QUERYUTMSPROPERTY:
                mHead.put("h12", "22013");
                jk = "queryMyUtmsAccountInfo";
                break;
            case QUERYUTMSBILLTYPE:
                mHead.put("h12", "22015");
                jk = "getUtmsBusinessEventEnum";
                break;
            case QUERYUTMSBILLLIST:
                mHead.put("h12", "22017");
                jk = "pageUtmsBillDetailList";
                break;
            case QUERYUTMSMAINBANK:
                mHead.put("h12", "22019");
                jk = "getUtmsMainBankByCardNo";
                break;
            case UTMS_BIND_BANKCARD:
                mHead.put("h12", "22053");
                jk = "saveUtmsBindPresonalBank";
                break;
            case QUERY_UTMS_MAINBANK:
                mHead.put("h12", "22051");
                jk = "getUtmsBankCardBinByCardNo ";
                break;
            case QUERYUTMSMAINBANKLIST:
                mHead.put("h12", "22033");
                jk = "pageUtmsMainBankList";
                break;
            case QUERYUTMSBANKBRANCH:
                mHead.put("h12", "22021");
                jk = "pageUtmsBranchBankList";
                break;
            case ADDUTMSBANK:
                mHead.put("h12", "22023");
                jk = "saveUtmsBindBank";
                break;
            case DELETEUTMSBANK:
                mHead.put("h12", "22025");
                jk = "deleteUtmsUnBindBank";
                break;
            case QUERYUTMSBANKLIST:
                mHead.put("h12", "22027");
                jk = "getUtmsListQueryBank";
                break;
            case QUERYWITHDRAWSERVICECHARGE:
                mHead.put("h12", "22029");
                jk = "getSaasWithdrawalProcFee";
                break;
            case UTMSWITHDRAW:
                mHead.put("h12", "22031");
                jk = "saasWithdrawal";
                break;
            case LOADORUNLOADCARGO:
                mHead.put("h12", "22043");
                jk = "loadAndUnloadCargo";
                break;
            case QUERYSTOWAGEPLANDETAIL:
                mHead.put("h12", "22041");
                jk = "queryStowagePlanDetail";
                break;
            case QUERYFREIGHTMODIFYINFO:
                mHead.put("h12", "22037");
                jk = "queryFreightModifyInfo";
                break;
            case MODIFYFREIGHT:
                mHead.put("h12", "22035");
                jk = "applyModifyFreight";
                break;
            case AUDITFREIGHTMODIFYINFO:
                mHead.put("h12", "22039");
                jk = "auditFreightModifyInfo";
                break;
            case QUERYRECEIPTSTYPE:
                mHead.put("h12", "1213");
                jk = "getCarrierBillType";
                break;
            case UPLOADRECEIPTS:
                mHead.put("h12", "22049");
                jk = "saveOrUpdateBills";
                break;
            case INQUIRYORDERLIST:
                mHead.put("h12", "23001");
                jk = "pageInquiryList";
                break;
            case OPERINQUIRYORDER:
                mHead.put("h12", "23003");
                jk = "operInquiryOrder";
                break;
            case ACCEPTORDER:
                mHead.put("h12", "23005");
                jk = "saveCarrierByReplace";
                break;
            case COSTTYPE:
                mHead.put("h12", "1215");
                jk = "getSettlementCostType";
                break;
            case INQUIRYORDERTYPE:
                mHead.put("h12", "1217");
                jk = "getSeekbillType";
                break;
            case MYELETRICOILCARD:
                mHead.put("h12", "22055");
                jk = "getOilEntrance";
                break;
            // This case and the next two set only the endpoint name, with no "h12" entry, before
            // `addBasicHead` runs.
            case PLANPAGELIST:
                jk = "pagePlan";
                break;
            case PLANORDERACCEPT:
                jk = "acceptPlan";
                break;
            case ADDPOLITICALADDRESS:
                jk = "addAddressPoliticsInfo";
                break;
            case LISTINTERRATIONBOOTPAGE:
                mHead.put("h12", "1209");
                jk = "listInterrationBootPage";
                break;
        }

        try {
            // Branch order matters. Upload wins over HTTPS, and HTTPS wins over plain HTTP. Only
            // the first map is sent as fields on the two non-upload paths; any further maps are
            // built but not used.
            if (mIsUploadPic) {
                result = postFile(jk, mHead, params[0], params[1]);
            } else if (mIshttps) {
                result = postHttpsData(jk, mHead, params[0]);
            } else {
                result = postHttpData(jk, mHead, params[0]);
            }
        } catch (IOException e) {
            result = new HashMap<>();
            result.put("data", "{\"error_msg\":\"网络不稳定，请稍后重试\"}");
            result.put("code", "0");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills the shared header set into the given map, creating one if it is null, and returns that
     * same map. The three post methods and `downloadFile` all call it first. Device values come
     * from DeviceUtil, ChannelUtil and OkHttpClientManager, and the stored session comes from
     * DatabaseManager.
     */
    protected HashMap<String, String> addBasicHead(HashMap<String, String> mHead) {
        String userId = "";
        if (mHead == null) {
            mHead = new HashMap<>();
        }
        mHead.put("h1", "json");
        mHead.put("h2", "3.1");
        mHead.put("h3", "android");
        mHead.put("h4", DeviceUtil.getSysVersion());
        mHead.put("h11", DeviceUtil.getVersion(this.mContext));
        // IMEI and IMSI are static fields on OkHttpClientManager. When they are null or empty, an
        // empty header value is sent instead of the field's value.
        mHead.put("h5", TextUtils.isEmpty(OkHttpClientManager.IMEI) ? "" : OkHttpClientManager.IMEI);
        mHead.put("h6", TextUtils.isEmpty(OkHttpClientManager.IMSI) ? "" : OkHttpClientManager.IMSI);
        //算法方式
        mHead.put("h7", "DES");
        // A timestamp of 14 digits, to the second, in yyyyMMddHHmmss form. It feeds h8 directly
        // and is the base of h10 below.
        String stamp = DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss");
        mHead.put("h8", stamp);
        mHead.put("h9", "102");
        mHead.put("h15", ChannelUtil.getChannel(mContext));
        // h10 is the 14-digit timestamp followed by "000001", for 20 characters in all. The h14
        // signature is computed over "android" plus this exact value, so the two must be built
        // from the same stamp.
        String h10 = stamp + "000001";
        mHead.put("h10", h10);
        mHead.remove("h12");
        // The result of `md5Signature` is upper-cased before it goes into h14.
        mHead.put("h14", MD5Util.md5Signature(new String[]{"android", h10}).toUpperCase());
        // Adds the user id and token only when a non-empty value is stored. Before login neither
        // header is sent, and requests go out with device headers alone.
        userId = DatabaseManager.getInstance().queryValueByName("userId");
        if (!TextUtils.isEmpty(userId)) {
            mHead.put("userId", userId);
        }
        String userToken = DatabaseManager.getInstance().queryValueByName("userToken");
        if (!TextUtils.isEmpty(userToken)) {
            mHead.put("h13", userToken);
        }
        return mHead;
    }


    /**
     * Posts the form fields to the plain HTTP base address plus `jk`. It returns the raw body
     * under "data" and the resultCode response header under "code", which defaults to "0"
     * (failure) when the header is absent.
     */
    protected HashMap<String, String> postHttpData(String jk, HashMap<String, String> mHead, Map<String, String> params)
            throws IOException {
        HashMap<String, String> result = new HashMap<String, String>();
        mHead = addBasicHead(mHead);
        // headers carry the user token and params may carry passwords, so only the url is logged
        LogUtil.e("url", "url=http://das.lorry-service.example/" + jk);
        Response httpResponce = OkHttpClientManager.postHttp("http://das.lorry-service.example/" + jk, params, mHead);
        // `body().string()` reads the whole body and can be called only once per response. A read
        // failure here throws IOException up to the fallback in `doInBackground`.
        result.put("data", httpResponce.body().string());
        result.put("code", httpResponce.header("resultCode", "0"));
        return result;
    }

    /**
     * Same as `postHttpData`, but sends to the HTTPS base address under the safeSSL path. It is
     * chosen when `mIshttps` is true and the request is not an upload.
     */
    protected HashMap<String, String> postHttpsData(String jk, HashMap<String, String> mHead, Map<String, String> params)
            throws IOException {
        HashMap<String, String> result = new HashMap<String, String>();
        mHead = addBasicHead(mHead);
        LogUtil.e("url", "url=https://das.lorry-service.example/safeSSL/" + jk);
        Response httpResponce = OkHttpClientManager.postHttp("https://das.lorry-service.example/safeSSL/" + jk, params, mHead);
        result.put("data", httpResponce.body().string());
        result.put("code", httpResponce.header("resultCode", "0"));
        return result;
    }

    /**
     * Multipart upload to the file server: `params` become form fields and `file` is passed as the
     * file map. The URL log line includes `file.toString()`, so a null file map throws here,
     * before any request is made.
     */
    protected HashMap<String, String> postFile(String jk, HashMap<String, String> mHead,
                                               HashMap<String, String> params, HashMap<String, String> file)
            throws IOException {
        HashMap<String, String> result = new HashMap<String, String>();
        mHead = addBasicHead(mHead);
        LogUtil.e("url", "url=http://files.lorry-service.example/file/" + jk + ",file:" + file.toString());
        Response httpResponce = OkHttpClientManager.postFile("http://files.lorry-service.example/file/" + jk, file, params, mHead);
        result.put("data", httpResponce.body().string());
        result.put("code", httpResponce.header("resultCode", "0"));
        return result;
    }

    /**
     * Downloads into `fileDir` and wraps the returned path as {"path": ...} JSON. The code is
     * always "1", so a result passed on would be handled as a success. The path is inserted
     * without JSON escaping.
     */
    protected Map<String, String> downloadFile(String jk,
                                               HashMap<String, String> mHead, Map<String, String> params,
                                               String fileDir) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        mHead = addBasicHead(mHead);
        String path = OkHttpClientManager.downloadFile(
                "http://das.lorry-service.example/" + jk, fileDir, params, mHead);
        result.put("data", "{\"path\":\"" + path + "\"}");
        result.put("code", "1");
        return result;
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        closeDialog();
        try {
            Gson gson = new Gson();
            if ("1".equals(result.get("code"))) {
                String str = result.get("data");
                // An empty or null body is parsed as "{}", so success always delivers an object of
                // `mType`, never null.
                T object = gson.fromJson(TextUtils.isEmpty(str) ? "{}" : str,
                        mType);
                SuccessObj<T> obj = new SuccessObj<T>();
                obj.setData(object);
                obj.setInf(InfCode);
                if (mFragment != null) {
                    mFragment.onSuccess(obj);
                } else if (mContext != null && mContext instanceof BaseInteractActivity) {
                    ((BaseInteractActivity) mContext).onSuccess(obj);
                }
            } else {
                // Gson returns null for an empty error body. The fallback then takes its message
                // from an "err_native" entry, which none of the send paths here put into the
                // result map, so the message may end up null.
                ErrorObj obj = gson.fromJson(result.get("data"), ErrorObj.class);
                if (obj == null) {
                    obj = new ErrorObj();
                    obj.setError_msg(result.get("err_native"));
                }
                obj.setInf(InfCode);
                if (mFragment != null) {
                    mFragment.onFail(obj);
                } else if (mContext != null && mContext instanceof BaseInteractActivity) {
                    ((BaseInteractActivity) mContext).onFail(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPostExecute(result);
    }


    /**
     * Builds a URL query string from the map: a leading "?", then key=value pairs joined by "&".
     * The order follows HashMap iteration. A null or empty map gives "". Example: {"q": "a b"}
     * gives "?q=a+b", because URLEncoder encodes a space as "+". Values must be non-null, since
     * encoding a null value throws.
     */
    protected String getParamsByMap(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        Set<String> set = params.keySet();
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        for (String key : set) {
            try {
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Cuts the last character, which is the trailing "&" after the final pair.
        return sb.substring(0, sb.length() - 1);
    }


    /**
     * Dismisses only a dialog that this task created and that is still showing, then drops the
     * reference. Errors such as a window already gone are printed, so they cannot stop
     * `onPostExecute` from delivering the result.
     */
    private void closeDialog() {
        try {
            if (proDialog != null && mIsShow) {
                if (proDialog.isShowing()) {
                    proDialog.dismiss();
                    proDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
