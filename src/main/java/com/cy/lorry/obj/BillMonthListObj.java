/*
 * Serializable holder of a time, its display name, a trade money amount and a trade type, all
 * Strings, so the amount needs parsing before arithmetic.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class BillMonthListObj implements Serializable {
    private String time;
    private String timeName;
    private String tradeMoney;
    private String tradeType;

    public String getTime() {
        return time;
    }

    public String getTimeName() {
        return timeName;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public String getTradeType() {
        return tradeType;
    }
}
