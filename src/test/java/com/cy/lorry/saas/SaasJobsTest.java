/*
 * Exercises the cargo, owner and comment screens, the SaaS grab and bid flows, and the freight
 * track, each as a signed-in driver. signIn puts the user's session in place and copies the stored
 * authStatus into the static BaseActivity.authStatus. Screens are opened directly with the ids
 * they take as data. Results are checked against the rows they list and against the saasOrders
 * records, where a grab writes the driver's id. Row texts are matched with contains or a regex, so
 * surrounding labels do not break the checks.
 */
package com.cy.lorry.saas;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.cy.lorry.BaseActivity;
import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.obj.PushMsgObj;
import com.cy.lorry.server.LorryServer;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.ui.find.CarrierCommentsListActivity;
import com.cy.lorry.ui.find.CommentCarrierActivity;
import com.cy.lorry.ui.find.FreightTrackActivity;
import com.cy.lorry.ui.find.GoodsDetailActivity;
import com.cy.lorry.ui.find.OwnerCommentsListActivity;
import com.cy.lorry.ui.find.RegionalDistributionGoodsDetailActivity;
import com.cy.lorry.ui.find.SaasGoodsDetailActivity;
import com.cy.lorry.ui.find.SaasGoodsListActivity;
import com.cy.lorry.ui.find.ShipperActivity;
import com.cy.lorry.ui.find.ShipperDetailSecondActivity;
import com.cy.lorry.widget.StarView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs B6 to B8 (comments and owners, SaaS grab and bid, freight track), each as a driver does it. */
public class SaasJobsTest extends ServerTest {

    /** Signs a user in as the login screen leaves it: a live session, its id and token in the app's table. */
    static void signIn(LorryServer server, String userId) {
        // The stored authStatus is a string, copied as is into the static field.
        logIn(server.store, userId);
        BaseActivity.authStatus = Store.str(server.store.userById(userId), "authStatus");
    }

    /**
     * Takes arguments in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
     * the last key. HashMap is Serializable, so the result can go into an intent extra, as in
     * extras("orderId", "S3003").
     */
    static HashMap<String, String> extras(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Looks a SaaS order up by its orderPartId, such as P3001.
     */
    static JsonObject order(LorryServer server, String partId) {
        return server.store.find("saasOrders", "orderPartId", partId);
    }

    @Test
    public void b6_cargoCommentsTheOwnerAndTheOwnersComments() {
        signIn(server, "1001");
        Activity cargo = Screens.open(GoodsDetailActivity.class, new Intent().putExtra("data", "C1001"));
        // The cargo's more link lists two comments. The first shows its author's masked phone, and
        // the second shows the author as certified.
        tap(R.id.tv_more);
        List<String> comments = rows(Screens.next(cargo).findViewById(R.id.lv_comment));
        assertEquals(2, comments.size());
        assertTrue(comments.get(0), comments.get(0).contains("138****0002") && comments.get(0).contains("已被运走"));
        assertTrue(comments.get(1), comments.get(1).contains("已认证") && comments.get(1).contains("货物还在"));

        Screens.tap(cargo.findViewById(R.id.ll_shipper));
        Activity shipper = Screens.next(cargo);
        assertTrue(shipper instanceof ShipperActivity);
        List<String> texts = Screens.texts(shipper.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("货主详情") && texts.contains("上海顺达物流有限公司"));
        // The owner's rating percent is a float, so it is compared with a 0.001 tolerance.
        assertEquals(0.8f, ((StarView) shipper.findViewById(R.id.sv_comment)).getPercent(), 0.001f);
        Screens.tap(shipper.findViewById(R.id.ll_comment));
        Activity ownerComments = Screens.next(shipper);
        assertTrue(ownerComments instanceof OwnerCommentsListActivity);
        List<String> rows = rows(ownerComments.findViewById(R.id.lv_comment));
        // Owner comment rows join their parts with |: a masked phone, a middle field, the rating
        // word and the text. The regex checks that order on the first row.
        assertTrue(rows.toString(), rows.get(0).matches("138\\*{4}0002\\|.*\\|中评\\|装货等了两小时") && rows.get(1).contains("货主爽快，结款及时"));

        // City distribution cargo leads to ShipperDetailSecondActivity instead, and that company's
        // auth icon is hidden.
        Activity cityCargo = Screens.open(RegionalDistributionGoodsDetailActivity.class, new Intent().putExtra("data", "C2002"));
        Screens.tap(cityCargo.findViewById(R.id.ll_shipper));
        Activity company = Screens.next(cityCargo);
        assertTrue(company instanceof ShipperDetailSecondActivity);
        texts = Screens.texts(company.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("货主详情") && texts.contains("南京恒通供应链有限公司"));
        assertEquals(View.GONE, company.findViewById(R.id.iv_auth_status).getVisibility());
    }

    @Test
    public void b7_grabFromTheGrabListThroughTheDetail() {
        signIn(server, "1001");
        Activity home = Screens.open(HomeActivity.class, new Intent());
        tap(R.id.item_grab);
        Activity list = Screens.next(home);
        assertTrue(list instanceof SaasGoodsListActivity);
        // The grab list holds one order, whose row shows the goods and the freight with a currency
        // sign.
        List<String> rows = rows(list.findViewById(R.id.lv));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("日用百货") && rows.get(0).contains("运费：￥1200元"));

        ((ListView) list.findViewById(R.id.lv)).performItemClick(null, 1, 0);
        // The started intent is kept so the detail's result can be handed back to the list later.
        Intent opened = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity detail = Screens.next(list);
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("运费：1200元"));
        // Grabbing writes driver 1001 into the order in the store.
        tap(R.id.tv_bottom_btn);
        assertEquals("抢单成功", toast());
        assertEquals("1001", Store.str(order(server, "P3001"), "driverId"));

        // Passing the detail's result code back makes the list reload. The grabbed order is gone,
        // the list is empty, and the refresh prompt shows.
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertTrue(rows(list.findViewById(R.id.lv)).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_refresh).getVisibility());
    }

    @Test
    public void b7_bidThenSeeItUnderMyQuotes() {
        signIn(server, "1001");
        Activity home = Screens.open(HomeActivity.class, new Intent());
        tap(R.id.item_my_quote);
        Activity bidding = Screens.next(home);
        assertTrue(rows(bidding.findViewById(R.id.lv)).get(0).contains("当前最低价：￥950元"));

        // The quote button is taken from a row view the adapter builds for position 1 and tapped
        // there.
        ListView lv = bidding.findViewById(R.id.lv);
        Screens.tap(lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_quote));
        // A confirmed quote of 880 shows the success dialog, which 完成 closes.
        type(R.id.et_quote, "880");
        tap(R.id.tv_confirm);
        assertTrue(shown().contains("恭喜！\n您已报价成功"));
        tapText("完成");

        // My quotes lists that one order. Its lowest price is now 880, because 880 is below the
        // previous 950, and 880 also shows as the driver's own quote.
        tap(R.id.tv_right);
        Activity mine = Screens.next(bidding);
        List<String> rows = rows(mine.findViewById(R.id.lv));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("当前最低价：￥880元") && rows.get(0).contains("我的报价：￥880元"));
    }

    @Test
    public void b7_grabFromTheGrabDialogOfAPush() {
        signIn(server, "1001");
        // A push of jump type 3200 for P3001, passed to HomeActivity, makes it show the grab
        // dialog for that order.
        PushMsgObj push = new PushMsgObj();
        push.setJumpType("3200");
        push.setTarId("P3001");
        Screens.open(HomeActivity.class, new Intent().putExtra("push", push));
        // The dialog's texts are read from the root view of its grab button and must include the
        // freight and the time line.
        List<String> grab = Screens.texts(Screens.find(R.id.tv_grab).getRootView());
        assertTrue(grab.toString(), grab.contains("1200元") && grab.contains("时间：2024-06-01 08:00"));
        tap(R.id.tv_grab);
        assertEquals("抢单成功", toast());
        assertEquals("1001", Store.str(order(server, "P3001"), "driverId"));
    }

    @Test
    public void b8_trackOfAnOrderInTransitThenTheCarrierComments() {
        signIn(server, "1001");
        // The map button of order P3003 opens the track, which lists three address points with the
        // first in Changzhou.
        Activity detail = Screens.open(SaasGoodsDetailActivity.class, new Intent().putExtra("data", "P3003"));
        tap(R.id.tv_map);
        Activity track = Screens.next(detail);
        assertTrue(track instanceof FreightTrackActivity);
        List<String> points = rows(track.findViewById(R.id.lv_address));
        assertEquals(3, points.size());
        assertTrue(points.get(0), points.get(0).contains("江苏省常州市武进区"));

        // Overlays are read from the map's private overlays field. There must be five in all,
        // including markers at three positions, each written as latitude,longitude using double's
        // toString.
        List<Overlay> overlays = ReflectionHelpers.getField(((MapView) track.findViewById(R.id.map)).getMap(), "overlays");
        List<String> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                markers.add(((Marker) o).getPosition().latitude + "," + ((Marker) o).getPosition().longitude);
            }
        }
        assertEquals(5, overlays.size());
        assertTrue(markers.toString(), markers.containsAll(Arrays.asList("31.78,119.95", "31.19,121.44", "32.05,118.8")));

        // The carrier comments for order S3003 list one row with a masked phone.
        List<String> rated = rows(Screens.open(CarrierCommentsListActivity.class,
                new Intent().putExtra("data", extras("orderId", "S3003"))).findViewById(R.id.lv_comment));
        assertEquals(1, rated.size());
        assertTrue(rated.get(0), rated.get(0).contains("139****0001") && rated.get(0).contains("我评价承运方"));

        // After tapping good and then middle, the two icons are compared by the drawable resource
        // they were created from: choice_btn for good and choice02_btn for middle.
        Activity rate = Screens.open(CommentCarrierActivity.class, new Intent());
        tap(R.id.ll_comment_good);
        tap(R.id.ll_comment_middle);
        assertEquals(R.drawable.choice_btn, shadowOf(((ImageView) rate.findViewById(R.id.iv_comment_good)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.choice02_btn, shadowOf(((ImageView) rate.findViewById(R.id.iv_comment_middle)).getDrawable()).getCreatedFromResId());
    }
}
