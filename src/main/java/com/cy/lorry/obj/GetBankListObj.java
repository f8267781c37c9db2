/*
 * Wraps a list of bank detail entries; the getter returns the stored list itself, which is null
 * until set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBankListObj implements Serializable {
    private ArrayList<BankDetailsObj> bankCodeList;
    public ArrayList<BankDetailsObj> getBankCodeList() {
        return bankCodeList;
    }
    public void setBankCodeList(ArrayList<BankDetailsObj> bankCodeList) {
        this.bankCodeList = bankCodeList;
    }
}
