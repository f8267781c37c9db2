// Server stand-in: the older wallet, cards, withdraw, withdraw password, oil-card bills (E4-E7).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class WalletHandlers {
    static final int PAGE_SIZE = 10;
    /** The app's verificationType for finding the withdraw password; the business kind of a withdrawal. */
    static final String FIND_PASSWORD = "6", WITHDRAW_KIND = "2";
    /** A password as the app sends it: its MD5 in hex. */
    static final String MD5 = "[0-9a-fA-F]{32}";

    /*
     * Seed lists kept here: walletBillKinds ({code, value}), walletBills (userId, businessKind, trading "0" in /
     * "1" out, transaction, tradingHours), walletBankCards (bankId, userId, bankCode, bankCard, bankCardType,
     * accountName, img), oilCardBills (userId, oilCardId, businessTypeName, tradeType "0" in / "1" out, tradeMoney,
     * tradeTime). The balance is kdwPayAmount and the withdraw password withdrawPassword (an MD5) of the user's
     * record in "accounts", shared with the me tab and the UTMS wallet.
     */
    static void register(LorryServer s) {
        s.on("myWallet", WalletHandlers::wallet);
        s.on("mainBmikece", r -> Reply.ok(map("mainBmikece", balance(r).toPlainString())));
        s.on("getBusinessKindType", WalletHandlers::kinds);
        s.on("thisMonthBill", r -> bills(r, month(r.store.now())));
        s.on("bill", r -> bills(r, null));
        s.on("accountListByMonth", WalletHandlers::months);
        s.on("findMyBankCardInfo", r -> Reply.ok(map("bankCardList", cards(r))));
        s.on("addMyBankCardInfo", WalletHandlers::addCard);
        s.on("deleteMyBankCardInfo", WalletHandlers::deleteCard);
        s.on("withdraw", WalletHandlers::withdraw);
        s.on("setWithdrawPassword", WalletHandlers::setPassword);
        s.on("updateWithdrawPassword", WalletHandlers::updatePassword);
        s.on("findPasswordIdentity", r -> okUnless(notMatching(r, false)));
        s.on("findPasswordMobile", r -> okUnless(notMatching(r, true)));
        s.on("findWithdrawPassword", WalletHandlers::findPassword);
        s.on("oilCardAccountList", WalletHandlers::oilBills);
    }

    private static Reply fail(String msg) {
        return Reply.fail("RULE_60001", msg);
    }

    /** The user's record in "accounts", made on first use. */
    private static JsonObject account(Req r) {
        JsonObject accounts = r.store.data.getAsJsonObject("accounts");
        if (!accounts.has(r.userId)) {
            accounts.add(r.userId, new JsonObject());
        }
        return accounts.getAsJsonObject(r.userId);
    }

    private static BigDecimal balance(Req r) {
        String amount = str(account(r), "kdwPayAmount");
        return new BigDecimal(amount.isEmpty() ? "0" : amount).setScale(2);
    }

    private static boolean hasPassword(Req r) {
        return !str(account(r), "withdrawPassword").isEmpty();
    }

    private static String month(long time) {
        return new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date(time));
    }

    /** The balance, counts and flags of the wallet hub; idSetUpTradersPassword "0" set, "1" not set. */
    static Reply wallet(Req r) {
        int freights = 0;
        for (JsonElement e : r.store.list("freightCollections")) {
            JsonObject waybill = r.store.find("waybills", "orderId", str(e.getAsJsonObject(), "orderId"));
            freights += "0".equals(str(e.getAsJsonObject(), "collected")) && r.userId.equals(str(waybill, "driverId")) ? 1 : 0;
        }
        return Reply.ok(map("amount", balance(r).toPlainString(), "bankCardNum", String.valueOf(cards(r).size()),
                "capitalFreightNum", String.valueOf(freights), "idSetUpTradersPassword", hasPassword(r) ? "0" : "1",
                "integral", str(r.store.userById(r.userId), "integral")));
    }

    /** The kinds, after "全部" (empty code: every kind). */
    static Reply kinds(Req r) {
        JsonArray kinds = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("code", "");
        all.addProperty("value", "全部");
        kinds.add(all);
        kinds.addAll(r.store.list("walletBillKinds"));
        return Reply.ok(map("businessKindTypes", kinds));
    }

    private static List<JsonObject> mine(Req r, String list) {
        return r.store.findAll(list, "userId", r.userId);
    }

    /** True when time (yyyy-MM-dd ...) lies in [queryStartDate, queryEndDate), each bound only when given. */
    private static boolean inRange(Req r, String time) {
        return time.compareTo(r.get("queryStartDate")) >= 0 && (r.get("queryEndDate").isEmpty() || time.compareTo(r.get("queryEndDate")) < 0);
    }

    private static Map<String, Object> page(Req r, List<JsonObject> rows, String timeField) {
        rows.sort((a, b) -> str(b, timeField).compareTo(str(a, timeField)));
        int page = Reply.pageNumber(r.get("page"));
        JsonArray listData = new JsonArray();
        rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)).forEach(listData::add);
        return map("totalPage", String.valueOf(Reply.pages(rows.size(), PAGE_SIZE)), "listData", listData);
    }

    /** The user's bills of a kind (all when businessKind is empty), of one month when given, in the date range, newest first. */
    static Reply bills(Req r, String month) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : mine(r, "walletBills")) {
            String time = str(bill, "tradingHours"), kind = str(bill, "businessKind");
            if ((month == null || time.startsWith(month)) && inRange(r, time) && (r.get("businessKind").isEmpty() || r.get("businessKind").equals(kind))) {
                JsonObject row = bill.deepCopy();
                row.addProperty("billTypeName", str(r.store.find("walletBillKinds", "code", kind), "value"));
                rows.add(row);
            }
        }
        return Reply.ok(page(r, rows, "tradingHours"));
    }

    /** Month totals, newest first, of the wallet's bills (accountType 1) or the oil-card bills (2): the net sum, tradeType "0" gain, "1" loss. */
    static Reply months(Req r) {
        boolean oil = "2".equals(r.get("accountType"));
        if (!oil && !"1".equals(r.get("accountType"))) {
            return fail("账户类型错误");
        }
        TreeMap<String, BigDecimal> sums = new TreeMap<>();
        for (JsonObject bill : mine(r, oil ? "oilCardBills" : "walletBills")) {
            BigDecimal money = new BigDecimal(str(bill, oil ? "tradeMoney" : "transaction"));
            String time = str(bill, oil ? "tradeTime" : "tradingHours").substring(0, 7);
            sums.merge(time, "0".equals(str(bill, oil ? "tradeType" : "trading")) ? money : money.negate(), BigDecimal::add);
        }
        JsonArray months = new JsonArray();
        for (Map.Entry<String, BigDecimal> sum : sums.descendingMap().entrySet()) {
            JsonObject m = new JsonObject();
            m.addProperty("time", sum.getKey());
            m.addProperty("timeName", sum.getKey().substring(0, 4) + "年" + sum.getKey().substring(5) + "月");
            m.addProperty("tradeMoney", sum.getValue().abs().setScale(2).toPlainString());
            m.addProperty("tradeType", sum.getValue().signum() < 0 ? "1" : "0");
            months.add(m);
        }
        return Reply.ok(map("clearingByMonth", months));
    }

    /** The user's cards, the number shown by its first and last four digits. */
    private static JsonArray cards(Req r) {
        JsonArray cards = new JsonArray();
        for (JsonObject card : mine(r, "walletBankCards")) {
            JsonObject shown = card.deepCopy();
            String number = str(card, "bankCard");
            shown.addProperty("bankCard", number.substring(0, 4) + " **** **** " + number.substring(number.length() - 4));
            cards.add(shown);
        }
        return cards;
    }

    private static JsonObject card(Req r) {
        return r.store.findOwn("walletBankCards", "bankId", r.get("bankId"), "userId", r.userId);
    }

    /** A card of a bank in the bank table (bankCode), 16 to 19 digits, in the holder's name, bound once. */
    static Reply addCard(Req r) {
        String number = r.get("bankCard");
        if (!number.matches("\\d{16,19}")) {
            return fail("请输入正确的银行卡号");
        }
        if (r.store.find("banks", "bankCode", r.get("bankCode")) == null) {
            return fail("暂不支持该银行");
        }
        if (r.get("accountName").isEmpty()) {
            return fail("请先完成实名认证");
        }
        for (JsonObject card : mine(r, "walletBankCards")) {
            if (number.equals(str(card, "bankCard"))) {
                return fail("该银行卡已绑定");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("bankId", "B" + UUID.randomUUID().toString().substring(0, 8));
        card.addProperty("userId", r.userId);
        card.addProperty("bankCode", r.get("bankCode"));
        card.addProperty("bankCard", number);
        card.addProperty("bankCardType", r.get("bankCardType"));
        card.addProperty("accountName", r.get("accountName"));
        card.addProperty("img", "");
        r.store.list("walletBankCards").add(card);
        return Reply.ok(map());
    }

    static Reply deleteCard(Req r) {
        JsonObject card = card(r);
        if (card == null) {
            return fail("银行卡不存在");
        }
        r.store.list("walletBankCards").remove(card);
        return Reply.ok(map());
    }

    /** Needs the password set and given, a card of the user's and an amount within the balance; lowers the balance and adds the bill. */
    static Reply withdraw(Req r) {
        JsonObject account = account(r);
        String amount = r.get("withdrawAmount");
        if (!hasPassword(r)) {
            return fail("未设置提现密码");
        }
        if (!str(account, "withdrawPassword").equalsIgnoreCase(r.get("withdrawPassword"))) {
            return fail("提现密码错误");
        }
        if (card(r) == null) {
            return fail("请选择银行卡");
        }
        if (!amount.matches("\\d+(\\.\\d{0,2})?") || new BigDecimal(amount).signum() <= 0) {
            return fail("请输入正确的提现金额");
        }
        BigDecimal money = new BigDecimal(amount).setScale(2);
        if (money.compareTo(balance(r)) > 0) {
            return fail("金额超出限额，请重新输入");
        }
        account.addProperty("kdwPayAmount", balance(r).subtract(money).toPlainString());
        JsonObject bill = new JsonObject();
        bill.addProperty("userId", r.userId);
        bill.addProperty("businessKind", WITHDRAW_KIND);
        bill.addProperty("trading", "1");
        bill.addProperty("transaction", money.toPlainString());
        bill.addProperty("tradingHours", r.store.stamp());
        r.store.list("walletBills").add(bill);
        return Reply.ok(map());
    }

    /** A new password is an MD5 (32 hex digits). */
    private static Reply keep(Req r, String password) {
        if (!password.matches(MD5)) {
            return fail("密码格式有误，请输入6位数字密码！");
        }
        account(r).addProperty("withdrawPassword", password.toLowerCase(Locale.ROOT));
        return Reply.ok(map());
    }

    /** Only while none is set; a set one is changed with the old one or found again. */
    static Reply setPassword(Req r) {
        return hasPassword(r) ? fail("交易密码已设置") : keep(r, r.get("withdrawPassword"));
    }

    static Reply updatePassword(Req r) {
        if (!hasPassword(r)) {
            return fail("未设置提现密码");
        }
        if (!str(account(r), "withdrawPassword").equalsIgnoreCase(r.get("passwordOld"))) {
            return fail("原密码错误");
        }
        return keep(r, r.get("withdrawPassword"));
    }

    private static Reply okUnless(Reply fault) {
        return fault == null ? Reply.ok(map()) : fault;
    }

    /**
     * The finding steps: name and ID number of the user's passed certification, then (withCode) the SMS code
     * sent to the user's phone; the answer when they do not match, else null.
     */
    private static Reply notMatching(Req r, boolean withCode) {
        JsonObject auth = r.store.find("authentications", "userId", r.userId), user = r.store.userById(r.userId);
        if (auth == null || !"3".equals(str(user, "authStatus"))) {
            return fail("请先通过身份认证");
        }
        if (!str(auth, "name").equals(r.get("name")) || !str(auth, "identityLicenseNum").equalsIgnoreCase(r.get("identityLicenseNum"))) {
            return fail("姓名或身份证号与认证信息不符");
        }
        if (withCode && !r.store.checkCode(str(user, "mobilephone"), FIND_PASSWORD, r.get("verificationCode"), false)) {
            return Reply.fail("RULE_20010", "短信验证码错误或已过期！");
        }
        return null;
    }

    static Reply findPassword(Req r) {
        Reply fault = notMatching(r, true);
        if (fault == null && r.get("passwordNew").matches(MD5)) {
            r.store.checkCode(str(r.store.userById(r.userId), "mobilephone"), FIND_PASSWORD, r.get("verificationCode"), true);
        }
        return fault != null ? fault : keep(r, r.get("passwordNew"));
    }

    /** The user's oil-card bills in the date range, of one card when oilCardId is given, newest first. */
    static Reply oilBills(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : mine(r, "oilCardBills")) {
            if (inRange(r, str(bill, "tradeTime")) && (r.get("oilCardId").isEmpty() || r.get("oilCardId").equals(str(bill, "oilCardId")))) {
                rows.add(bill.deepCopy());
            }
        }
        return Reply.ok(page(r, rows, "tradeTime"));
    }
}
