/*
 * One page of WaybillPathItemObj points with the total page count; the list may be null when
 * absent.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class WaybillPathListMobel implements Serializable {
    private List<WaybillPathItemObj> listData;
    private String totalPage;

    public List<WaybillPathItemObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
