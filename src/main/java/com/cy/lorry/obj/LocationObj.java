/*
 * Mutable location record holding address text, province, city, county and town names, and a
 * latitude and longitude as doubles, each with a plain getter and setter.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class LocationObj implements Serializable {
    private String address;
    private String city;
    private String county;
    /**
     * Primitive doubles default to 0.0, so an unset coordinate reads as 0.0 and cannot be told
     * apart from a real zero; the string fields start as null instead.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String town;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Stores the value as given; no range check is made, so 91 or NaN is accepted.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
