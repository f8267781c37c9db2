/*
 * Drives the driver's order screens under Robolectric. Each test starts from the orders tab, acts
 * through lists, details, dialogs and follow-on screens, and checks both what the screens show and
 * what the server's store holds afterwards. The helpers read the store directly: inTab counts one
 * driver's waybills per tab, and waybill looks one up by orderId. Expected counts therefore come
 * from the same data the screens load, not from fixed numbers. openRow and inTab are static so
 * OrderRulesTest can reuse them.
 */
package com.cy.lorry.order;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.ui.order.OrderCommonDetailsActivity;
import com.cy.lorry.ui.order.SignAcceptActivity;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.server.LorryServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order jobs C1 to C3, C6 and C12, each from the orders tab, against the server stand-in. */
public class OrderJobsTest extends ServerTest {

    @Before
    public void turnLocationOn() {
        locationOn();
    }

    /** Opens the detail of a waybill from its row. */
    static Activity openRow(Activity list, int listId, String orderId) {
        // The click position counts the list's header views, so a row's data index is shifted by
        // getHeaderViewsCount. For example, data row 2 behind one header is clicked at position 3.
        // Without the shift the wrong row would open.
        ListView lv = list.findViewById(listId);
        lv.performItemClick(null, position(list, listId, orderId) + lv.getHeaderViewsCount(), 0);
        return Screens.next(list);
    }

    /** How many of 张师傅's waybills the store holds in one tab (orderState). */
    static int inTab(LorryServer server, String tab) {
        // Counts only waybills whose driverId is 1001 and whose orderState equals the tab code. A
        // stored waybill missing either field makes get(...) return null and getAsString throw, so
        // every waybill in the store needs both.
        int n = 0;
        for (JsonElement e : server.store.list("waybills")) {
            JsonObject w = e.getAsJsonObject();
            n += "1001".equals(w.get("driverId").getAsString()) && tab.equals(w.get("orderState").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Looks a waybill up by orderId in the store; assertions read its fields after each screen
     * action.
     */
    JsonObject waybill(String id) {
        return server.store.find("waybills", "orderId", id);
    }

    /** The right-hand text of an item (a tab's count). */
    static String rightText(int id) {
        // The id must name a ClickItemView, or the cast throws.
        return ((ClickItemView) Screens.find(id)).getRightText();
    }

    @Test
    public void c1_orderTabsShowCountsAndTheTurnedTab() {
        Activity home = ordersTab();
        // Counts are compared as strings built from the store's count; for example, three waybills
        // in state 1 must show "3".
        assertEquals("" + inTab(server, "1"), rightText(R.id.item_wait_accept));
        assertEquals("" + inTab(server, "2"), rightText(R.id.item_wait_load));
        assertEquals("" + inTab(server, "5"), rightText(R.id.item_other));
        // The turned-order switch moves the view pager to its second page (index 1) and marks the
        // switch selected.
        tap(R.id.tv_turn_order);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(Screens.find(R.id.tv_turn_order).isSelected());
    }

    @Test
    public void c2_waitAcceptListAcceptsARowAndSearchFindsWaybills() {
        Activity home = ordersTab();
        Activity list = open(home, R.id.item_wait_accept);
        // The list length is checked against the store before acting, so the later drop by one
        // shows that the accepted row left the list.
        int waiting = inTab(server, "1");
        assertEquals(waiting, rowCount(list.findViewById(R.id.lv_order)));
        // The row's first button asks for confirmation. Answering 是 sends the accept, after which
        // the stored status code is 3.
        Screens.tap(row(list, R.id.lv_order, "W20240003").findViewById(R.id.tv_btn_one));
        tapText("是");
        assertEquals(3, waybill("W20240003").get("orderStatusCode").getAsInt());
        assertEquals(waiting - 1, rowCount(list.findViewById(R.id.lv_order)));
        // Search opens from the home title bar. Idling the main looper lets the search results
        // post before the rows are read.
        Screens.tap(home.findViewById(R.id.iv_right));
        Activity search = Screens.next(home);
        type(R.id.et_key, "家具");
        ShadowLooper.idleMainLooper();
        // The same waybill, now accepted, shows 确认装货 in search. Confirming with 继续装货 changes that
        // row's button to 确认卸货 in place, without a new search.
        assertTrue(Screens.texts(row(search, R.id.lv_order_search, "W20240003")).contains("确认装货"));
        Screens.tap(row(search, R.id.lv_order_search, "W20240003").findViewById(R.id.tv_btn_one));
        tapText("继续装货");
        assertTrue(Screens.texts(row(search, R.id.lv_order_search, "W20240003")).contains("确认卸货"));
        // A search row opens the same common detail screen as the tab lists.
        assertTrue(openRow(search, R.id.lv_order_search, "W20240003") instanceof OrderCommonDetailsActivity);
    }

    @Test
    public void c3_detailLoadsThenUnloads() throws InterruptedException {
        Activity detail = openRow(open(ordersTab(), R.id.item_wait_load), R.id.lv_order, "W20240001");
        // The cargo owner's avatar bitmap must be 96 pixels wide once the detail has loaded it.
        assertEquals(96, picture(detail.findViewById(R.id.iv_cargo_owner_head)).getWidth());
        assertEquals("确认装货", text(detail, R.id.tv_btn_one));
        // Loading moves the stored status code to 4. The detail's status line and first button
        // change without reopening the screen.
        tap(R.id.tv_btn_one);
        tapText("继续装货");
        assertEquals(4, waybill("W20240001").get("orderStatusCode").getAsInt());
        assertEquals("物流状态：待卸货", text(detail, R.id.tv_order_status_value));
        assertEquals("确认卸货", text(detail, R.id.tv_btn_one));
        tap(R.id.tv_btn_one);
        // After unloading, the waybill's orderState becomes "4", so it no longer counts in the
        // wait-load tab ("2").
        tapText("继续卸货");
        assertEquals("物流状态：已卸货", text(detail, R.id.tv_order_status_value));
        assertEquals("4", waybill("W20240001").get("orderState").getAsString());
        // Contacting the owner asks for confirmation before calling. The started intent's data is
        // a tel: URI with the owner's number.
        tap(R.id.tv_contact_cargo_owner);
        tapText("呼叫");
        assertEquals("tel:13900000001", Shadows.shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void c3_c12_acceptThroughTheProtocolShowsTheResultNotice() {
        // Accepting from the detail does not finish at once: after 是, the detail starts the
        // protocol screen, which must be a SignAcceptActivity.
        Activity detail = openRow(open(ordersTab(), R.id.item_wait_accept), R.id.lv_order, "W20240004");
        tap(R.id.tv_btn_one);
        tapText("是");
        Activity protocol = Screens.next(detail);
        assertTrue(protocol instanceof SignAcceptActivity);
        // Submitting the protocol writes the accept (status 3) to the store, starts the result
        // screen and finishes the protocol screen.
        tap(R.id.tv_submit);
        assertEquals(3, waybill("W20240004").get("orderStatusCode").getAsInt());
        Activity result = Screens.next(protocol);
        assertTrue(protocol.isFinishing());
        // The result screen shows 操作成功, and its back button finishes it.
        assertTrue(shown().contains("操作成功"));
        tap(R.id.back_btn);
        assertTrue(result.isFinishing());
    }

    @Test
    public void c6_receiptPhotoIsPickedViewedAndUploaded() {
        Activity detail = openRow(open(ordersTab(), R.id.item_wait_load), R.id.lv_order, "W20240001");
        tap(R.id.item_receipt);
        Activity upload = Screens.next(detail);
        // Submitting with no picture is refused with a toast before any upload.
        tap(R.id.tv_submit);
        assertEquals("请添加图片", toast());
        GridView grid = upload.findViewById(R.id.pics);
        // The grid's first cell adds a photo. After one pick the grid has two cells and cell 0 is
        // the photo: tapping it again opens a viewer showing 1/1.
        grid.performItemClick(null, 0, 0);
        pickPhoto(upload);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Screens.next(upload);
        assertTrue(shown().contains("1/1"));
        // The upload stores exactly one receipt on the waybill. Its value must be a key in the
        // store's files, which ties the receipt to the uploaded file.
        Screens.tap(upload.findViewById(R.id.tv_submit));
        assertEquals("回单上传成功", toast());
        JsonArray receipts = waybill("W20240001").getAsJsonArray("receipts");
        assertEquals(1, receipts.size());
        assertTrue(server.store.files.containsKey(receipts.get(0).getAsString()));
    }
}
