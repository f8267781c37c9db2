/*
 * Holds a single cargo count as a String, so callers must parse it before doing arithmetic.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoNumsObj implements Serializable{
    private String cargoNums;

    public String getCargoNums() {
        return cargoNums;
    }

    public void setCargoNums(String cargoNums) {
        this.cargoNums = cargoNums;
    }
}
