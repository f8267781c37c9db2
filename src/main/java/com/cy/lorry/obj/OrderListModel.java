/*
 * Pairs a list of OrderListItemObj rows with a total-page value held as text; both are null until
 * populated.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class OrderListModel implements Serializable {
    private List<OrderListItemObj> listData;
    private String totalPage;

    public List<OrderListItemObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
