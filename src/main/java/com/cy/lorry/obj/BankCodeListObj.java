/*
 * Pairs a list of bank entries with a flag string; the list is stored and returned by reference,
 * and neither field is checked or defaulted, so both may be null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class BankCodeListObj implements Serializable {

    private List<BankCodeListItemObj> bankList;
    private String bankTableFlag;

    public List<BankCodeListItemObj> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankCodeListItemObj> bankList) {
        this.bankList = bankList;
    }

    public String getBankTableFlag() {
        return bankTableFlag;
    }

    public void setBankTableFlag(String bankTableFlag) {
        this.bankTableFlag = bankTableFlag;
    }
}
