package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * Wallet summary of five strings; amount, bankCardNum and idSetUpTradersPassword have setters,
 * while capitalFreightNum and integral can only be read.
 */
public class MyWalletModel implements Serializable {
    private String amount;
    private String bankCardNum;
    private String capitalFreightNum;
    /**
     * Held as a String rather than a boolean, so any test on it is a text comparison that must
     * allow for null.
     */
    private String idSetUpTradersPassword;
    private String integral;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getCapitalFreightNum() {
        return capitalFreightNum;
    }

    public String getIdSetUpTradersPassword() {
        return idSetUpTradersPassword;
    }

    public void setIdSetUpTradersPassword(String idSetUpTradersPassword) {
        this.idSetUpTradersPassword = idSetUpTradersPassword;
    }

    public String getIntegral() {
        return integral;
    }
}
