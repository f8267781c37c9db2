/*
 * Wraps a list of CodeValueBean under carrierBillType, the name that ReceiptsObj uses for a single
 * String; the list reference is stored and returned without copying.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class ReceiptsTypeListObj implements Serializable {
    private List<CodeValueBean> carrierBillType;

    public List<CodeValueBean> getCarrierBillType() {
        return carrierBillType;
    }

    public void setCarrierBillType(List<CodeValueBean> carrierBillType) {
        this.carrierBillType = carrierBillType;
    }
}
