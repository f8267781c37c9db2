package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * Read-only record of one oil card transaction: business type name, card id, money, time and trade
 * type, all strings, so the money needs parsing before any arithmetic.
 */
public class OilCardBillListObj implements Serializable {
    private String businessTypeName;
    private String oilCardId;
    private String tradeMoney;
    private String tradeTime;
    private String tradeType;

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public String getTradeMoney() {
        return tradeMoney;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeType() {
        return tradeType;
    }
}
