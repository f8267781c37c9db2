/*
 * One page of BalanceObj entries plus the total page count, which is kept as a String that callers
 * must parse.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class BillListObj implements Serializable {
    private List<BalanceObj> listData;
    private String totalPage;

    public List<BalanceObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
