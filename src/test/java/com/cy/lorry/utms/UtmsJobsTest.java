/*
 * Drives the UTMS wallet screens under Robolectric from a logged-in user's me tab, and checks both
 * what the screens show and what the store holds afterwards. Screens are opened by tapping a view,
 * and the main looper is then advanced one second, because first loads and some field reactions
 * are posted with a delay. The rows and text helpers flatten list rows and labels into plain
 * strings for comparison. Every figure comes from the store's starting data: a balance of 860.50,
 * three bills and one bound card ending 0123.
 */
package com.cy.lorry.utms;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.me.utms.UtmsBankActivity;
import com.cy.lorry.ui.me.utms.UtmsBankCardAddActivity;
import com.cy.lorry.ui.me.utms.UtmsBankCardListActivity;
import com.cy.lorry.ui.me.utms.UtmsBillDetailListActivity;
import com.cy.lorry.ui.me.utms.UtmsWithdrawActivity;
import com.cy.lorry.ui.me.utms.UtmsWithdrawSuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The UTMS wallet jobs E1-E3, each from the me tab's wallet entry, against the server stand-in. */
public class UtmsJobsTest extends ServerTest {

    /** Logs user 1001 in through the store, opens the me tab and its wallet. */
    static Activity wallet(Store store) {
        // The tap on tv_wallet_utms goes through openLoaded, so the wallet's balance, card count
        // and bills are already on screen when this returns.
        return openLoaded(meTab(store, "1001", "138 0000 0001"), R.id.tv_wallet_utms);
    }

    /** Opens the screen a tap on this view starts, and lets its delayed first load run. */
    static Activity openLoaded(Activity from, int id) {
        Activity next = open(from, id);
        // Advances the main looper one second of virtual time so tasks the new screen posted with
        // a delay can run; asserting straight after open would see the screen before its data
        // arrived.
        idle(1);
        return next;
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    static String text(int id) {
        // Flattens a multi-line label to one line so it can be compared against a single string.
        return label(id).replace('\n', ' ');
    }

    /** A list's rows, each as its last text (a bill's amount, a month header, a card's tail). */
    static List<String> rows(int listId) {
        ListView list = Screens.find(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rowCount(list); i++) {
            List<String> texts = Screens.texts(row(list, i));
            // Dot does not match a newline, so the pattern drops every line that ends in one and
            // keeps only the last: "运费收入(运单W20240106)\n2024-03-02 09:15:00" becomes "2024-03-02
            // 09:15:00", while a one-line amount such as "+460.50" passes unchanged.
            rows.add(texts.get(texts.size() - 1).replaceAll(".*\n", ""));
        }
        return rows;
    }

    @Test
    public void e1_walletBalanceAndBillsThenBillsByMonthAndType() {
        Activity wallet = wallet(server.store);
        assertEquals("860.50", text(R.id.tv_balance));
        assertEquals("银行卡 1张", text(R.id.tv_bank_card));
        // The three amounts add up to the balance: 460.50 - 200.00 + 600.00 = 860.50.
        assertEquals(List.of("+460.50", "-200.00", "+600.00"), rows(R.id.lv_bill));
        // rows keeps only the amount, so the first row's full texts are checked here: the subject
        // and the time share one text, split by a newline.
        assertEquals(List.of("运费收入(运单W20240106)\n2024-03-02 09:15:00", "+460.50"), Screens.texts(row(Screens.find(R.id.lv_bill), 0)));

        assertTrue(openLoaded(wallet, R.id.tv_detail) instanceof UtmsBillDetailListActivity);
        // The detail list puts a month header before each month's bills, newest month first, which
        // is why the same three bills give five rows.
        assertEquals(List.of("2024年03月", "+460.50", "2024年02月", "-200.00", "+600.00"), rows(R.id.lv_bill));
        tap(R.id.tv_filter);
        assertEquals(List.of("全部", "运费收入", "提现", "退款"), Screens.texts(Screens.find(R.id.lv)));
        // Row 2 of the filter is the withdrawal kind, which leaves only February's header and its
        // one bill.
        tapRow(R.id.lv, 2);
        assertEquals("提现", text(R.id.tv_filter));
        assertEquals(List.of("2024年02月", "-200.00"), rows(R.id.lv_bill));
    }

    @Test
    public void e2_bindACardFoundByItsNumberThenUnbindOne() {
        Activity wallet = wallet(server.store);
        Activity cards = openLoaded(wallet, R.id.tv_bank_card);
        assertTrue(cards instanceof UtmsBankCardListActivity);
        Activity add = openLoaded(cards, R.id.iv_right);
        assertTrue(add instanceof UtmsBankCardAddActivity);
        // Only the first eight digits are typed, so the bank lookup runs on a prefix; idling the
        // looper lets its result reach tv_bank_name before the assertion.
        type(R.id.et_account, "62170012");
        ShadowLooper.idleMainLooper();
        assertEquals("中国建设银行", text(R.id.tv_bank_name));
        ((EditText) Screens.find(R.id.et_account)).append("34567890");
        tap(R.id.tv_submit);
        assertEquals("添加成功", toast());
        back(cards, add);
        assertEquals(List.of("尾号\t0123", "尾号\t7890"), rows(R.id.lv_bank_cards));
        // Index 1 is the card just bound, because the store already held the card ending 0123.
        JsonObject bound = server.store.list("utmsBankCards").get(1).getAsJsonObject();
        assertEquals("6217001234567890|105|DC|张师傅", String.join("|", Store.str(bound, "cardNo"),
                Store.str(bound, "agentBankCode"), Store.str(bound, "cardType"), Store.str(bound, "accountName")));

        Screens.tap(row(Screens.find(R.id.lv_bank_cards), 0).findViewById(R.id.iv_delete));
        // Unbinding asks for confirmation in a dialog, and only tapping its confirm text goes on
        // to the unbind.
        tapText("确定");
        assertEquals("银行卡解绑成功", toast());
        assertEquals(List.of("尾号\t7890"), rows(R.id.lv_bank_cards));
        assertNull(server.store.find("utmsBankCards", "bankId", "UC1"));
        // Backing out closes the card list so back can return to the wallet, which again counts
        // one card: one was bound and one unbound.
        cards.onBackPressed();
        back(wallet, cards);
        assertEquals("银行卡 1张", text(R.id.tv_bank_card));
    }

    @Test
    public void e2_pickTheBankBySearchWhenItsNumberIsNotKnown() {
        Activity cards = openLoaded(wallet(server.store), R.id.tv_bank_card);
        Activity add = openLoaded(cards, R.id.iv_right);
        type(R.id.et_account, "12345678");
        ShadowLooper.idleMainLooper();
        // No bank matches this eight-digit number, so the bank stays unset and this toast appears.
        assertEquals("未识别卡号所属银行，请选择银行", toast());
        Activity banks = openLoaded(add, R.id.tv_bank_name);
        assertTrue(banks instanceof UtmsBankActivity);
        assertEquals(List.of("中国工商银行", "中国农业银行", "中国建设银行"), rows(R.id.lv_branch));
        type(R.id.et_search, "农业");
        // The search filters on a delay, so the list is read only after a second of looper time.
        idle(1);
        assertEquals(List.of("中国农业银行"), rows(R.id.lv_branch));
        tapRow(R.id.lv_branch, 0);
        // The picked bank is confirmed with tv_right before back returns it to the add screen.
        tap(R.id.tv_right);
        back(add, banks);
        assertEquals("中国农业银行", text(R.id.tv_bank_name));
        type(R.id.et_account, "1234567890123456");
        tap(R.id.tv_submit);
        assertEquals("103", Store.str(server.store.find("utmsBankCards", "cardNo", "1234567890123456"), "agentBankCode"));
    }

    @Test
    public void e3_withdrawPaysTheChargeOnTop() {
        Activity wallet = wallet(server.store);
        Activity withdraw = openLoaded(wallet, R.id.tv_withdraw);
        assertTrue(withdraw instanceof UtmsWithdrawActivity);
        assertEquals("中国工商银行(储蓄卡) 尾号\t0123", text(R.id.tv_bank_name));
        type(R.id.et_amount, "100");
        idle(1);
        // For 100 the charge shows as 1.00, computed after a delay, hence the idle before it is
        // read.
        assertEquals("1.00元", text(R.id.tv_service_charge));
        type(R.id.et_pwd, "123456");
        tap(R.id.tv_withdraw);
        Activity success = Screens.next(withdraw);
        assertTrue(success instanceof UtmsWithdrawSuccessActivity);
        assertEquals("100.0元|尾号\t0123", text(R.id.tv_amount) + "|" + text(R.id.tv_bank_card));
        back(wallet, withdraw);
        // The charge is paid on top of the amount: 860.50 - (100 + 1.00) = 759.50, both on screen
        // and in the store.
        assertEquals("759.50", text(wallet, R.id.tv_balance));
        assertEquals("759.50", Store.str(account(server.store), "utmsPayAmount"));
        // The withdrawal is the fourth bill, at index 3 after the three seeded ones, and records
        // the total of 101.00 together with the charge in its subject.
        JsonObject bill = server.store.list("utmsBills").get(3).getAsJsonObject();
        assertEquals("101.00|1|中国工商银行尾号0123，含手续费1.00", Store.str(bill, "amount") + "|" + Store.str(bill, "fundFlow")
                + "|" + Store.str(bill, "subject"));
    }
}
