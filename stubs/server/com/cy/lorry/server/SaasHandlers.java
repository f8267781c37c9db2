// Server stand-in: comments and owners, SaaS grab and bid, freight track (B6-B8).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class SaasHandlers {

    /*
     * Seed lists of this area:
     * owners {userId, type (1 enterprise, 2 owner), companyName, companyAddress, authTime, contactName, mobile, telephone,
     * authStatus, headImg}; ownerComments {ownerId, userId (the driver), accessType (1 bad, 2 medium, 3 good), accessContent,
     * accessTime}; cargoComments {cargoId, cargoSource, userId, cargoState (1 still there, 0 gone), commentContent, commentTime},
     * which cloudAddComment appends to; saasOrders {orderPartId, orderId, orderType (1 grab, 2 bid), createUserId (an owner),
     * the goods, addresses and times of SaasGoodsListItemObj, totalFare, start/endLat/Lng, driverId ("" while open, then who
     * grabbed it), quotes [{userId, quote, quoteTime}], waybillCarrierInfoList}; trackPoints {orderId, lat, lng, townAddress,
     * townTime}; waybillAssess {orderId, userId (who rated), aimUserId, assessType, assessScore (number), content, assessTime},
     * which addWaybillAssess appends to.
     */
    static final int PAGE_SIZE = 10;

    static void register(LorryServer s) {
        s.on("cloudCommentList", SaasHandlers::cargoComments);
        s.on("getOnwerAccessList", SaasHandlers::ownerComments);
        s.on("cloudUserDetail", SaasHandlers::userDetail);
        s.on("querySaasOrderPage", SaasHandlers::orders);
        s.on("querySaasOrderByPartId", SaasHandlers::order);
        s.on("querySaasOrderByPartId2", SaasHandlers::order);
        s.on("saasOrderRob", SaasHandlers::grab);
        s.on("saasOrderBid", SaasHandlers::bid);
        s.on("findWaybillPathById", SaasHandlers::path);
        s.on("findWaybillPathByIdList", SaasHandlers::pathPoints);
        s.on("findWaybillAssessById", SaasHandlers::assessments);
    }

    private static List<JsonObject> rows(JsonArray list, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list) {
            if (field == null || value.equals(str(e.getAsJsonObject(), field))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static void newestFirst(List<JsonObject> rows, String timeField) {
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, timeField)).reversed());
    }

    /** The page the app asks for (from 1) of rows, with the page count. */
    private static Reply page(Req r, List<JsonObject> rows) {
        if (!r.get("page").matches("[1-9]\\d{0,5}")) {
            return Reply.fail("RULE_10001", "页码错误");
        }
        return Reply.ok(Reply.page(r.get("page"), rows, PAGE_SIZE));
    }

    private static String masked(String phone) {
        return phone.replaceAll("^(\\d{3})\\d{4}(\\d{4})$", "$1****$2");
    }

    private static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Reply cargoComments(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : rows(r.store.list("cargoComments"), "cargoId", r.get("cargoId"))) {
            if (str(c, "cargoSource").equals(r.get("cargoSource"))) {
                JsonObject user = r.store.userById(str(c, "userId")), row = c.deepCopy();
                row.addProperty("mobilePhone", str(user, "mobilephone"));
                row.addProperty("commentAuthState", str(user, "authStatus"));
                row.addProperty("commentPerHeadPhone", str(user, "photosAddress"));
                rows.add(row);
            }
        }
        newestFirst(rows, "commentTime");
        return page(r, rows);
    }

    /** An owner's comments by drivers, with the driver's phone masked. */
    static Reply ownerComments(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : rows(r.store.list("ownerComments"), "ownerId", r.get("onwerUserId"))) {
            JsonObject user = r.store.userById(str(c, "userId")), row = c.deepCopy();
            row.addProperty("mobilePhone", masked(str(user, "mobilephone")));
            row.addProperty("authState", str(user, "authStatus"));
            row.addProperty("onwerHeadImg", str(user, "photosAddress"));
            rows.add(row);
        }
        newestFirst(rows, "accessTime");
        return page(r, rows);
    }

    /** An owner's profile; credit is the mean of the drivers' ratings on 0-5 (good 5, medium 3, bad 1). */
    static Reply userDetail(Req r) {
        JsonObject owner = r.store.find("owners", "userId", r.get("userId"));
        if (owner == null || !r.get("type").isEmpty() && !r.get("type").equals(str(owner, "type"))) {
            return Reply.fail("RULE_20020", "用户不存在");
        }
        int sum = 0;
        List<JsonObject> comments = rows(r.store.list("ownerComments"), "ownerId", r.get("userId"));
        for (JsonObject c : comments) {
            sum += 2 * Integer.parseInt(str(c, "accessType")) - 1;
        }
        JsonObject detail = owner.deepCopy();
        detail.addProperty("credit", comments.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", (double) sum / comments.size()));
        return Reply.ok(detail);
    }

    private static JsonObject quoteOf(JsonObject order, String userId) {
        List<JsonObject> mine = rows(order.getAsJsonArray("quotes"), "userId", userId);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** An order part as the user sees it: the owner's names, the lowest bid (or the fare asked, on a bid), the user's bid. */
    private static JsonObject orderView(Req r, JsonObject order) {
        JsonObject view = order.deepCopy(), owner = r.store.find("owners", "userId", str(order, "createUserId"));
        view.remove("quotes");
        BigDecimal min = null;
        for (JsonElement q : order.getAsJsonArray("quotes")) {
            BigDecimal quote = new BigDecimal(str(q.getAsJsonObject(), "quote"));
            min = min == null || quote.compareTo(min) < 0 ? quote : min;
        }
        view.addProperty("minPrice", min != null ? min.toPlainString() : "2".equals(str(order, "orderType")) ? str(order, "totalFare") : "");
        JsonObject mine = quoteOf(order, r.userId);
        view.addProperty("myQuoteState", mine == null ? "0" : "1");
        view.addProperty("myQuote", str(mine, "quote"));
        view.addProperty("companyName", str(owner, "companyName"));
        view.addProperty("createParentUserName", str(owner, "companyName"));
        view.addProperty("createUserMobile", str(owner, "mobile"));
        view.addProperty("createUserHeadImg", str(owner, "headImg"));
        return view;
    }

    /** dataType 1: open grab orders, 2: open bid orders, 3: the orders the user has bid on. */
    static Reply orders(Req r) {
        String type = r.get("dataType");
        if (!type.matches("[123]")) {
            return Reply.fail("RULE_10001", "列表类型错误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : rows(r.store.list("saasOrders"), null, null)) {
            boolean open = str(o, "driverId").isEmpty() && type.equals(str(o, "orderType"));
            if ("3".equals(type) ? quoteOf(o, r.userId) != null : open) {
                rows.add(orderView(r, o));
            }
        }
        return page(r, rows);
    }

    static Reply order(Req r) {
        JsonObject order = r.store.find("saasOrders", "orderPartId", r.get("partId"));
        return order == null ? Reply.fail("RULE_22001", "订单不存在") : Reply.ok(orderView(r, order));
    }

    /** The open order part of the given type that orderPartId names, or the error to answer as a String. */
    private static Object openOrder(Req r, String type) {
        JsonObject order = r.store.find("saasOrders", "orderPartId", r.get("orderPartId"));
        if (order == null || !type.equals(str(order, "orderType"))) {
            return "订单不存在";
        }
        return str(order, "driverId").isEmpty() ? order : "1".equals(type) ? "手慢了，订单已被抢走" : "竞价已结束";
    }

    /** Grabs an open grab order at the fare it asks; it leaves the grab list. */
    static Reply grab(Req r) {
        Object order = openOrder(r, "1");
        if (order instanceof String) {
            return Reply.fail("RULE_22005", (String) order);
        }
        JsonObject o = (JsonObject) order;
        BigDecimal fare = amount(r.get("totalFare"));
        if (fare == null || fare.compareTo(new BigDecimal(str(o, "totalFare"))) != 0) {
            return Reply.fail("RULE_22006", "运费与订单不符，请刷新后重试");
        }
        o.addProperty("driverId", r.userId);
        o.addProperty("grabTime", r.store.time("yyyy-MM-dd HH:mm"));
        return Reply.ok(map());
    }

    /** Bids on an open bid order; a second bid by the same user replaces the first. */
    static Reply bid(Req r) {
        Object order = openOrder(r, "2");
        if (order instanceof String) {
            return Reply.fail("RULE_22007", (String) order);
        }
        BigDecimal quote = amount(r.get("quote"));
        if (quote == null || quote.signum() <= 0) {
            return Reply.fail("RULE_22008", "请输入正确的报价");
        }
        JsonArray quotes = ((JsonObject) order).getAsJsonArray("quotes");
        quotes.remove(quoteOf((JsonObject) order, r.userId));
        JsonObject mine = new JsonObject();
        mine.addProperty("userId", r.userId);
        mine.addProperty("quote", quote.stripTrailingZeros().toPlainString());
        mine.addProperty("quoteTime", r.store.time("yyyy-MM-dd HH:mm"));
        quotes.add(mine);
        return Reply.ok(map());
    }

    /** A SaaS order or a waybill with the route's ends, by orderId. */
    private static JsonObject routed(Req r) {
        JsonObject order = r.store.find("saasOrders", "orderId", r.get("orderId"));
        order = order != null ? order : r.store.find("waybills", "orderId", r.get("orderId"));
        return order != null && order.has("startLat") ? order : null;
    }

    /** The route's ends and the truck, at its last track point (at the start before any). */
    static Reply path(Req r) {
        JsonObject order = routed(r);
        if (order == null) {
            return Reply.fail("RULE_21017", "暂无该运单的轨迹");
        }
        List<JsonObject> points = rows(r.store.list("trackPoints"), "orderId", r.get("orderId"));
        newestFirst(points, "townTime");
        JsonObject driver = r.store.userById(str(order, "driverId"));
        boolean moved = !points.isEmpty();
        return Reply.ok(map("startLat", str(order, "startLat"), "startLng", str(order, "startLng"),
                "endLat", str(order, "endLat"), "endLng", str(order, "endLng"),
                "driverLat", moved ? str(points.get(0), "lat") : str(order, "startLat"),
                "driverLng", moved ? str(points.get(0), "lng") : str(order, "startLng"),
                "driverName", str(driver, "userName"), "driverCarNumber", str(driver, "carCard"),
                "driverMobile", str(driver, "mobilephone")));
    }

    static Reply pathPoints(Req r) {
        if (routed(r) == null) {
            return Reply.fail("RULE_21019", "暂无该运单的轨迹");
        }
        List<JsonObject> points = rows(r.store.list("trackPoints"), "orderId", r.get("orderId"));
        newestFirst(points, "townTime");
        return page(r, points);
    }

    /** The user's ratings on one waybill, with the phone of who was rated (a driver or an owner). */
    static Reply assessments(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : rows(r.store.list("waybillAssess"), "orderId", r.get("orderId"))) {
            if (r.userId.equals(str(a, "userId"))) {
                JsonObject row = a.deepCopy(), user = r.store.userById(str(a, "aimUserId"));
                row.addProperty("aimUserPhone", user != null ? str(user, "mobilephone")
                        : str(r.store.find("owners", "userId", str(a, "aimUserId")), "mobile"));
                list.add(row);
            }
        }
        return Reply.ok(map("listData", list));
    }
}
