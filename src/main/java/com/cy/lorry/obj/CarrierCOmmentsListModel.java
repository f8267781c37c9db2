/*
 * Wraps a list of order comment entries, stored and returned by reference and null until set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class CarrierCOmmentsListModel implements Serializable{

    private  List<OrderTurnCommentObj> listData;

    public List<OrderTurnCommentObj> getListData() {
        return listData;
    }

    public void setListData(List<OrderTurnCommentObj> listData) {
        this.listData = listData;
    }
}
