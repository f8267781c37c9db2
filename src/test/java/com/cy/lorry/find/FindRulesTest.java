/*
 * Checks the rules and failure paths under the find-cargo jobs: paging after a failed load,
 * filtering, city cargo quotes and shares, quote checks, quoting without a vehicle, the daily call
 * limit while under review, and plans taken by someone else. Tests reuse FindJobsTest's start,
 * search, rowText and count. Many of them change the server store after the screen has loaded, so
 * the app meets the error only when it sends its request.
 */
package com.cy.lorry.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.obj.LocationObj;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.find.GoodsFilterActivity;
import com.cy.lorry.ui.find.MeQuoteActivity;
import com.cy.lorry.ui.me.AddCarActivity;
import com.cy.lorry.util.PreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static com.cy.lorry.find.FindJobsTest.count;
import static com.cy.lorry.find.FindJobsTest.rowText;
import static com.cy.lorry.find.FindJobsTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the find-cargo jobs rest on. */
public class FindRulesTest extends ServerTest {

    /**
     * The footer view of the pull-to-refresh list; tapping it loads the next page.
     */
    private static final int MORE = com.alvatix.pulltorefresh.R.id.footer_layout;

    private HomeActivity home(String userId) {
        return FindJobsTest.start(server, userId).get();
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        ListView list = search(home("1001"));
        // The cargos array is swapped for a string so the next page request fails; the list keeps
        // its five rows.
        JsonElement cargos = server.store.data.remove("cargos");
        server.store.data.addProperty("cargos", "down");
        Screens.tap(list.findViewById(MORE));
        assertEquals(5, rowCount(list));
        // With the same array restored, the next tap brings the sixth row, so the failed page was
        // asked for again instead of skipped.
        server.store.data.add("cargos", cargos);
        Screens.tap(list.findViewById(MORE));
        assertEquals(6, rowCount(list));
    }

    @Test
    public void filterAfterScrollingReplacesTheListAndItsChipsFilter() {
        LocationObj here = new LocationObj();
        here.setCity("南京市");
        // The saved location city is what the start-address chip later shows as "江苏省南京市".
        PreferencesUtil.setPreferences("location", here);
        HomeActivity home = home("1001");
        ListView list = search(home);
        // One page is loaded first so the test can show that a filter replaces the list rather
        // than adding to it.
        Screens.tap(list.findViewById(MORE));
        tap(R.id.iv_right);
        // The filter request is caught, the filter screen is run with its intent, and its result
        // intent is handed back to the home screen.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        Activity filter = Screens.open(GoodsFilterActivity.class, request.intent);
        type(R.id.et_weight, "5");
        tap(R.id.tv_search);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(1, rowCount(list));
        assertTrue(rowText(list, 0).contains("办公用品"));
        assertTrue(Screens.texts(home.findViewById(R.id.dv_start_address)).contains("江苏省南京市"));
        // Removing the weight chip searches again with the start address still applied, giving two
        // rows with "钢材" first.
        Screens.tap(home.findViewById(R.id.dv_weight).findViewById(R.id.iv_delete));
        assertEquals(2, rowCount(list));
        assertTrue(rowText(list, 0).contains("钢材"));
    }

    @Test
    public void cityCargoQuoteIsConfirmedAndItsShareCarriesTheCargo() {
        HomeActivity home = home("1001");
        // Row 0 is the city cargo C2001, so its regional detail opens.
        FindJobsTest.tapRow(search(home), 0);
        Activity regional = Screens.next(home);
        tap(R.id.tv_quote);
        // Choosing rb_weight stores the quote with quoteType "2".
        tap(R.id.rb_weight);
        type(R.id.et_amount, "800");
        tap(R.id.tv_upload);
        assertEquals("报价成功", toast());
        // After a successful quote the upload button is gone from the screen.
        assertNull(Screens.find(R.id.tv_upload));
        assertEquals("2", Store.str(server.store.list("quotes").get(0).getAsJsonObject(), "quoteType"));
        tap(R.id.iv_right);
        Object popup = ReflectionHelpers.getField(regional, "sharePopupWindowManager");
        assertEquals("上海市徐汇区→上海市浦东新区 日用品 2吨，运费800元", ReflectionHelpers.getField(popup, "content"));
    }

    @Test
    public void noZeroQuoteAndNoQuoteOnACargoThatExpired() {
        server.store.list("quotes").add(JsonParser.parseString(
                "{\"userId\": \"1001\", \"cargoId\": \"C1002\", \"quoteType\": \"1\", \"quoteAmount\": \"3000\"}"));
        logIn(server.store, "1001");
        ListView list = Screens.open(MeQuoteActivity.class, new Intent()).findViewById(R.id.lv_quote);
        // The cargo is marked expired only after the list has loaded, so the screen still offers a
        // quote.
        server.store.find("cargos", "cargoId", "C1002").addProperty("cargoStateReal", "2");
        Screens.tap(row(list, 0).findViewById(R.id.tv_quote));
        type(R.id.et_amount, "0");
        tap(R.id.tv_upload);
        // A zero amount is refused with a toast; the next amount then meets the expired cargo.
        assertEquals("价格不能为0", toast());
        type(R.id.et_amount, "3200");
        tap(R.id.tv_upload);
        assertEquals("该货源已过期", toast());
        // Neither attempt added a quote, so the store still holds only the seeded one.
        assertEquals(1, server.store.list("quotes").size());
    }

    @Test
    public void quotingWithoutACarLeadsToAddingOne() {
        // User 1002 has no vehicle, so quoting shows the add-vehicle dialog, and confirming it
        // opens AddCarActivity.
        HomeActivity home = home("1002");
        Screens.tap(row(search(home), 3).findViewById(R.id.tv_quote));
        assertTrue(shown().contains("您尚未添加车辆,暂时无法参与报价，是否添加车辆？"));
        tapText("确定");
        assertTrue(Screens.next(home) instanceof AddCarActivity);
    }

    @Test
    public void driverUnderReviewCallsOwnersThreeTimesADay() {
        // authStatus "1" means the driver is still under review, which caps calls per day.
        server.store.userById("1002").addProperty("authStatus", "1");
        HomeActivity home = home("1002");
        ListView list = search(home);
        // Four attempts are made; the row is looked up again on every pass.
        for (int i = 0; i < 4; i++) {
            View row = row(list, 3);
            Screens.tap(row.findViewById(R.id.tv_call_owner));
            tapText("呼叫");
        }
        assertTrue(shown().contains("您的认证资料还在审核中,当日拨打电话次数已用完,如需加急请拨打客服电话 4000000000"));
        // Only the first three attempts were stored, and the fourth showed the limit message.
        assertEquals(3, count(server.store, "calls", "1002"));
    }

    @Test
    public void planTakenMeanwhileIsNotAccepted() {
        HomeActivity home = home("1001");
        ListView plans = home.findViewById(R.id.lv_goods);
        // The plan is marked taken after the home list loaded, so accepting it fails at the
        // server.
        server.store.find("plans", "planSingleNum", "JH20240501").addProperty("state", "1");
        Screens.tap(row(plans, 0).findViewById(R.id.tv_accept));
        tapText("确定");
        assertEquals("该计划单已被接单", toast());
        // No screen was started after the refusal.
        assertNull(Screens.next(home));
    }
}
