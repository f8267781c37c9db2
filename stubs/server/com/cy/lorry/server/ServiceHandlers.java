// Server stand-in: push clicks and location reports (A7-A10).
package com.cy.lorry.server;

import com.google.gson.JsonObject;


import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class ServiceHandlers {
    private static final String[] POINT = {"longitude", "latitude", "province", "city", "county", "town", "address",
            "type", "businessId", "siteSource"};

    static void register(LorryServer s) {
        s.on("saveClickedPush", ServiceHandlers::clickedPush);
        s.on("submitUploadLocation", ServiceHandlers::location);
        s.on("cloudTrackingSave", ServiceHandlers::trackPoint);
    }

    /** Marks a push sent to this user as opened. */
    static Reply clickedPush(Req r) {
        JsonObject push = r.store.find("pushLogs", "logId", r.get("logId"));
        if (push == null || !r.userId.equals(str(push, "userId"))) {
            return Reply.fail("RULE_50001", "推送消息不存在");
        }
        push.addProperty("clicked", "1");
        push.addProperty("clickTime", r.store.stamp());
        return Reply.ok(map());
    }

    /** Keeps a reported position of the user with its report type (0 background, 1 log in, 11-15 waybill steps ...). */
    static Reply location(Req r) {
        if (!onEarth(r) || !r.get("type").matches("\\d+")) {
            return Reply.fail("RULE_40001", "位置信息有误");
        }
        JsonObject point = new JsonObject();
        point.addProperty("userId", r.userId);
        for (String key : POINT) {
            point.addProperty(key, r.get(key));
        }
        point.addProperty("time", r.store.stamp());
        r.store.list("locationReports").add(point);
        return Reply.ok(map());
    }

    private static boolean onEarth(Req r) {
        try {
            return Math.abs(Double.parseDouble(r.get("longitude"))) <= 180 && Math.abs(Double.parseDouble(r.get("latitude"))) <= 90;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Keeps the position of a waybill step (accept, load, unload, sign ...) as a point of that waybill's track. */
    static Reply trackPoint(Req r) {
        if (!onEarth(r) || r.get("orderId").isEmpty()) {
            return Reply.fail("RULE_40001", "位置信息有误");
        }
        JsonObject point = new JsonObject();
        point.addProperty("orderId", r.get("orderId"));
        point.addProperty("lat", r.get("latitude"));
        point.addProperty("lng", r.get("longitude"));
        point.addProperty("townAddress", r.get("province") + r.get("city") + r.get("county") + r.get("town") + r.get("address"));
        point.addProperty("townTime", r.store.stamp());
        r.store.list("trackPoints").add(point);
        return Reply.ok(map());
    }
}
