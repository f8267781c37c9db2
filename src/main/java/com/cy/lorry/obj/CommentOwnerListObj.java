/*
 * One page of CommentOwnerInfoObj entries and the total page count as text; both stay null until
 * set from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class CommentOwnerListObj implements Serializable {
    private List<CommentOwnerInfoObj> listData;
    private String totalPage;

    public List<CommentOwnerInfoObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
