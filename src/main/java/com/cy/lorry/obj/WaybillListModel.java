/*
 * One page of WaybillItemObj rows with the total page count as text that callers parse.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class WaybillListModel implements Serializable {
    private List<WaybillItemObj> listData;
    private String totalPage;

    public List<WaybillItemObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
