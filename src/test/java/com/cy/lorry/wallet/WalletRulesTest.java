/*
 * Drives the wallet screens against the server's store to check the rules behind withdrawals, bank
 * cards and the withdraw password. Each test logs in through the WalletJobsTest helpers, works a
 * screen by taps and typing, and then checks the toast, whether a next screen opened, and the
 * balances, bills, cards or password hash left in the store. The store is reset before each test,
 * and in that data the withdraw password is "123456", the balance is 120.00 and one card is bound.
 * A failed load is staged by setting server.offline around a single call.
 */
package com.cy.lorry.wallet;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.me.AddBankCardActivity;
import com.cy.lorry.ui.me.MeBalanceActivity;
import com.cy.lorry.ui.me.MeBalanceWithdrawActivity;
import com.cy.lorry.ui.me.MeFindWithdrawPwdOneActivity;
import com.cy.lorry.ui.me.MeFindWithdrawPwdTwoActivity;
import com.cy.lorry.ui.me.MeModifyPwdActivity;
import com.cy.lorry.ui.me.MeSetWithdrawActivity;
import com.cy.lorry.util.MD5Util;
import com.alvatix.pulltorefresh.XListView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import static com.cy.lorry.wallet.WalletJobsTest.closeAndBack;
import static com.cy.lorry.wallet.WalletJobsTest.home;
import static com.cy.lorry.wallet.WalletJobsTest.model;
import static com.cy.lorry.wallet.WalletJobsTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the wallet jobs rest on: balance, password, card and identity checks, and the balance screen's own paths. */
public class WalletRulesTest extends ServerTest {

    @Test
    public void withdrawIsRefusedForNoNumberAboveTheBalanceOrWithAWrongPassword() {
        // Opens the withdraw screen from the wallet page.
        Activity withdraw = open(wallet(server.store), R.id.rl_withdraw);
        // A lone "." is not a number, so the screen asks for an amount and opens no next screen.
        type(R.id.et_money, ".");
        tapText("下一步");
        assertEquals("请输入提现金额", toast());
        assertNull(Screens.next(withdraw));
        // 120.01 is one cent above the 120.00 balance.
        type(R.id.et_money, "120.01");
        tapText("下一步");
        assertEquals("金额超出限额，请重新输入", toast());
        assertNull(Screens.next(withdraw));
        // 50 is within the balance, so the payment-password screen opens.
        type(R.id.et_money, "50");
        tapText("下一步");
        Activity pay = Screens.next(withdraw);
        // The stored password is "123456", so "000000" is wrong.
        type(R.id.et_payment_pwd, "000000");
        tap(R.id.tv_submit);
        assertEquals("提现密码错误", toast());
        assertNull(Screens.next(pay));
        // The balance still reads 120.00 and no bill was added, so the refused withdrawal left the
        // account unchanged.
        assertEquals("120.00", Store.str(account(server.store), "kdwPayAmount"));
        assertEquals(3, server.store.list("walletBills").size());
    }

    @Test
    public void balanceScreenBindsACardThenWithdrawsAndShowsTheNewBalance() {
        // Removes the only bound card, so the withdraw button asks the user to bind one first.
        server.store.list("walletBankCards").remove(0);
        home(server.store);
        Activity balance = Screens.open(MeBalanceActivity.class, new Intent().putExtra("data", model("120.00", "0", "0")));
        tap(R.id.tv_withdraw);
        assertTrue(shown().contains("提现需绑定银行卡，是否绑定银行卡？"));
        tapText("确定");
        Activity add = Screens.next(balance);
        // Types a six-digit prefix before the full card number.
        type(R.id.et_bankCard, "621700");
        type(R.id.et_bankCard, "6217000012345678");
        tapText("完成");
        // Closes the add-card screen and hands its result back; the balance screen then opens the
        // withdraw screen.
        closeAndBack(balance, add);
        Activity withdraw = Screens.next(balance);
        assertTrue(withdraw instanceof MeBalanceWithdrawActivity);
        // Withdrawing 20.5 from 120.00 leaves 99.50.
        type(R.id.et_money, "20.5");
        tapText("下一步");
        Activity pay = Screens.next(withdraw);
        type(R.id.et_payment_pwd, "123456");
        tap(R.id.tv_submit);
        Activity result = Screens.next(pay);
        // Leaves the result screen by Back, then unwinds each screen's result down to the balance
        // screen so it reloads the balance.
        result.onBackPressed();
        closeAndBack(pay, result);
        closeAndBack(withdraw, pay);
        closeAndBack(balance, withdraw);
        assertEquals("99.50", label(R.id.tv_balance));
    }

    @Test
    public void aLoadMoreThatFailsAsksForTheSamePageAgain() {
        // Adds 11 copies of a seeded bill, each given a new trading time, to the store's three
        // bills, so the bill list holds 14 and each list needs more than one page of 10.
        for (int i = 0; i < 11; i++) {
            JsonObject bill = server.store.list("walletBills").get(1).getAsJsonObject().deepCopy();
            bill.addProperty("tradingHours", server.store.stamp());
            server.store.list("walletBills").add(bill);
        }
        home(server.store);
        Activity balance = Screens.open(MeBalanceActivity.class, new Intent().putExtra("data", model("120.00", "1", "0")));
        Activity bills = open(balance, R.id.rl_balance);
        int[] lists = {R.id.lv_balance_detail, R.id.lv_bill};
        int[] all = {11, 14};
        Activity[] screens = {balance, bills};
        for (int i = 0; i < 2; i++) {
            // Each list first shows one page of 10 rows.
            assertEquals(10, rowCount(screens[i].findViewById(lists[i])));
            // The failed load more must not advance the page count, or the retry would skip rows.
            server.offline = true;
            ((XListView.IXListViewListener) screens[i]).onLoadMore();
            ShadowLooper.idleMainLooper();
            // The network is back on before the toast check; the failed call has already finished.
            server.offline = false;
            assertEquals("网络不稳定，请稍后重试", toast());
            ((XListView.IXListViewListener) screens[i]).onLoadMore();
            ShadowLooper.idleMainLooper();
            // The retry fetches the same second page, so the balance list ends at 11 rows and the
            // bill list at 14.
            assertEquals(all[i], rowCount(screens[i].findViewById(lists[i])));
        }
    }

    @Test
    public void aPastedCardNumberFindsItsBank() {
        home(server.store);
        Screens.open(AddBankCardActivity.class, new Intent().putExtra("data", "0"));
        // The full number is set in one go, as a paste would, and the bank name still fills in.
        type(R.id.et_bankCard, "6217000012345678");
        assertEquals("中国建设银行", label(R.id.tv_bank_name));
    }

    @Test
    public void aCardNeedsAKnownBankAndIsBoundOnce() {
        home(server.store);
        Screens.open(AddBankCardActivity.class, new Intent().putExtra("data", "0"));
        // A number with no known bank prefix shows the unsupported-bank label.
        type(R.id.et_bankCard, "123456789");
        assertEquals("暂不支持该银行", label(R.id.tv_bank_name));
        type(R.id.et_bankCard, "1234567890123456");
        // Confirming that number is refused with the same text.
        tapText("完成");
        assertEquals("暂不支持该银行", toast());
        type(R.id.et_bankCard, "621226");
        // This is the number of the card already bound, so binding it again is refused and the
        // store keeps one card.
        type(R.id.et_bankCard, "6212260200123456");
        tapText("完成");
        assertEquals("该银行卡已绑定", toast());
        assertEquals(1, server.store.list("walletBankCards").size());
    }

    @Test
    public void aSetPasswordIsChangedOnlyWithTheOldOne() {
        home(server.store);
        Screens.open(MeSetWithdrawActivity.class, new Intent());
        type(R.id.et_pwd, "111111");
        type(R.id.et_pwd_re, "111111");
        // A password is already set, so saving a new one here is refused.
        tap(R.id.tv_save_pwd);
        assertEquals("交易密码已设置", toast());
        Screens.open(MeModifyPwdActivity.class, new Intent().putExtra("data", 1));
        // "000000" is not the current password, "123456", so the change is refused.
        type(R.id.et_current_pwd, "000000");
        type(R.id.et_new_pwd, "111111");
        type(R.id.et_new_pwd_re, "111111");
        tap(R.id.tv_mdf_pwd);
        assertEquals("原密码错误", toast());
        // The stored hash is still MD5 of "123456".
        assertEquals(MD5Util.MD5("123456"), Store.str(account(server.store), "withdrawPassword"));
    }

    @Test
    public void findingThePasswordNeedsTheCertifiedIdentityAndTheSmsCode() {
        home(server.store);
        Activity one = Screens.open(MeFindWithdrawPwdOneActivity.class, new Intent());
        // This ID number does not match the certified identity, so step one refuses it and opens
        // no next screen.
        type(R.id.et_ID_card, "11010519491231002X");
        tap(R.id.tv_next);
        assertEquals("姓名或身份证号与认证信息不符", toast());
        assertNull(Screens.next(one));
        HashMap<String, String> identity = new HashMap<>();
        identity.put("name", "张师傅");
        identity.put("identityLicenseNum", "310104198001011239");
        // Opens step two directly with the certified name and ID number, as step one would pass
        // them.
        Activity two = Screens.open(MeFindWithdrawPwdTwoActivity.class, new Intent().putExtra("data", identity));
        // Asks the store to issue an SMS code for the user's phone.
        tap(R.id.tv_vertify);
        // wrong() returns a six-digit code that is not the issued one, so the check must fail.
        type(R.id.et_vertify, wrong(server.store.smsCode("13800000001")));
        tap(R.id.tv_next);
        assertEquals("短信验证码错误或已过期！", toast());
        assertNull(Screens.next(two));
    }
}
