/*
 * One page of CargoListObj rows with the total page count as text; both stay null until filled
 * from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class GoodsBrowsingHistoryObj implements Serializable {
    private List<CargoListObj> listData;
    private String totalPage;

    public List<CargoListObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
