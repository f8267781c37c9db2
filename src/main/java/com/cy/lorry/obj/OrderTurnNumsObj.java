/*
 * Serializable wrapper for one List of OrderTurnNumObj in listData. The getter returns that same
 * list.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class OrderTurnNumsObj implements Serializable {

    private List<OrderTurnNumObj> listData;

    public List<OrderTurnNumObj> getListData() {
        return listData;
    }

    public void setListData(List<OrderTurnNumObj> listData) {
        this.listData = listData;
    }

}
