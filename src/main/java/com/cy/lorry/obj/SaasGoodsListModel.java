/*
 * One page of SaasGoodsListItemObj rows and the total page count as text; the list may be null if
 * absent.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class SaasGoodsListModel implements Serializable {
    private List<SaasGoodsListItemObj> listData;
    private String totalPage;

    public List<SaasGoodsListItemObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
