/*
 * Decides the first screen. If the stored show_private_protocol flag is unset or true, a privacy
 * popup opens over the window and waits; otherwise, or once the user accepts, goOn runs. goOn
 * sends the user to the guide pages when the saved guider_version differs from the app's version
 * code, to login when there is no token, and home otherwise, then finishes this activity.
 * Accepting clears the flag so later launches skip the popup; cancelling just finishes, and
 * tapping the protocol opens it in a web page.
 */
package com.cy.lorry.ui;

import android.text.TextUtils;

import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.popupwindow.PrivatePcolPopupWindowManager;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.login.LoginIndexActivity;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页：隐私协议未同意时先弹出协议，之后按引导页版本和登录状态进入下一页
 */
public class SplashActivity extends BaseActivity implements PrivatePcolPopupWindowManager.OnPrivateAcceptSelectListener {

    public SplashActivity() {
        super(R.layout.act_splash);
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void refreshView() {
        if (!PreferencesUtil.getBooleanPreferences("show_private_protocol", true)) {
            goOn();
            return;
        }
        final PrivatePcolPopupWindowManager popup = new PrivatePcolPopupWindowManager(this, this);
        popup.setContent("http://info.example/privacyAgreement.html");
        // Showing is posted to the decor view so it runs after the view is attached, when the
        // window has a token the popup can attach to.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                popup.showFromAtWindowCenter(getWindow().getDecorView());
            }
        });
    }

    private void goOn() {
        if (PreferencesUtil.getIntPreferences("guider_version", 0) != DeviceUtil.getVersionCode(this)) {
            startActivity(GuidePagerActivity.class);
        } else if (TextUtils.isEmpty(getUserToken())) {
            startActivity(LoginIndexActivity.class);
        } else {
            startActivity(HomeActivity.class);
        }
        finish();
    }

    @Override
    public void onAcceptSelected() {
        PreferencesUtil.setPreferences("show_private_protocol", false);
        goOn();
    }

    @Override
    public void onCancelPopup() {
        finish();
    }

    @Override
    public void onProtocolClicked(String content) {
        Map<String, Object> param = new HashMap<>();
        param.put("url", content);
        param.put("title", "隐私协议");
        startActivity(WebViewActivity.class, param);
    }
}
