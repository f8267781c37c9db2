/*
 * Holds three selectable lists (area codes, car types and carriage types) whose getters never
 * return null. Each getter swaps a null or empty field for a new ArrayList and stores it, so a
 * caller can add to the returned list directly.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CarSourceObj implements Serializable {
    protected ArrayList<CityCodeObj> areaCode;
    protected ArrayList<CarSourcePointObj> carTypes;
    protected ArrayList<CarSourcePointObj> carrriageTypes;

    public ArrayList<CityCodeObj> getAreaCode() {
        // Empty counts too: after setAreaCode(emptyList), this returns a different new list, so
        // adds made here never reach the caller's list.
        if (areaCode == null || areaCode.isEmpty()) {
            areaCode = new ArrayList<>();
        }
        return areaCode;
    }

    public void setAreaCode(ArrayList<CityCodeObj> areaCode) {
        this.areaCode = areaCode;
    }

    public ArrayList<CarSourcePointObj> getCarTypes() {
        if (carTypes == null || carTypes.isEmpty()) {
            carTypes = new ArrayList<>();
        }
        return carTypes;
    }

    public void setCarTypes(ArrayList<CarSourcePointObj> carTypes) {
        this.carTypes = carTypes;
    }

    public ArrayList<CarSourcePointObj> getCarrriageTypes() {
        if (carrriageTypes == null || carrriageTypes.isEmpty()) {
            carrriageTypes = new ArrayList<>();
        }
        return carrriageTypes;
    }

    public void setCarrriageTypes(ArrayList<CarSourcePointObj> carrriageTypes) {
        this.carrriageTypes = carrriageTypes;
    }
}
