/*
 * One page of PactInfoObj entries plus the total page count, kept as a String that callers must
 * parse.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class PactInfoModel implements Serializable {
    private List<PactInfoObj> listData;
    private String totalPage;

    public List<PactInfoObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
