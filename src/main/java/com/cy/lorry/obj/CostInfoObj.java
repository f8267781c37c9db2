/*
 * Groups seven amounts, one for each payment way, as Strings exactly as set. No amount is summed,
 * parsed or checked here, so a null field just means that way was not set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CostInfoObj implements Serializable {
    /**
     * Amounts are text, so a caller must convert before adding: "100" and "50.5" give 150.5 only
     * after parsing both to numbers.
     */
    private String backPayCost;//月结付费
    private String goodsToCardCost;//暂收款月结付款
    private String owePayCost;//回单付
    private String ticketPayCost;//转发运单付款
    private String cashPayCost;//现金付款
    private String toPayCost;//到付
    private String monthlyStatementCost;//月结

    public String getCashPayCost() {
        return cashPayCost;
    }

    public void setCashPayCost(String cashPayCost) {
        this.cashPayCost = cashPayCost;
    }

    public String getToPayCost() {
        return toPayCost;
    }

    public void setToPayCost(String toPayCost) {
        this.toPayCost = toPayCost;
    }

    public String getMonthlyStatementCost() {
        return monthlyStatementCost;
    }

    public void setMonthlyStatementCost(String monthlyStatementCost) {
        this.monthlyStatementCost = monthlyStatementCost;
    }

    public String getBackPayCost() {
        return backPayCost;
    }

    public void setBackPayCost(String backPayCost) {
        this.backPayCost = backPayCost;
    }

    public String getGoodsToCardCost() {
        return goodsToCardCost;
    }

    public void setGoodsToCardCost(String goodsToCardCost) {
        this.goodsToCardCost = goodsToCardCost;
    }

    public String getOwePayCost() {
        return owePayCost;
    }

    public void setOwePayCost(String owePayCost) {
        this.owePayCost = owePayCost;
    }

    public String getTicketPayCost() {
        return ticketPayCost;
    }

    public void setTicketPayCost(String ticketPayCost) {
        this.ticketPayCost = ticketPayCost;
    }
}
