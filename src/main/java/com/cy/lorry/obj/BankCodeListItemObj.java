/*
 * Serializable holder pairing a bank code and bank name with a card number prefix, all Strings
 * read through getters only.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class BankCodeListItemObj implements Serializable {
    private String bankCode;
    private String bankName;
    private String cardnumPrefix;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardnumPrefix() {
        return cardnumPrefix;
    }
}
