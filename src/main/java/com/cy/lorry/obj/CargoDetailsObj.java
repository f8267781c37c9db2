/*
 * Read-only detail record for one cargo listing: route addresses and times, cargo and vehicle
 * description, fares, consignor and company data, the current user's quote and comment fields. All
 * thirty-two fields are Strings with getters only, and nothing in the class assigns them, so each
 * stays null unless filled from outside. Numbers, times and status values therefore arrive as text
 * that callers must parse themselves.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoDetailsObj implements Serializable {
    private String carLength;
    private String cargoName;
    private String cargoRemark;
    private String cargoStateReal;
    private String carriageTypeName;
    private String commentDriverMobile;
    private String commentDriverStatus;
    private String commentTime;
    private String commentType;
    private String companyAuthStatus;
    private String companyName;
    private String consignorMobile;
    private String consignorName;
    private String deployUserId;
    private String eTime;
    /**
     * Each end of the route keeps its address in two separate fields, a Detail value and a PCC
     * value, here for the end and at the saddressInfo fields for the start, so showing a whole
     * address takes both of them.
     */
    private String eaddressInfoDetail;
    private String eaddressInfoPCC;
    private String myQuote;
    private String networkTelephoneState;
    private String oilCard;
    private String ownerHeadPhone;
    private String prepayFare;
    private String pubTime;
    private String quoteTime;
    private String sTime;
    private String saddressInfoDetail;
    private String saddressInfoPCC;
    /**
     * Fares are text, so any arithmetic needs parsing first: new BigDecimal("1200.50") gives
     * exactly 1200.50, while an empty string makes that constructor throw NumberFormatException;
     * prepayFare follows the same rule.
     */
    private String totalFare;
    private String transactionNumber;
    private String vehicleTypeName;
    private String volume;
    private String weight;

    public String getCarLength() {
        return carLength;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoRemark() {
        return cargoRemark;
    }

    public String getCargoStateReal() {
        return cargoStateReal;
    }

    public String getCarriageTypeName() {
        return carriageTypeName;
    }

    public String getCommentDriverMobile() {
        return commentDriverMobile;
    }

    public String getCommentDriverStatus() {
        return commentDriverStatus;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getCompanyAuthStatus() {
        return companyAuthStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConsignorMobile() {
        return consignorMobile;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public String getDeployUserId() {
        return deployUserId;
    }

    /**
     * Named geteTime rather than getETime so the text after get is exactly the field name eTime;
     * getsTime follows the same pattern, so keep the spelling if anything pairs accessors with
     * fields by name.
     */
    public String geteTime() {
        return eTime;
    }

    public String getEaddressInfoDetail() {
        return eaddressInfoDetail;
    }

    public String getEaddressInfoPCC() {
        return eaddressInfoPCC;
    }

    public String getMyQuote() {
        return myQuote;
    }

    public String getNetworkTelephoneState() {
        return networkTelephoneState;
    }

    public String getOilCard() {
        return oilCard;
    }

    public String getOwnerHeadPhone() {
        return ownerHeadPhone;
    }

    public String getPrepayFare() {
        return prepayFare;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public String getsTime() {
        return sTime;
    }

    public String getSaddressInfoDetail() {
        return saddressInfoDetail;
    }

    public String getSaddressInfoPCC() {
        return saddressInfoPCC;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getTransactionNumber() {
        return transactionNumber;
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
}
