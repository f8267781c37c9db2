/*
 * Runs the find-cargo jobs from the home screen: plans and banners, the nearby-cargo list with
 * sorting and paging, both cargo detail screens, quoting, calling an owner and commenting, sharing
 * for points with the invite QR code, and browsing history. start logs a user in, builds
 * HomeActivity and clears the "稍后再说" dialog. The static helpers for tabs, rows, the search list
 * and store counts are also used by FindRulesTest. Each test taps through the shown screens, then
 * checks the views and the entries the server store gained.
 */
package com.cy.lorry.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.server.LorryServer;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.find.CommentResultActivity;
import com.cy.lorry.ui.find.GoodsCommentActivity;
import com.cy.lorry.ui.find.GoodsDetailActivity;
import com.cy.lorry.ui.find.MeQuoteActivity;
import com.cy.lorry.ui.find.QuoteHistoryActivity;
import com.cy.lorry.ui.find.RegionalDistributionGoodsDetailActivity;
import com.cy.lorry.ui.me.BrowsingHistoryActivity;
import com.cy.lorry.ui.me.MeInformationActivity;
import com.cy.lorry.ui.order.ResultActivity;
import com.cy.lorry.util.DateUtil;
import com.cy.lorry.util.PreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find-cargo jobs B1-B5, B9 and B10, from the home tabs, against the server stand-in. */
public class FindJobsTest extends ServerTest {

    /** Logs the user in through a store session and opens the home shell, past its pending-order dialog. */
    static ActivityController<HomeActivity> start(LorryServer server, String userId) {
        logIn(server.store, userId);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        // The main looper is idled so dialogs posted during startup exist before the windows are
        // scanned.
        ShadowLooper.idleMainLooper();
        for (View window : Screens.windows()) {
            // The dialog is dismissed only in a window that shows that text; when no window does,
            // nothing is tapped.
            if (Screens.texts(window).contains("稍后再说")) {
                tapText("稍后再说");
            }
        }
        return controller;
    }

    HomeActivity home(String userId) {
        return start(server, userId).get();
    }

    /**
     * Tapping the tab adds its fragment, tagged with the tab's view id as a string.
     * findFragmentByTag gives null for a tag no fragment carries, so an unknown tab fails here.
     */
    static View tab(Activity home, int tabId) {
        Screens.tap(home.findViewById(tabId));
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tabId + "").getView();
    }

    static String rowText(ListView list, int position) {
        // All texts of the row are joined with spaces so contains checks can match text spread
        // over several views.
        return String.join(" ", Screens.texts(row(list, position)));
    }

    static void tapRow(ListView list, int position) {
        // The position passed is offset by the header count, so the item listener receives the
        // same position a real tap on that row would give.
        list.performItemClick(row(list, position), position + list.getHeaderViewsCount(), position);
        // Idling lets the click's started activity be recorded before Screens.next looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** The cargo search list; nearby cargo newest first: C2001, C1004, C1002, C1001, C1003 | C2002. */
    static ListView search(Activity home) {
        return tab(home, R.id.ll_post).findViewById(R.id.lv_goods);
    }

    /** How many entries of a store list belong to the user. */
    static int count(Store store, String list, String userId) {
        int n = 0;
        for (JsonElement e : store.list(list)) {
            // Entries without a userId give null from Store.str, and equals on null is false, so
            // they are not counted; the userId argument itself must not be null.
            n += userId.equals(Store.str(e.getAsJsonObject(), "userId")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void b1_homeShowsBannersCountsAndPlansAndAcceptsAPlan() throws InterruptedException {
        // One seeded quote makes the "my quote" item show a count of 1.
        server.store.list("quotes").add(JsonParser.parseString("{\"userId\": \"1001\", \"cargoId\": \"C1002\"}"));
        HomeActivity home = home("1001");
        assertTrue(Screens.find(R.id.iv_single).isShown());
        assertEquals(240, picture(Screens.find(R.id.iv_single)).getWidth());
        // Showing the advertisement records today's date, formatted as yyyy-MM-dd, in preferences.
        assertEquals(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"), PreferencesUtil.getStringPreferences("advertisement_last_show_date"));
        ConvenientBanner banner = home.findViewById(R.id.banner_pic);
        // The banner's first child is its ViewPager, whose adapter holds two pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(Screens.texts(home.findViewById(R.id.item_my_quote)).contains("1"));
        ListView plans = home.findViewById(R.id.lv_goods);
        assertEquals(2, rowCount(plans));
        assertTrue(rowText(plans, 0).contains("煤炭 | 30吨/车 | 120元/吨 | 300吨"));
        Screens.tap(row(plans, 0).findViewById(R.id.tv_accept));
        tapText("确定");
        assertTrue(Screens.next(home) instanceof ResultActivity);
        // Accepting and confirming the first plan stores user 1001 as its driverId.
        assertEquals("1001", Store.str(server.store.find("plans", "planSingleNum", "JH20240501"), "driverId"));
    }

    @Test
    public void b1_limitBusinessOpensItsCargo() {
        // An entry with businessType "1" and source "2" makes the home screen open that cargo's
        // city detail at once. The entry is removed once it has been shown.
        server.store.list("limitBusiness").add(JsonParser.parseString(
                "{\"userId\": \"1001\", \"businessId\": \"C2001\", \"businessType\": \"1\", \"source\": \"2\"}"));
        Activity home = home("1001");
        assertTrue(Screens.next(home) instanceof RegionalDistributionGoodsDetailActivity);
        assertEquals(0, server.store.list("limitBusiness").size());
    }

    @Test
    public void b2_nearbyCargoSortsAndLoadsMore() {
        HomeActivity home = home("1001");
        ListView list = search(home);
        assertEquals(5, rowCount(list));
        assertTrue(rowText(list, 0).contains("日用品"));
        // Sorting by length puts a "13米" cargo first.
        Screens.tap(home.findViewById(R.id.ll_length));
        assertTrue(rowText(list, 0).contains("13米"));
        // The footer loads the next page, the single remaining cargo, and the toast "加载完毕" reports
        // that everything is loaded.
        Screens.tap(list.findViewById(com.alvatix.pulltorefresh.R.id.footer_layout));
        assertEquals(6, rowCount(list));
        assertEquals("加载完毕", toast());
    }

    @Test
    public void b3_listRowsOpenBothCargoDetails() throws InterruptedException {
        HomeActivity home = home("1001");
        ListView list = search(home);
        // By the order listed in search's comment, row 3 is C1001, a normal cargo, and row 0 is
        // C2001, which opens the city detail screen.
        tapRow(list, 3);
        Activity detail = Screens.next(home);
        assertTrue(detail instanceof GoodsDetailActivity);
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "上海顺达物流有限公司", "上海市徐汇区", "江苏省南京市玄武区", "6000元", "138****0002", "已运走")));
        assertEquals(96, picture(detail.findViewById(R.id.iv_head)).getWidth());
        tapRow(list, 0);
        Activity regional = Screens.next(home);
        assertTrue(regional instanceof RegionalDistributionGoodsDetailActivity);
        ListView goods = regional.findViewById(R.id.lv);
        assertEquals(1, rowCount(goods));
        // ll_more reveals the second goods row of the city cargo.
        tap(R.id.ll_more);
        assertEquals(2, rowCount(goods));
        assertEquals("洗衣液(重货)|100件/1.5吨/5方|包装：纸箱", rows(goods).get(0));
        assertTrue(Screens.texts(regional.getWindow().getDecorView()).contains("孙女士"));
        assertEquals(96, picture(regional.findViewById(R.id.iv_head)).getWidth());
        // Each of the two detail screens opened left one browse record.
        assertEquals(2, count(server.store, "browseRecords", "1001"));
    }

    @Test
    public void b4_quoteFromTheListShowsInDetailHistoryAndMyQuotes() {
        HomeActivity home = home("1001");
        // The quote button on C1001's row opens the quote form over the home screen.
        Screens.tap(row(search(home), 3).findViewById(R.id.tv_quote));
        type(R.id.et_amount, "5800");
        tap(R.id.tv_upload);
        tapText("查看详情");
        Activity detail = Screens.next(home);
        // The quote appears on the detail screen as an amount per vehicle.
        assertEquals("5800元/车", ((android.widget.TextView) detail.findViewById(R.id.tv_myQuote)).getText().toString());
        tap(R.id.ll_me_quote);
        Activity history = Screens.next(detail);
        assertTrue(history instanceof QuoteHistoryActivity);
        assertTrue(shown().contains("5800元/车"));
        // A freshly opened MeQuoteActivity lists the new quote first, with the "报价中" state.
        ListView mine = Screens.open(MeQuoteActivity.class, new Intent()).findViewById(R.id.lv_quote);
        assertTrue(rowText(mine, 0).contains("5800元/车") && rowText(mine, 0).contains("报价中"));
    }

    @Test
    public void b5_callTheOwnerThenCommentOnTheCargo() {
        // The controller is kept so the home screen can be paused and resumed later, as if coming
        // back from the call.
        ActivityController<HomeActivity> controller = start(server, "1001");
        HomeActivity home = controller.get();
        Screens.tap(row(search(home), 3).findViewById(R.id.tv_call_owner));
        // The dialog shows a masked number, while the dial intent carries the full one.
        assertTrue(shown().contains("139****0001"));
        tapText("呼叫");
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals("tel:13900000001", call.getDataString());
        // Tapping "呼叫" stores exactly one call record for the user.
        assertEquals(1, count(server.store, "calls", "1001"));
        // The outgoing-call broadcast, the off-hook phone state and then pause and resume together
        // make the return open the cargo comment screen.
        home.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL), null, null, null, Activity.RESULT_OK, "13900000001", null);
        ShadowLooper.idleMainLooper();
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        controller.pause().resume();
        Activity comment = Screens.next(home);
        assertTrue(comment instanceof GoodsCommentActivity);
        tap(R.id.ll_goods_away);
        type(R.id.et_comment_content, "货已经装走了");
        tap(R.id.tv_right);
        assertTrue(Screens.next(comment) instanceof CommentResultActivity);
        // The newest comment is the last entry; ll_goods_away stored cargoState "0" alongside the
        // typed text.
        JsonObject saved = server.store.list("cargoComments").get(server.store.list("cargoComments").size() - 1).getAsJsonObject();
        assertEquals("C1001/0/货已经装走了", Store.str(saved, "cargoId") + "/" + Store.str(saved, "cargoState") + "/" + Store.str(saved, "commentContent"));
    }

    @Test
    public void b9_shareACargoEarnsPointsAndTheAppQrCodeCarriesTheInvite() throws Exception {
        HomeActivity home = home("1001");
        tapRow(search(home), 3);
        Activity detail = Screens.next(home);
        tap(R.id.iv_right);
        // The share popup manager is a private field, read by reflection to check the text it will
        // share.
        Object popup = ReflectionHelpers.getField(detail, "sharePopupWindowManager");
        assertEquals("上海市徐汇区→江苏省南京市玄武区 家电 12吨，运费6000元", ReflectionHelpers.getField(popup, "content"));
        tap(R.id.rl_share_wechat);
        // Sharing to WeChat raises the user's integral to "125".
        assertEquals("125", Store.str(server.store.userById("1001"), "integral"));

        Screens.tap(tab(home, R.id.ll_me).findViewById(R.id.ll_me_head));
        Activity info = Screens.next(home);
        assertTrue(info instanceof MeInformationActivity);
        tap(R.id.rl_qrcode);
        Bitmap code = ((BitmapDrawable) ((ImageView) Screens.find(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // The QR bitmap's ARGB pixels are copied out and decoded with ZXing; the text must be the
        // download link with the inviter parameter set to 1001.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("http://www.freight.example/download/index.html?inviter=1001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void b10_browsingHistoryListsAndDeletes() {
        HomeActivity home = home("1001");
        ListView list = search(home);
        tapRow(list, 3);
        // C1001's detail is opened first and C2001's second; the returned screens are not needed.
        Screens.next(home);
        tapRow(list, 0);
        Screens.next(home);
        tap(R.id.iv_track);
        Activity history = Screens.next(home);
        assertTrue(history instanceof BrowsingHistoryActivity);
        ListView browsed = history.findViewById(R.id.lv);
        assertEquals(2, rowCount(browsed));
        // The cargo opened most recently, C2001 with "日用品", heads the history list.
        assertTrue(rowText(browsed, 0).contains("日用品"));
        tap(R.id.tv_right);
        tapRow(browsed, 0);
        // After tv_right, tapping row 0 and then tv_del removes that record, leaving the cargo
        // opened earlier and one stored browse record.
        tap(R.id.tv_del);
        assertEquals(1, rowCount(browsed));
        assertTrue(rowText(browsed, 0).contains("家电"));
        assertEquals(1, count(server.store, "browseRecords", "1001"));
    }
}
