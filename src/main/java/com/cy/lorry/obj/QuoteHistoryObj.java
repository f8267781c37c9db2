/*
 * A past quote and its time, both kept as unparsed text, with no setters to change them.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class QuoteHistoryObj implements Serializable {
    private String myQuote;
    private String quoteTime;

    public String getMyQuote() {
        return myQuote;
    }

    public String getQuoteTime() {
        return quoteTime;
    }
}
