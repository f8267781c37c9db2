/*
 * Read-only entry with amount, create time, fundFlow and name, all Strings, so amount must be
 * parsed before any arithmetic.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class JifenObj implements Serializable {
    private String amount;
    private String createTime;
    private String fundFlow;
    private String name;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFundFlow() {
        return fundFlow;
    }

    public String getName() {
        return name;
    }
}
