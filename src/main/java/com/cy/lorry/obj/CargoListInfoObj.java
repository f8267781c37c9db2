/*
 * One page of CargoItemInfoObj results plus the total page count as text; both stay null until
 * filled.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class CargoListInfoObj implements Serializable {
    private List<CargoItemInfoObj> listData;
    private String totalPage;

    public List<CargoItemInfoObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
