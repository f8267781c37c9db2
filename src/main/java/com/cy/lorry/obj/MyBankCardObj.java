package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * Read-only record for one bank card with account name, card number, card type, bank id and image,
 * all strings that stay null unless filled by deserialization.
 */
public class MyBankCardObj implements Serializable {
    private String accountName;
    private String bankCard;
    private String bankCardType;
    private String bankId;
    private String img;

    public String getAccountName() {
        return accountName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public String getBankId() {
        return bankId;
    }

    public String getImg() {
        return img;
    }
}
