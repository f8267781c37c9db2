/*
 * Holds three document counts, for new freight, quotes and orders waiting to load, each as a
 * string with a plain getter and setter.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 *  货源单/报价单/运单/获取单据数量类
 *
 */

public class OrderNumsObj implements Serializable {
    /**
     * 用于新货源显示数量
     */
    private String freightNums;

    /**
     * 报价数量
     */
    private String quoteNums;

    /**
     * 等我装货单据数量
     */
    private String waitOrderNums;

    /**
     * The values are strings such as "5". Callers parse them and must handle null, because nothing
     * here sets a default.
     */
    public String getFreightNums() {
        return freightNums;
    }

    public void setFreightNums(String freightNums) {
        this.freightNums = freightNums;
    }

    public String getQuoteNums() {
        return quoteNums;
    }

    public void setQuoteNums(String quoteNums) {
        this.quoteNums = quoteNums;
    }

    public String getWaitOrderNums() {
        return waitOrderNums;
    }

    public void setWaitOrderNums(String waitOrderNums) {
        this.waitOrderNums = waitOrderNums;
    }


}
