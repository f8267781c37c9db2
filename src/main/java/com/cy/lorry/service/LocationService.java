/*
 * Background location tracker: onCreate reads tuning values, starts the Baidu location client as a
 * foreground service, and starts a worker thread with a handler. Each non-null fix the listener
 * receives is converted to a LocationObj, saved to preferences and published in the static
 * mLocation, and it cancels any pending upload message and posts a fresh one. The handler uploads
 * the latest fix and, while isGetLocation is true, queues another upload ten minutes later, so a
 * stretch with no new fixes still re-uploads the last one every ten minutes. onDestroy tears this
 * down in order.
 */
package com.cy.lorry.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.util.CommonUtil;
import com.cy.lorry.util.PreferencesUtil;

import java.util.HashMap;

public class LocationService extends Service {
    /**
     * Both defaults are overwritten from preferences in onCreate.
     */
    public static int locationDistance = 1000;
    public static float locationTime = 30000;
    protected LocationClient mLocationClient = null; // 定位SDK核心类
    private MyLocationListener myLocationListener = new MyLocationListener();
    private Notification notification;
    private boolean isGetLocation;
    private HandlerThread mCheckMsgThread;
    private Handler mCheckMsgHandler;
    private static final int MSG_GET_LOCATION = 0x110;
    private LocationObj mLastLocation;
    /**
     * Static so other code can read the newest fix; it is null until the first fix and again after
     * onDestroy.
     */
    public static LocationObj mLocation;
    private MyNotificationUtils mNotificationUtils;

    @Override
    public void onCreate() {
        Log.e("location upload", "2222222222222222222222222222");
        super.onCreate();
        // Initialises preferences only if not done yet, as the reads below and the listener's
        // writes depend on them.
        if (!PreferencesUtil.hasInit())
            PreferencesUtil.init(getApplicationContext());
        locationDistance = PreferencesUtil.getIntPreferences("location_distance", 1000);
        locationTime = PreferencesUtil.getIntPreferences("location_time", 30000);
        SDKInitializer.initialize(getApplicationContext());
        startLocation();
        isGetLocation = true;
        mCheckMsgThread = new HandlerThread("check-message-coming");
        mCheckMsgThread.start();


        // 上传当前位置，并每10分钟重复一次
        mCheckMsgHandler = new Handler(mCheckMsgThread.getLooper()) {
            // handleMessage runs on the worker thread's looper rather than the main thread.
            @Override
            public void handleMessage(final Message msg) {

                Log.e("location upload", " latitude=" + String.valueOf(mLocation.getLatitude()) + "longitude=" + String.valueOf(mLocation.getLongitude()));
                // The snapshot is taken before uploading so the upload uses the fix current at
                // this moment.
                mLastLocation = mLocation;
                submitUploadLocation(mLastLocation);
                // 1000 * 60 * 10 = 600000 ms, ten minutes; once onDestroy clears the flag no new
                // delay is queued.
                if (isGetLocation)
                    mCheckMsgHandler.sendEmptyMessageDelayed(MSG_GET_LOCATION, 1000
                            * 60 * 10);

            }
        };

    }


    private boolean needUpload(LocationObj mine, LocationObj last) {
        LatLng mineP = new LatLng(mine.getLatitude(), mine
                .getLongitude());
        LatLng lastP = new LatLng(last.getLatitude(), last
                .getLongitude());
        double d = DistanceUtil.getDistance(mineP, lastP);
        return d >= locationDistance;
    }

    protected void startLocation() {
        // Android 8.0 (API 26) and later need a notification channel, which MyNotificationUtils
        // creates before building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationUtils = new MyNotificationUtils(this);
            android.app.Notification.Builder builder = mNotificationUtils.getAndroidChannelNotification(
                    "后台定位", "正在后台定位");
            builder.setSmallIcon(R.drawable.ic_launcher);
            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
            Intent nfIntent = new Intent(this, HomeActivity.class); //点击后跳转的界面
            // Request code 0 and flags 0; tapping the notification opens HomeActivity.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0)) // 设置PendingIntent
                    .setContentTitle("后台定位") // 设置下拉列表里的标题
                    .setSmallIcon(R.drawable.ic_launcher) // 设置状态栏内的小图标
                    .setContentText("正在后台定位") // 设置上下文内容
                    .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间
            notification = builder.build(); // 获取构建好的Notification
        }

        // 定位初始化
        mLocationClient = new LocationClient(this.getApplicationContext());
        // 设定定位条件
        LocationClientOption option = new LocationClientOption();

        // 设置是否需要地址信息，默认为无地址
        option.setIsNeedAddress(true);
        // 设置是否需要设备方向信息
        option.setNeedDeviceDirect(true);

        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy); // 高精度
        option.setCoorType("bd09ll"); // 设置坐标类型

        // The SDK then delivers a fix about every 30 seconds, and the listener turns each one into
        // an upload.
        option.setScanSpan(30000); // 设置发起定位请求的间隔时间为30000ms
        // 注册定位监听器
        mLocationClient.registerLocationListener(myLocationListener);
        mLocationClient.setLocOption(option); // 设置配置属性

        // Runs location as a foreground service under notification id 2001 with the notification
        // built above.
        mLocationClient.enableLocInForeground(2001, notification);
        mLocationClient.start();
    }


    /**
     * 接收定位结果的监听器
     *
     */
    protected class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) return;
            mLocation = CommonUtil.BDLocationToLocation(location);
            PreferencesUtil.setPreferences("location", mLocation);
            if (mLastLocation == null) {
                // Removing first keeps only one upload message queued, so the ten-minute chain
                // restarts from this fix instead of multiplying.
                mCheckMsgHandler.removeMessages(MSG_GET_LOCATION);
                mCheckMsgHandler.sendEmptyMessage(MSG_GET_LOCATION);
            } else {
                mCheckMsgHandler.removeMessages(MSG_GET_LOCATION);
                mCheckMsgHandler.sendEmptyMessage(MSG_GET_LOCATION);
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-arms the repeat after a start command; the delivered intent is otherwise ignored.
        isGetLocation = true;
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        // Cleared first so a message already being handled does not queue another one.
        isGetLocation = false;
        // true also removes the foreground notification.
        mLocationClient.disableLocInForeground(true);
        mLocationClient.unRegisterLocationListener(myLocationListener);
        mLocationClient.stop();
        mCheckMsgHandler.removeMessages(MSG_GET_LOCATION);
        mCheckMsgThread.quit();
        // Other code reading mLocation sees null once the service is gone.
        mLocation = null;
        PreferencesUtil.destroy();
        super.onDestroy();
    }

    protected void submitUploadLocation(LocationObj location) {
        // A null location still uploads, with -1 for both coordinates and empty address fields.
        double longitude = -1, latitude = -1;
        String county = "", province = "", city = "", town = "", address = "";
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            county = location.getCounty();
            province = location.getProvince();
            city = location.getCity();
            town = location.getTown();
            address = location.getAddress();
        }
        BaseAsyncTask<Object> baseAsyncTask = new BaseAsyncTask<Object>(this, Object.class, InterfaceFinals.SUBMITUPLOADLOCATION, false);
        HashMap<String, String> parameters = new HashMap<String, String>();
        // Numbers are sent in their default double string form, such as "-1.0" for a missing
        // location.
        parameters.put("longitude", longitude + "");
        parameters.put("latitude", latitude + "");
        parameters.put("province", province);
        parameters.put("city", city);
        parameters.put("county", county);
        parameters.put("town", town);
        parameters.put("address", address);
        // Every upload from this service sends type "0".
        parameters.put("type", "0");
        baseAsyncTask.execute(parameters);
    }

    public static void writeFile(String content) {

    }
}
