/*
 * Drives the SaaS goods detail, goods list and freight-track screens against the test server,
 * checking both what each screen shows and what the store holds afterwards. Each test signs a
 * driver in with SaasJobsTest.signIn, opens a screen through Screens and taps its widgets. It then
 * reads the order back with SaasJobsTest.order, so the assertions see what the screen sent. detail
 * and loadMore are the shortcuts the tests share: opening a detail by its part id, and fetching a
 * list's next page.
 */
package com.cy.lorry.saas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.find.CommentCarrierActivity;
import com.cy.lorry.ui.find.FreightTrackActivity;
import com.cy.lorry.ui.find.SaasGoodsDetailActivity;
import com.cy.lorry.ui.find.SaasGoodsListActivity;
import com.cy.lorry.widget.GrabDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static com.cy.lorry.saas.SaasJobsTest.order;
import static com.cy.lorry.saas.SaasJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the SaaS orders and the freight track rest on. */
public class SaasRulesTest extends ServerTest {

    /**
     * The part id travels to the detail screen as the "data" extra of the intent.
     */
    private static Activity detail(String partId) {
        return Screens.open(SaasGoodsDetailActivity.class, new Intent().putExtra("data", partId));
    }

    /**
     * A page is requested by tapping the footer view inside the given list; the footer id comes
     * from the pull-to-refresh library's resources, not the app's.
     */
    private static void loadMore(Activity screen, int listId) {
        Screens.tap(screen.findViewById(listId).findViewById(com.alvatix.pulltorefresh.R.id.footer_layout));
    }

    @Test
    public void grabRefusesAChangedFareATakenOrderAndAnUnverifiedDriver() {
        signIn(server, "1001");
        // The screen is kept so the test can later check that a refused grab does not finish it.
        Activity open = detail("P3001");
        // The fare is changed in the store after the detail has loaded, so the screen still holds
        // the old fare when it grabs and the server sees a mismatch.
        order(server, "P3001").addProperty("totalFare", "1300");
        tap(R.id.tv_bottom_btn);
        assertEquals("运费与订单不符，请刷新后重试", toast());
        assertFalse(open.isFinishing());
        // The second refusal comes from the order P3003 itself, not from its fare.
        detail("P3003");
        tap(R.id.tv_bottom_btn);
        assertEquals("手慢了，订单已被抢走", toast());

        // Driver 1002 is stopped at the identity prompt, and the order's driverId stays empty, so
        // nothing was written for that grab.
        signIn(server, "1002");
        detail("P3001");
        tap(R.id.tv_bottom_btn);
        assertTrue(shown().contains("您还未进行身份认证，\n请先认证身份信息"));
        assertEquals("", Store.str(order(server, "P3001"), "driverId"));
    }

    @Test
    public void aBidMustBePositiveAndABidAgainReplacesIt() {
        signIn(server, "1001");
        detail("P3002");
        tap(R.id.tv_bottom_btn);
        // A quote of 0 is refused before anything is stored, so the order keeps the single quote
        // it started with.
        type(R.id.et_quote, "0");
        tap(R.id.tv_confirm);
        assertEquals("请输入正确的报价", toast());
        assertEquals(1, order(server, "P3002").getAsJsonArray("quotes").size());

        tap(R.id.tv_bottom_btn);
        type(R.id.et_quote, "900");
        tap(R.id.tv_confirm);
        assertEquals("报价成功", toast());
        Activity again = detail("P3002");
        // Reopening the detail shows the driver's own 900 quote and offers to quote again.
        List<String> texts = Screens.texts(again.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("我的报价：900元") && texts.contains("重新报价"));
        tap(R.id.tv_bottom_btn);
        type(R.id.et_quote, "850.50");
        tap(R.id.tv_confirm);
        // The order started with one quote and the 900 bid made it two; the rebid leaves it at
        // two, with the second entry now 850.5, so a driver's new bid replaces that driver's
        // earlier one, and the trailing zero of 850.50 is not kept.
        JsonArray quotes = order(server, "P3002").getAsJsonArray("quotes");
        assertEquals(2, quotes.size());
        assertEquals("850.5", Store.str(quotes.get(1).getAsJsonObject(), "quote"));
    }

    @Test
    public void grabDialogButtonsWaitForTheDetail() {
        // CommentCarrierActivity is opened here to host the dialog's window.
        Activity host = Screens.open(CommentCarrierActivity.class, new Intent());
        GrabDialog dialog = new GrabDialog(host);
        dialog.show();
        // Both buttons are tapped before the dialog has been given any detail, so neither may
        // close it or start a screen.
        tap(R.id.tv_grab);
        tap(R.id.tv_detail);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aGrabFromTheDetailReloadsTheListFromPageOne() {
        signIn(server, "1001");
        // Ten copies of P3001 with new part ids and the carrier name 钢材 make the list longer than
        // one page.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = order(server, "P3001").deepCopy();
            copy.addProperty("orderPartId", "P40" + i);
            copy.addProperty("carrierName", "钢材");
            server.store.list("saasOrders").add(copy);
        }
        Activity list = Screens.open(SaasGoodsListActivity.class, new Intent().putExtra("data", 1));
        loadMore(list, R.id.lv);
        // After load-more the list shows 11 rows.
        assertEquals(11, rows(list.findViewById(R.id.lv)).size());
        ((ListView) list.findViewById(R.id.lv)).performItemClick(null, 1, 0);
        Intent opened = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity detail = Screens.next(list);
        tap(R.id.tv_bottom_btn);
        // Returning the detail's result code and idling the looper makes the list reload from page
        // one, so it drops back to one page of 10 rows, and none of them mentions 日用百货.
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        List<String> rows = rows(list.findViewById(R.id.lv));
        assertEquals(10, rows.size());
        assertFalse(rows.toString(), rows.toString().contains("日用百货"));
    }

    @Test
    public void trackLoadMoreFetchesTheNextPageAndStops() {
        signIn(server, "1001");
        // Ten copies of the third stored track point, stamped 13:00 to 13:09, push the track past
        // one page.
        for (int i = 0; i < 10; i++) {
            JsonObject point = server.store.list("trackPoints").get(2).getAsJsonObject().deepCopy();
            point.addProperty("townTime", "2024-05-30 13:0" + i);
            server.store.list("trackPoints").add(point);
        }
        Activity track = Screens.open(FreightTrackActivity.class, new Intent().putExtra("data", "S3003"));
        // The first page holds 10 rows; load-more brings the total to 13, with the 08:40 point
        // last.
        assertEquals(10, rows(track.findViewById(R.id.lv_address)).size());
        loadMore(track, R.id.lv_address);
        List<String> rows = rows(track.findViewById(R.id.lv_address));
        assertEquals(13, rows.size());
        assertTrue(rows.get(12), rows.get(12).contains("2024-05-30 08:40"));
        // With nothing left to fetch the footer is hidden, so load-more stops.
        assertEquals(View.GONE, track.findViewById(com.alvatix.pulltorefresh.R.id.footer_layout).getVisibility());
    }
}
