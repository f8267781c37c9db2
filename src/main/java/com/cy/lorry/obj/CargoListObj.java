/*
 * Read-only list row for cargo: id, name, company, route addresses and times, fares, weight and
 * length, twelve Strings with getters only. Nothing assigns them inside the class, so unset values
 * read as null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoListObj implements Serializable {
    private String carLength;
    /**
     * The id field is cargoId here but cargoIdStr in CargoItemInfoObj, so code moving data between
     * the two row types must map it by hand.
     */
    private String cargoId;
    private String cargoName;
    private String companyName;
    private String endAddress;
    private String endTime;
    private String prepayFare;
    private String pubTime;
    private String startAddress;
    private String startTime;
    private String totalFare;
    private String weight;

    public String getCarLength() {
        return carLength;
    }

    public String getCargoId() {
        return cargoId;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPrepayFare() {
        return prepayFare;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getWeight() {
        return weight;
    }
}
