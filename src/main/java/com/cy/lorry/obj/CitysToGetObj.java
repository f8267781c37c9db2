/*
 * Wraps one list of city entries; the getter hands back the stored list itself, which is null
 * until set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CitysToGetObj implements Serializable {
    private ArrayList<CityToGetObj> cityBOList;

    public ArrayList<CityToGetObj> getCityBOList() {
        return cityBOList;
    }

    public void setCityBOList(ArrayList<CityToGetObj> cityBOList) {
        this.cityBOList = cityBOList;
    }
}
