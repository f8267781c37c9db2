/*
 * Read-only freight entry: company name, freight price, needReceiveOilCard, order id and pay time,
 * all Strings, so the price must be parsed before any arithmetic and needReceiveOilCard compared
 * as text.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class FreightItemObj implements Serializable {
    private String companyName;
    private String freightPrice;
    private String needReceiveOilCard;
    private String orderId;
    private String payTime;

    public String getCompanyName() {
        return companyName;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public String getNeedReceiveOilCard() {
        return needReceiveOilCard;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayTime() {
        return payTime;
    }
}
