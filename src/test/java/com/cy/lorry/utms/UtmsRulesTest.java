/*
 * Checks that the UTMS wallet refuses what it should: a wrong trade password, an amount that
 * together with its charge exceeds the balance, an amount that is no number, a missing trade
 * password and a card bound twice. It also checks that a full card number entered in one step
 * still finds its bank. Each refusal test asserts the message and that nothing moved on: no next
 * screen, and the balance, bills or cards in the store unchanged.
 */
package com.cy.lorry.utms;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.widget.EditText;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static com.cy.lorry.utms.UtmsJobsTest.openLoaded;
import static com.cy.lorry.utms.UtmsJobsTest.idle;
import static com.cy.lorry.utms.UtmsJobsTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the UTMS wallet jobs rest on: the trade password, the balance with the charge, cards bound once. */
public class UtmsRulesTest extends ServerTest {

    private Activity withdraw(String amount, String password) {
        // Steps follow the same order as the withdraw job: amount, a second of looper time for the
        // charge, then password and tap; the screen is returned so a test can assert that no next
        // screen opened.
        Activity withdraw = openLoaded(wallet(server.store), R.id.tv_withdraw);
        type(R.id.et_amount, amount);
        idle(1);
        type(R.id.et_pwd, password);
        tap(R.id.tv_withdraw);
        return withdraw;
    }

    @Test
    public void aWrongTradePasswordIsRefused() {
        Activity withdraw = withdraw("100", "654321");
        assertEquals("提现密码错误", toast());
        assertNull(Screens.next(withdraw));
        assertEquals("860.50", Store.str(account(server.store), "utmsPayAmount"));
        // The store still holds only the three seeded bills, so no bill was written for the
        // refused withdrawal.
        assertEquals(3, server.store.list("utmsBills").size());
    }

    @Test
    public void theServerRefusesAnAmountThatWithItsChargeExceedsTheBalance() {
        Activity withdraw = openLoaded(wallet(server.store), R.id.tv_withdraw);
        // The balance is lowered in the store only after the screen has loaded 860.50; 100 plus
        // the 1.00 charge is 101.00, more than the 100.50 the store now holds.
        account(server.store).addProperty("utmsPayAmount", "100.50");
        type(R.id.et_amount, "100");
        idle(1);
        type(R.id.et_pwd, "123456");
        tap(R.id.tv_withdraw);
        assertEquals("提现金额超出可提现金额", toast());
        assertNull(Screens.next(withdraw));
        assertEquals("100.50", Store.str(account(server.store), "utmsPayAmount"));
    }

    @Test
    public void anAmountThatIsNoNumberIsAskedForAgain() {
        Activity withdraw = withdraw(".", "123456");
        assertEquals("请输入提现金额", toast());
        assertNull(Screens.next(withdraw));
    }

    @Test
    public void withoutATradePasswordTheWalletAsksToSetOne() {
        // Removing the field before the wallet opens makes the account load with no trade
        // password.
        account(server.store).remove("withdrawPassword");
        Activity wallet = wallet(server.store);
        tap(R.id.tv_withdraw);
        assertTrue(shown().contains("未设置提现密码，是设置提现密码？"));
        assertNull(Screens.next(wallet));
    }

    @Test
    public void aPastedCardNumberFindsItsBank() {
        openLoaded(openLoaded(wallet(server.store), R.id.tv_bank_card), R.id.iv_right);
        // The whole number arrives in one step instead of a prefix followed by more digits, and
        // the lookup still finds the bank.
        type(R.id.et_account, "6217001234567890");
        ShadowLooper.idleMainLooper();
        assertEquals("中国建设银行", UtmsJobsTest.text(R.id.tv_bank_name));
    }

    @Test
    public void aCardBoundTwiceIsRefused() {
        Activity add = openLoaded(openLoaded(wallet(server.store), R.id.tv_bank_card), R.id.iv_right);
        type(R.id.et_account, "62220202");
        ShadowLooper.idleMainLooper();
        ((EditText) Screens.find(R.id.et_account)).append("00110123");
        tap(R.id.tv_submit);
        assertEquals("该银行卡已绑定", toast());
        // The add screen stays open after the refusal, so the user can change the number.
        assertFalse(add.isFinishing());
        assertEquals(1, server.store.list("utmsBankCards").size());
    }
}
