/*
 * Mutable set of search filters: start and end region at province, city and county level, vehicle,
 * carriage and length choices, weight, volume, start time, sort order and page. Every field is a
 * String with a matching getter and setter, so a caller fills in only the filters it needs and the
 * rest stay null. Most choices are held twice, as a code and as a display value, and the setters
 * never keep the two in step.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoFindObj implements Serializable {
    /**
     * carLength and carLengthValue are set independently: changing one through its setter leaves
     * the other as it was, so a caller switching the length must set both.
     */
    private String carLength;
    private String carLengthValue;
    private String carTypeValue;
    private String carriageType;
    private String carriageTypeTwo;
    private String carriageValue;
    /**
     * End-region fields mirror the start-region fields further down, with a Code and a Value for
     * each of province, city and county, six per side. Calling seteProCode(null) does not clear
     * the city or county below it, so lower levels keep their old values unless they are reset
     * too.
     */
    private String eCityCode;
    private String eCityValue;
    private String eCountyCode;
    private String eCountyValue;
    private String eProCode;
    private String eProValue;
    /**
     * The page number is text, so moving on takes a conversion: for page "2", Integer.parseInt
     * gives 2, and setPage(String.valueOf(3)) stores "3".
     */
    private String page;
    private String sCityCode;
    private String sCityValue;
    private String sCountyCode;
    private String sCountyValue;
    private String sProCode;
    private String sProValue;
    private String sTime;
    /**
     * sort is free text; the class checks it against no list of allowed values.
     */
    private String sort;
    private String vehicleType;
    private String vehicleTypeTwo;
    /**
     * Volume and weight are unchecked text: no range or number test, so "abc" is stored as readily
     * as "12".
     */
    private String volume;
    private String weight;

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarLengthValue() {
        return carLengthValue;
    }

    public void setCarLengthValue(String carLengthValue) {
        this.carLengthValue = carLengthValue;
    }

    public String getCarTypeValue() {
        return carTypeValue;
    }

    public void setCarTypeValue(String carTypeValue) {
        this.carTypeValue = carTypeValue;
    }

    public String getCarriageType() {
        return carriageType;
    }

    public void setCarriageType(String carriageType) {
        this.carriageType = carriageType;
    }

    public String getCarriageTypeTwo() {
        return carriageTypeTwo;
    }

    public void setCarriageTypeTwo(String carriageTypeTwo) {
        this.carriageTypeTwo = carriageTypeTwo;
    }

    public String getCarriageValue() {
        return carriageValue;
    }

    public void setCarriageValue(String carriageValue) {
        this.carriageValue = carriageValue;
    }

    /**
     * Accessors such as geteCityCode and setsCityCode keep the field name unchanged after get or
     * set, lowercase first letter included; renaming them to getECityCode would change the
     * property name seen by anything that pairs accessors with fields by name.
     */
    public String geteCityCode() {
        return eCityCode;
    }

    public void seteCityCode(String eCityCode) {
        this.eCityCode = eCityCode;
    }

    public String geteCityValue() {
        return eCityValue;
    }

    public void seteCityValue(String eCityValue) {
        this.eCityValue = eCityValue;
    }

    public String geteCountyCode() {
        return eCountyCode;
    }

    public void seteCountyCode(String eCountyCode) {
        this.eCountyCode = eCountyCode;
    }

    public String geteCountyValue() {
        return eCountyValue;
    }

    public void seteCountyValue(String eCountyValue) {
        this.eCountyValue = eCountyValue;
    }

    public String geteProCode() {
        return eProCode;
    }

    public void seteProCode(String eProCode) {
        this.eProCode = eProCode;
    }

    public String geteProValue() {
        return eProValue;
    }

    public void seteProValue(String eProValue) {
        this.eProValue = eProValue;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getsCityCode() {
        return sCityCode;
    }

    public void setsCityCode(String sCityCode) {
        this.sCityCode = sCityCode;
    }

    public String getsCityValue() {
        return sCityValue;
    }

    public void setsCityValue(String sCityValue) {
        this.sCityValue = sCityValue;
    }

    public String getsCountyCode() {
        return sCountyCode;
    }

    public void setsCountyCode(String sCountyCode) {
        this.sCountyCode = sCountyCode;
    }

    public String getsCountyValue() {
        return sCountyValue;
    }

    public void setsCountyValue(String sCountyValue) {
        this.sCountyValue = sCountyValue;
    }

    public String getsProCode() {
        return sProCode;
    }

    public void setsProCode(String sProCode) {
        this.sProCode = sProCode;
    }

    public String getsProValue() {
        return sProValue;
    }

    public void setsProValue(String sProValue) {
        this.sProValue = sProValue;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleTypeTwo() {
        return vehicleTypeTwo;
    }

    public void setVehicleTypeTwo(String vehicleTypeTwo) {
        this.vehicleTypeTwo = vehicleTypeTwo;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
