/*
 * Serializable holder for one List of CodeValueBean items under seekbillType. The list is null
 * until it is set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class InquiryOrderTypeListObj implements Serializable {
    private List<CodeValueBean> seekbillType;

    public List<CodeValueBean> getSeekbillType() {
        return seekbillType;
    }

    public void setSeekbillType(List<CodeValueBean> seekbillType) {
        this.seekbillType = seekbillType;
    }
}
