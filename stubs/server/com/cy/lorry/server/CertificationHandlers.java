// Server stand-in: certification, vehicle, empty-truck reports, contract customers, points, freight collection (D4-D7, D9, D10).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class CertificationHandlers {
    static final String PLATE = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final int PAGE_SIZE = 10;

    /*
     * Seed lists kept here: authentications (AuthInfoObj's keys with userId; authenticationInfos of
     * {imgType 1 ID front, 2 ID back, 3 and 4 licence pages, imgPath, authStatus, effectiveDate}),
     * cars (CarInfoObj's keys with userId and oftenRunCitys of {cityCode, cityValue}), emptyCarReports,
     * pacts (pactStart 0 waiting, 1 confirmed, -1 refused; lines of {vipDriverLineId, startAddress, endAddress,
     * state 0 waiting, 1 agreed, 2 rejected}), integrations (points history), cdKeys, integralBootPage,
     * freightCollections (per waybill: needReceiveCash, needReceiveOilCard, payTime, collected).
     * The user's authStatus, userName, carCard, integral and addressPoliticsFlag change with them.
     */
    static void register(LorryServer s) {
        s.on("authenticationAll", CertificationHandlers::authenticate);
        s.on("authenticationRealName", CertificationHandlers::authenticateId);
        s.on("authenticationDrivingLicense", r -> fileOne(r, "3", r.get("divingLiensePhoto"), null));
        s.on("authenticationCar", CertificationHandlers::authenticateCar);
        s.on("cloudGetAuthenticationInfo", CertificationHandlers::authInfo);
        s.on("addAddressPoliticsInfo", CertificationHandlers::politicsAddress);
        s.on("getCarInfo", CertificationHandlers::carInfo);
        s.on("oftenRunCitysList", r -> {
            JsonObject car = r.store.find("cars", "userId", r.userId);
            return Reply.ok(map("cityBOList", car == null ? new JsonArray() : car.get("oftenRunCitys")));
        });
        s.on("perfectInformation", CertificationHandlers::perfectCar);
        s.on("emptyCarReportList", CertificationHandlers::emptyCars);
        s.on("addEmptyCarReport", CertificationHandlers::addEmptyCar);
        s.on("deleteEmptyCarReport", CertificationHandlers::deleteEmptyCar);
        s.on("paqePactInfo", CertificationHandlers::pacts);
        s.on("updatePactState", CertificationHandlers::answerPact);
        s.on("queryPactDriverDetails", CertificationHandlers::pactDetails);
        s.on("updateVipDriverLineState", CertificationHandlers::answerLine);
        s.on("pageIntegration", CertificationHandlers::points);
        s.on("listInterrationBootPage", r -> Reply.ok(r.store.data.get("integralBootPage")));
        s.on("convertCode", CertificationHandlers::redeem);
        s.on("collectFreightList", CertificationHandlers::freights);
        s.on("confirmCollection", CertificationHandlers::collect);
    }

    private static Reply fail(String msg) {
        return Reply.fail("RULE_50001", msg);
    }

    // ---- certification

    /** The user's certification record, made on first use. */
    private static JsonObject auth(Req r) {
        JsonObject a = r.store.find("authentications", "userId", r.userId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", r.userId);
            a.add("authenticationInfos", new JsonArray());
            r.store.list("authentications").add(a);
        }
        return a;
    }

    /** Files an image of a type for review, replacing the one filed before. */
    private static void file(JsonObject a, String type, String path, String effectiveDate) {
        JsonArray images = a.getAsJsonArray("authenticationInfos");
        for (int i = images.size() - 1; i >= 0; i--) {
            if (type.equals(str(images.get(i).getAsJsonObject(), "imgType"))) {
                images.remove(i);
            }
        }
        JsonObject image = new JsonObject();
        image.addProperty("imgType", type);
        image.addProperty("imgPath", path);
        image.addProperty("authStatus", "1");
        image.addProperty("effectiveDate", effectiveDate);
        images.add(image);
    }

    /** Null when the user may file; a certified user may not. */
    private static Reply certified(Req r) {
        return "3".equals(str(r.store.userById(r.userId), "authStatus")) ? fail("您已通过认证，无需重复提交") : null;
    }

    private static Reply underReview(Req r) {
        r.store.userById(r.userId).addProperty("authStatus", "1");
        return Reply.ok(map());
    }

    static boolean idCard(String id) {
        id = id.toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The new flow: name, ID number, plate, politics and residence, and four uploaded photos (imgsinfo). */
    static Reply authenticate(Req r) {
        Reply refused = certified(r);
        if (refused != null) {
            return refused;
        }
        if (r.get("realName").trim().isEmpty()) {
            return fail("请输入姓名");
        }
        if (!idCard(r.get("card"))) {
            return fail("请输入正确的身份证号");
        }
        if (!r.get("carNumber").toUpperCase(Locale.ROOT).matches(PLATE)) {
            return fail("请输入正确的车牌号");
        }
        JsonObject[] images = new JsonObject[5];
        for (JsonElement e : JsonParser.parseString(r.get("imgsinfo")).getAsJsonArray()) {
            JsonObject image = e.getAsJsonObject();
            if (str(image, "imgType").matches("[1-4]") && r.store.files.containsKey(str(image, "imgPath"))) {
                images[Integer.parseInt(str(image, "imgType"))] = image;
            }
        }
        for (int type = 1; type <= 4; type++) {
            if (images[type] == null) {
                return fail("您有照片未上传，请上传后再试");
            }
        }
        String start = day(str(images[1], "startTime")), end = day(str(images[1], "endTime"));
        if (start == null || end == null || end.compareTo(start) <= 0 || end.compareTo(today(r)) < 0) {
            return fail("请选择有效的身份证有效期");
        }
        JsonObject a = auth(r);
        a.addProperty("name", r.get("realName").trim());
        a.addProperty("identityLicenseNum", r.get("card").toUpperCase(Locale.ROOT));
        a.addProperty("carNumber", r.get("carNumber").toUpperCase(Locale.ROOT));
        boolean politics = !r.get("politicalStatus").isEmpty() && !r.get("permanentResidenceCode").isEmpty();
        for (String key : new String[]{"politicalStatus", "permanentResidenceCode", "permanentResidenceName"}) {
            a.addProperty(key, r.get(key));
        }
        for (int type = 1; type <= 4; type++) {
            file(a, String.valueOf(type), str(images[type], "imgPath"), type <= 2 ? start + "至" + end : "");
        }
        JsonObject user = r.store.userById(r.userId);
        user.addProperty("userName", r.get("realName").trim());
        user.addProperty("addressPoliticsFlag", politics ? "0" : "1");
        return underReview(r);
    }

    /** The older flow, step ID card: name, number and both sides. */
    static Reply authenticateId(Req r) {
        Reply refused = certified(r);
        if (refused != null) {
            return refused;
        }
        if (r.get("realName").trim().isEmpty() || !idCard(r.get("card"))) {
            return fail("请输入正确的姓名和身份证号");
        }
        if (!r.store.files.containsKey(r.get("positiveCardMd5")) || !r.store.files.containsKey(r.get("oppositeCardMd5"))) {
            return fail("请上传身份证正反面");
        }
        JsonObject a = auth(r);
        a.addProperty("name", r.get("realName").trim());
        a.addProperty("identityLicenseNum", r.get("card").toUpperCase(Locale.ROOT));
        file(a, "1", r.get("positiveCardMd5"), "");
        file(a, "2", r.get("oppositeCardMd5"), "");
        r.store.userById(r.userId).addProperty("userName", r.get("realName").trim());
        return underReview(r);
    }

    /** The older flow, step vehicle: plate and vehicle licence (type 4). */
    static Reply authenticateCar(Req r) {
        if (!r.get("carNumber").toUpperCase(Locale.ROOT).matches(PLATE)) {
            return fail("车牌格式不合法");
        }
        return fileOne(r, "4", r.get("divingLiensePhoto"), r.get("carNumber").toUpperCase(Locale.ROOT));
    }

    /** Files one photo of the older flow (with the plate, for the vehicle step). */
    private static Reply fileOne(Req r, String type, String photo, String carNumber) {
        Reply refused = certified(r);
        if (refused != null) {
            return refused;
        }
        if (!r.store.files.containsKey(photo)) {
            return fail("请上传证件照片");
        }
        JsonObject a = auth(r);
        if (carNumber != null) {
            a.addProperty("carNumber", carNumber);
        }
        file(a, type, photo, "");
        return underReview(r);
    }

    static Reply authInfo(Req r) {
        JsonObject a = r.store.find("authentications", "userId", r.userId);
        if (a == null) {
            return fail("暂无认证信息");
        }
        JsonObject answer = a.deepCopy();
        answer.remove("userId");
        answer.addProperty("driverAuthStatus", str(r.store.userById(r.userId), "authStatus"));
        return Reply.ok(answer);
    }

    static Reply politicsAddress(Req r) {
        if (r.get("politicalStatus").isEmpty()) {
            return fail("请选择政治面貌");
        }
        if (r.get("permanentResidenceCode").isEmpty() || r.get("permanentResidenceName").isEmpty()) {
            return fail("请选择常住地");
        }
        JsonObject a = auth(r);
        for (String key : new String[]{"politicalStatus", "permanentResidenceCode", "permanentResidenceName"}) {
            a.addProperty(key, r.get(key));
        }
        r.store.userById(r.userId).addProperty("addressPoliticsFlag", "0");
        return Reply.ok(map());
    }

    // ---- vehicle

    /** The node of a code/children tree (areas, car lengths and types) with this code, or null. */
    private static JsonObject node(JsonArray tree, String code) {
        for (JsonElement e : tree) {
            JsonObject n = e.getAsJsonObject();
            JsonObject found = code.equals(str(n, "code")) ? n : n.has("children") ? node(n.getAsJsonArray("children"), code) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user's car, or null (the app then keeps its form as it is). */
    static Reply carInfo(Req r) {
        JsonObject car = r.store.find("cars", "userId", r.userId);
        if (car == null) {
            return Reply.ok(null);
        }
        JsonObject answer = car.deepCopy();
        answer.remove("userId");
        answer.remove("oftenRunCitys");
        answer.addProperty("emptyCarAmount", String.valueOf(liveReports(r).size()));
        return Reply.ok(answer);
    }

    /** Adds or edits the user's car; its plate becomes the user's carCard (the me tab and quoting read it). */
    static Reply perfectCar(Req r) {
        JsonObject user = r.store.userById(r.userId);
        String plate = r.get("carNumber").toUpperCase(Locale.ROOT);
        if (!plate.matches(PLATE)) {
            return fail("车牌格式错误");
        }
        if ("3".equals(str(user, "authStatus")) && !str(user, "carCard").isEmpty() && !plate.equals(str(user, "carCard"))) {
            return fail("认证通过后车牌不可修改");
        }
        JsonObject length = node(r.store.list("carLength"), r.get("carLengthCode"));
        JsonObject type = node(r.store.list("carTypes"), r.get("carTypeCode"));
        JsonObject carriage = node(r.store.list("carrriageTypes"), r.get("carriageTypeCode"));
        if (length == null || type == null || carriage == null) {
            return fail(length == null ? "请选择车长" : type == null ? "请选择车型" : "请选择车厢");
        }
        String volume = r.get("carVolume"), load = r.get("carLoad");
        if (volume.isEmpty() && load.isEmpty() || !(volume + load).matches("[\\d.]*")) {
            return fail("请输入体积或载重");
        }
        JsonArray cities = new JsonArray();
        for (String code : r.get("oftenRunCitys").split(",")) {
            JsonObject city = node(r.store.list("areas"), code);
            if (city == null) {
                return fail("请至少添加一条常跑城市！");
            }
            JsonObject often = new JsonObject();
            often.addProperty("cityCode", code);
            often.addProperty("cityValue", str(city, "name"));
            cities.add(often);
        }
        if (cities.size() > 6) {
            return fail("常跑城市最大添加6条!");
        }
        if (!r.get("carPhoto").isEmpty() && !r.store.files.containsKey(r.get("carPhoto"))) {
            return fail("车辆照片上传失败");
        }
        JsonObject car = r.store.find("cars", "userId", r.userId);
        if (car == null) {
            car = new JsonObject();
            car.addProperty("userId", r.userId);
            r.store.list("cars").add(car);
        }
        car.addProperty("carNumber", plate);
        car.addProperty("carLengthCode", str(length, "code"));
        car.addProperty("carLengthValue", str(length, "value"));
        car.addProperty("carVehicleTypeCode", str(type, "code"));
        car.addProperty("carVehicleType", str(type, "value"));
        car.addProperty("carCarriageTypeCode", str(carriage, "code"));
        car.addProperty("carCarriageType", str(carriage, "value"));
        car.addProperty("carVolume", volume);
        car.addProperty("carLoad", load);
        car.addProperty("carPhoto", r.get("carPhoto"));
        car.add("oftenRunCitys", cities);
        user.addProperty("carCard", plate);
        return Reply.ok(map());
    }

    // ---- empty-truck reports

    private static SimpleDateFormat dayFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setLenient(false);
        return format;
    }

    private static Date dayDate(String text) {
        try {
            return dayFormat().parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** A date the app sends (yyyy-MM-dd, the day maybe unpadded) as yyyy-MM-dd, or null. */
    private static String day(String text) {
        Date date = dayDate(text);
        return date == null ? null : dayFormat().format(date);
    }

    private static String today(Req r) {
        return dayFormat().format(new Date(r.store.now()));
    }

    /** The user's reports whose last day has not passed. */
    private static List<JsonObject> liveReports(Req r) {
        List<JsonObject> live = new ArrayList<>();
        for (JsonElement e : r.store.list("emptyCarReports")) {
            JsonObject report = e.getAsJsonObject();
            String last = str(report, "endTime").isEmpty() ? str(report, "startTime") : str(report, "endTime");
            if (r.userId.equals(str(report, "userId")) && last.compareTo(today(r)) >= 0) {
                live.add(report);
            }
        }
        return live;
    }

    /** 1 for a report running today, 2 for one that starts later (the app's deleteType). */
    private static String kind(Req r, JsonObject report) {
        return str(report, "startTime").compareTo(today(r)) <= 0 ? "1" : "2";
    }

    static Reply emptyCars(Req r) {
        JsonArray today = new JsonArray(), future = new JsonArray();
        for (JsonObject report : liveReports(r)) {
            ("1".equals(kind(r, report)) ? today : future).add(report);
        }
        return Reply.ok(map("todayEmptyCarNum", String.valueOf(today.size()), "futureEmptyCarNum", String.valueOf(future.size()),
                "todayEmptyCarList", today, "futureEmptyCarList", future));
    }

    private static String place(JsonObject o, String prefix) {
        return str(o, prefix + "CityValue") + str(o, prefix + "CountyValue");
    }

    static Reply addEmptyCar(Req r) {
        String start = day(r.get("sTime")), end = r.get("eTime").isEmpty() ? "" : day(r.get("eTime"));
        if (start == null || start.compareTo(today(r)) < 0) {
            return fail("请选择有效的出发时间");
        }
        if (end == null || !end.isEmpty() && end.compareTo(start) < 0) {
            return fail("结束时间不能早于出发时间");
        }
        Calendar last = Calendar.getInstance();
        last.setTime(dayDate(start));
        last.add(Calendar.DATE, 6);
        if (!end.isEmpty() && end.compareTo(dayFormat().format(last.getTime())) > 0) {
            return fail("起始时间和结束时间间隔不能超过7天");
        }
        if (r.get("sProCode").isEmpty() || r.get("sCityCode").isEmpty()) {
            return fail("请选择出发地");
        }
        JsonArray ends = JsonParser.parseString(r.get("endCityJsonStr")).getAsJsonArray();
        if (ends.size() == 0 || ends.size() > 3) {
            return fail("请选择1至3个目的地");
        }
        if (!r.get("carNumber").toUpperCase(Locale.ROOT).matches(PLATE)) {
            return fail("车牌格式错误");
        }
        if (r.get("carLengthCode").isEmpty() || r.get("carTypeCode").isEmpty() || r.get("carriageTypeCode").isEmpty()) {
            return fail("请选择车长、车型和车厢");
        }
        StringBuilder endAddress = new StringBuilder();
        for (JsonElement e : ends) {
            endAddress.append(endAddress.length() == 0 ? "" : "、").append(place(e.getAsJsonObject(), "e"));
        }
        JsonObject report = new JsonObject();
        report.addProperty("emptyCarId", "E" + (r.store.list("emptyCarReports").size() + 1) + "-" + r.store.now());
        report.addProperty("userId", r.userId);
        report.addProperty("startTime", start);
        report.addProperty("endTime", end);
        report.addProperty("startAddress", r.get("sCityValue") + r.get("sCountyValue"));
        report.addProperty("endAddress", endAddress.toString());
        report.add("ends", ends);
        for (String key : new String[]{"carNumber", "carLengthCode", "carTypeCode", "carriageTypeCode"}) {
            report.addProperty(key, r.get(key).toUpperCase(Locale.ROOT));
        }
        r.store.list("emptyCarReports").add(report);
        return Reply.ok(map());
    }

    static Reply deleteEmptyCar(Req r) {
        for (JsonObject report : liveReports(r)) {
            if (str(report, "emptyCarId").equals(r.get("emptyCarId")) && kind(r, report).equals(r.get("deleteType"))) {
                r.store.list("emptyCarReports").remove(report);
                return Reply.ok(map());
            }
        }
        return fail("该空车上报不存在或已过期");
    }

    // ---- contract customers

    /** One page (form field page, from 1) of a list, under the app's names for the list and the page count. */
    private static Map<String, Object> page(Req r, List<? extends JsonElement> all, String listKey, String pagesKey) {
        return map(listKey, Reply.slice(r.get("page"), all, PAGE_SIZE),
                pagesKey, String.valueOf(Math.max(1, Reply.pages(all.size(), PAGE_SIZE))));
    }

    private static JsonObject pact(Req r, String pactDriverId) {
        return r.store.findOwn("pacts", "pactDriverId", pactDriverId, "driverId", r.userId);
    }

    private static JsonArray lines(JsonObject pact, String state) {
        JsonArray out = new JsonArray();
        for (JsonElement e : pact.getAsJsonArray("lines")) {
            if (state.equals(str(e.getAsJsonObject(), "state"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The user's contracts in one state (pactStart 0 waiting, 1 confirmed), each with its open lines. */
    static Reply pacts(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.list("pacts")) {
            JsonObject pact = e.getAsJsonObject();
            if (r.userId.equals(str(pact, "driverId")) && str(pact, "pactStart").equals(r.get("pactStart"))) {
                JsonObject item = pact.deepCopy();
                item.remove("lines");
                JsonArray open = lines(pact, "1");
                open.addAll(lines(pact, "0"));
                item.add("listData", open);
                list.add(item);
            }
        }
        return Reply.ok(page(r, list, "listData", "totalPage"));
    }

    /** Agree (1) or refuse (-1) a waiting contract. */
    static Reply answerPact(Req r) {
        JsonObject pact = pact(r, r.get("pactDriverId"));
        if (pact == null || !r.get("pactStart").matches("1|-1")) {
            return fail("合同不存在");
        }
        if (!"0".equals(str(pact, "pactStart"))) {
            return fail("该合同已处理");
        }
        pact.addProperty("pactStart", r.get("pactStart"));
        return Reply.ok(map());
    }

    static Reply pactDetails(Req r) {
        JsonObject pact = pact(r, r.get("pactDriverId"));
        if (pact == null) {
            return fail("合同不存在");
        }
        JsonArray wait = lines(pact, "0"), agree = lines(pact, "1");
        return Reply.ok(map("companyName", str(pact, "companyName"), "pactStartTime", str(pact, "pactStartTime"),
                "pactEndTime", str(pact, "pactEndTime"), "pactType", str(pact, "pactType"),
                "waitLineCount", String.valueOf(wait.size()), "waitLineList", wait,
                "agreeLineCount", String.valueOf(agree.size()), "agreeLineList", agree));
    }

    /** Accept (start 0) or reject (start 1) a waiting route of one of the user's contracts. */
    static Reply answerLine(Req r) {
        for (JsonElement p : r.store.list("pacts")) {
            if (!r.userId.equals(str(p.getAsJsonObject(), "driverId"))) {
                continue;
            }
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                if (str(line, "vipDriverLineId").equals(r.get("vipDriverLineId"))) {
                    if (!"0".equals(str(line, "state")) || !r.get("start").matches("[01]")) {
                        return fail("该路线已处理");
                    }
                    line.addProperty("state", "0".equals(r.get("start")) ? "1" : "2");
                    return Reply.ok(map());
                }
            }
        }
        return fail("路线不存在");
    }

    // ---- points

    static Reply points(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.list("integrations")) {
            if (r.userId.equals(str(e.getAsJsonObject(), "userId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return Reply.ok(page(r, list, "listData", "totalPage"));
    }

    /** Redeems a code once: its points go to the user's integral and history. */
    static Reply redeem(Req r) {
        JsonObject key = r.store.find("cdKeys", "code", r.get("code").trim());
        if (key == null) {
            return fail("兑换码无效，请核对后再试");
        }
        if (!str(key, "usedBy").isEmpty()) {
            return fail("该兑换码已被使用");
        }
        key.addProperty("usedBy", r.userId);
        JsonObject user = r.store.userById(r.userId);
        int points = Integer.parseInt(str(key, "integral"));
        user.addProperty("integral", String.valueOf(Integer.parseInt("0" + str(user, "integral")) + points));
        JsonObject record = new JsonObject();
        record.addProperty("userId", r.userId);
        record.addProperty("name", "兑换码兑换");
        record.addProperty("amount", String.valueOf(points));
        record.addProperty("fundFlow", "0");
        record.addProperty("createTime", r.store.stamp());
        r.store.list("integrations").add(record);
        return Reply.ok(map("message", "兑换成功，获得" + points + "积分"));
    }

    // ---- freight collection

    private static BigDecimal amount(String text) {
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    /** Puts a paid waybill's amounts to collect on its detail answer (orderAllDetails), as the list counts them. */
    static void payee(Store store, JsonObject detail) {
        JsonObject freight = store.find("freightCollections", "orderId", str(detail, "orderId"));
        if (freight == null) {
            return;
        }
        for (String key : new String[]{"needReceiveCash", "needReceiveOilCard", "payTime"}) {
            detail.addProperty(key, str(freight, key));
        }
        detail.addProperty("payeeAmount", total(freight));
    }

    private static String total(JsonObject freight) {
        return amount(str(freight, "needReceiveCash")).add(amount(str(freight, "needReceiveOilCard"))).stripTrailingZeros().toPlainString();
    }

    /** The user's paid, not yet collected freight. */
    static Reply freights(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.list("freightCollections")) {
            JsonObject freight = e.getAsJsonObject();
            JsonObject waybill = r.store.find("waybills", "orderId", str(freight, "orderId"));
            if (waybill == null || !r.userId.equals(str(waybill, "driverId")) || !"0".equals(str(freight, "collected"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderId", str(freight, "orderId"));
            item.addProperty("companyName", str(waybill, "companyName"));
            item.addProperty("freightPrice", total(freight));
            item.addProperty("needReceiveOilCard", str(freight, "needReceiveOilCard"));
            item.addProperty("payTime", str(freight, "payTime"));
            list.add(item);
        }
        Map<String, Object> answer = page(r, list, "collectFreightLists", "collectFreightPage");
        answer.put("collectFreightNums", String.valueOf(list.size()));
        return Reply.ok(answer);
    }

    /** A certified driver confirms the paid amounts of a waybill of theirs, once. */
    static Reply collect(Req r) {
        JsonObject freight = r.store.find("freightCollections", "orderId", r.get("orderId"));
        JsonObject waybill = r.store.find("waybills", "orderId", r.get("orderId"));
        if (freight == null || waybill == null || !r.userId.equals(str(waybill, "driverId"))) {
            return fail("运单不存在");
        }
        if (!"0".equals(str(freight, "collected"))) {
            return fail("该运费已确认收款");
        }
        if (!"3".equals(str(r.store.userById(r.userId), "authStatus"))) {
            return fail("请先通过身份认证");
        }
        if (amount(r.get("needReceiveFair")).compareTo(amount(str(freight, "needReceiveCash"))) != 0
                || amount(r.get("needReceiveOilCard")).compareTo(amount(str(freight, "needReceiveOilCard"))) != 0) {
            return fail("收款金额与货主支付金额不符");
        }
        freight.addProperty("collected", "1");
        freight.addProperty("collectTime", r.store.stamp());
        return Reply.ok(map());
    }
}
