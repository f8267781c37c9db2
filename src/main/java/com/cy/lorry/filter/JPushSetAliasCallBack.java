package com.cy.lorry.filter;

import android.content.Context;

import com.cy.lorry.util.LogUtil;
import com.cy.lorry.util.PreferencesUtil;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Result of binding the JPush alias to the user id: on success "_key_set_jpush" is set, so later
 * starts upload the registration id instead of binding again.
 */
public class JPushSetAliasCallBack implements TagAliasCallback {
    private Context context;

    public JPushSetAliasCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        // 0 is success. On failure the flag stays unset, so binding is tried again later.
        if (responseCode != 0) {
            LogUtil.e("jpush", "setAlias failed: " + responseCode);
            return;
        }
        // PreferencesUtil may not be set up when the callback runs; the stored context is used
        // then.
        if (!PreferencesUtil.hasInit()) {
            PreferencesUtil.init(context);
        }
        PreferencesUtil.setPreferences("_key_set_jpush", true);
    }
}
