/*
 * Carries a bank count, whether a trade password is set, and a pay amount.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class UtmsPropertyModel implements Serializable {
    /**
     * A primitive int, so it defaults to 0 and can never be null, unlike the String fields beside
     * it.
     */
    private int bankCount;
    /**
     * 是否设置交易密码
     */
    private String  tradePasswordIsSet;

    /**
     * The amount is kept as a String; no numeric parsing or rounding happens here.
     */
    private String utmsPayAmount;

    public String getUtmsPayAmount() {
        return utmsPayAmount;
    }

    public void setUtmsPayAmount(String utmsPayAmount) {
        this.utmsPayAmount = utmsPayAmount;
    }

    public int getBankCount() {
        return bankCount;
    }

    public void setBankCount(int bankCount) {
        this.bankCount = bankCount;
    }

    public String getTradePasswordIsSet() {
        return tradePasswordIsSet;
    }

    public void setTradePasswordIsSet(String tradePasswordIsSet) {
        this.tradePasswordIsSet = tradePasswordIsSet;
    }
}
