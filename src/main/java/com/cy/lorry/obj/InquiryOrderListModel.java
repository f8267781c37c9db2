/*
 * One page of InquiryOrderObj entries; totalPage is an int, so it reads 0 when never set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class InquiryOrderListModel implements Serializable {
    private List<InquiryOrderObj> listData;
    private int totalPage;

    public List<InquiryOrderObj> getListData() {
        return listData;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
