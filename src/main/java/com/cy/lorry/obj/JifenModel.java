/*
 * One page of JifenObj entries with the total page count as text, both null until filled.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class JifenModel implements Serializable {
    private List<JifenObj> listData;
    private String totalPage;

    public List<JifenObj> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
