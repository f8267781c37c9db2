/*
 * Read-only row of a goods list: carrier and company, departure and receive addresses with
 * province, city and county values, a minimum price, myQuote and its state, a needed start time,
 * an order part id and type, a submit type, total fare, totals for cubage, quantity and weight,
 * and a validity end. Most totals come twice, as totalX and totalXValue, two independently filled
 * Strings; nothing here derives one from the other. With no setters, only reflection or
 * deserialization fills the fields, and every value is text the caller parses.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class SaasGoodsListItemObj implements Serializable {
    private String carrierName;
    private String companyName;
    private String departureAddress;
    private String departureCityValue;
    private String departureCountyValue;
    private String departureProvinceValue;
    /**
     * minPrice and myQuote are both Strings; comparing them numerically needs parsing first, and
     * either may be null.
     */
    private String minPrice;
    private String myQuote;
    private String myQuoteState;
    private String needStartTimeValue;
    private String orderPartId;
    private String orderType;
    private String receiveAddress;
    private String receiveCityValue;
    private String receiveCountyValue;
    private String receiveProvinceValue;
    private String submitType;
    /**
     * totalCubage and totalCubageValue are separate fields; each getter returns only its own,
     * never falling back to the other.
     */
    private String totalCubage;
    private String totalCubageValue;
    private String totalFare;
    private String totalQuantity;
    private String totalQuantityValue;
    private String totalWeight;
    private String totalWeightValue;
    private String validityEndValue;

    public String getCarrierName() {
        return carrierName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public String getDepartureCityValue() {
        return departureCityValue;
    }

    public String getDepartureCountyValue() {
        return departureCountyValue;
    }

    public String getDepartureProvinceValue() {
        return departureProvinceValue;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMyQuote() {
        return myQuote;
    }

    public String getMyQuoteState() {
        return myQuoteState;
    }

    public String getNeedStartTimeValue() {
        return needStartTimeValue;
    }

    public String getOrderPartId() {
        return orderPartId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getReceiveCityValue() {
        return receiveCityValue;
    }

    public String getReceiveCountyValue() {
        return receiveCountyValue;
    }

    public String getReceiveProvinceValue() {
        return receiveProvinceValue;
    }

    public String getSubmitType() {
        return submitType;
    }

    public String getTotalCubage() {
        return totalCubage;
    }

    public String getTotalCubageValue() {
        return totalCubageValue;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotalQuantityValue() {
        return totalQuantityValue;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public String getTotalWeightValue() {
        return totalWeightValue;
    }

    public String getValidityEndValue() {
        return validityEndValue;
    }
}
