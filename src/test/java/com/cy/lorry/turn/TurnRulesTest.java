/*
 * Drives the app's quote, transfer, freight-change and turned-waybill screens with taps and typed
 * text, then checks both the toast the app shows and the waybill records left in the server's
 * store. ServerTest resets the store before each test and runs AsyncTasks at once, so each server
 * answer has already arrived when the next assertion runs. Screens are reached through the
 * TurnJobsTest helpers, and store records are read back by order id through record().
 */
package com.cy.lorry.turn;

import android.app.Activity;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.ServerTest;

import com.google.gson.JsonObject;

import org.junit.Test;

import static com.cy.lorry.turn.TurnJobsTest.orders;
import static com.cy.lorry.turn.TurnJobsTest.openRow;
import static com.cy.lorry.turn.TurnJobsTest.transfer;
import static com.cy.lorry.turn.TurnJobsTest.turnedPage;
import static com.cy.lorry.turn.TurnJobsTest.waybill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the cloud, transfer and turned-waybill jobs rest on: amounts, states, who answers what. */
public class TurnRulesTest extends ServerTest {

    /**
     * Looks the waybill up in the store's "waybills" list by its orderId field; the self-transfer
     * test expects null for an id with no record.
     */
    JsonObject record(String orderId) {
        return server.store.find("waybills", "orderId", orderId);
    }

    @Test
    public void aQuoteNeedsAFareAndAPrepayNotAboveIt() {
        waybill(orders("13800000001"), R.id.item_wait_accept, "W20240103");
        // tapText matches the whole text exactly, so the tabs around the quote button's label must
        // be part of the string.
        tapText("\t\t报价\t\t");
        // Confirming before any fare is typed must be refused with the fare prompt.
        tap(R.id.tv_confirm);
        assertEquals("请输入正确的报价运费", toast());
        type(R.id.et_freight, "1000");
        // A prepay of 1200 against a fare of 1000 is above the fare, so the second confirm is
        // refused too.
        type(R.id.et_bid_ammount, "1200");
        tap(R.id.tv_confirm);
        assertEquals("预付不能大于运费", toast());
        // transportFareState still reads 0, so neither refused confirm reached the store as a
        // quote.
        assertEquals(0, record("W20240103").get("transportFareState").getAsInt());
    }

    @Test
    public void aWaybillCannotBeTurnedToYourself() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_load, "W20240101");
        // The target phone is the logged-in user's own number, 13800000001.
        Activity third = transfer(detail, "13800000001", "3000", "800");
        assertEquals("不能转单给自己", toast());
        // The transfer screen must stay open after the refusal, with the entered values kept for
        // another try.
        assertFalse(third.isFinishing());
        // Status code 3 is the waybill's state before the transfer, so the refused transfer left
        // it unchanged.
        assertEquals(3, record("W20240101").get("orderStatusCode").getAsInt());
        assertNull(record("W20240107"));
    }

    @Test
    public void aFreightChangeMustChangeSomethingAndWaitsForItsAnswer() {
        Activity detail = waybill(orders("13800000001"), R.id.item_wait_accept, "W20240103");
        tapText("修改运费");
        Activity change = Screens.next(detail);
        // Submitting the unchanged fare must be refused before anything is sent.
        tap(R.id.tv_modify);
        assertEquals("运费没有变化", toast());
        type(R.id.et_cash_pay, "0");
        tap(R.id.tv_modify);
        assertEquals("运费不能为0", toast());
        // 2900 is a real change, so this request goes through and the change screen's result is
        // handed back.
        type(R.id.et_cash_pay, "2900");
        tap(R.id.tv_modify);
        back(detail, change);
        tapText("修改运费");
        Screens.next(detail);
        type(R.id.et_cash_pay, "3000");
        tap(R.id.tv_modify);
        // A second change on the same waybill is refused while the first waits for its answer.
        assertEquals("该运单已有运费修改申请，请等待处理", toast());
        // The list size shows that the refused request added no entry to the store.
        assertEquals(2, server.store.list("freightChanges").size());
    }

    @Test
    public void refusingTheOwnersChangeKeepsTheFares() {
        waybill(orders("13800000001"), R.id.item_wait_load, "W20240104");
        tapText("有运费修改申请");
        // Refusing marks the change's auditState as "-1" and leaves the order total at 2100.
        tap(R.id.tv_refuse);
        assertEquals("-1", server.store.find("freightChanges", "waybillId", "W20240104").get("auditState").getAsString());
        assertEquals("2100", record("W20240104").get("orderTotalAmount").getAsString());
        assertEquals(1, record("W20240104").get("modFareButtonState").getAsInt());
    }

    @Test
    public void withdrawingATurnedWaybillGivesItBack() {
        Activity home = orders("13800000001");
        // The turned tab's count reads "1" before the withdrawal.
        assertTrue(Screens.texts(turnedPage(home)).contains("1"));
        Screens.tap(turnedPage(home).findViewById(R.id.item_wait_accept));
        Activity list = Screens.next(home);
        tapText("拒单");
        // The turned waybill goes to -1 and its source waybill W20240105 returns to status 3.
        assertEquals(-1, record("W20240106").get("orderStatusCode").getAsInt());
        assertEquals(3, record("W20240105").get("orderStatusCode").getAsInt());
        // The list screen, now empty, shows its no-data text.
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void cancellingATurnedWaybillFromItsDetailGivesItBackToo() {
        Activity home = orders("13800000001");
        Screens.tap(turnedPage(home).findViewById(R.id.item_wait_accept));
        openRow(Screens.next(home), "W20240106");
        tapText("取消订单");
        assertEquals(-1, record("W20240106").get("orderStatusCode").getAsInt());
        assertEquals(3, record("W20240105").get("orderStatusCode").getAsInt());
    }

    @Test
    public void theCarrierTakesAnAgreedQuoteAtItsPrice() {
        Activity home = orders("13800000001");
        Screens.tap(turnedPage(home).findViewById(R.id.item_wait_accept));
        openRow(Screens.next(home), "W20240106");
        tap(R.id.tv_btn_agree);
        // Sets user 1002's authStatus and device directly in the store before that user logs in,
        // so the app lets them take the order.
        server.store.userById("1002").addProperty("authStatus", "3");
        server.store.userById("1002").addProperty("device", "");
        Activity detail = waybill(orders("13800000002"), R.id.item_wait_accept, "W20240106");
        tap(R.id.tv_btn_one);
        assertTrue(shown().contains("货主已经同意你的报价，您确认以下面价格承运吗？"));
        // The dialog shows the agreed price as a decimal, 1500.0, while the store keeps it as
        // "1500".
        assertTrue(shown().contains("1500.0"));
        tap(R.id.tv_confirm);
        assertEquals(3, record("W20240106").get("orderStatusCode").getAsInt());
        // Taking the quote writes the agreed 1500 fare and 400 prepay into the waybill's final
        // fields, and the waybill moves to status 3, shown as waiting to load.
        assertEquals("1500", record("W20240106").get("finalPayment").getAsString());
        assertEquals("400", record("W20240106").get("finalAdvancePayment").getAsString());
        assertEquals("状态：待装货", text(detail, R.id.tv_order_status_value));
    }
}
