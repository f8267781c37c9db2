/*
 * Initialises preferences, the database, the map and push SDKs, analytics pre-initialisation, a
 * repeating alarm broadcast and a keep-alive foreground notification for location upload when the
 * app starts. Full analytics setup, share-platform keys and creation of the image and cache
 * directories run only when the stored show_private_protocol flag is false.
 */
package com.cy.lorry;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.cy.lorry.finals.OtherFinals;
import com.cy.lorry.util.ChannelUtil;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.PreferencesUtil;
import com.hdgq.locationlib.keeplive.KeepLive;
import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.ForegroundNotificationClickListener;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.Calendar;

public class Top56Application extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Preferences are set up first because the privacy flag below is read from them.
		PreferencesUtil.init(getApplicationContext());
		DatabaseManager.init(getApplicationContext());
		SDKInitializer.initialize(this);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// The flag defaults to true, so on a fresh install only preInit runs here.
		boolean show = PreferencesUtil.getBooleanPreferences("show_private_protocol", true);
		//友盟统计SDK在后台记录过程中，会产生log信息，调用setLogEnabled，可以控制该log是否关闭
		UMConfigure.setLogEnabled(false);
		UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(getApplicationContext()));
		if (!show){
			//同意隐私协议后，再初始化
			UMConfigure.init(getApplicationContext(),"YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(getApplicationContext()),
					UMConfigure.DEVICE_TYPE_PHONE, "");// 友盟

			//微信 (TYPE_WEIXIN appKey appSecret)
			PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
			PlatformConfig.setWXFileProvider ("com.cy.lorry.android7.fileprovider");

			//QQ
			PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
			PlatformConfig.setQQFileProvider ("com.cy.lorry.android7.fileprovider");

			//设置页面统计为自动采集
			MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
			// The directories are created only in this branch; takePhoto creates its own parent
			// directory when it is missing.
			makeDirects();
		}
		setAlarm();
		try {
			// Class.forName forces AsyncTask's class initialisation now, on the thread running
			// onCreate. A missing class is only logged.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		/**
		 * 启动保活前台服务，用于定位上传
		 */
		ForegroundNotification foregroundNotification = new ForegroundNotification("定位上传", "正在定位上传", R.drawable.ic_launcher, new ForegroundNotificationClickListener() {
			@Override
			public void foregroundNotificationClick(Context context, Intent intent) {
				/**
				 * 前台服务notification被点击的事件
				 */
			}
		});
		// Starts keep-alive in ENERGY run mode with the notification above; its working and stop
		// callbacks do nothing.
		KeepLive.startWork(this, KeepLive.RunMode.ENERGY, foregroundNotification, new KeepLiveService() {
			@Override
			public void onWorking() { }

			@Override
			public void onStop() { }
		});
	}

	/**
	 * 10秒后开始，每5分钟触发一次
	 */
	private void setAlarm() {
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// 5*60*1000 = 300000 ms between alarms, and the first one fires at the current time plus
		// 10000 ms.
		int fiveMinutes = 5*60*1000; // 5分钟的毫秒数
		long triggerAtTime = Calendar.getInstance().getTimeInMillis();
		triggerAtTime += 10000;
		Intent notifyIntent = new Intent("com.cy.lorry.alarm");
		notifyIntent.setPackage(getPackageName());
		// setPackage limits the broadcast to this app. FLAG_CANCEL_CURRENT cancels any earlier
		// PendingIntent for it before creating a new one.
		PendingIntent notifyPendingIntent  = PendingIntent.getBroadcast(this,0,notifyIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP,triggerAtTime, fiveMinutes, notifyPendingIntent);
	}

	private void makeDirects(){
		File file = new File(OtherFinals.DIR_IMG);
		// The results of mkdirs are not checked.
		if (!file.exists()) {
			file.mkdirs();
		}
		File cache = new File(OtherFinals.DIR_CACHE);
		if (!cache.exists()) {
			cache.mkdirs();
		}
	}

}
