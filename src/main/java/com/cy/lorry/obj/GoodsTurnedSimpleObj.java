/*
 * Read-only cargo summary: a list of GoodsTurnedSimpleItemObj lines, start and end addresses,
 * carrierNum and total cubage, quantity and weight.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class GoodsTurnedSimpleObj implements Serializable {
    private List<GoodsTurnedSimpleItemObj> cargoListData;
    private String carrierEndAddress;
    private String carrierNum;
    private String carrierStartAddress;
    /**
     * Totals are stored text, not computed from cargoListData, so three lines with weight "2" can
     * sit beside a totalWeight of "5".
     */
    private String totalCubage;
    private String totalQuantity;
    private String totalWeight;

    public List<GoodsTurnedSimpleItemObj> getCargoListData() {
        return cargoListData;
    }

    public String getCarrierEndAddress() {
        return carrierEndAddress;
    }

    public String getCarrierNum() {
        return carrierNum;
    }

    public String getCarrierStartAddress() {
        return carrierStartAddress;
    }

    public String getTotalCubage() {
        return totalCubage;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public String getTotalWeight() {
        return totalWeight;
    }
}
