/*
 * Feeds pushes stored in the server's pushLogs into the app through JPushInterface.deliver and
 * follows where they lead. An opened notification starts HomeActivity with the push attached, and
 * home opens the waybill. A push received while the app runs shows a dialog. The store's clicked
 * flag records whether the user went on to the push's screen. The web tests drive WebViewActivity:
 * which URLs the page loads itself, which leave as a view intent, how back walks page history
 * before closing, and how a picked file or a cancel reaches the page's callback.
 */
package com.cy.lorry.service;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.obj.OrderListItemObj;
import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.common.CarInfoSetActivity;
import com.cy.lorry.ui.common.WebViewActivity;
import com.cy.lorry.ui.find.GoodsDetailActivity;
import com.cy.lorry.ui.login.RegisterActivity;
import com.cy.lorry.ui.order.OrderCommonDetailsActivity;
import com.cy.lorry.widget.SimpleWebView;
import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static com.cy.lorry.server.Store.str;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A7: a push that the push service delivers, opened from the notification or shown in the app, reaches its screen,
 * and its opening is reported.
 * A10: the web page screen shows the page it is given, keeps web links, sends app links out and hands a picked file to the page.
 */
public class PushAndWebPageJobsTest extends ServerTest {

    /** The push service hands the app a push the server sent, as a custom message or an opened notification. */
    private void deliver(String action, String logId) {
        // The whole stored record is passed as the extras JSON, with its title and content also
        // passed separately; idling the looper lets the app finish handling it before the test
        // checks.
        JsonObject push = server.store.find("pushLogs", "logId", logId);
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), action, str(push, "title"), str(push, "content"), push.toString());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The clicked flag the server keeps for a push: "1" once its screen was opened, "0" for the
     * notice push that was only closed.
     */
    private String clicked(String logId) {
        return str(server.store.find("pushLogs", "logId", logId), "clicked");
    }

    private static void broadcast(Intent intent) {
        // Idling the main looper after sending lets registered receivers handle the intent before
        // the test checks.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void a7_openedPushOpensItsWaybillAndIsReported() {
        logIn(server.store, "1001");
        deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, "P1");
        // The opened notification starts an activity carrying the push as a PushMsgObj; the test
        // opens HomeActivity with that same intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("运单提醒", ((PushMsgObj) opened.getSerializableExtra("push")).getTitle());
        Activity home = Screens.open(HomeActivity.class, opened);
        // Home reads the push and starts the order detail for W20240001, and the server records
        // the push as clicked.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderCommonDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("W20240001", ((OrderListItemObj) started.getSerializableExtra("data")).getOrderId());
        assertEquals("1", clicked("P1"));
    }

    @Test
    public void a7_notificationExtrasOpenTheWebPageTheyName() {
        logIn(server.store, "1001");
        // Notification extras as JSON: n_extras with jumpType 1 and a jumpUrl send home straight
        // to the web page, titled from n_title.
        String extra = "{\"n_title\":\"司机节\",\"n_content\":\"活动开始了\","
                + "\"n_extras\":{\"jumpType\":\"1\",\"jumpUrl\":\"http://news.example/day.html\"}}";
        Activity web = Screens.next(Screens.open(HomeActivity.class, new Intent().putExtra("JMessageExtra", extra)));
        assertTrue(web instanceof WebViewActivity);
        assertEquals("司机节", text(web, R.id.tv_title));
        assertEquals("http://news.example/day.html", shadowOf((WebView) web.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
        // Without n_extras home starts no further screen.
        String bare = "{\"n_title\":\"司机节\",\"n_content\":\"活动开始了\"}";
        assertNull(Screens.next(Screens.open(HomeActivity.class, new Intent().putExtra("JMessageExtra", bare))));
    }

    @Test
    public void a7_inAppPushAsksThenOpensTheCargo() {
        logIn(server.store, "1001");
        Activity home = Screens.open(HomeActivity.class, new Intent());
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "P2");
        // A received message shows a dialog with the push text and two buttons; 查看 opens the cargo
        // detail with the cargo id as a plain string extra.
        assertTrue(shown().containsAll(Arrays.asList("上海到南京有新货源", "查看", "取消")));
        tapText("查看");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("C20240001", started.getSerializableExtra("data"));
        assertEquals("1", clicked("P2"));
    }

    @Test
    public void noticePushOnlyCloses() {
        logIn(server.store, "1001");
        Activity home = Screens.open(HomeActivity.class, new Intent());
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "P3");
        // P3's dialog has no 查看 button; 确认 closes it without starting anything, and its clicked
        // flag stays "0".
        assertFalse(shown().contains("查看"));
        tapText("确认");
        assertFalse(shown().contains("您的竞价未中标"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("0", clicked("P3"));
    }

    @Test
    public void refreshOrderBringsHomeBack() {
        Activity screen = Screens.open(CarInfoSetActivity.class, new Intent());
        // The refreshOrder broadcast with type 1 brings HomeActivity forward from an unrelated
        // screen, with exactly the new-task and clear-top flags.
        broadcast(new Intent("com.threeti.56top.refreshOrder").putExtra("type", "1"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void a10_termsPageKeepsWebLinksAndSendsAppLinksOut() {
        Activity register = Screens.open(RegisterActivity.class, new Intent());
        // The terms link on the register screen opens the web page with its title and the terms
        // URL.
        tap(R.id.tv_serve);
        Activity web = Screens.next(register);
        assertEquals("速运网服务条款", text(web, R.id.tv_title));
        SimpleWebView page = web.findViewById(R.id.wv_protocol);
        assertEquals("http://terms.example/protocol.html", shadowOf(page).getLastLoadedUrl());

        // The client returns true for both links, so it handles each itself: the https link loads
        // in the same page, while the weixin: link leaves as an ACTION_VIEW intent carrying that
        // URL.
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "https://terms.example/privacy.html"));
        assertEquals("https://terms.example/privacy.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "weixin://dl/chat"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://dl/chat", out.getDataString());

        // With two pages in history the first back returns to the earlier page and keeps the
        // screen; the second, with no page left to go back to, finishes it.
        shadowOf(page).pushEntryToHistory("http://terms.example/protocol.html");
        shadowOf(page).pushEntryToHistory("https://terms.example/privacy.html");
        web.onBackPressed();
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void a10_pickedFileGoesBackToThePage() throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("url", "http://forms.example/upload.html");
        data.put("title", "上传");
        Activity web = Screens.open(WebViewActivity.class, new Intent().putExtra("data", data));
        SimpleWebView page = web.findViewById(R.id.wv_protocol);
        // A small real file in the cache directory gives the chooser a file URI to return.
        File file = new File(web.getCacheDir(), "bill.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // One result slot per chooser round, written by that round's callback.
        Uri[][] answer = new Uri[2][];
        // The chrome client starts a chooser for result with REQUEST_FILE_PICKER; an OK result
        // with data hands the callback a one-element array holding that URI.
        page.simpleWebChromeClient.onShowFileChooser(page, value -> answer[0] = value, null);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(SimpleWebView.REQUEST_FILE_PICKER, chooser.requestCode);
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertArrayEquals(new Uri[]{Uri.fromFile(file)}, answer[0]);

        // The second slot starts as an empty array, so a null afterwards proves the callback ran
        // and that a cancel delivers null rather than an empty array.
        answer[1] = new Uri[0];
        page.simpleWebChromeClient.onShowFileChooser(page, value -> answer[1] = value, null);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answer[1]);
    }
}
