// Server stand-in: waybill tabs, lists, search, detail actions and photos (C1-C3, C6, C12).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Function;
import java.util.function.Predicate;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class OrderHandlers {

    /*
     * A waybill record (seed list "waybills") is one flat object whose keys are the app's OrderListItemObj
     * field names, so lists answer the records as they are: orderId, driverId (the carrier's userId),
     * orderSource (1 common, 2 turned, 3 cloud), orderStatusCode (int: -3 owner asks to cancel, -2 driver asked
     * to cancel, -1 cancelled, 1 wait accept, 3 wait load, 4 wait unload, 5 unloaded, 6 done, 9 turned),
     * orderState (the tab HomeHandlers counts: "1".."4" for 1/3/4/5, else "5"; set both through setStatus),
     * companyName, contactName, contactPhone, createUserId, createUserType, startAddress, endAddress,
     * departure/receive City/CountyCode, requestStartTime, requestEndTime, cargoName, cargoWeight, cargoCubage,
     * cargoTotalQuantity, orderQuotedAmount / orderQuotedPrepay (numbers: total fare and prepay),
     * haveCarrierSign, haveAudit, isComment, wlhyWaybillNo; other areas add their own keys.
     * Kept by this class: statusBeforeCancel (int, also on seeded -3 records), cancelReason, invoiceNo,
     * invoices / receipts (arrays of file names), problems (array of {content, imgUrl}).
     */
    static final int PAGE_SIZE = 10;

    static void register(LorryServer s) {
        s.on("wayBillList", OrderHandlers::list);
        s.on("queryWaybillList", OrderHandlers::search);
        s.on("orderAllDetails", OrderHandlers::detail);
        s.on("updateOrderStatus", OrderHandlers::updateStatus);
        s.on("cancelOrder", OrderHandlers::cancel);
        s.on("auditCancelOrder", OrderHandlers::auditCancel);
        s.on("lookInvoice", r -> withWaybill(r, w -> Reply.ok(map("invoiceNo", str(w, "invoiceNo"), "invoiceList", pictures(w, "invoices")))));
        s.on("lookReceipt", r -> withWaybill(r, w -> Reply.ok(map("invoiceList", pictures(w, "receipts")))));
        s.on("uploadInvoice", r -> upload(r, "invoices"));
        s.on("uploadReceipt", r -> upload(r, "receipts"));
        s.on("submitOrderProblem", OrderHandlers::problem);
    }

    /** The logged-in driver's waybill named by orderId, or null. */
    static JsonObject waybill(Req r) {
        return r.store.findOwn("waybills", "orderId", r.get("orderId"), "driverId", r.userId);
    }

    static int status(JsonObject w) {
        return w.get("orderStatusCode").getAsInt();
    }

    private static Reply withWaybill(Req r, Function<JsonObject, Reply> then) {
        JsonObject w = waybill(r);
        return w == null ? Reply.fail("RULE_40001", "订单不存在") : then.apply(w);
    }

    private static Reply stale() {
        return Reply.fail("RULE_40002", "订单状态已变化，请刷新后重试");
    }

    /** Sets a waybill's status code and the tab it counts under. */
    static void setStatus(JsonObject w, int code) {
        w.addProperty("orderStatusCode", code);
        w.addProperty("orderState", code == 1 ? "1" : code == 3 ? "2" : code == 4 ? "3" : code == 5 ? "4" : "5");
    }

    /** One page of the driver's waybills that pass the test, as OrderListModel. */
    private static Reply page(Req r, Predicate<JsonObject> test) {
        JsonArray all = new JsonArray();
        for (JsonElement e : r.store.list("waybills")) {
            JsonObject w = e.getAsJsonObject();
            if (r.userId.equals(str(w, "driverId")) && test.test(w)) {
                all.add(w);
            }
        }
        return Reply.ok(Reply.page(r.get("page"), all.asList(), PAGE_SIZE));
    }

    /** The tab's waybills; in the other tab filterState 1 keeps turned ones, 2 done ones, 3 cancelled ones. */
    static Reply list(Req r) {
        String tab = r.get("queryOrderState"), filter = r.get("filterState");
        if (!tab.matches("[1-5]")) {
            return Reply.fail("RULE_40003", "订单类型错误");
        }
        int wanted = filter.equals("1") ? 9 : filter.equals("2") ? 6 : filter.equals("3") ? -1 : 0;
        return page(r, w -> tab.equals(str(w, "orderState")) && (!tab.equals("5") || wanted == 0 || status(w) == wanted));
    }

    /** Waybills whose number, cargo, owner or addresses hold the keyword. */
    static Reply search(Req r) {
        String key = r.get("keyword");
        if (key.isEmpty() || key.contains(" ")) {
            return Reply.fail("RULE_40004", "搜索条件不能为空或有空格");
        }
        return page(r, w -> (str(w, "orderId") + str(w, "cargoName") + str(w, "companyName") + str(w, "startAddress")
                + str(w, "endAddress")).contains(key));
    }

    /** OrderDetailsObj: the record with the detail screen's names for its fares, cargo, state and photos. */
    static Reply detail(Req r) {
        return withWaybill(r, w -> {
            JsonObject d = w.deepCopy();
            int code = status(w);
            d.addProperty("orderNo", str(w, "orderId"));
            d.addProperty("orderStatusName", code >= -3 && code <= 9 ? STATE_NAMES[code + 3] : "");
            d.addProperty("promptName", code == -3 ? "货主发起取消订单" : code == -2 ? "司机发起取消订单，等待货主审核" : "");
            d.addProperty("totalFare", str(w, "orderQuotedAmount"));
            d.addProperty("prepayFare", str(w, "orderQuotedPrepay"));
            d.addProperty("weight", str(w, "cargoWeight"));
            d.addProperty("volume", str(w, "cargoCubage"));
            d.addProperty("invoiceNum", "" + pictures(w, "invoices").size());
            d.addProperty("receiptNum", "" + pictures(w, "receipts").size());
            d.addProperty("ownerHeadImg", r.store.head(str(w, "createUserId")));
            CertificationHandlers.payee(r.store, d);
            return Reply.ok(d);
        });
    }

    /** orderStatus 1 accept, -1 decline (both from wait accept), 2 loaded (from wait load), 3 unloaded (from wait unload). */
    static Reply updateStatus(Req r) {
        return withWaybill(r, w -> {
            String op = r.get("orderStatus");
            int from = op.equals("1") || op.equals("-1") ? 1 : op.equals("2") ? 3 : op.equals("3") ? 4 : 0;
            if (from == 0 || status(w) != from) {
                return stale();
            }
            if (op.equals("1") && !"3".equals(str(r.store.userById(r.userId), "authStatus"))) {
                return Reply.fail("RULE_40005", "您还未通过身份认证，不能承运");
            }
            setStatus(w, op.equals("1") ? 3 : op.equals("-1") ? -1 : op.equals("2") ? 4 : 5);
            return Reply.ok(map());
        });
    }

    /** The driver asks to cancel a waybill waiting to load, with a reason; the owner then audits it. */
    static Reply cancel(Req r) {
        return withWaybill(r, w -> {
            String reason = r.get("cancelReason").trim();
            if (reason.isEmpty() || reason.length() > 200) {
                return Reply.fail("RULE_40006", "请输入取消原因（不超过200字）");
            }
            if (status(w) != 3) {
                return stale();
            }
            w.addProperty("statusBeforeCancel", 3);
            w.addProperty("cancelReason", reason);
            w.addProperty("haveAudit", "0");
            setStatus(w, -2);
            return Reply.ok(map());
        });
    }

    /** The driver answers the owner's cancel request: auditState 1 agrees (cancelled), -1 refuses (back to the earlier state). */
    static Reply auditCancel(Req r) {
        return withWaybill(r, w -> {
            String audit = r.get("auditState");
            if (status(w) != -3 || !"1".equals(str(w, "haveAudit"))) {
                return stale();
            }
            if (!audit.equals("1") && !audit.equals("-1")) {
                return Reply.fail("RULE_40007", "审核状态错误");
            }
            w.addProperty("haveAudit", "0");
            setStatus(w, audit.equals("1") ? -1 : w.get("statusBeforeCancel").getAsInt());
            return Reply.ok(map());
        });
    }

    /** Delivery notes or receipts: the uploaded file names (comma-joined, 1 to 6) replace the waybill's set. */
    static Reply upload(Req r, String kind) {
        return withWaybill(r, w -> {
            JsonArray names = files(r, r.get("fileMd5s"));
            if (names == null) {
                return Reply.fail("RULE_40008", "请添加图片（最多6张）");
            }
            if (status(w) < 3) {
                return Reply.fail("RULE_40009", "订单未承运，不能上传");
            }
            w.add(kind, names);
            if (kind.equals("invoices")) {
                w.addProperty("invoiceNo", r.get("invoiceNo"));
            }
            return Reply.ok(map());
        });
    }

    /** A problem report on an accepted waybill: text required, photos optional. */
    static Reply problem(Req r) {
        return withWaybill(r, w -> {
            JsonArray names = r.get("imgUrl").isEmpty() ? new JsonArray() : files(r, r.get("imgUrl"));
            if (r.get("content").trim().isEmpty()) {
                return Reply.fail("RULE_40010", "请输入内容");
            }
            if (names == null) {
                return Reply.fail("RULE_40008", "请添加图片（最多6张）");
            }
            if (status(w) < 3) {
                return Reply.fail("RULE_40009", "订单未承运，不能上报");
            }
            JsonObject report = new JsonObject();
            report.addProperty("content", r.get("content"));
            report.add("imgUrl", names);
            if (!w.has("problems")) {
                w.add("problems", new JsonArray());
            }
            w.getAsJsonArray("problems").add(report);
            return Reply.ok(map());
        });
    }

    /** The stored files a comma-joined list names, or null when it is empty, over 6 or names a file never uploaded. */
    private static JsonArray files(Req r, String joined) {
        JsonArray names = new JsonArray();
        for (String name : joined.split(",")) {
            if (!r.store.files.containsKey(name)) {
                return null;
            }
            names.add(name);
        }
        return names.size() > 6 ? null : names;
    }

    /** [{imgFileMd5}] for the waybill's photos of one kind. */
    private static JsonArray pictures(JsonObject w, String kind) {
        JsonArray out = new JsonArray();
        if (w.has(kind)) {
            for (JsonElement name : w.getAsJsonArray(kind)) {
                JsonObject pic = new JsonObject();
                pic.add("imgFileMd5", name);
                out.add(pic);
            }
        }
        return out;
    }

    /** The state names by orderStatusCode + 3. */
    private static final String[] STATE_NAMES = {"货主申请取消", "司机申请取消", "已取消", "", "待接单", "", "待装货", "待卸货",
            "已卸货", "已完成", "", "", "已转单"};
}
