/*
 * Covers the driver's orders tab for the driver's own waybills and for waybills turned to other
 * carriers: quoting, accepting, cancelling, loading and unloading, fare changes and the three-step
 * transfer. The static helpers walk the real screens from login. orders reaches the tab, waybill
 * and openRow reach one waybill's detail, turnedPage finds the turned list, and transfer runs all
 * three transfer steps. Each returns the screen it reached so the next step can go on from there.
 * After each action the test checks both the stored waybill, read afresh by the instance waybill,
 * and the text on the detail screen.
 */
package com.cy.lorry.turn;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;
import com.cy.lorry.ui.find.TransferOrdersResultActivity;
import com.cy.lorry.ui.order.ChangeFreightActivity;
import com.cy.lorry.ui.order.OrderTurnFragment;
import com.cy.lorry.ui.order.ResultActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The jobs C4 (cloud waybill detail), C5 (transfer to another carrier) and C10 (waybills turned to others), from the orders tab. */
public class TurnJobsTest extends ServerTest {

    /** Logs in through the app and opens the orders tab. */
    static Activity orders(String phone) {
        // Login goes through the app with password abc123; the 稍后再说 prompt on the screen after it
        // is dismissed only when it appears.
        Activity home = Screens.next(logIn(phone, "abc123"));
        if (shown().contains("稍后再说")) {
            tapText("稍后再说");
        }
        Screens.tap(home.findViewById(R.id.ll_order));
        return home;
    }

    /** From the orders tab: a waybill tab (an item of the common page) and then one waybill's row. */
    static Activity waybill(Activity home, int tab, String orderId) {
        return openRow(open(home, tab), orderId);
    }

    /** The turned-waybills page of the orders tab. */
    static View turnedPage(Activity home) {
        tap(R.id.tv_turn_order);
        // The orders tab's fragment is tagged with ll_order's id as a string; the turned-waybills
        // page is found among its child fragments by type, and the test fails if none is there.
        Fragment orders = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(R.id.ll_order + "");
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderTurnFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no turned-waybills page");
    }

    /** Opens the row of a waybill list whose item has this orderId. */
    static Activity openRow(Activity list, String orderId) {
        ListView lv = list.findViewById(R.id.lv_order);
        for (int p = 0; p < lv.getCount(); p++) {
            Object item = lv.getItemAtPosition(p);
            // The order id is read reflectively, so any row item with getOrderId can match; null
            // items are skipped.
            if (item != null && orderId.equals(ReflectionHelpers.callInstanceMethod(item, "getOrderId"))) {
                lv.performItemClick(lv, p, p);
                return Screens.next(list);
            }
        }
        throw new AssertionError("no row " + orderId);
    }

    /** The three transfer steps from a waybill detail: carrier by phone, places and dates, fares; returns step three. */
    static Activity transfer(Activity detail, String mobile, String freight, String prepay) {
        // The transfer button's text is padded with tabs, and tapText needs that exact text.
        tapText("\t\t转单\t\t");
        Activity first = Screens.next(detail);
        // Step one looks up the carrier by phone number before moving on.
        type(R.id.et_mobile, mobile);
        tap(R.id.tv_confirm);
        tap(R.id.tv_next);
        Activity second = Screens.next(first);
        tap(R.id.item_start_address);
        Activity places = Screens.next(second);
        GridView grid = places.findViewById(R.id.gv_address);
        // The first grid cell is clicked twice, choosing the first province and then its first
        // city; finishing there leaves the county empty, as c5 checks with city code 310100 and an
        // empty county code.
        grid.performItemClick(grid, 0, 0);
        grid.performItemClick(grid, 0, 0);
        tap(R.id.tv_finish);
        back(second, places);
        // Each date picker is accepted as it opens by tapping complete.
        tap(R.id.item_load_time);
        tap(R.id.tv_complete);
        tap(R.id.item_unload_time);
        tap(R.id.tv_complete);
        type(R.id.et_name, "孙先生");
        type(R.id.et_mobile, "13900000013");
        tap(R.id.tv_next);
        Activity third = Screens.next(second);
        type(R.id.et_freight, freight);
        type(R.id.et_bid_ammount, prepay);
        tap(R.id.tv_transfer_orders);
        // A successful transfer finishes step three; the steps are then backed out in turn so the
        // detail is current again, and the finished third screen is still returned so the caller
        // can check what it started.
        if (third.isFinishing()) {
            back(second, third);
            back(first, second);
            back(detail, first);
        }
        return third;
    }

    /**
     * Looks the waybill up on every call, so a read after a step sees that step's writes.
     */
    JsonObject waybill(String orderId) {
        return server.store.find("waybills", "orderId", orderId);
    }

    @Test
    public void c4_quoteThenAcceptAtTheOwnersPrice() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_accept, "W20240103");
        // Quoting 3000 with 900 prepay sets transportFareState to 1 and stores the quote as a
        // string.
        tapText("\t\t报价\t\t");
        type(R.id.et_freight, "3000");
        type(R.id.et_bid_ammount, "900");
        tap(R.id.tv_confirm);
        assertEquals(1, waybill("W20240103").get("transportFareState").getAsInt());
        assertEquals("3000", waybill("W20240103").get("transportQuote").getAsString());

        // Accepting asks whether to carry at the owner's price. Confirming sets status 3, opens
        // the result screen and shows 待装货, with finalPayment 2800, not the 3000 quoted.
        tap(R.id.tv_btn_one);
        assertTrue(shown().contains("货主对您的报价无反馈,您确认以下面价格承运吗？"));
        tap(R.id.tv_confirm);
        assertEquals(3, waybill("W20240103").get("orderStatusCode").getAsInt());
        assertEquals("2800", waybill("W20240103").get("finalPayment").getAsString());
        assertTrue(Screens.next(detail) instanceof ResultActivity);
        assertEquals("状态：待装货", text(detail, R.id.tv_order_status_value));
    }

    @Test
    public void c4_cancelAcceptance() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_accept, "W20240103");
        // Cancelling sets status -1, opens no other screen, and the detail shows cancelled.
        tapText("取消承运");
        assertEquals(-1, waybill("W20240103").get("orderStatusCode").getAsInt());
        assertNull(Screens.next(detail));
        assertEquals("状态：已取消", text(detail, R.id.tv_order_status_value));
    }

    @Test
    public void c4_loadThenUnload() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_load, "W20240104");
        // Each action asks again and the continue button confirms it: loading sets status 4,
        // unloading 5, after which the detail offers 客户签收.
        tapText("确认装货");
        tapText("继续装货");
        assertEquals(4, waybill("W20240104").get("orderStatusCode").getAsInt());
        assertEquals("状态：运输中", text(detail, R.id.tv_order_status_value));
        tapText("确认卸货");
        tapText("继续卸货");
        assertEquals(5, waybill("W20240104").get("orderStatusCode").getAsInt());
        assertEquals("状态：待签收", text(detail, R.id.tv_order_status_value));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("客户签收"));
        // The store must end with exactly two track points for W20240104.
        int tracked = 0;
        for (com.google.gson.JsonElement point : server.store.list("trackPoints")) {
            tracked += "W20240104".equals(point.getAsJsonObject().get("orderId").getAsString()) ? 1 : 0;
        }
        assertEquals(2, tracked);
    }

    @Test
    public void c4_applyForAFreightChange() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_accept, "W20240103");
        tapText("修改运费");
        Activity change = Screens.next(detail);
        assertTrue(change instanceof ChangeFreightActivity);
        type(R.id.et_cash_pay, "2500");
        type(R.id.et_freight_collect, "100.5");
        type(R.id.et_toll_charge, "150");
        // The screen total adds cash and collect only, 2500 + 100.5 = 2600.5; the applied change's
        // new order total adds the toll too, 2600.5 + 150 = 2750.5. The waybill keeps 2800 while
        // the change waits with auditState 0.
        assertEquals("2600.5", text(change, R.id.tv_total));
        tap(R.id.tv_modify);
        assertEquals("已申请运费修改！", toast());
        back(detail, change);
        JsonObject applied = server.store.find("freightChanges", "waybillId", "W20240103");
        assertEquals("0", applied.get("auditState").getAsString());
        assertEquals("2750.5", applied.get("afterOrderTotalAmount").getAsString());
        assertEquals("2800", waybill("W20240103").get("orderTotalAmount").getAsString());
    }

    @Test
    public void c4_agreeToTheOwnersFreightChange() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_load, "W20240104");
        tapText("有运费修改申请");
        // The owner's change proposes 2300; agreeing writes 2300 as the order total, 1800 as cash
        // pay and auditState 1, and the detail shows the new total.
        assertTrue(shown().contains("对方修改订单总金额：￥2300"));
        tap(R.id.tv_agree);
        assertEquals("已处理运费修改请求!", toast());
        assertEquals("2300", waybill("W20240104").get("orderTotalAmount").getAsString());
        assertEquals("1800", waybill("W20240104").getAsJsonObject("settlementCostDTO").get("cashPayCost").getAsString());
        assertEquals("1", server.store.find("freightChanges", "waybillId", "W20240104").get("auditState").getAsString());
        assertEquals("2300", text(detail, R.id.tv_total_fare));
    }

    @Test
    public void c5_transferToARegisteredCarrier() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_load, "W20240101");
        // Transferring W20240101 to 13800000002 creates W20240107 for driver 1002 with the fares
        // and consignee typed in the steps, linked back through turnedWaybills.parentOrderId.
        Activity third = transfer(detail, "13800000002", "3000", "800");
        assertTrue(Screens.next(third) instanceof TransferOrdersResultActivity);
        assertEquals("状态：已转单", text(detail, R.id.tv_order_status_value));
        JsonObject turned = waybill("W20240107");
        assertEquals("1002", turned.get("driverId").getAsString());
        assertEquals("3000", turned.get("orderQuotedAmount").getAsString());
        assertEquals("800", turned.get("orderQuotedPrepay").getAsString());
        assertEquals("孙先生", turned.get("consigneeName").getAsString());
        assertEquals("310100", turned.get("departureCityCode").getAsString());
        assertEquals("", turned.get("departureCountyCode").getAsString());
        assertEquals("W20240101", server.store.find("turnedWaybills", "orderId", "W20240107").get("parentOrderId").getAsString());
        // Exactly two carrier bills must exist for the new waybill.
        int bills = 0;
        for (JsonElement e : server.store.list("carrierBills")) {
            bills += "W20240107".equals(e.getAsJsonObject().get("orderId").getAsString()) ? 1 : 0;
        }
        assertEquals(2, bills);
    }

    @Test
    public void c10_agreeToTheQuoteRemindAndChangeTheOffer() {
        Activity home = orders("13800000001");
        // The turned page's wait-accept item opens a list screen, where W20240106's row is found.
        Screens.tap(turnedPage(home).findViewById(R.id.item_wait_accept));
        Activity detail = openRow(Screens.next(home), "W20240106");
        assertTrue(shown().contains("承运方已报价，请确认是否同意"));
        assertEquals("来自0笔托单（200件/20吨/10方)", text(detail, R.id.tv_td_info));
        // Agreeing sets transportFareState to 2 and the turn total to 1500; reminding raises
        // remindCount to 1; the new offer of 1300 with 200 prepay stores the prepay as the string
        // "200".
        tap(R.id.tv_btn_agree);
        assertEquals(2, waybill("W20240106").get("transportFareState").getAsInt());
        assertEquals("1500", text(detail, R.id.tv_total_fare_turn));
        tapText("提醒接单");
        assertEquals("提醒接单成功", toast());
        assertEquals(1, server.store.find("turnedWaybills", "orderId", "W20240106").get("remindCount").getAsInt());
        tapText("修改运费");
        type(R.id.et_freight, "1300");
        type(R.id.et_bid_ammount, "200");
        tap(R.id.tv_confirm);
        assertEquals("修改报价成功", toast());
        assertEquals("200", waybill("W20240106").get("orderQuotedPrepay").getAsString());
    }
}
