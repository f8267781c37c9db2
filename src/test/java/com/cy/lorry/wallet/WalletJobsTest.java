/*
 * Exercises the older wallet's screens under Robolectric, and checks both what each screen shows
 * and what the store holds afterwards. Most screens are reached by taps from a wallet hub that is
 * started directly by intent. A finished child screen is handed back to its parent with
 * closeAndBack, which first asserts that the child finished. A test must therefore finish or back
 * out of a screen before returning from it. Lists are read as rows of texts joined by '|', and
 * last keeps only each row's final field. The seeded balance of 120.00 is +200.00 from February
 * plus -80.00 from March.
 */
package com.cy.lorry.wallet;

import com.cy.lorry.ServerTest;

import android.app.Activity;
import android.content.Intent;

import com.cy.lorry.R;
import com.cy.lorry.Screens;
import com.cy.lorry.obj.MyWalletModel;
import com.cy.lorry.server.Store;
import com.cy.lorry.ui.me.BillListActivity;
import com.cy.lorry.ui.me.MeBalanceActivity;
import com.cy.lorry.ui.me.MeBalanceWithdrawActivity;
import com.cy.lorry.ui.me.MeBankCardActivity;
import com.cy.lorry.ui.me.MeFindWithdrawPwdTwoActivity;
import com.cy.lorry.ui.me.MeModifyPwdActivity;
import com.cy.lorry.ui.me.MeSetWithdrawActivity;
import com.cy.lorry.ui.me.MyWalletActivity;
import com.cy.lorry.ui.me.OilCardBillListActivity;
import com.cy.lorry.util.MD5Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older wallet's jobs E4-E7, against the server stand-in: its screens opened as nothing in the app starts them. */
public class WalletJobsTest extends ServerTest {

    /** Logs user 1001 in through the store and opens home and its me tab (bank table, certification state), and returns home. */
    static Activity home(Store store) {
        return meTab(store, "1001", "138 0000 0001");
    }

    static Activity wallet(Store store) {
        home(store);
        // The hub is started with an empty intent rather than by a tap, so it relies on the login
        // and me tab state that home sets up first.
        return Screens.open(MyWalletActivity.class, new Intent());
    }

    /** Hands a finished screen's result back to the screen that started it, and takes its window away. */
    static void closeAndBack(Activity parent, Activity child) {
        // Fails at once if the child has not finished, which each flow under test must do before
        // returning to its parent.
        assertTrue(child.isFinishing());
        // Removing the decor view detaches the child's window, so only the parent's window stays
        // attached when back runs.
        child.getWindowManager().removeViewImmediate(child.getWindow().getDecorView());
        back(parent, child);
    }

    /** Each row's last text (an amount, a card's tail). */
    static List<String> last(List<String> rows) {
        List<String> out = new ArrayList<>();
        // With no '|' lastIndexOf gives -1 and the whole row is kept; "提现|2024-03-06
        // 15:00:00|-180.00" yields "-180.00".
        rows.forEach(row -> out.add(row.substring(row.lastIndexOf('|') + 1)));
        return out;
    }

    /** The wallet model MeBalanceActivity is opened with, as the wallet hub had it. */
    static MyWalletModel model(String amount, String cards, String passwordFlag) {
        MyWalletModel model = new MyWalletModel();
        model.setAmount(amount);
        model.setBankCardNum(cards);
        model.setIdSetUpTradersPassword(passwordFlag);
        return model;
    }

    /** Picks a month in the month chooser a tap on "other month" opens, and hands it back. */
    static void chooseMonth(Activity list, int row, List<String> months) {
        Activity choose = open(list, R.id.tv_other_month);
        // Each month row pairs the month with its net amount, newest first.
        assertEquals(months, rows(Screens.find(R.id.lv_months)));
        tapRow(R.id.lv_months, row);
        // closeAndBack asserts that the chooser finished, so tapping a month must close it.
        closeAndBack(list, choose);
    }

    @Test
    public void e4_walletHubThenCapitalFlowOfAMonthByKind() {
        Activity wallet = wallet(server.store);
        assertEquals("120.00", label(R.id.tv_balance));
        assertTrue(label(R.id.item_bank_card).endsWith("1张"));
        tap(R.id.iv_balance_watch);
        assertEquals("****", label(R.id.tv_balance));
        Activity capital = open(wallet, R.id.item_capital);
        // The capital flow starts empty and fills only once a month is chosen.
        assertEquals(List.of(), rows(Screens.find(R.id.lv_capital)));
        // March nets -80.00 = -180.00 + 100.00 and February +200.00; together they make the 120.00
        // balance.
        chooseMonth(capital, 0, List.of("2024年03月|-80.00", "2024年02月|+200.00"));
        assertEquals("2024年03月", label(R.id.tv_month));
        assertEquals(List.of("提现|2024-03-06 15:00:00|-180.00", "运费收入|2024-03-05 10:00:00|+100.00"), rows(Screens.find(R.id.lv_capital)));
        tap(R.id.tv_right);
        assertEquals(List.of("全部", "运费收入", "提现", "退款"), Screens.texts(Screens.find(R.id.lv)));
        // Row 1 of the filter is freight income, which leaves the one March row of that kind.
        tapRow(R.id.lv, 1);
        assertEquals("运费收入", label(R.id.tv_right));
        assertEquals(List.of("运费收入|2024-03-05 10:00:00|+100.00"), rows(Screens.find(R.id.lv_capital)));
    }

    @Test
    public void e4_balanceOfThisMonthThenAllBillsByKind() {
        home(server.store);
        // The balance screen is opened directly with the model in the "data" extra: balance
        // 120.00, one card, flag "0".
        Activity balance = Screens.open(MeBalanceActivity.class, new Intent().putExtra("data", model("120.00", "1", "0")));
        assertEquals("120.00", label(R.id.tv_balance));
        // The balance screen shows this reminder instead of any detail rows; the bills come from
        // the list opened through rl_balance.
        assertEquals("暂无明细数据", label(R.id.ll_remind));
        Activity bills = open(balance, R.id.rl_balance);
        assertTrue(bills instanceof BillListActivity);
        // All three bills from both months, newest first and without month headers.
        assertEquals(List.of("-180.00", "+100.00", "+200.00"), last(rows(Screens.find(R.id.lv_bill))));
        tap(R.id.tv_right);
        // Row 2 of the filter is the withdrawal kind, so only -180.00 stays.
        tapRow(R.id.lv, 2);
        assertEquals(List.of("-180.00"), last(rows(Screens.find(R.id.lv_bill))));
    }

    @Test
    public void e5_withdrawLowersTheBalanceAndShowsInTheBills() {
        Activity wallet = wallet(server.store);
        Activity withdraw = open(wallet, R.id.rl_withdraw);
        assertTrue(withdraw instanceof MeBalanceWithdrawActivity);
        assertEquals("张师傅|储蓄卡|6212 **** **** 3456", label(R.id.tv_bank_name) + "|" + label(R.id.tv_card_type) + "|" + label(R.id.tv_bankCard));
        type(R.id.et_money, "50");
        // The first step takes only the amount; the next screen shows the amount with the card
        // holder and asks for the password.
        tapText("下一步");
        Activity pay = Screens.next(withdraw);
        assertEquals("提现50元至张师傅", label(R.id.tv_cash_info));
        type(R.id.et_payment_pwd, "123456");
        tap(R.id.tv_submit);
        Activity result = Screens.next(pay);
        assertEquals("50|张师傅(尾号3456)", label(R.id.tv_money) + "|" + label(R.id.tv_bank_name));
        // The result screen has to be backed out of before closeAndBack can hand it back; the pay
        // and withdraw screens must have finished through the flow itself, as closeAndBack checks.
        result.onBackPressed();
        closeAndBack(pay, result);
        closeAndBack(withdraw, pay);
        closeAndBack(wallet, withdraw);
        // This wallet charges nothing on top: 120.00 - 50 = 70.00 on screen and in the store's
        // kdwPayAmount.
        assertEquals("70.00", label(R.id.tv_balance));
        assertEquals("70.00", Store.str(account(server.store), "kdwPayAmount"));
        open(wallet, R.id.item_capital);
        // Rows are newest first, so the withdrawal leads the capital flow.
        assertTrue(rows(Screens.find(R.id.lv_capital)).get(0).matches("提现\\|.*\\|-50\\.00"));
    }

    @Test
    public void e5_addACardFoundByItsNumberThenDeleteOne() {
        Activity wallet = wallet(server.store);
        Activity cards = open(wallet, R.id.item_bank_card);
        assertTrue(cards instanceof MeBankCardActivity);
        assertEquals(List.of("3456"), last(rows(Screens.find(R.id.lv_bank_cards))));
        Activity add = open(cards, R.id.iv_right);
        assertEquals("张师傅", label(R.id.tv_user_name));
        // A six-digit prefix is enough to show the bank, and unlike the UTMS add screen no looper
        // idling is needed.
        type(R.id.et_bankCard, "622202");
        assertEquals("中国工商银行", label(R.id.tv_bank_name));
        type(R.id.et_bankCard, "6222020212345678");
        // Finishing the add screen returns to the card list, which shows the new card after the
        // seeded one ending 3456.
        tapText("完成");
        closeAndBack(cards, add);
        assertEquals(List.of("3456", "5678"), last(rows(Screens.find(R.id.lv_bank_cards))));
        assertEquals("ICBC", Store.str(server.store.find("walletBankCards", "bankCard", "6222020212345678"), "bankCode"));
        // Deleting takes a single tap with no confirm dialog; row 0 is the seeded card B1.
        Screens.tap(row(Screens.find(R.id.lv_bank_cards), 0).findViewById(R.id.iv_delete));
        assertEquals(List.of("5678"), last(rows(Screens.find(R.id.lv_bank_cards))));
        assertEquals(null, server.store.find("walletBankCards", "bankId", "B1"));
        // The list is finished by hand so that closeAndBack's check passes; the hub then counts
        // one card again.
        cards.finish();
        closeAndBack(wallet, cards);
        assertTrue(label(R.id.item_bank_card).endsWith("1张"));
    }

    @Test
    public void e6_setTheWithdrawPasswordWhenAWithdrawalAsksForIt() {
        account(server.store).remove("withdrawPassword");
        Activity wallet = wallet(server.store);
        tap(R.id.rl_withdraw);
        // Without a stored withdraw password, tapping withdraw first asks in a dialog; confirming
        // it opens the set screen.
        tapText("确定");
        Activity set = Screens.next(wallet);
        assertTrue(set instanceof MeSetWithdrawActivity);
        type(R.id.et_pwd, "654321");
        type(R.id.et_pwd_re, "654321");
        tap(R.id.tv_save_pwd);
        assertEquals("交易密码设置成功", toast());
        // The store keeps the MD5 of the password, not its digits.
        assertEquals(MD5Util.MD5("654321"), Store.str(account(server.store), "withdrawPassword"));
        closeAndBack(wallet, set);
        // With a password now set, the wallet goes on to the withdraw screen the first tap asked
        // for.
        assertTrue(Screens.next(wallet) instanceof MeBalanceWithdrawActivity);
    }

    @Test
    public void e6_findTheWithdrawPasswordInThreeStepsThenChangeIt() {
        Activity settings = open(home(server.store), R.id.item_setup);
        Activity one = open(settings, R.id.item_find_trade_pwd);
        assertEquals("张师傅", label(R.id.et_name));
        type(R.id.et_ID_card, "310104198001011239");
        Activity two = open(one, R.id.tv_next);
        assertTrue(two instanceof MeFindWithdrawPwdTwoActivity);
        tap(R.id.tv_vertify);
        // The code is read from the store for the login number without its spaces, after
        // tv_vertify has asked for one to be sent.
        type(R.id.et_vertify, server.store.smsCode("13800000001"));
        Activity three = open(two, R.id.tv_next);
        type(R.id.et_new_pwd, "112233");
        type(R.id.et_new_pwd_re, "112233");
        tap(R.id.tv_mdf_pwd);
        // Saving the new password finishes step three at once; steps two and one are then handed
        // back in turn.
        assertTrue(three.isFinishing());
        assertEquals(MD5Util.MD5("112233"), Store.str(account(server.store), "withdrawPassword"));
        closeAndBack(two, three);
        closeAndBack(one, two);
        // Step one finishes as well once step two returns, so the whole find flow is closed.
        assertTrue(one.isFinishing());

        Activity change = open(settings, R.id.item_modify_trade_pwd);
        assertTrue(change instanceof MeModifyPwdActivity);
        // The current password has to be the one just found, 112233, for the change to go through.
        type(R.id.et_current_pwd, "112233");
        type(R.id.et_new_pwd, "445566");
        type(R.id.et_new_pwd_re, "445566");
        tap(R.id.tv_mdf_pwd);
        assertEquals("密码修改成功！", toast());
        assertEquals(MD5Util.MD5("445566"), Store.str(account(server.store), "withdrawPassword"));
    }

    @Test
    public void e7_oilCardBillsOfAMonthThenOfOneCard() {
        Activity wallet = wallet(server.store);
        Activity oil = open(wallet, R.id.item_oilcard);
        assertTrue(oil instanceof OilCardBillListActivity);
        assertEquals(List.of(), rows(Screens.find(R.id.lv_oil_card_bill_list)));
        chooseMonth(oil, 0, List.of("2024年03月|-20.00", "2024年02月|+300.00"));
        // March's oil bills net -20.00 = -200.00 - 320.00 + 500.00, the same figure the chooser
        // showed for that month.
        assertEquals(List.of("-200.00", "-320.00", "+500.00"), last(rows(Screens.find(R.id.lv_oil_card_bill_list))));
        Activity filter = open(oil, R.id.iv_right);
        type(R.id.et_oil_card_number, "1000113100001111");
        // The filter screen searches by card number and finishes; the list then keeps only that
        // card's two bills, newest first.
        tap(R.id.tv_search);
        closeAndBack(oil, filter);
        assertEquals(List.of("加油消费|1000113100001111|2024-03-08 17:20:00|-320.00", "油卡充值|1000113100001111|2024-03-02 11:00:00|+500.00"),
                rows(Screens.find(R.id.lv_oil_card_bill_list)));
    }
}
