/*
 * Wraps the list of settlement cost type entries; the list is kept by reference and is null until
 * set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class CostTypeListObj implements Serializable {
    private List<CodeValueBean> settlementCostType;

    public List<CodeValueBean> getSettlementCostType() {
        return settlementCostType;
    }

    public void setSettlementCostType(List<CodeValueBean> settlementCostType) {
        this.settlementCostType = settlementCostType;
    }
}
