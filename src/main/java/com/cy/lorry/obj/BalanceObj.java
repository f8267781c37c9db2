/*
 * Serializable holder of one bill entry: billTypeName, trading, tradingHours and transaction, all
 * Strings with getters only; BillListObj holds a list of these.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class BalanceObj implements Serializable {
    private String billTypeName;
    private String trading;
    private String tradingHours;
    private String transaction;

    public String getBillTypeName() {
        return billTypeName;
    }

    public String getTrading() {
        return trading;
    }

    public String getTradingHours() {
        return tradingHours;
    }

    public String getTransaction() {
        return transaction;
    }
}
