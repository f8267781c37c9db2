/*
 * Read-only record of one cargo line with name, cargo type text, packing text, number, volume and
 * weight, all strings, so the number and measures need parsing before arithmetic.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class OrderTDCargoObj implements Serializable {
    private String cargoName;
    private String cargoTypeStr;
    private String number;
    private String packingStr;
    private String volume;
    private String weight;

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoTypeStr() {
        return cargoTypeStr;
    }

    public String getNumber() {
        return number;
    }

    public String getPackingStr() {
        return packingStr;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }
}
