/*
 * Read-only record of one cargo item's name, type, pack, total number, volume and weight, all kept
 * as Strings; the class assigns none of them, so each getter returns null until the fields are
 * filled from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoDetailItemObj implements Serializable {
    private String cargoName;
    private String cargoType;
    private String pack;
    private String totalNumber;
    private String volume;
    private String weight;

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoType() {
        return cargoType;
    }

    public String getPack() {
        return pack;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }
}
