/*
 * Holds one order's details as plain fields: identity, quote and execution states, totals, a time
 * window, departure and receive contacts and addresses, creator details, and a list of per-waybill
 * CargoItemObj entries. Each member is a private field with a get/set pair that reads or writes it
 * directly, so no accessor depends on another and calls may come in any order. Fares, weights,
 * times and coordinates are kept as String; stowagePlanId is the only primitive and reads 0 when
 * unset. CargoItemObj is declared inside this class as a non-static inner class, and the tradeType
 * accessors after it still belong to the outer class.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field below. The waybill list is declared as the List interface,
 * so it serializes only if the runtime list class does. With no serialVersionUID declared, the JVM
 * derives one from the class structure, so adding, removing or retyping a field changes that
 * identifier.
 */
public class SaasGoodsDetailModel implements Serializable
{
    /**
     * The order ids are Strings, unlike stowagePlanId, so an empty string and null are both
     * possible and nothing here tells them apart.
     */
    private String orderId;
    private String orderNum;
    /**
     * The getter and setter for this field sit at the very end of the file, after the nested
     * CargoItemObj closes, but they are members of this outer class.
     */
    private String tradeType;
    private String quoteState;//报价状态
    /**
     * A primitive int, so a model whose setter was never called reports 0, and a real id of 0
     * cannot be told from an absent one by this value alone.
     */
    private int stowagePlanId;//计划id
    private String executeState;
    private String orderType;
    /**
     * Kept as raw text; nothing here parses it as a time or compares it against the current
     * moment.
     */
    private String validityEnd;//(比价有效时间结束)
    /**
     * Totals are stored exactly as set. Nothing here sums the waybill entries, so these values are
     * not kept in step with waybillCarrierInfoList.
     */
    private String totalFare;
    private String totalCollectionPayment;
    /**
     * totalQuantity and totalQuantityValue are separate fields, and setting one leaves the other
     * unchanged; the same holds for the weight and cubage pairs below.
     */
    private String totalQuantity;
    /**
     * Independent of totalCollectionPayment; neither setter touches the other field.
     */
    private String collectionPayment;
    private String totalWeight;
    private String totalCubage;
    /**
     * Both ends of the time window are plain strings with no ordering check, so a start later than
     * the end is stored as given.
     */
    private String needStartTime;
    private String needEndTime;
    /**
     * Province, city, county and street address are separate strings and are never joined here;
     * building a full address is left to the reader of these fields.
     */
    private String departureProvinceValue;
    private String departureCityValue;
    private String departureCountyValue;
    private String departureAddress;
    private String departureContact;
    private String departureMobile;
    /**
     * The receive side mirrors the departure fields, apart from an extra receiveUserId, and is
     * stored just as independently.
     */
    private String receiveProvinceValue;
    private String receiveCityValue;
    private String receiveCountyValue;
    private String receiveAddress;
    private String receiveUserId;
    private String receiveContact;
    private String receiveMobile;
    private String remark;
    /**
     * Stored as text with no link to myQuote or totalFare; no comparison between prices happens in
     * this class.
     */
    private String minPrice;
    /**
     * Creator fields are separate strings. The parent id and parent name are set independently, so
     * they can disagree.
     */
    private String createUserId;
    /**
     * The spelling createUserNam also appears in getCreateUserNam and setCreateUserNam, so under
     * JavaBeans naming the property is createUserNam.
     */
    private String createUserNam;
    private String createUserMobile;
    private String createUserHeadImg;
    private String createParentUserId;
    private String createParentUserName;
    /**
     * Applies to the order-level totals only; each CargoItemObj carries its own weightUnit, and
     * setting one never changes the other.
     */
    private String weightUnit;//重量单位(WeightUnit)
    /**
     * The three value fields have no setter logic tying them to totalQuantity, totalWeight or
     * totalCubage.
     */
    private String totalQuantityValue;
    private String totalWeightValue;
    private String totalCubageValue;
    private String carrierName;//运输公司名称
    /**
     * Quote and quote state are two plain strings that the setters update separately.
     */
    private String myQuote;
    private String myQuoteState;
    /**
     * Stored without any check against a known set of values.
     */
    private String submitType;//提交类型
    private String siteCode;
    private String orderPartId;//网点id

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getMyQuote() {
        return myQuote;
    }

    public void setMyQuote(String myQuote) {
        this.myQuote = myQuote;
    }

    public String getMyQuoteState() {
        return myQuoteState;
    }

    public void setMyQuoteState(String myQuoteState) {
        this.myQuoteState = myQuoteState;
    }

    /**
     * Returns only the per-order collectionPayment field; totalCollectionPayment has its own
     * getter and is not derived from this one.
     */
    public String getCollectionPayment() {
        return collectionPayment;
    }

    public void setCollectionPayment(String collectionPayment) {
        this.collectionPayment = collectionPayment;
    }

    public String getTotalQuantityValue() {
        return totalQuantityValue;
    }

    public void setTotalQuantityValue(String totalQuantityValue) {
        this.totalQuantityValue = totalQuantityValue;
    }

    public String getTotalWeightValue() {
        return totalWeightValue;
    }

    public void setTotalWeightValue(String totalWeightValue) {
        this.totalWeightValue = totalWeightValue;
    }

    public String getTotalCubageValue() {
        return totalCubageValue;
    }

    public void setTotalCubageValue(String totalCubageValue) {
        this.totalCubageValue = totalCubageValue;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Reads 0 for a freshly built model, because int fields default to zero.
     */
    public int getStowagePlanId() {
        return stowagePlanId;
    }

    public void setStowagePlanId(int stowagePlanId) {
        this.stowagePlanId = stowagePlanId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public String getExecuteState() {
        return executeState;
    }

    public void setExecuteState(String executeState) {
        this.executeState = executeState;
    }

    public String getQuoteState() {
        return quoteState;
    }

    public void setQuoteState(String quoteState) {
        this.quoteState = quoteState;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(String totalFare) {
        this.totalFare = totalFare;
    }

    public String getTotalCollectionPayment() {
        return totalCollectionPayment;
    }

    public void setTotalCollectionPayment(String totalCollectionPayment) {
        this.totalCollectionPayment = totalCollectionPayment;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getTotalCubage() {
        return totalCubage;
    }

    public void setTotalCubage(String totalCubage) {
        this.totalCubage = totalCubage;
    }

    public String getNeedStartTime() {
        return needStartTime;
    }

    public void setNeedStartTime(String needStartTime) {
        this.needStartTime = needStartTime;
    }

    public String getNeedEndTime() {
        return needEndTime;
    }

    public void setNeedEndTime(String needEndTime) {
        this.needEndTime = needEndTime;
    }

    public String getDepartureProvinceValue() {
        return departureProvinceValue;
    }

    public void setDepartureProvinceValue(String departureProvinceValue) {
        this.departureProvinceValue = departureProvinceValue;
    }

    public String getDepartureCityValue() {
        return departureCityValue;
    }

    public void setDepartureCityValue(String departureCityValue) {
        this.departureCityValue = departureCityValue;
    }

    public String getDepartureCountyValue() {
        return departureCountyValue;
    }

    public void setDepartureCountyValue(String departureCountyValue) {
        this.departureCountyValue = departureCountyValue;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public void setDepartureAddress(String departureAddress) {
        this.departureAddress = departureAddress;
    }

    public String getDepartureContact() {
        return departureContact;
    }

    public void setDepartureContact(String departureContact) {
        this.departureContact = departureContact;
    }

    public String getDepartureMobile() {
        return departureMobile;
    }

    public void setDepartureMobile(String departureMobile) {
        this.departureMobile = departureMobile;
    }

    public String getReceiveProvinceValue() {
        return receiveProvinceValue;
    }

    public void setReceiveProvinceValue(String receiveProvinceValue) {
        this.receiveProvinceValue = receiveProvinceValue;
    }

    public String getReceiveCityValue() {
        return receiveCityValue;
    }

    public void setReceiveCityValue(String receiveCityValue) {
        this.receiveCityValue = receiveCityValue;
    }

    public String getReceiveCountyValue() {
        return receiveCountyValue;
    }

    public void setReceiveCountyValue(String receiveCountyValue) {
        this.receiveCountyValue = receiveCountyValue;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveContact() {
        return receiveContact;
    }

    public void setReceiveContact(String receiveContact) {
        this.receiveContact = receiveContact;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    /**
     * Keeps the field's spelling, so code looking for a createUserName accessor will not find one.
     */
    public String getCreateUserNam() {
        return createUserNam;
    }

    public void setCreateUserNam(String createUserNam) {
        this.createUserNam = createUserNam;
    }

    public String getCreateUserMobile() {
        return createUserMobile;
    }

    public void setCreateUserMobile(String createUserMobile) {
        this.createUserMobile = createUserMobile;
    }

    public String getCreateUserHeadImg() {
        return createUserHeadImg;
    }

    public void setCreateUserHeadImg(String createUserHeadImg) {
        this.createUserHeadImg = createUserHeadImg;
    }

    public String getCreateParentUserId() {
        return createParentUserId;
    }

    public void setCreateParentUserId(String createParentUserId) {
        this.createParentUserId = createParentUserId;
    }

    public String getCreateParentUserName() {
        return createParentUserName;
    }

    public void setCreateParentUserName(String createParentUserName) {
        this.createParentUserName = createParentUserName;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getOrderPartId() {
        return orderPartId;
    }

    public void setOrderPartId(String orderPartId) {
        this.orderPartId = orderPartId;
    }


    /**
     * Returns the stored list itself, or null if none was set, so adding or removing entries
     * through the result changes this model.
     */
    public List<CargoItemObj> getWaybillCarrierInfoList() {
        return waybillCarrierInfoList;
    }

    /**
     * Keeps the caller's list reference without copying. Later changes to that list are seen here,
     * and a null argument clears the entries.
     */
    public void setWaybillCarrierInfoList(List<CargoItemObj> waybillCarrierInfoList) {
        this.waybillCarrierInfoList = waybillCarrierInfoList;
    }

    /**
     * This field is declared after its accessors, which Java allows; it stays null until the
     * setter is called.
     */
    private List<CargoItemObj> waybillCarrierInfoList;
/**
 * 运单信息
 */
public class CargoItemObj implements Serializable {
    /**
     * CargoItemObj is a non-static inner class, so each instance holds a hidden reference to the
     * SaasGoodsDetailModel that created it. Building one from outside needs an existing model, as
     * in model.new CargoItemObj(), and serializing an item also writes its enclosing model.
     */
    private String carrierId;
    /**
     * The number and the three ids are separate strings; no lookup between carrierId,
     * parentCarrierId and originalCarrierId is done here.
     */
    private String carrierNum;
    private String parentCarrierId;
    private String originalCarrierId;
    private String cargoName;
    /**
     * These per-waybill totals share names with the outer totals but are independent fields of the
     * inner instance; changing one never updates the order totals.
     */
    private String totalQuantity;
    private String totalWeight;
    private String totalCubage;
    /**
     * Stored per waybill as text and never summed into the outer totalCollectionPayment.
     */
    private String collectionPayment;
    private String departureContact;
    private String departureMobile;
    /**
     * Each place has both a Value and a Code field, set separately, so a caller must keep a code
     * and its value text consistent. For the county, the code is declared before the value.
     */
    private String departureProvinceValue;
    private String departureProvinceCode;
    private String departureCityValue;
    private String departureCityCode;
    private String departureCountyCode;
    private String departureCountyValue;
    private String departureAddress;
    /**
     * Coordinates are strings with no parsing or range check, so malformed text is kept as given.
     */
    private String departureLongitude;
    private String departureLatitude;
    private String receiveContact;
    private String receiveMobile;
    /**
     * Receive place fields follow the same separate Value and Code pattern as departure, with the
     * same need to keep pairs consistent.
     */
    private String receiveProvinceValue;
    private String receiveProvinceCode;
    private String receiveCityValue;
    private String receiveCityCode;
    private String receiveCountyCode;
    private String receiveCountyValue;
    private String receiveAddress;
    private String receiveLongitude;
    private String receiveLatitude;
    /**
     * Valuation state and fare are independent strings; nothing requires a fare when the state is
     * set, or the reverse.
     */
    private String valuationState;
    private String valuationFare;
    /**
     * Send and take each pair a way with a fare, stored separately with no rule linking the two.
     */
    private String sendWay;
    private String sendFare;
    private String takeWay;
    private String takeFare;
    /**
     * Per-item unit, independent of the outer weightUnit field.
     */
    private String weightUnit;

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierNum() {
        return carrierNum;
    }

    public void setCarrierNum(String carrierNum) {
        this.carrierNum = carrierNum;
    }

    public String getParentCarrierId() {
        return parentCarrierId;
    }

    public void setParentCarrierId(String parentCarrierId) {
        this.parentCarrierId = parentCarrierId;
    }

    public String getOriginalCarrierId() {
        return originalCarrierId;
    }

    public void setOriginalCarrierId(String originalCarrierId) {
        this.originalCarrierId = originalCarrierId;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getTotalCubage() {
        return totalCubage;
    }

    public void setTotalCubage(String totalCubage) {
        this.totalCubage = totalCubage;
    }

    public String getCollectionPayment() {
        return collectionPayment;
    }

    public void setCollectionPayment(String collectionPayment) {
        this.collectionPayment = collectionPayment;
    }

    public String getDepartureContact() {
        return departureContact;
    }

    public void setDepartureContact(String departureContact) {
        this.departureContact = departureContact;
    }

    public String getDepartureMobile() {
        return departureMobile;
    }

    public void setDepartureMobile(String departureMobile) {
        this.departureMobile = departureMobile;
    }

    public String getDepartureProvinceValue() {
        return departureProvinceValue;
    }

    public void setDepartureProvinceValue(String departureProvinceValue) {
        this.departureProvinceValue = departureProvinceValue;
    }

    /**
     * Returns the code only; the matching value text comes from getDepartureProvinceValue.
     */
    public String getDepartureProvinceCode() {
        return departureProvinceCode;
    }

    public void setDepartureProvinceCode(String departureProvinceCode) {
        this.departureProvinceCode = departureProvinceCode;
    }

    public String getDepartureCityValue() {
        return departureCityValue;
    }

    public void setDepartureCityValue(String departureCityValue) {
        this.departureCityValue = departureCityValue;
    }

    public String getDepartureCityCode() {
        return departureCityCode;
    }

    public void setDepartureCityCode(String departureCityCode) {
        this.departureCityCode = departureCityCode;
    }

    public String getDepartureCountyCode() {
        return departureCountyCode;
    }

    public void setDepartureCountyCode(String departureCountyCode) {
        this.departureCountyCode = departureCountyCode;
    }

    public String getDepartureCountyValue() {
        return departureCountyValue;
    }

    public void setDepartureCountyValue(String departureCountyValue) {
        this.departureCountyValue = departureCountyValue;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public void setDepartureAddress(String departureAddress) {
        this.departureAddress = departureAddress;
    }

    /**
     * Returns the raw stored text; callers needing a number must parse it and handle null or
     * malformed input.
     */
    public String getDepartureLongitude() {
        return departureLongitude;
    }

    public void setDepartureLongitude(String departureLongitude) {
        this.departureLongitude = departureLongitude;
    }

    public String getDepartureLatitude() {
        return departureLatitude;
    }

    public void setDepartureLatitude(String departureLatitude) {
        this.departureLatitude = departureLatitude;
    }

    public String getReceiveContact() {
        return receiveContact;
    }

    public void setReceiveContact(String receiveContact) {
        this.receiveContact = receiveContact;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }

    public String getReceiveProvinceValue() {
        return receiveProvinceValue;
    }

    public void setReceiveProvinceValue(String receiveProvinceValue) {
        this.receiveProvinceValue = receiveProvinceValue;
    }

    public String getReceiveProvinceCode() {
        return receiveProvinceCode;
    }

    public void setReceiveProvinceCode(String receiveProvinceCode) {
        this.receiveProvinceCode = receiveProvinceCode;
    }

    public String getReceiveCityValue() {
        return receiveCityValue;
    }

    public void setReceiveCityValue(String receiveCityValue) {
        this.receiveCityValue = receiveCityValue;
    }

    public String getReceiveCityCode() {
        return receiveCityCode;
    }

    public void setReceiveCityCode(String receiveCityCode) {
        this.receiveCityCode = receiveCityCode;
    }

    public String getReceiveCountyCode() {
        return receiveCountyCode;
    }

    public void setReceiveCountyCode(String receiveCountyCode) {
        this.receiveCountyCode = receiveCountyCode;
    }

    public String getReceiveCountyValue() {
        return receiveCountyValue;
    }

    public void setReceiveCountyValue(String receiveCountyValue) {
        this.receiveCountyValue = receiveCountyValue;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveLongitude() {
        return receiveLongitude;
    }

    public void setReceiveLongitude(String receiveLongitude) {
        this.receiveLongitude = receiveLongitude;
    }

    public String getReceiveLatitude() {
        return receiveLatitude;
    }

    public void setReceiveLatitude(String receiveLatitude) {
        this.receiveLatitude = receiveLatitude;
    }

    /**
     * Returns the state string alone, unrelated to whatever getValuationFare returns.
     */
    public String getValuationState() {
        return valuationState;
    }

    public void setValuationState(String valuationState) {
        this.valuationState = valuationState;
    }

    public String getValuationFare() {
        return valuationFare;
    }

    public void setValuationFare(String valuationFare) {
        this.valuationFare = valuationFare;
    }

    public String getSendWay() {
        return sendWay;
    }

    public void setSendWay(String sendWay) {
        this.sendWay = sendWay;
    }

    public String getSendFare() {
        return sendFare;
    }

    public void setSendFare(String sendFare) {
        this.sendFare = sendFare;
    }

    public String getTakeWay() {
        return takeWay;
    }

    public void setTakeWay(String takeWay) {
        this.takeWay = takeWay;
    }

    public String getTakeFare() {
        return takeFare;
    }

    public void setTakeFare(String takeFare) {
        this.takeFare = takeFare;
    }

    /**
     * Reads this item's own unit; the order-level unit comes from the outer getWeightUnit.
     */
    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }
}

    /**
     * Although placed after CargoItemObj's closing brace, this pair belongs to
     * SaasGoodsDetailModel and reads and writes its tradeType field, which stays null until set.
     */
    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
