/*
 * Carries quote results: the total item count and total page count as strings, with the items
 * themselves in quoteList.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取单据的所有报价相关数据(数据)
 *
 */
public class GetQuoteHistoryObj implements Serializable {

    /**
     * Both counts are strings such as "25" and "3", so callers must parse them. Nothing checks
     * that they match quoteList.size().
     */
    private String allNums;                     // 单据个数
    private String allPage;                     //总页码
    private ArrayList<QuoteItemObj> quoteList;  // 每一条单据

    public String getAllNums() {
        return allNums;
    }

    public void setAllNums(String allNums) {
        this.allNums = allNums;
    }

    public String getAllPage() {
        return allPage;
    }

    public void setAllPage(String allPage) {
        this.allPage = allPage;
    }

    public ArrayList<QuoteItemObj> getQuoteList() {
        return quoteList;
    }

    public void setQuoteList(ArrayList<QuoteItemObj> quoteList) {
        this.quoteList = quoteList;
    }
}
