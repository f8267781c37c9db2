// Server stand-in: the home shell's start-up calls (home info, version, location parameters, tables for the app's SQLite).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class HomeHandlers {

    static void register(LorryServer s) {
        s.on("myHomeInfoNew", HomeHandlers::homeInfo);
        s.on("systemVersionCheckAndDown", HomeHandlers::version);
        s.on("initTimeLocParam", r -> Reply.ok(r.store.data.get("timeLocParam")));
        s.on("getInitializationData", HomeHandlers::initData);
        s.on("getBankTable", HomeHandlers::banks);
        s.on("getCarrierBillType", r -> Reply.ok(map("carrierBillType", r.store.list("carrierBillType"))));
        s.on("getSettlementCostType", r -> Reply.ok(map("settlementCostType", r.store.list("settlementCostType"))));
        s.on("getSeekbillType", r -> Reply.ok(map("seekbillType", r.store.list("seekbillType"))));
        s.on("commonWayBillNumber", HomeHandlers::waybillCounts);
        s.on("uploadRegistrationId", r -> {
            r.store.userById(r.userId).addProperty("registrationId", r.get("registrationId"));
            return Reply.ok(map());
        });
    }

    static Reply homeInfo(Req r) {
        JsonObject user = r.store.userById(r.userId);
        int browsed = 0;
        for (JsonElement e : r.store.list("browseRecords")) {
            browsed += r.userId.equals(str(e.getAsJsonObject(), "userId")) ? 1 : 0;
        }
        return Reply.ok(map("userName", str(user, "userName"), "phoneNumber", str(user, "mobilephone"),
                "authStatus", str(user, "authStatus"), "carCard", str(user, "carCard"),
                "showType", str(user, "carCard").isEmpty() ? "1" : "0", "integral", str(user, "integral"),
                "browseNums", String.valueOf(browsed), "photosAddress", str(user, "photosAddress"),
                "registerTime", str(user, "registerTime"), "addressPoliticsFlag", str(user, "addressPoliticsFlag")));
    }

    /** The latest version, with isNeedUpgrade when it is newer than the app's versionCode. */
    static Reply version(Req r) {
        JsonObject latest = r.store.data.getAsJsonObject("version").deepCopy();
        int app = r.get("versionCode").matches("\\d+") ? Integer.parseInt(r.get("versionCode")) : 0;
        latest.addProperty("isNeedUpgrade", Integer.parseInt(str(latest, "versionCode")) > app ? "1" : "0");
        latest.addProperty("idNeedLoginAgain", "0");
        return Reply.ok(latest);
    }

    /** Areas and car types; the lists only when the app's table flag is not the store's. */
    static Reply initData(Req r) {
        String flag = str(r.store.data, "areaTableFlag");
        if (flag.equals(r.get("areaTableFlag"))) {
            return Reply.ok(map("areaTableFlag", flag));
        }
        JsonObject root = new JsonObject();
        root.addProperty("code", "0");
        root.addProperty("name", "全国");
        root.add("children", withParents(r.store.list("areas").deepCopy(), "0"));
        JsonArray areas = new JsonArray();
        areas.add(root);
        return Reply.ok(map("areaTableFlag", flag, "areaCode", areas,
                "carLength", withParents(r.store.list("carLength").deepCopy(), ""),
                "carTypes", withParents(r.store.list("carTypes").deepCopy(), ""),
                "carrriageTypes", withParents(r.store.list("carrriageTypes").deepCopy(), "")));
    }

    /** Sets each node's parentCode from the nesting of the store's tree. */
    private static JsonArray withParents(JsonArray nodes, String parentCode) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            node.addProperty("parentCode", parentCode);
            if (node.has("children")) {
                withParents(node.getAsJsonArray("children"), str(node, "code"));
            }
        }
        return nodes;
    }

    static Reply banks(Req r) {
        String flag = str(r.store.data, "bankTableFlag");
        return Reply.ok(flag.equals(r.get("bankTableFlag")) ? map("bankTableFlag", flag)
                : map("bankTableFlag", flag, "bankList", r.store.list("banks")));
    }

    /** The user's waybills counted by state (1 wait accept, 2 wait load, 3 wait unload, 4 unloaded), and open inquiries. */
    static Reply waybillCounts(Req r) {
        int[] counts = new int[6];
        for (JsonElement e : r.store.list("waybills")) {
            JsonObject w = e.getAsJsonObject();
            if (r.userId.equals(str(w, "driverId"))) {
                String state = str(w, "orderState");
                counts[state.matches("[1-4]") ? Integer.parseInt(state) : 5]++;
            }
        }
        for (JsonElement e : r.store.list("inquiryOrders")) {
            counts[0] += r.userId.equals(str(e.getAsJsonObject(), "driverId")) ? 1 : 0;
        }
        return Reply.ok(map("SeekBillNum", "" + counts[0], "WaitAcceptNum", "" + counts[1], "WaitLoadNum", "" + counts[2],
                "WaitUnloadNum", "" + counts[3], "UnloadedNum", "" + counts[4], "OtherNum", "" + counts[5]));
    }
}
