/*
 * Read-only detail record for one order: consignor, consignee, owner and company details,
 * departure and receive codes, times, status code and name, many fare and payment amounts, waybill
 * numbers, a CostInfoObj and a carrierDetail list of OrderTDObj entries. stowagePlanId is the only
 * primitive field, and no field has a setter or constructor, so values arrive from outside and are
 * only read through getters.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class OrderCommonTurnDetailObj implements Serializable {
    private String carrierAmountNum;
    private String carrierAmountVolume;
    private String carrierAmountWeight;
    /**
     * Each OrderTDObj holds its own cargo and bill lists, so this record nests lists two levels
     * deep; the getter hands back this same list, so edits through it change the record.
     */
    private List<OrderTDObj> carrierDetail;
    private String companyName;
    private String consigneeAddress;
    private String consigneeMobilePhone;
    private String consigneeName;
    private String consignorAddress;
    private String consignorMobilePhone;
    private String consignorName;
    /**
     * Times here are text with no format enforced, so order them only after parsing.
     */
    private String createTime;
    private String createUserId;
    private String createUserType;
    /**
     * Departure and receive ends each keep a city code and a county code as separate strings;
     * nothing here checks the pair against each other.
     */
    private String departureCityCode;
    private String departureCountyCode;
    private String endTime;
    private String finalAdvancePayment;
    private String finalPayment;
    /**
     * Amount fields such as freight, roadFare and oilCardFare are text: freight "100.5" plus
     * roadFare "20" with + gives "100.520", so parse before any arithmetic.
     */
    private String freight;
    private String fromCarrierCount;
    private String mark;
    private String oilCardFare;
    private String orderId;
    private String orderNeedReceiveFair;
    private String orderPhone;
    /**
     * A String here but a double in OrderListItemObj; Double.parseDouble converts it, throwing
     * NullPointerException on null and NumberFormatException on other non-numeric text.
     */
    private String orderQuotedAmount;
    private String orderQuotedPrepay;
    private String orderSource;
    /**
     * Status is kept as both a code and a name, and nothing here keeps the two in step.
     */
    private String orderStatusCode;
    private String orderStatusName;
    private String orderTotalAmount;
    private String ownerName;
    private String photosAddress;
    private String receiveCityCode;
    private String receiveCountyCode;
    private String roadFare;
    /**
     * Null unless populated, so check it before calling its getters.
     */
    private CostInfoObj settlementCostDTO;
    private String siteCode;
    private String startTime;
    /**
     * Reads 0 when absent, so a missing id and an id of 0 look alike.
     */
    private int stowagePlanId;
    private String totalCollectionPayment;
    private String transactionNumber;
    private String transportFareState;
    private String transportQuote;
    private String transportQuotePrepay;
    private String turnedWaybillNum;
    private String turnedWaybillTime;
    /**
     * A String here while OrderListItemObj keeps waitSignIn as an Integer, so copying between them
     * needs conversion.
     */
    private String waitSignIn;
    /**
     * wayBillNum and waybillNum differ only in letter case; Java treats them as two fields, each
     * with its own getter, and either can be null while the other is set.
     */
    private String wayBillNum;
    private String waybillNum;
    private String wlhyWaybillNo;

    public String getCarrierAmountNum() {
        return carrierAmountNum;
    }

    public String getCarrierAmountVolume() {
        return carrierAmountVolume;
    }

    public String getCarrierAmountWeight() {
        return carrierAmountWeight;
    }

    public List<OrderTDObj> getCarrierDetail() {
        return carrierDetail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsigneeMobilePhone() {
        return consigneeMobilePhone;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsignorAddress() {
        return consignorAddress;
    }

    public String getConsignorMobilePhone() {
        return consignorMobilePhone;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public String getCreateTime() {
        return createTime;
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

    public String getEndTime() {
        return endTime;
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

    public String getFromCarrierCount() {
        return fromCarrierCount;
    }

    public String getMark() {
        return mark;
    }

    public String getOilCardFare() {
        return oilCardFare;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNeedReceiveFair() {
        return orderNeedReceiveFair;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public String getOrderQuotedAmount() {
        return orderQuotedAmount;
    }

    public String getOrderQuotedPrepay() {
        return orderQuotedPrepay;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPhotosAddress() {
        return photosAddress;
    }

    public String getReceiveCityCode() {
        return receiveCityCode;
    }

    public String getReceiveCountyCode() {
        return receiveCountyCode;
    }

    public String getRoadFare() {
        return roadFare;
    }

    public CostInfoObj getSettlementCostDTO() {
        return settlementCostDTO;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStowagePlanId() {
        return stowagePlanId;
    }

    public String getTotalCollectionPayment() {
        return totalCollectionPayment;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getTransportFareState() {
        return transportFareState;
    }

    public String getTransportQuote() {
        return transportQuote;
    }

    public String getTransportQuotePrepay() {
        return transportQuotePrepay;
    }

    public String getTurnedWaybillNum() {
        return turnedWaybillNum;
    }

    public String getTurnedWaybillTime() {
        return turnedWaybillTime;
    }

    public String getWaitSignIn() {
        return waitSignIn;
    }

    public String getWayBillNum() {
        return wayBillNum;
    }

    /**
     * Returns waybillNum, not the wayBillNum read by the getter above.
     */
    public String getWaybillNum() {
        return waybillNum;
    }

    public String getWlhyWaybillNo() {
        return wlhyWaybillNo;
    }
}
