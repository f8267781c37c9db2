/*
 * Pairs a list of OilCardBillListObj entries with a total-page value held as text; both start
 * null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class OilCardBillListModel implements Serializable {
    private List<OilCardBillListObj> listData;
    private String totalPage;

    public List<OilCardBillListObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
