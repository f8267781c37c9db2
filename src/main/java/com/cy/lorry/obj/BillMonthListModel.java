/*
 * Wraps the month-by-month clearing list for bills; the list is kept by reference, with no copy,
 * default or null check.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

/**
 * Info:账单透传
 */
public class BillMonthListModel implements Serializable {
    private List<BillMonthListObj> clearingByMonth;

    public List<BillMonthListObj> getClearingByMonth() {
        return clearingByMonth;
    }

    public void setClearingByMonth(List<BillMonthListObj> clearingByMonth) {
        this.clearingByMonth = clearingByMonth;
    }
}
