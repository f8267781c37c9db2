/*
 * Read-only record of one order's details in 43 String fields, one getter each: cargo and vehicle
 * descriptions, contact and company, start and end addresses with city and county codes, creation,
 * request and pay times, fares and payment amounts, status code and name, and several identifiers.
 * With no setter or constructor, each value stays null unless filled by deserialization or
 * reflection.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class OrderDetailsObj implements Serializable {
    private String authState;
    /**
     * Measures such as carLength, volume and weight are text: compared as strings, "9.6" sorts
     * after "13", so parse before comparing.
     */
    private String carLength;
    private String cargoCreateTime;
    private String cargoName;
    private String cargoRemark;
    private String carriageTypeName;
    private String companyName;
    private String contactName;
    private String contactPhone;
    private String createUserId;
    /**
     * Departure and receive ends each carry a city and a county code as separate strings.
     */
    private String departureCityCode;
    private String departureCountyCode;
    private String endAddress;
    /**
     * haveAudit, haveCarrierSign and isSignProtocol are Strings rather than booleans, so each
     * check is a text comparison that must allow for null.
     */
    private String haveAudit;
    private String haveCarrierSign;
    private String invoiceNum;
    private String isSignProtocol;
    /**
     * Amounts (myQuote, needReceiveCash, needReceiveOilCard, payeeAmount, prepayFare, totalFare)
     * are text: "100" + "50" gives "10050", so parse them first.
     */
    private String myQuote;
    private String needReceiveCash;
    private String needReceiveOilCard;
    private String oilCard;
    private String orderCreateTime;
    /**
     * orderId, orderNo and transactionNum are separate strings; nothing here ties them together.
     */
    private String orderId;
    private String orderNo;
    /**
     * The status code and its name are stored apart and can disagree.
     */
    private String orderStatusCode;
    private String orderStatusName;
    private String ownerHeadImg;
    private String payTime;
    private String payeeAmount;
    private String prepayFare;
    private String promptName;
    private String receiptNum;
    private String receiveCityCode;
    private String receiveCountyCode;
    /**
     * The requested window is two strings; nothing checks that the start comes before the end.
     */
    private String requestEndTime;
    private String requestStartTime;
    private String startAddress;
    private String totalFare;
    private String transactionNum;
    private String vehicleTypeName;
    private String volume;
    private String weight;
    /**
     * Also a String in OrderCommonTurnDetailObj and OrderListItemObj, so it copies between them
     * without conversion.
     */
    private String wlhyWaybillNo;

    public String getAuthState() {
        return authState;
    }

    public String getCarLength() {
        return carLength;
    }

    public String getCargoCreateTime() {
        return cargoCreateTime;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoRemark() {
        return cargoRemark;
    }

    public String getCarriageTypeName() {
        return carriageTypeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCreateUserId() {
        return createUserId;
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

    public String getHaveAudit() {
        return haveAudit;
    }

    public String getHaveCarrierSign() {
        return haveCarrierSign;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public String getIsSignProtocol() {
        return isSignProtocol;
    }

    public String getMyQuote() {
        return myQuote;
    }

    public String getNeedReceiveCash() {
        return needReceiveCash;
    }

    public String getNeedReceiveOilCard() {
        return needReceiveOilCard;
    }

    public String getOilCard() {
        return oilCard;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns the code as text, where OrderListItemObj returns an Integer.
     */
    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getOwnerHeadImg() {
        return ownerHeadImg;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayeeAmount() {
        return payeeAmount;
    }

    public String getPrepayFare() {
        return prepayFare;
    }

    public String getPromptName() {
        return promptName;
    }

    public String getReceiptNum() {
        return receiptNum;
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

    public String getStartAddress() {
        return startAddress;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getTransactionNum() {
        return transactionNum;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }

    public String getWlhyWaybillNo() {
        return wlhyWaybillNo;
    }
}
