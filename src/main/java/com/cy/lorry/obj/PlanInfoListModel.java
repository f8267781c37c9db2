/*
 * One page of PlanItemInfoObj entries with the total page count as text; getters return null until
 * filled.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class PlanInfoListModel implements Serializable {
    private List<PlanItemInfoObj> listData;
    private String totalPage;

    public List<PlanItemInfoObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
