/*
 * Read-only summary of one cargo listing: id, name, source, route addresses and times, fares,
 * weight, length, owner phone, distribution center and company data. All sixteen fields are
 * Strings with getters only and no assignment in the class, so unset values read as null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoItemInfoObj implements Serializable {
    private String carLength;
    /**
     * The id is text, so comparing two items means String.equals, where "007" and "7" count as
     * different ids.
     */
    private String cargoIdStr;
    private String cargoName;
    private String cargoSource;
    private String companyAuthStatus;
    private String companyName;
    private String distributionCenterName;
    private String endAddress;
    private String endTime;
    private String ownerPhone;
    /**
     * prepayFare and totalFare are text; sums need parsing, and null means the value was never
     * filled.
     */
    private String prepayFare;
    private String pubTime;
    private String startAddress;
    private String startTime;
    private String totalFare;
    private String weight;

    public String getCarLength() {
        return carLength;
    }

    public String getCargoIdStr() {
        return cargoIdStr;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoSource() {
        return cargoSource;
    }

    public String getCompanyAuthStatus() {
        return companyAuthStatus;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDistributionCenterName() {
        return distributionCenterName;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOwnerPhone() {
        return ownerPhone;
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
