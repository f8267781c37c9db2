// Server stand-in: the UTMS wallet, bank cards and withdraw (E1-E3).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class UtmsWalletHandlers {
    static final int PAGE_SIZE = 10;
    /** The withdrawal charge, paid on top of the amount: 0.1% of it, at least 1.00. */
    static final BigDecimal FEE_RATE = new BigDecimal("0.001"), FEE_MIN = new BigDecimal("1.00");

    static void register(LorryServer s) {
        opened(s, "queryMyUtmsAccountInfo", UtmsWalletHandlers::property);
        opened(s, "getUtmsBusinessEventEnum", r -> Reply.ok(map("listData", r.store.list("utmsBillTypes"))));
        opened(s, "pageUtmsBillDetailList", UtmsWalletHandlers::bills);
        opened(s, "getUtmsListQueryBank", r -> Reply.ok(map("listData", cards(r))));
        opened(s, "deleteUtmsUnBindBank", UtmsWalletHandlers::unbind);
        opened(s, "getUtmsBankCardBinByCardNo", UtmsWalletHandlers::cardBin);
        opened(s, "pageUtmsMainBankList", r -> banks(r, "utmsBanks"));
        opened(s, "pageUtmsBranchBankList", r -> banks(r, "utmsBankBranches"));
        opened(s, "saveUtmsBindPresonalBank", UtmsWalletHandlers::bind);
        opened(s, "getSaasWithdrawalProcFee", UtmsWalletHandlers::fee);
        opened(s, "saasWithdrawal", UtmsWalletHandlers::withdraw);
    }

    /** Every UTMS call needs the user's wallet opened. */
    private static void opened(LorryServer s, String path, Handler handler) {
        s.on(path, r -> account(r) == null ? Reply.fail("RULE_40001", "钱包未开通") : handler.handle(r));
    }

    /** The user's record in "accounts" (shared with the me tab: utmsPayState, utmsPayAmount, withdrawPassword) when opened. */
    private static JsonObject account(Req r) {
        JsonObject account = r.store.data.getAsJsonObject("accounts").getAsJsonObject(r.userId);
        return "1".equals(str(account, "utmsPayState")) ? account : null;
    }

    static Reply property(Req r) {
        JsonObject account = account(r);
        return Reply.ok(map("utmsPayAmount", str(account, "utmsPayAmount"), "bankCount", cards(r).size(),
                "tradePasswordIsSet", str(account, "withdrawPassword").isEmpty() ? "0" : "1"));
    }

    /** The user's bills of a type (businessEvent, all when absent), newest first, with the type's name and the month. */
    static Reply bills(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.store.list("utmsBills")) {
            JsonObject bill = e.getAsJsonObject().deepCopy();
            String type = str(bill, "businessEvent"), time = str(bill, "realityTime");
            if (r.userId.equals(str(bill, "userId")) && (r.get("businessEvent").isEmpty() || r.get("businessEvent").equals(type))) {
                bill.addProperty("businessEventValue", str(r.store.find("utmsBillTypes", "key", type), "value"));
                bill.addProperty("realityTimeYm", time.substring(0, 4) + "年" + time.substring(5, 7) + "月");
                mine.add(bill);
            }
        }
        mine.sort((a, b) -> str(b, "realityTime").compareTo(str(a, "realityTime")));
        return Reply.ok(page(r, mine));
    }

    private static Map<String, Object> page(Req r, List<JsonObject> rows) {
        int page = Reply.pageNumber(r.get("page"));
        JsonArray listData = new JsonArray();
        rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)).forEach(listData::add);
        return map("totalPage", String.valueOf(Reply.pages(rows.size(), PAGE_SIZE)), "listData", listData);
    }

    private static JsonArray cards(Req r) {
        JsonArray mine = new JsonArray();
        r.store.findAll("utmsBankCards", "userId", r.userId).forEach(mine::add);
        return mine;
    }

    /** The user's card that bankId names, or null. */
    private static JsonObject card(Req r) {
        return r.store.findOwn("utmsBankCards", "bankId", r.get("bankId"), "userId", r.userId);
    }

    private static Reply noCard() {
        return Reply.fail("RULE_40002", "请选择银行卡");
    }

    static Reply unbind(Req r) {
        JsonObject card = card(r);
        if (card == null) {
            return noCard();
        }
        r.store.list("utmsBankCards").remove(card);
        return Reply.ok(map());
    }

    /** The bank one of whose card BINs (cardBins: BIN to card type) starts cardNo; its branchNo is the bank's agentBankCode. */
    static Reply cardBin(Req r) {
        for (JsonElement e : r.store.list("utmsBanks")) {
            JsonObject bank = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> bin : bank.getAsJsonObject("cardBins").entrySet()) {
                if (r.get("cardNo").startsWith(bin.getKey())) {
                    return Reply.ok(map("branchNo", str(bank, "agentBankCode"), "agentBankCode", str(bank, "agentBankCode"),
                            "bankName", str(bank, "bankName"), "cardType", bin.getValue().getAsString()));
                }
            }
        }
        return Reply.fail("RULE_40003", "未识别卡号所属银行，请选择银行");
    }

    /** Banks, or one bank's branches (agentBankCode), whose name holds bankName, by pages. */
    static Reply banks(Req r, String list) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : r.store.list(list)) {
            JsonObject bank = e.getAsJsonObject();
            if (str(bank, "bankName").contains(r.get("bankName"))
                    && (!r.form.containsKey("agentBankCode") || r.get("agentBankCode").equals(str(bank, "agentBankCode")))) {
                found.add(bank);
            }
        }
        return Reply.ok(page(r, found));
    }

    /** Binds a card to the bank that branchNo (an agentBankCode) names; the list shows the number's last four digits. */
    static Reply bind(Req r) {
        String number = r.get("bankAccountNo");
        JsonObject bank = r.store.find("utmsBanks", "agentBankCode", r.get("branchNo"));
        if (r.get("accountName").isEmpty()) {
            return Reply.fail("RULE_40004", "请输入户名");
        }
        if (!number.matches("\\d{12,19}")) {
            return Reply.fail("RULE_40004", "请输入正确的银行卡卡号");
        }
        if (bank == null) {
            return Reply.fail("RULE_40004", "请选择银行");
        }
        for (JsonElement e : cards(r)) {
            if (number.equals(str(e.getAsJsonObject(), "cardNo"))) {
                return Reply.fail("RULE_40005", "该银行卡已绑定");
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("bankId", "UC" + UUID.randomUUID().toString().substring(0, 8));
        card.addProperty("userId", r.userId);
        card.addProperty("agentBankCode", str(bank, "agentBankCode"));
        card.addProperty("bankName", str(bank, "bankName"));
        card.addProperty("cardType", r.get("cardType"));
        card.addProperty("cardNo", number);
        card.addProperty("bankAccountNo", number.substring(number.length() - 4));
        card.addProperty("accountName", r.get("accountName"));
        r.store.list("utmsBankCards").add(card);
        return Reply.ok(map());
    }

    /** A positive amount of at most two decimals, or null. */
    private static BigDecimal amount(Req r) {
        String amount = r.get("amount");
        return amount.matches("\\d+(\\.\\d{0,2})?") && new BigDecimal(amount).signum() > 0 ? new BigDecimal(amount) : null;
    }

    private static BigDecimal charge(BigDecimal amount) {
        return amount.multiply(FEE_RATE).max(FEE_MIN).setScale(2, RoundingMode.HALF_UP);
    }

    /** The charge for an amount to a card; none while no amount is typed. */
    static Reply fee(Req r) {
        BigDecimal amount = amount(r);
        if (card(r) == null) {
            return noCard();
        }
        if (amount == null && !r.get("amount").isEmpty()) {
            return Reply.fail("RULE_40006", "请输入正确的提现金额");
        }
        return Reply.ok(map("handlingFee", amount == null ? "0.00" : charge(amount).toPlainString()));
    }

    /** Lowers the balance by the amount and its charge, and adds the bill. */
    static Reply withdraw(Req r) {
        JsonObject account = account(r), card = card(r);
        BigDecimal amount = amount(r);
        if (card == null) {
            return noCard();
        }
        if (amount == null) {
            return Reply.fail("RULE_40006", "请输入正确的提现金额");
        }
        if (str(account, "withdrawPassword").isEmpty()) {
            return Reply.fail("RULE_40007", "未设置提现密码");
        }
        // The app sends MD5(the 6-digit password) as 32 hex digits; it must equal withdrawPassword, the MD5 setWithdrawPassword keeps.
        if (!str(account, "withdrawPassword").equalsIgnoreCase(r.get("password"))) {
            return Reply.fail("RULE_40008", "提现密码错误");
        }
        BigDecimal fee = charge(amount), total = amount.add(fee), balance = new BigDecimal(str(account, "utmsPayAmount"));
        if (total.compareTo(balance) > 0) {
            return Reply.fail("RULE_40009", "提现金额超出可提现金额");
        }
        account.addProperty("utmsPayAmount", balance.subtract(total).setScale(2).toPlainString());
        JsonObject bill = new JsonObject();
        bill.addProperty("userId", r.userId);
        bill.addProperty("businessEvent", "WITHDRAW");
        bill.addProperty("subject", str(card, "bankName") + "尾号" + str(card, "bankAccountNo") + "，含手续费" + fee.toPlainString());
        bill.addProperty("amount", total.setScale(2).toPlainString());
        bill.addProperty("fundFlow", 1);
        bill.addProperty("realityTime", r.store.stamp());
        r.store.list("utmsBills").add(bill);
        return Reply.ok(map());
    }
}
