/*
 * Read-only detail of one waybill: order id and create and modify times, parent waybill id and
 * number, start and end addresses with contacts and a receive mobile, requested start and end
 * times, state and state name, fares and totals, a list of GoodsTurnedSimpleObj rows, and a block
 * of transport fields (company, user, mobile, head image URL, owner user id, fares, count, type,
 * fare state). Every scalar is a String; no setters exist, so values are filled only by reflection
 * or deserialization and stay null otherwise.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class WayBillDetailObj implements Serializable {
    private String assessIdent;
    private String departureContact;
    private String endAddress;
    /**
     * Rows under this waybill; may be null, and Java serialization of the whole object needs both
     * the list and its elements to be serializable.
     */
    private List<GoodsTurnedSimpleObj> listData;
    private String orderCreateTime;
    private String orderId;
    private String orderModifyTime;
    /**
     * parentWaybillId and parentWaybillNum are separate Strings; either may be null or empty.
     */
    private String parentWaybillId;
    private String parentWaybillNum;
    /**
     * prepayFare and totalFare sit beside transportPrepayFare and transportTotalFare; each getter
     * returns only its own field, so pick the pair the screen needs.
     */
    private String prepayFare;
    private String receiveContact;
    private String receiveMobile;
    private String requestEndTime;
    private String requestStartTime;
    private String startAddress;
    /**
     * state and stateName are filled independently and nothing here checks that they agree.
     */
    private String state;
    private String stateName;
    /**
     * Counts are text too: totalCarrierCount and transportTotalCount must be parsed before
     * arithmetic.
     */
    private String totalCarrierCount;
    private String totalCollectionPayment;
    private String totalCubage;
    private String totalFare;
    private String totalQuantity;
    private String totalWeight;
    private String transportCompanyName;
    private String transportFareState;
    private String transportHeadImgUrl;
    private String transportMobile;
    private String transportOwnUserId;
    private String transportPrepayFare;
    private String transportTotalCount;
    private String transportTotalFare;
    private String transportType;
    private String transportUserName;

    public String getAssessIdent() {
        return assessIdent;
    }

    public String getDepartureContact() {
        return departureContact;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public List<GoodsTurnedSimpleObj> getListData() {
        return listData;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderModifyTime() {
        return orderModifyTime;
    }

    public String getParentWaybillId() {
        return parentWaybillId;
    }

    public String getParentWaybillNum() {
        return parentWaybillNum;
    }

    public String getPrepayFare() {
        return prepayFare;
    }

    public String getReceiveContact() {
        return receiveContact;
    }

    public String getReceiveMobile() {
        return receiveMobile;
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

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getTotalCarrierCount() {
        return totalCarrierCount;
    }

    public String getTotalCollectionPayment() {
        return totalCollectionPayment;
    }

    public String getTotalCubage() {
        return totalCubage;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotalWeight() {
        return totalWeight;
    }

    public String getTransportCompanyName() {
        return transportCompanyName;
    }

    public String getTransportFareState() {
        return transportFareState;
    }

    public String getTransportHeadImgUrl() {
        return transportHeadImgUrl;
    }

    public String getTransportMobile() {
        return transportMobile;
    }

    public String getTransportOwnUserId() {
        return transportOwnUserId;
    }

    public String getTransportPrepayFare() {
        return transportPrepayFare;
    }

    public String getTransportTotalCount() {
        return transportTotalCount;
    }

    public String getTransportTotalFare() {
        return transportTotalFare;
    }

    public String getTransportType() {
        return transportType;
    }

    public String getTransportUserName() {
        return transportUserName;
    }
}
