/*
 * One row of an order list, mixing Strings, primitives and wrappers. Nine fields (orderId,
 * orderQuotedAmount, orderQuotedPrepay, orderSource, orderStatusCode, stateName,
 * transportFareState, transportQuote, transportQuotePrepay) have setters, so a row can be changed
 * in place after loading; the rest are read-only.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class OrderListItemObj implements Serializable {
    private String cargoCubage;
    private String cargoName;
    private String cargoTotalQuantity;
    private String cargoWeight;
    /**
     * Primitive ints here read 0 when absent, so a missing count and a count of zero look the
     * same.
     */
    private int carrierCount;
    private String companyName;
    private String contactPhone;
    private String createOwnUserId;
    private String createUserId;
    private String createUserType;
    private String departureCityCode;
    private String departureCountyCode;
    private String endAddress;
    private String finalAdvancePayment;
    private String finalPayment;
    private String freight;
    private String haveCarrierSign;
    private String isComment;
    private int modFareButtonState;
    private String oilCardFare;
    private String orderId;
    /**
     * Primitive doubles default to 0.0, so an unset quote is indistinguishable from a zero quote.
     */
    private double orderQuotedAmount;
    private double orderQuotedPrepay;
    /**
     * An int here but a String in OrderCommonTurnDetailObj, so moving values between them needs
     * conversion.
     */
    private int orderSource;
    /**
     * Integer wrapper: null until set, unlike the int fields around it.
     */
    private Integer orderStatusCode;
    private String orderTotalAmount;
    private String platformCode;
    private String receiveCityCode;
    private String receiveCountyCode;
    private String requestEndTime;
    private String requestStartTime;
    private String roadFare;
    private String startAddress;
    private String stateName;
    private int stowagePlanId;
    private String totalCollectionPayment;
    private int transportFareState;
    /**
     * Double wrapper, unlike the primitive prepay below, so only this quote can be null.
     */
    private Double transportQuote;
    private double transportQuotePrepay;
    /**
     * Integer with no setter: it stays null unless loaded, so check for null or use equals before
     * comparing.
     */
    private Integer waitSignIn;
    private String wlhyWaybillNo;

    public String getCargoCubage() {
        return cargoCubage;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoTotalQuantity() {
        return cargoTotalQuantity;
    }

    public String getCargoWeight() {
        return cargoWeight;
    }

    public int getCarrierCount() {
        return carrierCount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCreateOwnUserId() {
        return createOwnUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserType() {
        return createUserType;
    }

    public String getDepartureCityCode() {
        return departureCityCode;
    }

    public String getDepartureCountyCode() {
        return departureCountyCode;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getFinalAdvancePayment() {
        return finalAdvancePayment;
    }

    public String getFinalPayment() {
        return finalPayment;
    }

    public String getFreight() {
        return freight;
    }

    public String getHaveCarrierSign() {
        return haveCarrierSign;
    }

    public String getIsComment() {
        return isComment;
    }

    public int getModFareButtonState() {
        return modFareButtonState;
    }

    public String getOilCardFare() {
        return oilCardFare;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Stores the id as given; null or empty text is accepted.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getOrderQuotedAmount() {
        return orderQuotedAmount;
    }

    public void setOrderQuotedAmount(double orderQuotedAmount) {
        this.orderQuotedAmount = orderQuotedAmount;
    }

    public double getOrderQuotedPrepay() {
        return orderQuotedPrepay;
    }

    public void setOrderQuotedPrepay(double orderQuotedPrepay) {
        this.orderQuotedPrepay = orderQuotedPrepay;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * Returns Integer, so int s = item.getOrderStatusCode(); throws NullPointerException when the
     * code was never set.
     */
    public Integer getOrderStatusCode() {
        return orderStatusCode;
    }

    /**
     * Takes an int and boxes it, so after setOrderStatusCode(3) the getter returns Integer 3 and
     * null can no longer come back through this path.
     */
    public void setOrderStatusCode(int orderStatusCode) {
        this.orderStatusCode = orderStatusCode;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getReceiveCityCode() {
        return receiveCityCode;
    }

    public String getReceiveCountyCode() {
        return receiveCountyCode;
    }

    public String getRequestEndTime() {
        return requestEndTime;
    }

    public String getRequestStartTime() {
        return requestStartTime;
    }

    public String getRoadFare() {
        return roadFare;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Changes stateName only; orderStatusCode is untouched, so the two can disagree after this
     * call.
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getStowagePlanId() {
        return stowagePlanId;
    }

    public String getTotalCollectionPayment() {
        return totalCollectionPayment;
    }

    public int getTransportFareState() {
        return transportFareState;
    }

    /**
     * Stores any int; no range of states is checked.
     */
    public void setTransportFareState(int transportFareState) {
        this.transportFareState = transportFareState;
    }

    /**
     * May return null; unboxing into a double without a check throws NullPointerException.
     */
    public Double getTransportQuote() {
        return transportQuote;
    }

    /**
     * Accepts a primitive and boxes it, so this setter cannot put the quote back to null.
     */
    public void setTransportQuote(double transportQuote) {
        this.transportQuote = transportQuote;
    }

    public double getTransportQuotePrepay() {
        return transportQuotePrepay;
    }

    public void setTransportQuotePrepay(double transportQuotePrepay) {
        this.transportQuotePrepay = transportQuotePrepay;
    }

    /**
     * Returns the wrapper as loaded; with no setter, nothing in this class changes it afterwards.
     */
    public Integer getWaitSignIn() {
        return waitSignIn;
    }

    public String getWlhyWaybillNo() {
        return wlhyWaybillNo;
    }
}
