package com.cy.lorry.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.ui.HomeActivity;
import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * Where JPush hands its pushes to the app. A custom message goes to the screen in front as the
 * "com.threeti.56top.showDialog" broadcast; an opened notification opens HomeActivity. Either way the
 * push's extras (JSON) describe the PushMsgObj, which gets the push's title and text, under "push".
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gson returns null for null or empty extras; such pushes are dropped.
        PushMsgObj msgObj = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PushMsgObj.class);
        if (msgObj == null) {
            return;
        }
        // Only these two actions are handled; any other JPush broadcast is parsed and then
        // ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            msgObj.setTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE));
            msgObj.setContent(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            // Only the app's own receivers (registered not exported) take it.
            context.sendBroadcast(new Intent("com.threeti.56top.showDialog")
                    .setPackage(context.getPackageName()).putExtra("push", msgObj));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            msgObj.setTitle(intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            msgObj.setContent(intent.getStringExtra(JPushInterface.EXTRA_ALERT));
            // A receiver context needs NEW_TASK to start an activity. CLEAR_TOP removes what is
            // above an existing HomeActivity.
            context.startActivity(new Intent(context, HomeActivity.class).putExtra("push", msgObj)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }
}
