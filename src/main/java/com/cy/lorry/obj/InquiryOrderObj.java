/*
 * Read-only inquiry record: cargo name and totals, a departure side and a receive side each split
 * into province, city and county codes and names plus a detail address, the departure contact, the
 * inquiring user and a state value. All twenty-six fields are Strings with getters only; none is
 * assigned in the class, so unset values read as null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class InquiryOrderObj implements Serializable {
    private String cargoName;
    /**
     * Each address level keeps a code and a name side by side, and nothing in the class checks
     * that a code matches its name or that a city lies within its province.
     */
    private String departureCityCode;
    private String departureCityName;
    private String departureContactMobile;
    private String departureContactName;
    private String departureCountyCode;
    private String departureCountyName;
    private String departureDetailAddress;
    private String departureProvinceCode;
    private String departureProvinceName;
    /**
     * Receive fields repeat the departure layout of province, city, county and detail address, but
     * carry no contact name or mobile.
     */
    private String receiveCityCode;
    private String receiveCityName;
    private String receiveCountyCode;
    private String receiveCountyName;
    private String receiveDetailAddress;
    private String receiveProvinceCode;
    private String receiveProvinceName;
    private String seekBillPartId;
    private String state;
    /**
     * Totals are text and must be parsed before arithmetic; weightUnitStr is a separate field from
     * totalWeight, so the number and its unit text arrive as two values.
     */
    private String totalCubage;
    private String totalQuantity;
    private String totalWeight;
    private String userId;
    private String userName;
    private String userType;
    private String weightUnitStr;

    public String getCargoName() {
        return cargoName;
    }

    public String getDepartureCityCode() {
        return departureCityCode;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public String getDepartureContactMobile() {
        return departureContactMobile;
    }

    public String getDepartureContactName() {
        return departureContactName;
    }

    public String getDepartureCountyCode() {
        return departureCountyCode;
    }

    public String getDepartureCountyName() {
        return departureCountyName;
    }

    public String getDepartureDetailAddress() {
        return departureDetailAddress;
    }

    public String getDepartureProvinceCode() {
        return departureProvinceCode;
    }

    public String getDepartureProvinceName() {
        return departureProvinceName;
    }

    public String getReceiveCityCode() {
        return receiveCityCode;
    }

    public String getReceiveCityName() {
        return receiveCityName;
    }

    public String getReceiveCountyCode() {
        return receiveCountyCode;
    }

    public String getReceiveCountyName() {
        return receiveCountyName;
    }

    public String getReceiveDetailAddress() {
        return receiveDetailAddress;
    }

    public String getReceiveProvinceCode() {
        return receiveProvinceCode;
    }

    public String getReceiveProvinceName() {
        return receiveProvinceName;
    }

    public String getSeekBillPartId() {
        return seekBillPartId;
    }

    public String getState() {
        return state;
    }

    public String getTotalCubage() {
        return totalCubage;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getWeightUnitStr() {
        return weightUnitStr;
    }
}
