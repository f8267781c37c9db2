/*
 * Pair of city code and city value fixed at construction; the no-argument constructor leaves both
 * null, and no setter can fill them afterwards.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CityToGetObj implements Serializable {
    private String cityCode;
    private String cityValue;

    public CityToGetObj() {
    }

    public CityToGetObj(String cityCode, String cityValue) {
        this.cityCode = cityCode;
        this.cityValue = cityValue;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityValue() {
        return cityValue;
    }
}
