/*
 * Read-only row of a waybill list: order id and waybill number, start and end addresses, requested
 * start and end times, state, total and prepay fares, and the transport company, mobile, fares and
 * fare state. All values are Strings, so times and amounts must be parsed by the caller, and with
 * no setters they are null until reflection or deserialization fills them.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class WaybillItemObj implements Serializable {
    private String endAddress;
    private String orderId;
    private String prepayFare;
    private String requestEndTime;
    private String requestStartTime;
    private String startAddress;
    private String state;
    private String totalFare;
    private String transportCompanyName;
    /**
     * transportFareState is separate from state; nothing here links the two.
     */
    private String transportFareState;
    private String transportMobile;
    private String transportPrepayFare;
    private String transportTotalFare;
    private String waybillNum;

    public String getEndAddress() {
        return endAddress;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrepayFare() {
        return prepayFare;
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

    public String getTotalFare() {
        return totalFare;
    }

    public String getTransportCompanyName() {
        return transportCompanyName;
    }

    public String getTransportFareState() {
        return transportFareState;
    }

    public String getTransportMobile() {
        return transportMobile;
    }

    public String getTransportPrepayFare() {
        return transportPrepayFare;
    }

    public String getTransportTotalFare() {
        return transportTotalFare;
    }

    public String getWaybillNum() {
        return waybillNum;
    }
}
