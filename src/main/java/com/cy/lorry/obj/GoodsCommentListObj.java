/*
 * One page of GoodsCommentItemObj entries plus the total page count as text; both stay null until
 * filled from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class GoodsCommentListObj implements Serializable {
    private List<GoodsCommentItemObj> listData;
    private String totalPage;

    public List<GoodsCommentItemObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
