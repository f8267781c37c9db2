// Server stand-in: the home page, cargo search, cargo detail, quotes, calls, sharing and browsing history (B1-B5, B9, B10).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class FindHandlers {
    /** Rows per page of the cargo, plan, quote and browsing lists. */
    static final int PAGE = 5;
    /** Calls a day to cargo owners for a driver who is not certified (authStatus "3" calls freely). */
    static final int CALLS_UNCERTIFIED = 3;
    /** Points for a share (addIntegration type "1"). */
    static final int SHARE_POINTS = 5;
    private static final String[] UNITS = {"", "元/车", "元/吨", "元/方"};
    private static final String[] FILTERS = {"sProCode", "sCityCode", "sCountyCode", "eProCode", "eCityCode", "eCountyCode",
            "vehicleType", "vehicleTypeTwo", "carriageType", "carriageTypeTwo"};
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    static void register(LorryServer s) {
        s.on("cloudHomePageNum", FindHandlers::homeNums);
        s.on("countHomePage", r -> Reply.ok(map("freightNums", String.valueOf(unbrowsed(r)))));
        s.on("queryCarouselPicture", r -> pictures(r, "banners"));
        s.on("queryAdvertisement", r -> pictures(r, "adverts"));
        s.on("getMessageInfo", FindHandlers::limitBusiness);
        s.on("pagePlan", FindHandlers::plans);
        s.on("acceptPlan", FindHandlers::acceptPlan);
        s.on("cloudNearCargo", r -> cargoPage(r, false));
        s.on("cloudFindCargo", r -> cargoPage(r, true));
        s.on("lookCargoDetails", FindHandlers::detail);
        s.on("cloudCargoDetail", FindHandlers::detail);
        s.on("cloudAddQuoteInfo", FindHandlers::quote);
        s.on("onlineQuote", FindHandlers::quote);
        s.on("queryQuoteHistory", FindHandlers::quoteHistory);
        s.on("queryMyQuoteList", FindHandlers::myQuotes);
        s.on("dialNetworkPhone", FindHandlers::dial);
        s.on("cloudAddComment", FindHandlers::comment);
        s.on("buildAppShareContent", r -> Reply.ok(map("appShareContent", str(share(r), "content"),
                "appShareUrl", str(share(r), "url") + "?inviter=" + r.userId)));
        s.on("buildCargoShareContent", FindHandlers::cargoShare);
        s.on("addIntegration", FindHandlers::addPoints);
        s.on("addCargoBrowseRecord", FindHandlers::browse);
        s.on("pageForCargoBrowseRecord", FindHandlers::browsed);
        s.on("deletesCargoBrowseRecord", FindHandlers::deleteBrowsed);
    }

    private static Reply noCargo() {
        return Reply.fail("RULE_40001", "货源不存在");
    }


    /** The cargo the request names (cargoId), of the given source when one is sent; null when none. */
    private static JsonObject cargo(Req r, String source) {
        JsonObject c = r.store.find("cargos", "cargoId", r.get("cargoId"));
        return c == null || !source.isEmpty() && !source.equals(str(c, "cargoSource")) ? null : c;
    }

    private static boolean open(JsonObject c) {
        return "1".equals(str(c, "cargoStateReal"));
    }

    /** The logged-in user's entries of a list, oldest first. */
    private static List<JsonObject> mine(Req r, String list) {
        return r.store.findAll(list, "userId", r.userId);
    }

    private static double number(String text) {
        Matcher m = NUMBER.matcher(text);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    /** A date as yyyymmdd, from "2030-6-1" or "2030-06-01 08:00". */
    private static int day(String date) {
        String[] p = date.split("[- ]");
        return Integer.parseInt(p[0]) * 10000 + Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2]);
    }

    private static String or(JsonObject o, String field, String other) {
        return o.has(field) ? str(o, field) : str(o, other);
    }

    /** One page of rows under listKey, with the page count under totalKey. */
    private static Map<String, Object> page(Req r, List<JsonObject> rows, String listKey, String totalKey) {
        return map(totalKey, String.valueOf(Reply.pages(rows.size(), PAGE)), listKey, Reply.slice(r.get("page"), rows, PAGE));
    }

    /** A cargo as a list row (search, my quotes, browsing history), either source. */
    private static JsonObject row(JsonObject c) {
        JsonObject row = c.deepCopy();
        row.addProperty("cargoIdStr", str(c, "cargoId"));
        row.addProperty("startAddress", str(c, "saddressInfoPCC"));
        row.addProperty("endAddress", str(c, "eaddressInfoPCC"));
        row.addProperty("startTime", str(c, "sTime"));
        row.addProperty("endTime", str(c, "eTime"));
        row.addProperty("totalFare", or(c, "totalFare", "freightPrice"));
        row.addProperty("prepayFare", or(c, "prepayFare", "prepayment"));
        row.addProperty("ownerPhone", or(c, "consignorMobile", "consignorMobilePhone"));
        return row;
    }

    private static String amount(JsonObject quote) {
        return str(quote, "quoteAmount") + UNITS[Integer.parseInt(str(quote, "quoteType"))];
    }

    /** The user's latest quote on each cargo, newest first. */
    private static Map<String, JsonObject> latestQuotes(Req r) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        List<JsonObject> quotes = mine(r, "quotes");
        Collections.reverse(quotes);
        for (JsonObject q : quotes) {
            latest.putIfAbsent(str(q, "cargoId"), q);
        }
        return latest;
    }

    static Reply homeNums(Req r) {
        int near = 0, quoted = 0, waiting = 0;
        for (JsonElement e : r.store.list("cargos")) {
            near += open(e.getAsJsonObject()) ? 1 : 0;
        }
        for (String cargoId : latestQuotes(r).keySet()) {
            quoted += open(r.store.find("cargos", "cargoId", cargoId)) ? 1 : 0;
        }
        for (JsonElement e : r.store.list("waybills")) {
            JsonObject w = e.getAsJsonObject();
            waiting += r.userId.equals(str(w, "driverId")) && "1".equals(str(w, "orderState")) ? 1 : 0;
        }
        return Reply.ok(map("nearCargoNum", "" + near, "cargoQuoteNum", "" + quoted, "waitCarriageNum", "" + waiting));
    }

    /** Open cargo the user has not looked at yet. */
    private static int unbrowsed(Req r) {
        int count = 0;
        for (JsonElement e : r.store.list("cargos")) {
            JsonObject c = e.getAsJsonObject();
            boolean seen = false;
            for (JsonObject b : mine(r, "browseRecords")) {
                seen |= str(b, "cargoId").equals(str(c, "cargoId"));
            }
            count += open(c) && !seen ? 1 : 0;
        }
        return count;
    }

    static Reply pictures(Req r, String list) {
        JsonArray pictures = r.store.list(list);
        return Reply.ok(map("pictureNums", "" + pictures.size(), "pictureList", pictures));
    }

    /** A business the server holds the driver to (a cargo or an order to open), handed over once. */
    static Reply limitBusiness(Req r) {
        List<JsonObject> held = mine(r, "limitBusiness");
        if (held.isEmpty()) {
            return Reply.ok(map());
        }
        r.store.list("limitBusiness").remove(held.get(0));
        return Reply.ok(held.get(0));
    }

    static Reply plans(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.store.list("plans")) {
            if (str(e.getAsJsonObject(), "state").equals(r.get("state"))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return Reply.ok(page(r, rows, "listData", "totalPage"));
    }

    static Reply acceptPlan(Req r) {
        JsonObject plan = r.store.find("plans", "planSingleNum", r.get("planSingleNumber"));
        if (plan == null) {
            return Reply.fail("RULE_40011", "计划单不存在");
        }
        if (!"0".equals(str(plan, "state"))) {
            return Reply.fail("RULE_40012", "该计划单已被接单");
        }
        plan.addProperty("state", "1");
        plan.addProperty("driverId", r.userId);
        return Reply.ok(map());
    }

    /** Open cargo, filtered by what the filter screen sends (cloudFindCargo), sorted and paged. */
    static Reply cargoPage(Req r, boolean filtered) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : r.store.list("cargos")) {
            JsonObject c = e.getAsJsonObject();
            boolean match = open(c);
            for (String key : FILTERS) {
                match &= !filtered || r.get(key).isEmpty() || r.get(key).equals(str(c, key));
            }
            if (filtered) {
                match &= r.get("carLength").isEmpty() || r.get("carLength").equals(str(c, "carLengthCode"));
                match &= r.get("weight").isEmpty() || number(str(c, "weight")) <= number(r.get("weight"));
                match &= r.get("volume").isEmpty() || number(str(c, "volume")) <= number(r.get("volume"));
                match &= r.get("sTime").isEmpty() || day(str(c, "sTime")) >= day(r.get("sTime"));
            }
            if (match) {
                rows.add(row(c));
            }
        }
        String sort = r.get("sort");
        Comparator<JsonObject> order = Comparator.comparing(c -> str(c, "pubTime"));
        if (sort.matches("[23]")) {
            order = Comparator.comparingDouble(c -> number(str(c, "carLength")));
        } else if (sort.matches("[45]")) {
            order = Comparator.comparingDouble(c -> number(str(c, "weight")));
        }
        rows.sort(sort.matches("[24]") ? order : order.reversed());
        return Reply.ok(page(r, rows, "listData", "totalPage"));
    }

    /** Either detail screen: the cargo with the user's call state, latest quote and the latest comment. */
    static Reply detail(Req r) {
        JsonObject c = cargo(r, r.get("cargoSource"));
        if (c == null) {
            return noCargo();
        }
        JsonObject d = c.deepCopy();
        d.addProperty("networkTelephoneState", mayCall(r) ? "0" : "1");
        d.addProperty("ownerHeadPhone", r.store.head(c.has("deployUserId") ? str(c, "deployUserId") : str(c, "ownerUserId")));
        JsonObject quote = latestQuotes(r).get(str(c, "cargoId"));
        d.addProperty("myQuote", quote == null ? "" : amount(quote));
        d.addProperty("quoteTime", str(quote, "quoteTime"));
        JsonObject comment = null;
        for (JsonElement e : r.store.list("cargoComments")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "cargoId").equals(str(c, "cargoId")) && str(o, "commentTime").compareTo(str(comment, "commentTime")) >= 0) {
                comment = o;
            }
        }
        if (comment != null) {
            JsonObject driver = r.store.userById(str(comment, "userId"));
            String phone = str(driver, "mobilephone");
            d.addProperty("commentTime", str(comment, "commentTime"));
            d.addProperty("commentDriverMobile", phone.substring(0, 3) + "****" + phone.substring(7));
            d.addProperty("commentMobilePhone", phone.substring(0, 3) + "****" + phone.substring(7));
            d.addProperty("commentDriverStatus", str(driver, "authStatus"));
            d.addProperty("commentAuthState", str(driver, "authStatus"));
            d.addProperty("commentType", str(comment, "cargoState"));
            d.addProperty("cargoState", str(comment, "cargoState"));
        }
        return Reply.ok(d);
    }

    /** A quote on an open cargo by a driver with a car; every quote is kept for the history. */
    static Reply quote(Req r) {
        JsonObject c = cargo(r, r.get("cargoSource"));
        if (c == null) {
            return noCargo();
        }
        if (!open(c)) {
            return Reply.fail("RULE_40002", "2".equals(str(c, "cargoStateReal")) ? "该货源已过期" : "该货源已发车");
        }
        if (str(r.store.userById(r.userId), "carCard").isEmpty()) {
            return Reply.fail("RULE_40003", "您尚未添加车辆,暂时无法参与报价");
        }
        if (!r.get("quoteType").matches("[123]") || !r.get("quoteAmount").matches("\\d{1,9}") || Integer.parseInt(r.get("quoteAmount")) == 0) {
            return Reply.fail("RULE_40004", "价格不能为0");
        }
        JsonObject q = new JsonObject();
        q.addProperty("userId", r.userId);
        q.addProperty("cargoId", str(c, "cargoId"));
        q.addProperty("quoteType", r.get("quoteType"));
        q.addProperty("quoteAmount", String.valueOf(Integer.parseInt(r.get("quoteAmount"))));
        q.addProperty("quoteTime", r.store.stamp());
        r.store.list("quotes").add(q);
        return Reply.ok(map());
    }

    static Reply quoteHistory(Req r) {
        List<JsonObject> quotes = mine(r, "quotes");
        Collections.reverse(quotes);
        JsonArray out = new JsonArray();
        for (JsonObject q : quotes) {
            if (str(q, "cargoId").equals(r.get("cargoId"))) {
                JsonObject h = new JsonObject();
                h.addProperty("myQuote", amount(q));
                h.addProperty("quoteTime", str(q, "quoteTime"));
                out.add(h);
            }
        }
        return Reply.ok(map("quoteHistoryList", out));
    }

    /** The cargo the user quoted on, latest quote each, with the cargo's state as the quote's state. */
    static Reply myQuotes(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : latestQuotes(r).values()) {
            JsonObject c = r.store.find("cargos", "cargoId", str(q, "cargoId"));
            JsonObject row = row(c);
            String state = str(c, "cargoStateReal");
            row.addProperty("myQuote", amount(q));
            row.addProperty("quoteTime", str(q, "quoteTime"));
            row.addProperty("statusCode", "1".equals(state) ? "1" : "3".equals(state) ? "2" : "-1");
            row.addProperty("statusName", "1".equals(state) ? "报价中" : "3".equals(state) ? "已发车" : "已过期");
            rows.add(row);
        }
        Map<String, Object> page = page(r, rows, "quoteList", "allPage");
        page.put("allNums", "" + rows.size());
        return Reply.ok(page);
    }

    /** Certified drivers call freely; others a few times a day. */
    private static boolean mayCall(Req r) {
        if ("3".equals(str(r.store.userById(r.userId), "authStatus"))) {
            return true;
        }
        int today = 0;
        for (JsonObject call : mine(r, "calls")) {
            today += str(call, "callTime").startsWith(r.store.time("yyyy-MM-dd")) ? 1 : 0;
        }
        return today < CALLS_UNCERTIFIED;
    }

    /** Code "0" lets the app dial the owner (and counts the call), any other code refuses. */
    static Reply dial(Req r) {
        JsonObject c = cargo(r, r.get("source"));
        if (c == null) {
            return noCargo();
        }
        if (!mayCall(r)) {
            return Reply.ok(map("code", "1"));
        }
        JsonObject call = new JsonObject();
        call.addProperty("userId", r.userId);
        call.addProperty("cargoId", str(c, "cargoId"));
        call.addProperty("callTime", r.store.stamp());
        r.store.list("calls").add(call);
        return Reply.ok(map("code", "0"));
    }

    /** A driver's comment on a cargo: still there ("1") or gone ("0"), with text. */
    static Reply comment(Req r) {
        JsonObject c = cargo(r, r.get("cargoSource"));
        if (c == null) {
            return noCargo();
        }
        if (!r.get("cargoState").matches("[01]")) {
            return Reply.fail("RULE_40021", "请选择货物状态");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("cargoId", str(c, "cargoId"));
        comment.addProperty("cargoSource", str(c, "cargoSource"));
        comment.addProperty("userId", r.userId);
        comment.addProperty("cargoState", r.get("cargoState"));
        comment.addProperty("commentContent", r.get("commentContent"));
        comment.addProperty("commentTime", r.store.time("yyyy-MM-dd HH:mm"));
        r.store.list("cargoComments").add(comment);
        return Reply.ok(map());
    }

    private static JsonObject share(Req r) {
        return r.store.data.getAsJsonObject("appShare");
    }

    static Reply cargoShare(Req r) {
        JsonObject c = cargo(r, "");
        if (c == null) {
            return noCargo();
        }
        String content = str(c, "saddressInfoPCC") + "→" + str(c, "eaddressInfoPCC") + " " + str(c, "cargoName") + " "
                + str(c, "weight") + "，运费" + or(c, "totalFare", "freightPrice");
        return Reply.ok(map("appShareContent", content, "appShareUrl", str(share(r), "cargoUrl") + str(c, "cargoId")));
    }

    static Reply addPoints(Req r) {
        if (!"1".equals(r.get("type"))) {
            return Reply.fail("RULE_40031", "积分类型有误");
        }
        JsonObject user = r.store.userById(r.userId);
        user.addProperty("integral", String.valueOf((int) number(str(user, "integral")) + SHARE_POINTS));
        return Reply.ok(map());
    }

    /** Records a look at a cargo; a second look moves it to the top. */
    static Reply browse(Req r) {
        JsonObject c = cargo(r, r.get("siteSource"));
        if (c == null) {
            return noCargo();
        }
        for (JsonObject b : mine(r, "browseRecords")) {
            if (str(b, "cargoId").equals(str(c, "cargoId"))) {
                r.store.list("browseRecords").remove(b);
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("userId", r.userId);
        record.addProperty("cargoId", str(c, "cargoId"));
        record.addProperty("cargoSource", str(c, "cargoSource"));
        record.addProperty("browseTime", r.store.stamp());
        r.store.list("browseRecords").add(record);
        return Reply.ok(map());
    }

    static Reply browsed(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : mine(r, "browseRecords")) {
            rows.add(0, row(r.store.find("cargos", "cargoId", str(b, "cargoId"))));
        }
        return Reply.ok(page(r, rows, "listData", "totalPage"));
    }

    /** Deletes the user's records of the named cargo (cargoIds and cargoSources are matching comma lists). */
    static Reply deleteBrowsed(Req r) {
        List<String> ids = Arrays.asList(r.get("cargoIds").split(","));
        if (r.get("cargoIds").isEmpty() || ids.size() != r.get("cargoSources").split(",").length) {
            return Reply.fail("RULE_40041", "请选择要删除的浏览记录");
        }
        for (JsonObject b : mine(r, "browseRecords")) {
            if (ids.contains(str(b, "cargoId"))) {
                r.store.list("browseRecords").remove(b);
            }
        }
        return Reply.ok(map());
    }
}
