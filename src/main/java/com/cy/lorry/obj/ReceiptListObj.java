/*
 * Wraps a single ArrayList of ReceiptObj; the getter and setter pass the same list reference
 * through without copying, so null stays null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class ReceiptListObj implements Serializable {
    private ArrayList<ReceiptObj> invoiceList;

    public ArrayList<ReceiptObj> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(ArrayList<ReceiptObj> invoiceList) {
        this.invoiceList = invoiceList;
    }


}
