// Server stand-in: loading per carrier bill, carrier bills and signing, ratings, inquiry orders (C7-C9, C11).
package com.cy.lorry.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class CarrierBillHandlers {

    /*
     * Seed lists of this class, linked to a waybill (OrderHandlers' "waybills") by orderId:
     * carrierBills: one carrier bill (托单) of a waybill, keys as the app's OrderTDObj / OrderTDDetailObj fields;
     *   state 13 wait load, 14 loaded, 15 unloaded, 16 signed in full, 17 signed short (signNum kept).
     * carrierReceipts: receipts of a bill by the user who keeps them: carrierBillId, carrierId, userId, billNum,
     *   carrierBillType (a code of "carrierBillType"), carrierBillTypeValue, imgMd5 (stored file names).
     * stowagePlans: StowagePlanDetailObj records, with the orderId of the waybill they plan.
     * ownerRatings: the driver's rating of a waybill's owner (eval 3 good, 6 middle, 9 bad); ratings of a carrier go
     *   to SaasHandlers' "waybillAssess".
     * inquiryOrders: a driver's part of a price inquiry, InquiryOrderObj keys plus driverId, seekBillId and
     *   needStartTime; state Wait -> Process -> PlaceOrder (the answer kept under "answer"), or Ignore; the other
     *   drivers' parts of an accepted inquiry turn OtherPlaceOrder.
     */
    static final int LOADED = 14, UNLOADED = 15, SIGNED = 16, SIGNED_SHORT = 17;
    private static final int PAGE_SIZE = 10, MAX_IMAGES = 10;
    private static final Gson GSON = new Gson();

    static void register(LorryServer s) {
        s.on("loadAndUnloadCargo", CarrierBillHandlers::loadOrUnload);
        s.on("queryStowagePlanDetail", CarrierBillHandlers::plan);
        s.on("cloudCarrierDetail", CarrierBillHandlers::billDetail);
        s.on("cloudCarrierSign", CarrierBillHandlers::sign);
        s.on("saveOrUpdateBills", CarrierBillHandlers::saveReceipts);
        s.on("orderEvalDetails", CarrierBillHandlers::ownerRating);
        s.on("saveOrderEval", CarrierBillHandlers::rateOwner);
        s.on("addWaybillAssess", CarrierBillHandlers::rateCarrier);
        s.on("pageInquiryList", CarrierBillHandlers::inquiries);
        s.on("operInquiryOrder", CarrierBillHandlers::operInquiry);
        s.on("saveCarrierByReplace", CarrierBillHandlers::acceptInquiry);
    }

    /** For the waybill detail (wayBillDetail): its carrier bills with the user's receipts, their totals and its stowage plan. */
    static JsonObject addBills(Req r, JsonObject detail) {
        JsonArray bills = new JsonArray();
        BigDecimal num = BigDecimal.ZERO, weight = BigDecimal.ZERO, volume = BigDecimal.ZERO;
        int waiting = 0;
        for (JsonObject bill : r.store.findAll("carrierBills", "orderId", str(detail, "orderId"))) {
            JsonObject copy = bill.deepCopy();
            copy.add("myBillList", receipts(r.store, str(bill, "carrierId"), r.userId));
            bills.add(copy);
            num = num.add(number(bill, "amountNum"));
            weight = weight.add(number(bill, "amountWeight"));
            volume = volume.add(number(bill, "amountVolume"));
            waiting += signed(bill) ? 0 : 1;
        }
        detail.add("carrierDetail", bills);
        detail.addProperty("fromCarrierCount", String.valueOf(bills.size()));
        detail.addProperty("waitSignIn", String.valueOf(waiting));
        detail.addProperty("carrierAmountNum", num.stripTrailingZeros().toPlainString());
        detail.addProperty("carrierAmountWeight", weight.stripTrailingZeros().toPlainString());
        detail.addProperty("carrierAmountVolume", volume.stripTrailingZeros().toPlainString());
        JsonObject plan = r.store.find("stowagePlans", "orderId", str(detail, "orderId"));
        if (plan != null) {
            detail.add("stowagePlanId", plan.get("stowagePlanId"));
        }
        return detail;
    }

    /** For cloudupdateOrderStatus: the whole waybill's load (23) or unload (24) moves each of its bills still waiting. */
    static void followWaybill(Store store, String orderId, String orderStatus) {
        for (JsonObject bill : store.findAll("carrierBills", "orderId", orderId)) {
            int state = bill.get("state").getAsInt();
            if ("23".equals(orderStatus) && state < LOADED || "24".equals(orderStatus) && state == LOADED) {
                bill.addProperty("state", state < LOADED ? LOADED : UNLOADED);
            }
        }
    }

    private static boolean signed(JsonObject bill) {
        int state = bill.get("state").getAsInt();
        return state == SIGNED || state == SIGNED_SHORT;
    }

    private static BigDecimal number(JsonObject o, String field) {
        String v = str(o, field);
        return v.matches("\\d+(\\.\\d+)?") ? new BigDecimal(v) : BigDecimal.ZERO;
    }

    private static JsonArray receipts(Store store, String carrierId, String userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("carrierReceipts")) {
            JsonObject receipt = e.getAsJsonObject();
            if (carrierId.equals(str(receipt, "carrierId")) && (userId == null || userId.equals(str(receipt, "userId")))) {
                out.add(receipt);
            }
        }
        return out;
    }

    /** The user's own waybill, or null. */
    private static JsonObject waybill(Req r, String orderId) {
        return r.store.findOwn("waybills", "orderId", orderId, "driverId", r.userId);
    }

    /** A carrier bill of one of the user's waybills, or null. */
    private static JsonObject bill(Req r, String carrierId) {
        JsonObject bill = r.store.find("carrierBills", "carrierId", carrierId);
        return bill != null && waybill(r, str(bill, "orderId")) != null ? bill : null;
    }

    private static Reply noBill() {
        return Reply.fail("RULE_41010", "托单不存在");
    }

    private static JsonObject record(Map<String, Object> fields) {
        return GSON.toJsonTree(fields).getAsJsonObject();
    }

    /** Loads (23) or unloads (24) one bill; the waybill moves on with its last bill. */
    static Reply loadOrUnload(Req r) {
        JsonObject w = waybill(r, r.get("waybillId")), bill = bill(r, r.get("carrierId"));
        if (w == null || bill == null || !str(bill, "orderId").equals(str(w, "orderId"))) {
            return noBill();
        }
        boolean load = "23".equals(r.get("state"));
        if (!load && !"24".equals(r.get("state"))) {
            return Reply.fail("RULE_10001", "参数错误");
        }
        int state = bill.get("state").getAsInt();
        if (w.get("orderStatusCode").getAsInt() != (load ? 3 : 4)) {
            return Reply.fail("RULE_40002", "订单状态已变化，请刷新后重试");
        }
        if (load ? state >= LOADED : state != LOADED) {
            return Reply.fail("RULE_41012", load ? "该托单已装货" : state < LOADED ? "该托单尚未装货" : "该托单已卸货");
        }
        bill.addProperty("state", load ? LOADED : UNLOADED);
        for (JsonObject other : r.store.findAll("carrierBills", "orderId", str(w, "orderId"))) {
            if (other.get("state").getAsInt() < (load ? LOADED : UNLOADED)) {
                return Reply.ok(map());
            }
        }
        TurnHandlers.setStatus(w, load ? 4 : 5);
        return Reply.ok(map());
    }

    static Reply plan(Req r) {
        JsonObject plan = r.store.find("stowagePlans", "stowagePlanId", r.get("stowagePlanId"));
        return plan == null ? Reply.fail("RULE_41013", "配载计划不存在") : Reply.ok(plan);
    }

    /** A bill with its owner, the user's receipts (myBillList) and everyone's (allBillList). */
    static Reply billDetail(Req r) {
        JsonObject bill = bill(r, r.get("carrierId"));
        if (bill == null) {
            return noBill();
        }
        JsonObject w = waybill(r, str(bill, "orderId")), detail = bill.deepCopy();
        String[][] owner = {{"companyName", "companyName"}, {"ownerName", "contactName"}, {"ownerPhone", "contactPhone"}};
        for (String[] f : owner) {
            detail.addProperty(f[0], str(detail, f[0]).isEmpty() ? str(w, f[1]) : str(detail, f[0]));
        }
        detail.add("myBillList", receipts(r.store, r.get("carrierId"), r.userId));
        detail.add("allBillList", receipts(r.store, r.get("carrierId"), null));
        return Reply.ok(detail);
    }

    /** Signs an unloaded bill for the consignee with the count received; the waybill is done with its last bill. */
    static Reply sign(Req r) {
        JsonObject bill = bill(r, r.get("carrierId"));
        if (bill == null) {
            return noBill();
        }
        JsonObject w = waybill(r, str(bill, "orderId"));
        int state = bill.get("state").getAsInt(), pieces = number(bill, "amountNum").intValue();
        if (state != UNLOADED) {
            return Reply.fail("RULE_41014", signed(bill) ? "该托单已签收" : "托单未卸货，不能签收");
        }
        String num = r.get("signNum");
        if (!num.matches("\\d{1,6}") || Integer.parseInt(num) < 1 || Integer.parseInt(num) > pieces) {
            return Reply.fail("RULE_41015", "签收件数应为1到" + pieces + "件");
        }
        bill.addProperty("signNum", num);
        bill.addProperty("state", Integer.parseInt(num) == pieces ? SIGNED : SIGNED_SHORT);
        int waiting = 0;
        for (JsonObject other : r.store.findAll("carrierBills", "orderId", str(w, "orderId"))) {
            waiting += signed(other) ? 0 : 1;
        }
        w.addProperty("waitSignIn", waiting);
        if (waiting == 0 && w.get("orderStatusCode").getAsInt() == 5) {
            TurnHandlers.setStatus(w, 6);
        }
        return Reply.ok(map());
    }

    /** Replaces the user's receipts of an unloaded bill: each with a known type and 1 to 10 uploaded images. */
    static Reply saveReceipts(Req r) {
        JsonObject bill = bill(r, r.get("carrierId"));
        if (bill == null) {
            return noBill();
        }
        if (bill.get("state").getAsInt() < UNLOADED) {
            return Reply.fail("RULE_41016", "托单未卸货，不能上传单据");
        }
        JsonArray old = receipts(r.store, str(bill, "carrierId"), r.userId), saved = new JsonArray();
        Set<String> ids = new HashSet<>(), kept = new HashSet<>();
        for (JsonElement e : old) {
            ids.add(e.getAsJsonObject().get("carrierBillId").getAsString());
            e.getAsJsonObject().getAsJsonArray("imgMd5").forEach(image -> kept.add(image.getAsString()));
        }
        long id = 0;
        for (JsonElement e : r.store.list("carrierReceipts")) {
            id = Math.max(id, e.getAsJsonObject().get("carrierBillId").getAsLong());
        }
        JsonArray sent = JsonParser.parseString(r.get("carrierBillSaveListStr")).getAsJsonArray();
        for (int i = 0; i < sent.size(); i++) {
            JsonObject in = sent.get(i).getAsJsonObject();
            JsonObject type = r.store.find("carrierBillType", "code", str(in, "carrierBillType"));
            if (type == null) {
                return Reply.fail("RULE_41017", "请选择第" + (i + 1) + "条单据的类型");
            }
            JsonArray images = in.has("imgMd5") ? in.getAsJsonArray("imgMd5") : new JsonArray();
            if (images.size() == 0 || images.size() > MAX_IMAGES) {
                return Reply.fail("RULE_41018", "第" + (i + 1) + "条单据需1到" + MAX_IMAGES + "张图片");
            }
            for (JsonElement image : images) {
                if (!r.store.files.containsKey(image.getAsString()) && !kept.contains(image.getAsString())) {
                    return Reply.fail("RULE_41019", "第" + (i + 1) + "条单据的图片未上传");
                }
            }
            JsonObject receipt = new JsonObject();
            String given = in.has("carrierBillId") ? in.get("carrierBillId").getAsString() : "";
            receipt.addProperty("carrierBillId", ids.contains(given) ? Long.parseLong(given) : ++id);
            receipt.addProperty("carrierId", str(bill, "carrierId"));
            receipt.addProperty("userId", r.userId);
            receipt.addProperty("billNum", str(in, "billNum"));
            receipt.addProperty("carrierBillType", str(type, "code"));
            receipt.addProperty("carrierBillTypeValue", str(type, "value"));
            receipt.add("imgMd5", images);
            saved.add(receipt);
        }
        for (JsonElement e : old) {
            r.store.list("carrierReceipts").remove(e);
        }
        r.store.list("carrierReceipts").addAll(saved);
        return Reply.ok(map());
    }

    static Reply ownerRating(Req r) {
        JsonObject w = waybill(r, r.get("orderId"));
        JsonObject rating = w == null ? null : r.store.find("ownerRatings", "orderId", str(w, "orderId"));
        if (rating == null) {
            return Reply.fail("RULE_41020", "暂无评价");
        }
        int trades = 0;
        for (JsonElement e : r.store.list("waybills")) {
            trades += str(w, "createUserId").equals(str(e.getAsJsonObject(), "createUserId")) ? 1 : 0;
        }
        return Reply.ok(map("ownerHeadImg", r.store.head(str(w, "createUserId")), "companyName", str(w, "companyName"),
                "contactName", str(w, "contactName"), "contactPhone", str(w, "contactPhone"),
                "transactionNum", String.valueOf(trades), "startAddress", str(w, "startAddress"),
                "endAddress", str(w, "endAddress"), "requestStartTime", str(w, "requestStartTime"),
                "requestEndTime", str(w, "requestEndTime"), "totalFare", str(w, "orderQuotedAmount"),
                "prepayFare", str(w, "orderQuotedPrepay"), "eval", str(rating, "eval"), "evalContent", str(rating, "evalContent")));
    }

    /** The driver rates the owner of an unloaded or done waybill, once. */
    static Reply rateOwner(Req r) {
        JsonObject w = waybill(r, r.get("orderId"));
        if (w == null) {
            return Reply.fail("RULE_40001", "订单不存在");
        }
        int status = w.get("orderStatusCode").getAsInt();
        if (status < 5 || status > 7) {
            return Reply.fail("RULE_41021", "运单未完成，不能评价");
        }
        if ("1".equals(str(w, "isComment"))) {
            return Reply.fail("RULE_41022", "该运单已评价");
        }
        if (!r.get("eval").matches("[369]")) {
            return Reply.fail("RULE_41023", "请选择评价");
        }
        if (r.get("evalContent").length() > 200) {
            return Reply.fail("RULE_41024", "评价内容不能超过200字");
        }
        r.store.list("ownerRatings").add(record(map("orderId", str(w, "orderId"), "userId", r.userId,
                "eval", r.get("eval"), "evalContent", r.get("evalContent"), "evalTime", r.store.stamp())));
        w.addProperty("isComment", "1");
        return Reply.ok(map());
    }

    /**
     * Rates the carrier of a waybill the user turned to him, or the owner of the user's own waybill (1 to 5 stars),
     * once, when that waybill is under way; kept in SaasHandlers' "waybillAssess".
     */
    static Reply rateCarrier(Req r) {
        JsonObject turn = r.store.find("turnedWaybills", "orderId", r.get("orderId"));
        boolean turned = turn != null && r.userId.equals(str(turn, "userId"));
        JsonObject w = turned ? r.store.find("waybills", "orderId", r.get("orderId")) : waybill(r, r.get("orderId"));
        if (w == null) {
            return Reply.fail("RULE_40001", "订单不存在");
        }
        if (w.get("orderStatusCode").getAsInt() < (turned ? 3 : 5)) {
            return Reply.fail("RULE_41021", turned ? "承运方尚未承运，不能评价" : "运单未完成，不能评价");
        }
        if (!r.get("assessScore").matches("[1-5]")) {
            return Reply.fail("RULE_41025", "请选择评价星级");
        }
        for (JsonElement e : r.store.list("waybillAssess")) {
            JsonObject rating = e.getAsJsonObject();
            if (r.userId.equals(str(rating, "userId")) && str(w, "orderId").equals(str(rating, "orderId"))) {
                return Reply.fail("RULE_41022", "该运单已评价");
            }
        }
        r.store.list("waybillAssess").add(record(map("orderId", str(w, "orderId"), "userId", r.userId,
                "aimUserId", turned ? str(turn, "transportUserId") : str(w, "createUserId"), "assessType", turned ? "1" : "2",
                "assessScore", Integer.parseInt(r.get("assessScore")), "content", r.get("content"), "assessTime", r.store.stamp())));
        if (turned) {
            turn.addProperty("assessIdent", "1");
        }
        return Reply.ok(map());
    }

    /** The user's inquiry parts that pass the filter (places by code, load date range, state), a page at a time. */
    static Reply inquiries(Req r) throws ParseException {
        String[][] places = {{"startProvinceCode", "departureProvinceCode"}, {"startCityCode", "departureCityCode"},
                {"startCountyCode", "departureCountyCode"}, {"endProvinceCode", "receiveProvinceCode"},
                {"endCityCode", "receiveCityCode"}, {"endCountyCode", "receiveCountyCode"}, {"state", "state"}};
        Date from = date(r.get("needStartTimeBeginStr")), to = date(r.get("needStartTimeEndStr"));
        JsonArray found = new JsonArray();
        for (JsonElement e : r.store.list("inquiryOrders")) {
            JsonObject part = e.getAsJsonObject();
            boolean match = r.userId.equals(str(part, "driverId"));
            for (String[] p : places) {
                match &= r.get(p[0]).isEmpty() || r.get(p[0]).equals(str(part, p[1]));
            }
            Date load = date(str(part, "needStartTime"));
            if (match && (from == null || !load.before(from)) && (to == null || !load.after(to))) {
                found.add(part);
            }
        }
        return Reply.ok(map("totalPage", Math.max(1, Reply.pages(found.size(), PAGE_SIZE)),
                "listData", Reply.slice(r.get("page"), found.asList(), PAGE_SIZE)));
    }

    private static Date date(String text) throws ParseException {
        return text.isEmpty() ? null : new SimpleDateFormat("yyyy-M-d").parse(text);
    }

    private static JsonObject inquiry(Req r, String id) {
        return r.store.findOwn("inquiryOrders", "seekBillPartId", id, "driverId", r.userId);
    }

    /** Looking at a waiting inquiry (Process) shows its contact; ignoring drops a waiting or looked-at one. */
    static Reply operInquiry(Req r) {
        JsonObject part = inquiry(r, r.get("id"));
        if (part == null) {
            return Reply.fail("RULE_41030", "询价单不存在");
        }
        String to = r.get("operState"), state = str(part, "state");
        if (!"Process".equals(to) && !"Ignore".equals(to)) {
            return Reply.fail("RULE_10001", "参数错误");
        }
        if (!"Wait".equals(state) && !("Ignore".equals(to) && "Process".equals(state))) {
            return Reply.fail("RULE_41031", "该询价单已处理");
        }
        part.addProperty("state", to);
        return Reply.ok(map());
    }

    /** Accepts a looked-at inquiry with the carrier's terms; the other drivers' parts of it are taken. */
    static Reply acceptInquiry(Req r) throws ParseException {
        JsonObject part = inquiry(r, r.get("seekBillPartId"));
        if (part == null) {
            return Reply.fail("RULE_41030", "询价单不存在");
        }
        if (!"Process".equals(str(part, "state"))) {
            return Reply.fail("RULE_41031", "Wait".equals(str(part, "state")) ? "请先查看询价单" : "该询价单已处理");
        }
        if (!r.get("userId").equals(str(part, "userId"))) {
            return Reply.fail("RULE_10001", "参数错误");
        }
        String[][] required = {{"departureContact", "请输入联系人"}, {"departureProvinceCode", "请选择发货地"},
                {"receiveProvinceCode", "请选择收货地"}, {"needStartTime", "请选择发货开始时间"}, {"needEndTime", "请选择发货结束时间"}};
        for (String[] field : required) {
            if (r.get(field[0]).isEmpty()) {
                return Reply.fail("RULE_41032", field[1]);
            }
        }
        if (date(r.get("needStartTime")).after(date(r.get("needEndTime")))) {
            return Reply.fail("RULE_41033", "收货时间不能早于开始时间");
        }
        String fare = r.get("totalFare");
        if (!fare.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(fare).signum() <= 0) {
            return Reply.fail("RULE_41034", "请输入运费");
        }
        JsonObject costs = JsonParser.parseString(r.get("settlementCostDTOJson")).getAsJsonObject();
        int paid = 0;
        for (String cost : TurnHandlers.COSTS) {
            paid += costs.has(cost) && new BigDecimal(fare).compareTo(number(costs, cost)) == 0 ? 1 : 0;
        }
        if (paid != 1 || costs.size() != 1) {
            return Reply.fail("RULE_41035", "请选择支付类型");
        }
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, String> field : r.form.entrySet()) {
            answer.addProperty(field.getKey(), field.getValue());
        }
        part.add("answer", answer);
        part.addProperty("state", "PlaceOrder");
        for (JsonElement e : r.store.list("inquiryOrders")) {
            JsonObject other = e.getAsJsonObject();
            if (other != part && str(other, "seekBillId").equals(str(part, "seekBillId"))
                    && ("Wait".equals(str(other, "state")) || "Process".equals(str(other, "state")))) {
                other.addProperty("state", "OtherPlaceOrder");
            }
        }
        return Reply.ok(map());
    }
}
