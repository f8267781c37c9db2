/*
 * Checks the refusals and state rules the order screens depend on. A cancel needs a reason, an
 * owner's cancel request can be agreed to or refused, and an action on a waybill changed behind
 * the open screen is rejected and reloads it. A problem report needs text, lists page by ten, and
 * search rejects spaces. Tests read or rewrite the store's waybills directly through waybill,
 * status and withStatus, and reuse openRow and inTab from OrderJobsTest, so the expected counts
 * follow the seeded data.
 */
package com.cy.lorry.order;

import android.app.Activity;

import com.alvatix.pulltorefresh.XListView;
import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static com.cy.lorry.order.OrderJobsTest.inTab;
import static com.cy.lorry.order.OrderJobsTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths the order jobs rest on. */
public class OrderRulesTest extends ServerTest {

    @Before
    public void turnLocationOn() {
        locationOn();
    }

    private JsonObject waybill(String id) {
        return server.store.find("waybills", "orderId", id);
    }

    /**
     * Counts driver 1001's waybills with one status code. The filter test compares a filtered
     * list's rows with this count; for example, the rows under canceled must equal the count for
     * -1.
     */
    private int withStatus(int code) {
        int n = 0;
        for (JsonElement e : server.store.list("waybills")) {
            JsonObject w = e.getAsJsonObject();
            n += "1001".equals(w.get("driverId").getAsString()) && w.get("orderStatusCode").getAsInt() == code ? 1 : 0;
        }
        return n;
    }

    private int status(String id) {
        return waybill(id).get("orderStatusCode").getAsInt();
    }

    @Test
    public void cancellingNeedsAReasonThenWaitsForTheOwner() {
        Activity detail = openRow(open(ordersTab(), R.id.item_wait_load), R.id.lv_order, "W20240001");
        // Confirming the cancel with no reason is refused and leaves the stored status at 3.
        tap(R.id.tv_btn_three);
        tapText("确定");
        assertEquals("请输入取消原因", toast());
        assertEquals(3, status("W20240001"));
        // With a reason, the stored status becomes -2, the reason is saved as cancelReason, and
        // the detail's notice changes in place.
        type(R.id.et_input, "车坏了");
        tapText("确定");
        assertEquals(-2, status("W20240001"));
        assertEquals("车坏了", waybill("W20240001").get("cancelReason").getAsString());
        assertEquals("司机发起取消订单，等待货主审核", text(detail, R.id.tv_notice));
    }

    @Test
    public void ownersCancelRequestIsAnsweredAndFiltered() {
        Activity other = open(ordersTab(), R.id.item_other);
        // The other tab lists the owner's cancel request on this row. The row's second button
        // agrees to it, which sets status -1.
        assertTrue(Screens.texts(row(other, R.id.lv_order, "W20240006")).contains("货主发起取消订单"));
        Screens.tap(row(other, R.id.lv_order, "W20240006").findViewById(R.id.tv_btn_two));
        assertEquals(-1, status("W20240006"));
        // Each filter must leave exactly the rows with the matching stored status: -1 for canceled
        // and 9 for turned.
        tapText("筛选");
        tap(R.id.rl_canceled);
        assertEquals(withStatus(-1), rowCount(other.findViewById(R.id.lv_order)));
        tapText("筛选");
        tap(R.id.rl_turned);
        assertEquals(withStatus(9), rowCount(other.findViewById(R.id.lv_order)));
    }

    @Test
    public void refusingTheOwnersRequestGoesBackToWaitLoad() {
        Activity detail = openRow(open(ordersTab(), R.id.item_other), R.id.lv_order, "W20240006");
        // Refusing from the detail puts the waybill back at status 3, and the detail's first
        // button again shows 确认装货.
        tapText("拒绝");
        assertEquals(3, status("W20240006"));
        assertEquals("确认装货", text(detail, R.id.tv_btn_one));
    }

    @Test
    public void anActionOnAChangedWaybillIsRefusedAndTheDetailReloads() {
        Activity detail = openRow(open(ordersTab(), R.id.item_wait_load), R.id.lv_order, "W20240001");
        // The waybill is rewritten under the open detail (haveAudit 1, statusBeforeCancel 3,
        // status -3, orderState 5). The screen still offers loading, but the store no longer
        // matches what the screen shows.
        JsonObject w = waybill("W20240001");
        w.addProperty("haveAudit", "1");
        w.addProperty("statusBeforeCancel", 3);
        w.addProperty("orderStatusCode", -3);
        w.addProperty("orderState", "5");
        tap(R.id.tv_btn_one);
        tapText("继续装货");
        // The server's refusal shows as a toast, and the detail reloads to the rewritten state,
        // now showing 拒绝 on its first button.
        assertEquals("订单状态已变化，请刷新后重试", toast());
        assertEquals("拒绝", text(detail, R.id.tv_btn_one));
    }

    @Test
    public void problemReportNeedsText() {
        Activity detail = openRow(open(ordersTab(), R.id.item_wait_unload), R.id.lv_order, "W20240005");
        tap(R.id.tv_btn_three);
        Activity report = Screens.next(detail);
        // An empty report is refused before anything is sent.
        tap(R.id.tv_submit);
        assertEquals("请输入内容", toast());
        type(R.id.et_problem, "货物破损");
        // A successful report finishes the report screen.
        tap(R.id.tv_submit);
        assertEquals("问题上报成功", toast());
        assertTrue(report.isFinishing());
        // The report is stored as the first entry of the waybill's problems array, with its text
        // under content.
        assertEquals("货物破损", waybill("W20240005").getAsJsonArray("problems").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void listsComeInPagesOfTen() {
        // Eleven deep copies of one wait-accept waybill get ids built from W2024010 plus i.
        // deepCopy keeps each copy a separate object, so changing its orderId leaves the original
        // unchanged. Together with the seeded rows, the tab then holds more than one page.
        for (int i = 0; i < 11; i++) {
            JsonObject w = waybill("W20240003").deepCopy();
            w.addProperty("orderId", "W2024010" + i);
            server.store.list("waybills").add(w);
        }
        Activity list = open(ordersTab(), R.id.item_wait_accept);
        // The first load shows ten rows. onLoadMore, called on the activity as the list's
        // listener, fetches the rest, after which the row count equals the store's whole tab and a
        // toast reports that loading is complete.
        assertEquals(10, rowCount(list.findViewById(R.id.lv_order)));
        ((XListView.IXListViewListener) list).onLoadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(inTab(server, "1"), rowCount(list.findViewById(R.id.lv_order)));
        assertEquals("加载完毕", toast());
    }

    @Test
    public void searchRefusesSpacesLeavesFreightChangesToTheListAndTellsWhenNothingMatches() {
        Activity home = ordersTab();
        Screens.tap(home.findViewById(R.id.iv_right));
        Activity search = Screens.next(home);
        // A key containing a space is refused by a toast.
        type(R.id.et_key, "家 具");
        assertEquals("搜索条件不能有空格", toast());
        // With modFareButtonState set to 1, the row shows the change-freight control, yet tapping
        // it in search starts no activity.
        waybill("W20240003").addProperty("modFareButtonState", 1);
        type(R.id.et_key, "家具");
        ShadowLooper.idleMainLooper();
        Screens.tap(row(search, R.id.lv_order_search, "W20240003").findViewById(R.id.tv_change_freight));
        assertNull(Shadows.shadowOf(search).getNextStartedActivity());
        // A key that no waybill matches shows the no-result message.
        type(R.id.et_key, "煤炭");
        ShadowLooper.idleMainLooper();
        assertTrue(shown().contains("未搜索到符合条件的订单"));
    }
}
