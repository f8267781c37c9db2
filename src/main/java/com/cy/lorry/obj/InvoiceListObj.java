/*
 * Holds an invoice number and a list of InvoiceObj entries; the getter returns the stored
 * ArrayList itself, not a copy.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceListObj implements Serializable {
    private ArrayList<InvoiceObj> invoiceList;
    private String invoiceNo;

    public ArrayList<InvoiceObj> getInvoiceList() {
        return invoiceList;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }
}
