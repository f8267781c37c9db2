/*
 * Read-only record of thirteen string fields: company and contact details, start and end
 * addresses, a requested start and end time, two fares, an evaluation and its text, an owner image
 * and a transaction number.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class LookCommentObj implements Serializable {
    private String companyName;
    private String contactName;
    private String contactPhone;
    private String endAddress;
    private String eval;
    private String evalContent;
    private String ownerHeadImg;
    /**
     * The fares are text, not numbers, so a sum or comparison needs parsing first and must allow
     * for null.
     */
    private String prepayFare;
    /**
     * The times are text as well; ordering two of them as strings compares characters, not
     * moments.
     */
    private String requestEndTime;
    private String requestStartTime;
    private String startAddress;
    private String totalFare;
    private String transactionNum;

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEval() {
        return eval;
    }

    public String getEvalContent() {
        return evalContent;
    }

    public String getOwnerHeadImg() {
        return ownerHeadImg;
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

    public String getTotalFare() {
        return totalFare;
    }

    public String getTransactionNum() {
        return transactionNum;
    }
}
