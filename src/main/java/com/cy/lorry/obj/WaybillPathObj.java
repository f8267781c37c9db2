/*
 * Holds the driver's car number, name, mobile and position, and the start and end positions of the
 * route, all as read-only text.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class WaybillPathObj implements Serializable {
    private String driverCarNumber;
    /**
     * Coordinates are Strings; they must be parsed to double before use, and a null or empty value
     * would make Double.parseDouble throw.
     */
    private String driverLat;
    private String driverLng;
    private String driverMobile;
    private String driverName;
    private String endLat;
    private String endLng;
    private String startLat;
    private String startLng;

    public String getDriverCarNumber() {
        return driverCarNumber;
    }

    public String getDriverLat() {
        return driverLat;
    }

    public String getDriverLng() {
        return driverLng;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getStartLng() {
        return startLng;
    }
}
