/*
 * Read-only cargo line with name, type, cubage, quantity and weight.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class GoodsTurnedSimpleItemObj implements Serializable {
    private String cargoName;
    /**
     * cargoType is an int, so when never set it reads 0 rather than null, unlike the String fields
     * beside it.
     */
    private int cargoType;
    private String cubage;
    private String quantity;
    private String weight;

    public String getCargoName() {
        return cargoName;
    }

    public int getCargoType() {
        return cargoType;
    }

    public String getCubage() {
        return cubage;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getWeight() {
        return weight;
    }
}
