// Server stand-in: cloud and turned waybills, transfer to another carrier, freight change (C4, C5, C10).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class TurnHandlers {
    /** The settlement cost keys of CostInfoObj, in the order the app sends them. */
    static final String[] COSTS = {"cashPayCost", "toPayCost", "monthlyStatementCost", "backPayCost", "goodsToCardCost",
            "owePayCost", "ticketPayCost"};
    static final int PAGE_SIZE = 10;

    /*
     * A cloud waybill is a "waybills" record (OrderHandlers' shape) with orderSource 2 and these keys of its own:
     * platformCode and siteCode, consignorName / consignorMobilePhone, consigneeName / consigneeMobilePhone, freight,
     * roadFare, oilCardFare, settlementCostDTO, orderTotalAmount, transportFareState / transportQuote /
     * transportQuotePrepay (the driver's quote: 0 none, 1 waiting, 2 agreed, -2 refused), finalPayment /
     * finalAdvancePayment (set on accept), totalCollectionPayment, carrierCount and waitSignIn (of its carrier bills,
     * CarrierBillHandlers' "carrierBills"), modFareButtonState (1 may apply, 2 the owner's change waits, 3 none),
     * stateName, mark, createTime, turnedWaybillNum / turnedWaybillTime.
     * Kept under this area's keys: "turnedWaybills" (one per transfer: orderId of the new waybill, parentOrderId, userId
     * of the driver who turned it, transportUserId / transportName / transportMobile / carNumber / carrierType of the
     * carrier, statusBeforeTurn, remindCount, assessIdent, createTime, modifyTime) and "freightChanges"
     * (FreightChangeDetailObj's keys, with applicantId and auditState 0 waiting, 1 agreed, -1 refused).
     */
    static void register(LorryServer s) {
        s.on("wayBillDetail", TurnHandlers::detail);
        s.on("cloudupdateOrderStatus", TurnHandlers::updateStatus);
        s.on("cloudOrderQuote", TurnHandlers::quote);
        s.on("applyModifyFreight", TurnHandlers::applyFreight);
        s.on("queryFreightModifyInfo", TurnHandlers::queryFreight);
        s.on("auditFreightModifyInfo", TurnHandlers::auditFreight);
        s.on("cloudDriverInfo", TurnHandlers::driverInfo);
        s.on("cloudTurnWaybill", TurnHandlers::turn);
        s.on("findWaybillCount", TurnHandlers::turnedCounts);
        s.on("findWaybillPage", TurnHandlers::turnedPage);
        s.on("findWaybillById", TurnHandlers::turnedDetail);
        s.on("pushWaybillById", TurnHandlers::remind);
        s.on("updateWaybillFare", TurnHandlers::changeOffer);
        s.on("updateWaybillFareState", TurnHandlers::answerQuote);
    }

    private static Reply noWaybill() {
        return Reply.fail("RULE_50001", "运单不存在");
    }

    private static Reply changed() {
        return Reply.fail("RULE_50002", "运单状态已变化，请刷新后重试");
    }

    private static Reply badAmount(String msg) {
        return Reply.fail("RULE_50003", msg);
    }

    /** An amount as the app types it ("120", "50.5", "0"), or null when it is none. */
    static Double amount(String text) {
        return text.matches("\\d+(\\.\\d*)?|\\.\\d+") ? Double.parseDouble(text) : null;
    }

    static double dbl(JsonObject o, String field) {
        Double d = amount(str(o, field));
        return d == null ? 0 : d;
    }

    /** A whole amount as 3000, others as 150.5. */
    static JsonPrimitive num(double d) {
        double cents = Math.round(d * 100) / 100.0;
        return cents == Math.rint(cents) ? new JsonPrimitive((long) cents) : new JsonPrimitive(cents);
    }

    static int status(JsonObject w) {
        return w.has("orderStatusCode") ? w.get("orderStatusCode").getAsInt() : 0;
    }

    static int fareState(JsonObject w) {
        return w.has("transportFareState") ? w.get("transportFareState").getAsInt() : 0;
    }

    static void setStatus(JsonObject w, int code) {
        OrderHandlers.setStatus(w, code);
        w.addProperty("stateName", code == 1 ? "待接单" : code == 3 ? "待装货" : code == 4 ? "运输中" : code == 5 ? "待签收"
                : code == 6 ? "已完成" : code == 9 ? "已转单" : code == -1 ? "已取消" : "");
    }

    /** The logged-in driver's cloud waybill, or null. */
    static JsonObject myWaybill(Req r, String orderId) {
        JsonObject w = r.store.findOwn("waybills", "orderId", orderId, "driverId", r.userId);
        return w != null && !"1".equals(str(w, "orderSource")) ? w : null;
    }

    /** A waybill this driver turned to another carrier, as its transfer record, or null. */
    static JsonObject myTurn(Req r, String orderId) {
        return r.store.findOwn("turnedWaybills", "orderId", orderId, "userId", r.userId);
    }

    static Reply detail(Req r) {
        JsonObject w = myWaybill(r, r.get("orderId"));
        if (w == null) {
            return noWaybill();
        }
        JsonObject d = w.deepCopy();
        JsonObject owner = r.store.userById(str(w, "createUserId"));
        int trades = 0;
        for (JsonElement e : r.store.list("waybills")) {
            trades += str(w, "createUserId").equals(str(e.getAsJsonObject(), "createUserId")) ? 1 : 0;
        }
        d.addProperty("orderStatusName", str(w, "stateName"));
        d.addProperty("wayBillNum", str(w, "orderId"));
        d.addProperty("waybillNum", str(w, "orderId"));
        d.addProperty("consignorAddress", str(w, "startAddress"));
        d.addProperty("consigneeAddress", str(w, "endAddress"));
        d.addProperty("startTime", str(w, "requestStartTime"));
        d.addProperty("endTime", str(w, "requestEndTime"));
        d.addProperty("ownerName", str(w, "contactName"));
        d.addProperty("orderPhone", str(w, "contactPhone"));
        d.addProperty("photosAddress", str(owner, "photosAddress"));
        d.addProperty("transactionNumber", String.valueOf(trades));
        d.addProperty("transportFareState", String.valueOf(fareState(w)));
        for (String f : new String[]{"transportQuote", "transportQuotePrepay", "orderQuotedAmount",
                "orderQuotedPrepay", "finalPayment", "finalAdvancePayment", "totalCollectionPayment"}) {
            d.add(f, num(dbl(w, f)));
        }
        d.addProperty("wlhyWaybillNo", str(w, "wlhyWaybillNo"));
        d.addProperty("stowagePlanId", 0);
        return Reply.ok(CarrierBillHandlers.addBills(r, d));
    }

    /** 21 the carrier declines, 22 accepts, 23 loads, 24 unloads; 25 the driver who turned it takes it back. */
    static Reply updateStatus(Req r) {
        String op = r.get("orderStatus");
        JsonObject turn = r.store.find("turnedWaybills", "orderId", r.get("orderId"));
        JsonObject w = "25".equals(op) ? (myTurn(r, r.get("orderId")) == null ? null : r.store.find("waybills", "orderId",
                r.get("orderId"))) : myWaybill(r, r.get("orderId"));
        if (w == null) {
            return noWaybill();
        }
        int from = "21".equals(op) || "22".equals(op) || "25".equals(op) ? 1 : "23".equals(op) ? 3 : "24".equals(op) ? 4 : 0;
        if (from == 0) {
            return Reply.fail("RULE_50004", "未知的运单操作");
        }
        if (status(w) != from) {
            return changed();
        }
        if ("22".equals(op)) {
            boolean agreed = fareState(w) == 2;
            w.add("finalPayment", num(dbl(w, agreed ? "transportQuote" : "orderQuotedAmount")));
            w.add("finalAdvancePayment", num(dbl(w, agreed ? "transportQuotePrepay" : "orderQuotedPrepay")));
            setStatus(w, 3);
        } else if ("23".equals(op) || "24".equals(op)) {
            CarrierBillHandlers.followWaybill(r.store, str(w, "orderId"), op);
            int waiting = 0;
            for (JsonObject bill : r.store.findAll("carrierBills", "orderId", str(w, "orderId"))) {
                waiting += bill.get("state").getAsInt() < CarrierBillHandlers.SIGNED ? 1 : 0;
            }
            w.addProperty("waitSignIn", waiting);
            setStatus(w, "23".equals(op) ? 4 : 5);
        } else {
            setStatus(w, -1);
            if (turn != null) {
                JsonObject parent = r.store.find("waybills", "orderId", str(turn, "parentOrderId"));
                setStatus(parent, turn.get("statusBeforeTurn").getAsInt());
                parent.remove("turnedWaybillNum");
                parent.remove("turnedWaybillTime");
            }
        }
        if (turn != null) {
            turn.addProperty("modifyTime", r.store.stamp());
        }
        return Reply.ok(map());
    }

    /** The driver's own price for a waybill he has not accepted yet; the owner agrees or refuses it. */
    static Reply quote(Req r) {
        JsonObject w = myWaybill(r, r.get("orderId"));
        if (w == null) {
            return noWaybill();
        }
        if (status(w) != 1) {
            return changed();
        }
        Double total = amount(r.get("quoteAmount")), prepay = amount(r.get("advancePayment"));
        if (total == null || total <= 0) {
            return badAmount("请输入正确的报价运费");
        }
        if (prepay == null || prepay > total) {
            return badAmount("预付不能大于运费");
        }
        w.add("transportQuote", num(total));
        w.add("transportQuotePrepay", num(prepay));
        w.addProperty("transportFareState", 1);
        touch(r, w);
        return Reply.ok(map());
    }

    private static void touch(Req r, JsonObject w) {
        JsonObject turn = r.store.find("turnedWaybills", "orderId", str(w, "orderId"));
        if (turn != null) {
            turn.addProperty("modifyTime", r.store.stamp());
        }
    }

    /** The seven settlement costs, road fare and oil card fare of a waybill, as a freight change's before or after part. */
    private static void fares(JsonObject to, String prefix, JsonObject costs, double road, double oil) {
        double freight = 0;
        for (String c : COSTS) {
            freight += dbl(costs, c);
        }
        to.add(prefix + "SettlementCostDTO", costs);
        to.add(prefix + "Freight", num(freight));
        to.add(prefix + "Freight1", num(freight));
        to.add(prefix + "RoadFare", num(road));
        to.add(prefix + "OilCardFare", num(oil));
        to.add(prefix + "OrderTotalAmount", num(freight + road + oil));
    }

    /** The driver asks the owner to change the freight: the costs must be amounts that add up to totalFare, and differ. */
    static Reply applyFreight(Req r) {
        JsonObject w = myWaybill(r, r.get("waybillId"));
        if (w == null) {
            return noWaybill();
        }
        if (status(w) != 1 && status(w) != 3) {
            return changed();
        }
        if (!"1".equals(str(w, "modFareButtonState"))) {
            return Reply.fail("RULE_50005", "该运单已有运费修改申请，请等待处理");
        }
        JsonObject costs = new JsonObject();
        double sum = 0;
        for (String c : COSTS) {
            Double v = amount(r.get("settlementCostDTO." + c));
            if (v == null) {
                return badAmount("请输入正确的金额");
            }
            costs.add(c, num(v));
            sum += v;
        }
        Double road = amount(r.get("roadFare").isEmpty() ? "0" : r.get("roadFare"));
        Double oil = amount(r.get("oilCardFare").isEmpty() ? "0" : r.get("oilCardFare"));
        Double total = amount(r.get("totalFare"));
        if (road == null || oil == null || total == null) {
            return badAmount("请输入正确的金额");
        }
        if (Math.abs(total - sum) > 0.005) {
            return badAmount("运费合计与明细不符");
        }
        if (sum <= 0) {
            return badAmount("运费不能为0");
        }
        JsonObject change = new JsonObject();
        JsonObject before = new JsonObject();
        for (String c : COSTS) {
            before.add(c, num(dbl(w.getAsJsonObject("settlementCostDTO"), c)));
        }
        fares(change, "before", before, dbl(w, "roadFare"), dbl(w, "oilCardFare"));
        fares(change, "after", costs, road, oil);
        if (before.equals(costs) && dbl(change, "beforeRoadFare") == road
                && dbl(change, "beforeOilCardFare") == oil) {
            return badAmount("运费没有变化");
        }
        change.addProperty("waybillFreightModifyid", "F" + (r.store.list("freightChanges").size() + 1));
        change.addProperty("waybillId", str(w, "orderId"));
        change.addProperty("freightModifyWay", "1");
        change.addProperty("applicantId", r.userId);
        change.addProperty("auditState", "0");
        r.store.list("freightChanges").add(change);
        w.addProperty("modFareButtonState", 3);
        return Reply.ok(map());
    }

    /** The owner's change waiting for this driver's answer on one of his waybills. */
    private static JsonObject pendingChange(Req r, String field, String value) {
        for (JsonElement e : r.store.list("freightChanges")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject w = myWaybill(r, str(c, "waybillId"));
            if (str(c, field).equals(value) && "0".equals(str(c, "auditState")) && w != null
                    && !r.userId.equals(str(c, "applicantId"))) {
                return c;
            }
        }
        return null;
    }

    static Reply queryFreight(Req r) {
        JsonObject c = pendingChange(r, "waybillId", r.get("waybillId"));
        return c == null ? Reply.fail("RULE_50006", "没有待处理的运费修改申请") : Reply.ok(c);
    }

    /** 1 agrees (the waybill takes the new fares), -1 refuses. */
    static Reply auditFreight(Req r) {
        JsonObject c = pendingChange(r, "waybillFreightModifyid", r.get("waybillFreightModifyId"));
        String answer = r.get("auditState");
        if (c == null) {
            return Reply.fail("RULE_50006", "没有待处理的运费修改申请");
        }
        if (!"1".equals(answer) && !"-1".equals(answer)) {
            return Reply.fail("RULE_50004", "请选择同意或拒绝");
        }
        c.addProperty("auditState", answer);
        JsonObject w = r.store.find("waybills", "orderId", str(c, "waybillId"));
        if ("1".equals(answer)) {
            w.add("settlementCostDTO", c.get("afterSettlementCostDTO").deepCopy());
            w.add("freight", c.get("afterFreight1"));
            w.add("roadFare", c.get("afterRoadFare"));
            w.add("oilCardFare", c.get("afterOilCardFare"));
            w.add("orderTotalAmount", c.get("afterOrderTotalAmount"));
            w.add("orderQuotedAmount", c.get("afterOrderTotalAmount"));
            if (w.has("finalPayment")) {
                w.add("finalPayment", c.get("afterOrderTotalAmount"));
            }
        }
        w.addProperty("modFareButtonState", "1".equals(answer) ? 3 : 1);
        return Reply.ok(c);
    }

    /** The carrier a driver turns a waybill to, found by phone among the app's users. */
    static Reply driverInfo(Req r) {
        JsonObject user = r.store.user(r.get("mobilePhone"));
        if (user == null) {
            return Reply.ok(map("isExist", "0", "mobilePhone", r.get("mobilePhone")));
        }
        return Reply.ok(map("isExist", "1", "username", str(user, "userName"), "mobilePhone", str(user, "mobilephone"),
                "carNumber", str(user, "carCard"), "userType", "1", "waybillNature", "1", "transportUserId", str(user, "userId")));
    }

    /** Turns a loaded or travelling waybill to another carrier: a new waybill for him, the old one "turned". */
    static Reply turn(Req r) {
        JsonObject parent = myWaybill(r, r.get("orderId"));
        if (parent == null || !"2".equals(str(parent, "orderSource"))) {
            return noWaybill();
        }
        if (status(parent) != 3 && status(parent) != 4) {
            return changed();
        }
        String mobile = r.get("transportMobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return Reply.fail("RULE_20001", "请输入正确的手机号码！");
        }
        JsonObject carrier = r.store.user(mobile);
        if (carrier != null && r.userId.equals(str(carrier, "userId"))) {
            return Reply.fail("RULE_50007", "不能转单给自己");
        }
        for (String f : new String[]{"transportName", "startCityCode", "startTime", "endTime", "consigneeName", "consigneeMobilePhone"}) {
            if (r.get(f).isEmpty()) {
                return Reply.fail("RULE_50004", "转单信息不完整");
            }
        }
        Double total = amount(r.get("orderQuotedAmount")), prepay = amount(r.get("orderQuotedPrepay"));
        if (total == null || total <= 0) {
            return badAmount("请输入正确的转单运费");
        }
        if (prepay == null || prepay > total) {
            return badAmount("预付不能大于运费");
        }
        int last = 0;
        for (JsonElement e : r.store.list("waybills")) {
            String id = str(e.getAsJsonObject(), "orderId");
            last = Math.max(last, id.matches("W\\d+") ? Integer.parseInt(id.substring(1)) : 0);
        }
        JsonObject me = r.store.userById(r.userId);
        JsonObject w = new JsonObject();
        w.addProperty("orderId", "W" + (last + 1));
        w.addProperty("driverId", carrier == null ? "" : str(carrier, "userId"));
        w.addProperty("orderSource", 2);
        setStatus(w, 1);
        w.addProperty("companyName", str(me, "userName"));
        w.addProperty("contactName", str(me, "userName"));
        w.addProperty("contactPhone", str(me, "mobilephone"));
        w.addProperty("createUserId", r.userId);
        w.addProperty("createUserType", "2");
        w.addProperty("startAddress", r.get("startProvinceValue") + r.get("startCityValue") + r.get("startCountyValue") + r.get("startAddress"));
        w.addProperty("endAddress", str(parent, "endAddress"));
        w.addProperty("requestStartTime", r.get("startTime"));
        w.addProperty("requestEndTime", r.get("endTime"));
        for (String f : new String[]{"cargoName", "cargoWeight", "cargoCubage", "cargoTotalQuantity", "platformCode", "siteCode",
                "totalCollectionPayment", "receiveCityCode", "receiveCountyCode"}) {
            w.add(f, parent.get(f));
        }
        w.addProperty("departureCityCode", r.get("startCityCode"));
        w.addProperty("departureCountyCode", r.get("startCountyCode"));
        w.addProperty("consignorName", str(me, "userName"));
        w.addProperty("consignorMobilePhone", str(me, "mobilephone"));
        w.addProperty("consigneeName", r.get("consigneeName"));
        w.addProperty("consigneeMobilePhone", r.get("consigneeMobilePhone"));
        w.addProperty("takeWay", r.get("takeWay"));
        w.addProperty("mark", r.get("remark"));
        JsonObject costs = new JsonObject();
        for (String c : COSTS) {
            costs.add(c, num(c.equals("cashPayCost") ? total : 0));
        }
        w.add("settlementCostDTO", costs);
        for (String f : new String[]{"freight", "orderTotalAmount", "orderQuotedAmount"}) {
            w.add(f, num(total));
        }
        w.add("orderQuotedPrepay", num(prepay));
        w.add("roadFare", num(0));
        w.add("oilCardFare", num(0));
        w.addProperty("transportFareState", 0);
        w.add("transportQuote", num(0));
        w.add("transportQuotePrepay", num(0));
        List<JsonObject> bills = r.store.findAll("carrierBills", "orderId", str(parent, "orderId"));
        for (JsonObject bill : bills) {
            JsonObject copy = bill.deepCopy();
            copy.addProperty("carrierId", str(bill, "carrierId") + "-" + str(w, "orderId"));
            copy.addProperty("orderId", str(w, "orderId"));
            copy.addProperty("state", 13);
            copy.remove("signNum");
            r.store.list("carrierBills").add(copy);
        }
        w.addProperty("carrierCount", bills.size());
        w.addProperty("modFareButtonState", 1);
        w.addProperty("haveCarrierSign", "0");
        w.addProperty("wlhyWaybillNo", "");
        w.addProperty("createTime", r.store.stamp());
        r.store.list("waybills").add(w);

        JsonObject t = new JsonObject();
        t.addProperty("orderId", str(w, "orderId"));
        t.addProperty("parentOrderId", str(parent, "orderId"));
        t.addProperty("userId", r.userId);
        t.addProperty("transportUserId", str(w, "driverId"));
        t.addProperty("transportName", r.get("transportName"));
        t.addProperty("transportMobile", mobile);
        t.addProperty("carNumber", r.get("carNumber"));
        t.addProperty("carrierType", r.get("carrierType").isEmpty() ? "1" : r.get("carrierType"));
        t.addProperty("statusBeforeTurn", status(parent));
        t.addProperty("remindCount", 0);
        t.addProperty("assessIdent", "0");
        t.addProperty("createTime", r.store.stamp());
        t.addProperty("modifyTime", r.store.stamp());
        r.store.list("turnedWaybills").add(t);

        setStatus(parent, 9);
        parent.addProperty("turnedWaybillNum", str(w, "orderId"));
        parent.addProperty("turnedWaybillTime", r.store.stamp());
        return Reply.ok(map("orderId", str(w, "orderId")));
    }

    /** The turned list's tab of a transfer: 1 waiting for the carrier, 2 taken, 0 withdrawn or declined. */
    private static String turnedState(JsonObject w) {
        int code = status(w);
        return code == 1 ? "1" : code >= 3 ? "2" : "0";
    }

    static Reply turnedCounts(Req r) {
        int[] counts = new int[3];
        for (JsonElement e : r.store.list("turnedWaybills")) {
            JsonObject t = e.getAsJsonObject();
            if (r.userId.equals(str(t, "userId"))) {
                counts[Integer.parseInt(turnedState(r.store.find("waybills", "orderId", str(t, "orderId"))))]++;
            }
        }
        JsonArray list = new JsonArray();
        for (int state = 1; state <= 2; state++) {
            JsonObject c = new JsonObject();
            c.addProperty("state", String.valueOf(state));
            c.addProperty("count", String.valueOf(counts[state]));
            list.add(c);
        }
        return Reply.ok(map("listData", list));
    }

    /** A transfer as the driver who turned it sees it (WaybillItemObj's keys). */
    private static JsonObject turnedItem(Store store, JsonObject t) {
        JsonObject w = store.find("waybills", "orderId", str(t, "orderId"));
        JsonObject o = new JsonObject();
        o.addProperty("orderId", str(w, "orderId"));
        o.addProperty("waybillNum", str(w, "orderId"));
        o.addProperty("transportCompanyName", str(t, "transportName"));
        o.addProperty("transportMobile", str(t, "transportMobile"));
        for (String f : new String[]{"startAddress", "endAddress", "requestStartTime", "requestEndTime"}) {
            o.addProperty(f, str(w, f));
        }
        o.addProperty("totalFare", num(dbl(w, "orderQuotedAmount")).getAsString());
        o.addProperty("prepayFare", num(dbl(w, "orderQuotedPrepay")).getAsString());
        o.addProperty("transportFareState", String.valueOf(fareState(w)));
        o.addProperty("transportTotalFare", num(dbl(w, "transportQuote")).getAsString());
        o.addProperty("transportPrepayFare", num(dbl(w, "transportQuotePrepay")).getAsString());
        o.addProperty("state", turnedState(w));
        return o;
    }

    static Reply turnedPage(Req r) {
        JsonArray all = new JsonArray();
        JsonArray list = r.store.list("turnedWaybills");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject t = list.get(i).getAsJsonObject();
            JsonObject item = turnedItem(r.store, t);
            if (r.userId.equals(str(t, "userId")) && r.get("state").equals(str(item, "state"))) {
                all.add(item);
            }
        }
        return Reply.ok(map("totalPage", String.valueOf(Math.max(1, Reply.pages(all.size(), PAGE_SIZE))),
                "listData", Reply.slice(r.get("page"), all.asList(), PAGE_SIZE)));
    }

    static Reply turnedDetail(Req r) {
        JsonObject t = myTurn(r, r.get("orderId"));
        if (t == null) {
            return noWaybill();
        }
        JsonObject w = r.store.find("waybills", "orderId", str(t, "orderId"));
        JsonObject carrier = r.store.userById(str(t, "transportUserId"));
        JsonObject d = turnedItem(r.store, t);
        int trades = 0;
        for (JsonElement e : r.store.list("waybills")) {
            JsonObject o = e.getAsJsonObject();
            trades += carrier != null && str(carrier, "userId").equals(str(o, "driverId")) && status(o) >= 3 ? 1 : 0;
        }
        d.addProperty("parentWaybillNum", str(t, "parentOrderId"));
        d.addProperty("parentWaybillId", str(t, "parentOrderId"));
        d.addProperty("stateName", str(w, "stateName"));
        d.addProperty("transportUserName", str(t, "transportName"));
        d.addProperty("transportTotalCount", String.valueOf(trades));
        d.addProperty("transportOwnUserId", str(t, "transportUserId"));
        d.addProperty("transportType", str(t, "carrierType"));
        d.addProperty("transportHeadImgUrl", str(carrier, "photosAddress"));
        d.addProperty("departureContact", str(w, "consignorName"));
        d.addProperty("receiveContact", str(w, "consigneeName"));
        d.addProperty("receiveMobile", str(w, "consigneeMobilePhone"));
        d.addProperty("orderCreateTime", str(t, "createTime"));
        d.addProperty("orderModifyTime", str(t, "modifyTime"));
        d.addProperty("totalQuantity", str(w, "cargoTotalQuantity"));
        d.addProperty("totalWeight", str(w, "cargoWeight"));
        d.addProperty("totalCubage", str(w, "cargoCubage"));
        d.addProperty("totalCollectionPayment", str(w, "totalCollectionPayment"));
        d.addProperty("assessIdent", str(t, "assessIdent"));
        JsonArray goods = new JsonArray();
        for (JsonObject bill : r.store.findAll("carrierBills", "orderId", str(w, "orderId"))) {
            JsonObject g = new JsonObject();
            g.addProperty("carrierNum", str(bill, "carrierNum"));
            g.addProperty("carrierStartAddress", str(bill, "consignorAddress"));
            g.addProperty("carrierEndAddress", str(bill, "consigneeAddress"));
            g.addProperty("totalQuantity", str(bill, "amountNum"));
            g.addProperty("totalWeight", str(bill, "amountWeight"));
            g.addProperty("totalCubage", str(bill, "amountVolume"));
            JsonArray cargo = new JsonArray();
            for (JsonElement ce : bill.has("cargoDetail") ? bill.getAsJsonArray("cargoDetail") : new JsonArray()) {
                JsonObject c = ce.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("cargoName", str(c, "cargoName"));
                item.addProperty("cargoType", "泡货".equals(str(c, "cargoTypeStr")) ? 2 : 1);
                item.addProperty("quantity", str(c, "number"));
                item.addProperty("weight", str(c, "weight"));
                item.addProperty("cubage", str(c, "volume"));
                cargo.add(item);
            }
            g.add("cargoListData", cargo);
            goods.add(g);
        }
        d.addProperty("totalCarrierCount", String.valueOf(goods.size()));
        d.add("listData", goods);
        return Reply.ok(d);
    }

    /** A transfer still waiting for its carrier, for the driver who turned it. */
    private static JsonObject waitingTurn(Req r) {
        JsonObject t = myTurn(r, r.get("orderId"));
        JsonObject w = t == null ? null : r.store.find("waybills", "orderId", str(t, "orderId"));
        return w != null && status(w) == 1 ? w : null;
    }

    static Reply remind(Req r) {
        JsonObject w = waitingTurn(r);
        if (w == null) {
            return changed();
        }
        JsonObject t = r.store.find("turnedWaybills", "orderId", str(w, "orderId"));
        t.addProperty("remindCount", t.get("remindCount").getAsInt() + 1);
        t.addProperty("modifyTime", r.store.stamp());
        System.out.println("[server stand-in] push to " + str(t, "transportMobile") + ": 请尽快接单 " + str(w, "orderId"));
        return Reply.ok(map());
    }

    /** The driver who turned a waybill changes the fare he offers while the carrier has not taken it. */
    static Reply changeOffer(Req r) {
        JsonObject w = waitingTurn(r);
        if (w == null) {
            return changed();
        }
        Double total = amount(r.get("totalFare")), prepay = amount(r.get("prepayFare"));
        if (total == null || total <= 0) {
            return badAmount("请输入正确的运费");
        }
        if (prepay == null || prepay > total) {
            return badAmount("预付不能大于运费");
        }
        for (String f : new String[]{"freight", "orderTotalAmount", "orderQuotedAmount"}) {
            w.add(f, num(total));
        }
        w.add("orderQuotedPrepay", num(prepay));
        w.getAsJsonObject("settlementCostDTO").add("cashPayCost", num(total));
        for (String c : COSTS) {
            if (!c.equals("cashPayCost")) {
                w.getAsJsonObject("settlementCostDTO").add(c, num(0));
            }
        }
        w.add("roadFare", num(0));
        w.add("oilCardFare", num(0));
        touch(r, w);
        return Reply.ok(map());
    }

    /** The driver who turned a waybill agrees (2) or refuses (-2) the carrier's quote. */
    static Reply answerQuote(Req r) {
        JsonObject w = waitingTurn(r);
        String answer = r.get("state");
        if (w == null || fareState(w) != 1) {
            return changed();
        }
        if (!"2".equals(answer) && !"-2".equals(answer)) {
            return Reply.fail("RULE_50004", "请选择同意或拒绝");
        }
        w.addProperty("transportFareState", Integer.parseInt(answer));
        touch(r, w);
        return Reply.ok(map());
    }
}
