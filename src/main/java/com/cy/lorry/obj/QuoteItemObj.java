/*
 * Read-only row for a quote list: cargo id and name, company, start and end addresses and start
 * time, car length and weight, myQuote, prepay and total fare, and a status as both code and name.
 * Every value, amounts and sizes included, is a String, so callers parse numbers and may meet null
 * or empty text.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class QuoteItemObj implements Serializable {
    private String carLength;
    private String cargoId;
    private String cargoName;
    private String companyName;
    private String endAddress;
    private String myQuote;
    private String prepayFare;
    private String quoteTime;
    private String startAddress;
    private String startTime;
    /**
     * statusCode and statusName are separate fields filled independently, so nothing here keeps
     * them consistent.
     */
    private String statusCode;
    private String statusName;
    private String totalFare;
    private String weight;

    public String getCarLength() {
        return carLength;
    }

    public String getCargoId() {
        return cargoId;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getMyQuote() {
        return myQuote;
    }

    public String getPrepayFare() {
        return prepayFare;
    }

    public String getQuoteTime() {
        return quoteTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getWeight() {
        return weight;
    }
}
