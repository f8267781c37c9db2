/*
 * Serializable wrapper around one list of QuoteHistoryObj entries. The getter returns the same
 * list it was given, so edits made through it are visible here.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class GetQuoteHistoryListObj implements Serializable {
    private ArrayList<QuoteHistoryObj> quoteHistoryList; // 单据报价列表数组

    public GetQuoteHistoryListObj() {
    }

    public ArrayList<QuoteHistoryObj> getQuoteHistoryList() {
        return quoteHistoryList;
    }

    public void setQuoteHistoryList(ArrayList<QuoteHistoryObj> quoteHistoryList) {
        this.quoteHistoryList = quoteHistoryList;
    }

}
