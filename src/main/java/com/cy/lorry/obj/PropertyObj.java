/*
 * Carries three amounts and one state as text. Each setter stores its argument unchanged and each
 * getter returns it; every field is null until set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class PropertyObj implements Serializable {
    /**
     * Amounts are Strings, so nothing here parses, rounds or rejects non-numeric text.
     */
    private String amountPay;
    private String kdwPayAmount;
    private String utmsPayAmount;
    private String utmsPayState;

    public String getAmountPay() {
        return amountPay;
    }

    public void setAmountPay(String amountPay) {
        this.amountPay = amountPay;
    }

    public String getKdwPayAmount() {
        return kdwPayAmount;
    }

    public void setKdwPayAmount(String kdwPayAmount) {
        this.kdwPayAmount = kdwPayAmount;
    }

    public String getUtmsPayAmount() {
        return utmsPayAmount;
    }

    public void setUtmsPayAmount(String utmsPayAmount) {
        this.utmsPayAmount = utmsPayAmount;
    }

    public String getUtmsPayState() {
        return utmsPayState;
    }

    public void setUtmsPayState(String utmsPayState) {
        this.utmsPayState = utmsPayState;
    }
}
