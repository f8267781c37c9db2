/*
 * Abstract base for the app's screens. The constructor takes a layout id, and onCreate registers
 * the activity with AppManager, optionally wraps that layout under a shared title bar, then calls
 * getData, findView and refreshView in that order; onNewIntent repeats getData and refreshView
 * after replacing the intent. While resumed, two non-exported receivers handle push broadcasts:
 * one restarts HomeActivity, and the other turns a PushMsgObj into a toast, a dialog or a tracked
 * confirmation dialog that can route through doPushAction. Tracked dialogs live in the static
 * GlobalParams.pushDialog map keyed by jump type, and onDestroy dismisses and clears it. Toast,
 * call and confirm helpers, slide-animated launching and keyboard hiding on outside taps complete
 * the shared behaviour.
 */
package com.cy.lorry;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.find.GoodsDetailActivity;
import com.cy.lorry.ui.find.RegionalDistributionGoodsDetailActivity;
import com.cy.lorry.ui.find.SaasGoodsDetailActivity;
import com.cy.lorry.ui.me.AuthCarActivity;
import com.cy.lorry.ui.me.JifenActivity;
import com.cy.lorry.ui.me.MeCertificationActivity;
import com.cy.lorry.ui.me.MeFreightDetailsActivity;
import com.cy.lorry.ui.me.MeFreightForwardActivity;
import com.cy.lorry.ui.me.RouteDetailsActivity;
import com.cy.lorry.ui.me.contractcustomer.ContractCustomersActivity;
import com.cy.lorry.ui.order.OrderCommonDetailsActivity;
import com.cy.lorry.ui.order.OrderCommonTurnDetailsActivity;
import com.cy.lorry.util.AppManager;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.widget.BiddingDialog;
import com.cy.lorry.widget.CustomCallDialog;
import com.cy.lorry.widget.CustomDialog;
import com.cy.lorry.widget.GrabDialog;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 基类
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity {

    public final static int REQUEST_CODE_AUTH = 999;

    /**
     * Static, so one value is shared by every screen rather than held per activity.
     */
    public static String authStatus;

    /**
     * The four title bar views stay null when needTitleBar returns false, which is why every title
     * bar setter checks for null first.
     */
    private ImageView ivBack;//left

    private TextView tvTitle;//center

    private TextView tvRight;//right

    private ImageView ivRight;//right

    /**
     * Replaced on each showToast call; the previous toast is cancelled first so a new message
     * shows at once instead of queueing behind the old one.
     */
    protected Toast mToast;

    protected LayoutInflater mInflater;

    /**
     * Inflated under the title bar in addTitleBar, or set directly as the content view when no
     * title bar is wanted.
     */
    protected int mLayoutId = 0;

    /**
     * Stored even when there is no title bar, since tvTitle may be null.
     */
    private String title;

    protected double latitude;

    protected double longitude;

    /**
     * Both receivers are recreated on every onResume and unregistered in onPause, so these fields
     * always point at the current registration.
     */
    protected ShowDialogReceiver dialogReceive;

    protected RefreshReceiver refreshReceive;

    /**
     * Subclasses pass their content layout here; no view work happens until onCreate.
     */
    public BaseActivity(int layoutResID) {
        mLayoutId = layoutResID;
    }

    /**
     * 页面是否需要标题栏
     *
     * @return true 是，false 否
     */
    protected boolean needTitleBar() {
        // Returning false sets mLayoutId as the content view directly, leaving the title bar
        // fields null so the title bar setters do nothing.
        return true;
    }

    /**
     * Called once, in onCreate only, after getData and before refreshView.
     */
    protected abstract void findView();

    /**
     * Runs after findView in onCreate and after getData in onNewIntent, so views bound in findView
     * are available.
     */
    protected abstract void refreshView();

    /**
     * Runs first in onCreate, before findView, so on that first call it cannot use views that
     * findView binds; it runs again in onNewIntent with the new intent.
     */
    protected abstract void getData();

    /**
     * 初始化标题栏，点击左键默认退出本界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Matched by removeActivity in onDestroy.
        AppManager.getInstance().addActivity(this);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (needTitleBar()) {
            View contentView = addTitleBar();
            setContentView(contentView);

            // The lookup covers the title bar and the wrapped layout; when an iv_bg view exists,
            // ImmersionBar colours the status bar, treats that view as the title bar and enables
            // automatic dark status-bar icons.
            View view=contentView.findViewById(R.id.iv_bg);
            if (view!=null){
                ImmersionBar.with(this).
                        titleBar(view).
                        statusBarColor(R.color.colorPrimary).
                        autoStatusBarDarkModeEnable(true,0.2f).init();
            }
        } else {
            // No wrapper here, so the title bar fields are never assigned.
            setContentView(mLayoutId);
        }

        // Data is loaded before views are bound, then the views are filled from it.
        getData();

        findView();

        refreshView();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without this, getIntent inside getData would still return the intent that first launched
        // the activity.
        setIntent(intent);

        // findView is skipped because the views already exist.
        getData();

        refreshView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Inflates the subclass layout and the view_content container separately, binds the title bar
     * views from the container, and appends the content after them.
     */
    private View addTitleBar() {
        View content = mInflater.inflate(mLayoutId, null);
        LinearLayout rootView = (LinearLayout) mInflater.inflate(R.layout.view_content, null);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivRight = (ImageView) rootView.findViewById(R.id.iv_right);
        tvRight = (TextView) rootView.findViewById(R.id.tv_right);

        // The right text and image stay hidden until one of the setTitleBarRightBtn overloads
        // shows one of them.
        setTitleBarRightVisibility(View.INVISIBLE);

        // Default back action; setTitleBarLeftBtn can replace this listener.
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The content was inflated with a null parent, so its own root layout params were dropped;
        // these make it fill the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(content, params);
        return rootView;
    }

    /**
     * An overload of Activity.setTitle for String arguments that writes into the custom title view
     * instead.
     */
    protected void setTitle(String title) {
        this.title = title;

        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setTitleBarLeftVisibility(int visibility) {
        if (ivBack != null)
            ivBack.setVisibility(visibility);
    }

    protected void setTitleBarLeftDrawable(int resId) {
        // A resId of -1 means leave the icon unchanged.
        if (ivBack != null && resId != -1) {
            ivBack.setImageResource(resId);
        }
    }

    /**
     * Text and image right buttons always receive the same visibility.
     */
    protected void setTitleBarRightVisibility(int visibility) {
        if (tvRight != null)
            tvRight.setVisibility(visibility);
        if (ivRight != null)
            ivRight.setVisibility(visibility);
    }

    /**
     * Unlike setTitleBarLeftDrawable, this also forces the button visible and replaces the default
     * onBackPressed listener.
     */
    protected void setTitleBarLeftBtn(int resId, View.OnClickListener l) {
        if (ivBack != null && resId != -1) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setImageResource(resId);
            ivBack.setOnClickListener(l);
        }
    }

    protected void setTitleBarRightBtn(String text, View.OnClickListener l) {
        if (tvRight == null)
            return;

        // Null or empty text hides the text button instead of showing a blank one.
        if (!TextUtils.isEmpty(text)) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(text);
            tvRight.setOnClickListener(l);
        } else {
            tvRight.setVisibility(View.INVISIBLE);
        }
    }

    protected void setTitleBarRightBtn(int resId, View.OnClickListener l) {
        // A resId of -1 hides the image button instead of setting an icon.
        if (tvRight != null && resId != -1) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
            ivRight.setOnClickListener(l);
        } else {
            ivRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The text button wins when both are visible; null when neither is visible or the screen has
     * no title bar.
     */
    protected View getRightButton() {
        if (tvRight != null && tvRight.getVisibility() == View.VISIBLE) {
            return tvRight;
        } else if (ivRight != null && ivRight.getVisibility() == View.VISIBLE) {
            return ivRight;
        }
        return null;
    }

    /**
     * 获取usertoken字段
     */
    public String getUserToken() {
        // Read by name from the DatabaseManager store; clearUserInfo deletes this entry.
        return DatabaseManager.getInstance().queryValueByName("userToken");
    }

    public String getUserId_2() {
        return DatabaseManager.getInstance().queryValueByName("userId");
    }



    /**
     * Resets the stored push-setup preference to false and deletes the four stored login values,
     * including the token read by getUserToken.
     */
    public void clearUserInfo() {
        PreferencesUtil.setPreferences("_key_set_jpush", false);
        DatabaseManager.getInstance().deleteValueByName("userName");
        DatabaseManager.getInstance().deleteValueByName("carNumber");
        DatabaseManager.getInstance().deleteValueByName("userId");
        DatabaseManager.getInstance().deleteValueByName("userToken");
    }

    protected String getResString(int id) {
        return getResources().getString(id);
    }


    /**
     * 注册显示推送对话框及刷新订单的广播接收器
     */
    public void registerBroadcastReceiver(int level) {
        //register the receiver
        dialogReceive = new ShowDialogReceiver();
        // Called from onResume and balanced by the two unregisterReceiver calls in onPause.
        // Registration is non-exported, so only broadcasts sent within the app reach these
        // receivers.
        IntentFilter filter = new IntentFilter();
        filter.setPriority(101);
        //set the type
        String msgActionString = "com.threeti.56top.showDialog";

        filter.addAction(msgActionString);
        ContextCompat.registerReceiver(this, dialogReceive, filter, ContextCompat.RECEIVER_NOT_EXPORTED);


        //刷新订单
        refreshReceive = new RefreshReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.setPriority(102);
        //set the type
        String msgActionString1 = "com.threeti.56top.refreshOrder";
        filter1.addAction(msgActionString1);
        ContextCompat.registerReceiver(this, refreshReceive, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Reopens HomeActivity and forwards the broadcast's type extra; CLEAR_TOP finishes any screens
     * stacked above an existing HomeActivity.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.threeti.56top.refreshOrder".equals(intent.getAction())) {
                Intent intentNew = new Intent(context, HomeActivity.class);
                intentNew.putExtra("type", intent.getStringExtra("type"));
                intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentNew);
            }
        }
    }

    /**
     * Routes a pushed message by its jump type string: 9000 shows a custom toast, 3200 opens a
     * GrabDialog, 3211 opens a BiddingDialog, and anything else goes to the tracked dialog in
     * showDialog.
     */
    public class ShowDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgActionString = "com.threeti.56top.showDialog";
            if (msgActionString.equals(intent.getAction())) {
                // A missing push entry returns without showing anything.
                PushMsgObj msgObj = (PushMsgObj) intent.getExtras().get("push");
                if (msgObj == null) return;
                Log.e("push", String.valueOf(msgObj.getJumpType()));
                if ("9000".equals(msgObj.getJumpType())) {
                    Toast toast = new Toast(BaseActivity.this);
                    // 设置toast在屏幕上的显示位置
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // 设置toast显示的时长
                    toast.setDuration(Toast.LENGTH_SHORT);
                    // 加载toast的布局文件
                    LinearLayout toastLayout = (LinearLayout) LayoutInflater.from(BaseActivity.this).inflate(R.layout.view_integral_toast, null);
                    ((TextView) toastLayout.findViewById(R.id.tv_integral)).setText(msgObj.getSpareTree());
                    // 为toast设置布局
                    toast.setView(toastLayout);
                    // 显示toast
                    toast.show();
                    // After the toast, the flag in GlobalParams is set as well.
                    GlobalParams.isNeedRefreshMePage = true;
                } else if ("3200".equals(msgObj.getJumpType())) {
                    GrabDialog dialog = new GrabDialog(BaseActivity.this);
                    dialog.show();
                    HashMap<String, String> params = new HashMap<>();
                    // The dialog loads its details using the message's target id as partId, after
                    // it has been shown.
                    params.put("partId", msgObj.getTarId());
                    dialog.getDetail(params);
                } else if ("3211".equals(msgObj.getJumpType())) {
                    BiddingDialog dialog = new BiddingDialog(BaseActivity.this);
                    dialog.show();
                    // The whole message is handed over after show, so the dialog fills itself from
                    // it.
                    dialog.setMsgObj(msgObj);
                } else {
                    showDialog(msgObj);
                }
            }
        }
    }


    /**
     * 提示文字<br>
     * 在这里统一处理，如果需要改变显示位置，在这里修改即可
     *
     * @param msg 需要提示的文字
     */
    public void showToast(String msg) {
        // Null or empty messages are ignored and leave any current toast showing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        if (mToast == null) {
            // Created with empty text, then set below, so each message reuses the same creation
            // path.
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        }
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * Each button is added only when its text is non-empty, so null or empty text leaves that
     * button out.
     */
    public CustomCallDialog showCallDialog(String message,
                                           String positiveButtonText, final CustomCallDialog.OnClickListener posListener,
                                           String negativeButtonText, final CustomCallDialog.OnClickListener negListener) {
        CustomCallDialog dialog = new CustomCallDialog(BaseActivity.this);
        dialog.setMobile(message);
        if (!TextUtils.isEmpty(positiveButtonText)) {
            dialog.setPositiveButton(positiveButtonText, posListener);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            dialog.setNegativeButton(negativeButtonText, negListener);
        }
        dialog.show();
        return dialog;
    }


    public void showCallDialog(final String mobile) {
        // The dialog shows the number masked by DeviceUtil.hide, but the call uses the full
        // number.
        showCallDialog(DeviceUtil.hide(mobile), "呼叫", new CustomCallDialog.OnClickListener() {

                    @Override
                    public void onClick(CustomCallDialog dialog) {
                        dialog.dismiss();
                        // ACTION_CALL dials at once; any exception from starting it, such as a
                        // missing call permission, is caught and shown as a toast.
                        try {
                            IntentFilter filter = new IntentFilter();
                            filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
                            filter.addAction("android.intent.action.PHONE_STATE");
                            Intent intent1 = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + mobile));
                            startActivity(intent1);
                        } catch (Exception e) {
                            showToast("电话功能无法使用");
                            e.printStackTrace();
                        }
                    }
                }, "取消", null
        );
    }

    /**
     * Same button rules as showCallDialog: a button appears only when its text is non-empty.
     */
    public CustomDialog showDialog(CharSequence message,
                                   String positiveButtonText, final CustomDialog.OnClickListener posListener,
                                   String negativeButtonText, final CustomDialog.OnClickListener negListener) {
        CustomDialog dialog = new CustomDialog(BaseActivity.this);
        dialog.setMessage(message);
        if (!TextUtils.isEmpty(positiveButtonText)) {
            dialog.setPositiveButton(positiveButtonText, posListener);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            dialog.setNegativeButton(negativeButtonText, negListener);
        }
        dialog.show();
        return dialog;
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * The object must be Serializable or the cast throws; it travels under the data extra. Callers
     * pass maps, strings, OrderListItemObj and a boxed Integer.
     */
    public void startActivity(Class<?> clazz, Object object) {
        Intent intent = new Intent(this, clazz);
        if (object != null) {
            intent.putExtra("data", (Serializable) object);
        }
        startActivity(intent);
        // Slide-in from the right; finish plays the matching slide-out.
        overridePendingTransition(R.anim.push_right_in, R.anim.anim_null);
    }

    public void startActivityForResult(Class<?> clazz, Object object,
                                       int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (object != null) {
            intent.putExtra("data", (Serializable) object);
        }
        // Same data extra and animation as startActivity, with the result routed back by
        // requestCode.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.anim_null);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, so subclasses that call finish get the slide-out automatically.
        overridePendingTransition(R.anim.anim_null, R.anim.push_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(getClass().getSimpleName(), "onResume");
        // JPush's lifecycle hooks, paired with JPushInterface.onPause.
        JPushInterface.onResume(this);
        // Receivers exist only while the screen is resumed, so push broadcasts sent while it is
        // paused are not handled here.
        registerBroadcastReceiver(100);
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e(getClass().getSimpleName(), "onPause");
        JPushInterface.onPause(this);

        // Both receivers must be unregistered here because onResume registers new instances each
        // time.
        unregisterReceiver(dialogReceive);
        unregisterReceiver(refreshReceive);
    }

    @Override
    protected void onDestroy() {
        if(ImmersionBar.with(this)!=null){
            ImmersionBar.with(this).destroy();
        }

        AppManager.getInstance().removeActivity(this);

        // The map is static, so destroying any screen dismisses and forgets push dialogs shown
        // from any screen.
        if (GlobalParams.pushDialog != null) {
            Iterator<String> iterator = GlobalParams.pushDialog.keySet().iterator();
            for (; iterator.hasNext(); ) {
                CustomDialog dialog1 = GlobalParams.pushDialog.get(iterator.next());
                if (dialog1 != null) {
                    dialog1.dismiss();
                }
            }
            GlobalParams.pushDialog.clear();
        }

        super.onDestroy();
    }

    /**
     * Keeps at most one push dialog per jump type: an existing one is removed and dismissed before
     * the new one is stored. For example, two pushes of type 3001 leave only the second dialog
     * showing. The view button routes through doPushAction, reports the click with the log id and
     * dismisses; cancel also removes the map entry.
     */
    private void showDialog(PushMsgObj msgObj) {
        if (GlobalParams.pushDialog == null) {
            GlobalParams.pushDialog = new HashMap<>();
        }
        CustomDialog dialog1 = GlobalParams.pushDialog.get(msgObj.getJumpType());
        if (dialog1 != null) {
            GlobalParams.pushDialog.remove(msgObj.getJumpType());
            if (dialog1.isShowing()) {
                dialog1.dismiss();
            }
        }
        CustomDialog dialog = new CustomDialog(BaseActivity.this);
        dialog.setMessage(msgObj.getContent()).setPositiveButton(
                "查看", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        doPushAction(msgObj);
                        saveClickedPush(msgObj.getLogId());
                        dialog.dismiss();
                    }
                }
        ).setNegativeButton(
                "取消", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                        GlobalParams.pushDialog.remove(msgObj.getJumpType());
                    }
                }
        );
        // For these two types, the view action is replaced by a confirm button that only
        // dismisses, so no routing or click report happens.
        if ("3212".equals(msgObj.getJumpType()) || "3213".equals(msgObj.getJumpType())) {
            dialog.setPositiveButton(
                    "确认", new CustomDialog.OnClickListener() {
                        @Override
                        public void onClick(CustomDialog dialog) {
                            dialog.dismiss();
                        }
                    }
            );
        }
        dialog.show();
        // Stored after show so onDestroy or the next push of the same type can dismiss it.
        GlobalParams.pushDialog.put(msgObj.getJumpType(), dialog);
    }

    /**
     * Reports the clicked push by its log id to the SAVECLICKEDPUSH interface in the background;
     * the result is read as a plain Object.
     */
    protected void saveClickedPush(String logId) {
        BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<>(this,
                Object.class, InterfaceFinals.SAVECLICKEDPUSH, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("logId", logId);
        asyncTask.execute(params);
    }

    /**
     * Parses the jump type as an integer and opens the matching screen. A non-numeric value leaves
     * -1, which matches no case, so nothing opens. For example, 3010 opens HomeActivity with index
     * "2" and orderIndex 1.
     */
    public void doPushAction(PushMsgObj msgObj) {
        int jumpType = -1;
        try {
            jumpType = Integer.parseInt(msgObj.getJumpType());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (jumpType) {
            case 1:
                // WebViewActivity receives a map holding the push's url and title.
                Map<String, Object> params = new HashMap<>();
                params.put("url", msgObj.getJumpUrl());
                params.put("title", msgObj.getTitle());
                startActivity(WebViewActivity.class, params);
                break;
            case 100:
                // These HomeActivity launches call the plain startActivity(Intent), so no slide
                // animation is applied; index is a String extra while orderIndex is an int.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "0");
                startActivity(intent);
                break;
            case 2000:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "1");
                startActivity(intent);
                break;
            case 1102:
            case 1103:
                // Set before opening the certification screen.
                GlobalParams.isNeedRefreshMePage = true;
                startActivity(MeCertificationActivity.class);
                break;
            case 9000:
                startActivity(JifenActivity.class);
                break;
            case 1101:
                // AuthCarActivity receives all four statuses as "0".
                Map<String, Object> params1 = new HashMap<>();
                params1.put("authStatus_1", "0");
                params1.put("authStatus_2", "0");
                params1.put("authStatus_3", "0");
                params1.put("authStatus_4", "0");
                startActivity(AuthCarActivity.class, params1);
                break;
            case 1002:
                startActivity(RouteDetailsActivity.class, msgObj.getTarId());
                break;
            // 3000 and 3002 both open the first order tab; 3010 to 3013 open orderIndex 1 to 4.
            case 3000:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "2");
                intent.putExtra("orderIndex", 0);
                startActivity(intent);
                break;
            case 3002:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "2");
                intent.putExtra("orderIndex", 0);
                startActivity(intent);
                break;
            case 3010:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "2");
                intent.putExtra("orderIndex", 1);
                startActivity(intent);
                break;
            case 3011:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "2");
                intent.putExtra("orderIndex", 2);
                startActivity(intent);
                break;
            case 3012:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "2");
                intent.putExtra("orderIndex", 3);
                startActivity(intent);
                break;
            case 3013:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index", "2");
                intent.putExtra("orderIndex", 4);
                startActivity(intent);
                break;
            case 3001:
                // Only the order id is set; spareTwo "2" selects the turn details screen, and any
                // other value selects the common one.
                OrderListItemObj obj = new OrderListItemObj();
                obj.setOrderId(msgObj.getTarId());
                if ("2".equals(msgObj.getSpareTwo()))
                    startActivity(OrderCommonTurnDetailsActivity.class, obj);
                else
                    startActivity(OrderCommonDetailsActivity.class, obj);
                break;
            case 2001:
                // Same spareTwo rule, passing the target id string as data.
                if ("2".equals(msgObj.getSpareTwo())) {
                    startActivity(RegionalDistributionGoodsDetailActivity.class, msgObj.getTarId());
                } else {
                    startActivity(GoodsDetailActivity.class, msgObj.getTarId());
                }
                break;
            case 4001:
                startActivity(MeFreightForwardActivity.class);
                break;
            case 4002:
                // Reuses the params variable declared in case 1, since all cases share the switch
                // scope.
                params = new HashMap<>();
                params.put("orderId", msgObj.getTarId());
                startActivity(MeFreightDetailsActivity.class, params);
                break;
            case 1001:
                // Passes a boxed Integer 1 as the data extra.
                startActivity(ContractCustomersActivity.class, 1);
                break;
            case 3210:
                startActivity(SaasGoodsDetailActivity.class, msgObj.getTarId());
                break;
            case 3211:
                startActivity(SaasGoodsDetailActivity.class, msgObj.getTarId());
                break;
            case 3212:
                startActivity(HomeActivity.class);
                break;
            case 3213:
                startActivity(HomeActivity.class);
                break;
        }
    }

    /**
     * 点击other区域隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On ACTION_DOWN, the keyboard is hidden when an EditText has focus and the touch lands
        // outside it, then normal dispatch follows. Other actions skip
        // Activity.dispatchTouchEvent: they go to the window first and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))
            //点击的区域不是edittext，且edittext的位置信息不是空的
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有 TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only when no view in the window consumed the event.
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the EditText's rectangle in window coordinates. For a field at
     * left 100, top 200, width 300 and height 50, the box is x 100 to 400 and y 200 to 250: a
     * touch at (150, 220) returns false, and one at (50, 220) returns true. The comparisons are
     * strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        // Returns false for any focused view that is not an EditText, and for no focus at all.
        return false;
    }

    /**
     * Null or empty values give the replacement; for example notNull("", "-") returns "-".
     */
    protected String notNull(String value, String replace) {
        if (TextUtils.isEmpty(value)) {
            return replace;
        } else {
            return value;
        }
    }

    /**
     * Skips null and empty parts, so appendString("a", null, "b") returns "ab" and a call with no
     * arguments returns "".
     */
    public String appendString(String... message) {
        StringBuilder builder = new StringBuilder();
        for (String s : message) {
            if (!TextUtils.isEmpty(s)) {
                builder.append(s);
            }
        }
        return builder.toString();
    }

}
