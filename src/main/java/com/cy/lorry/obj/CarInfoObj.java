/*
 * Serializable holder of one car's details: number, photo, load, volume, length, carriage type and
 * vehicle type, all as Strings. Length, carriage type and vehicle type each keep a code and a
 * display value in separate fields. The setters change one field at a time, so a caller updating
 * one field must also set its partner to keep the pair matching.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CarInfoObj implements Serializable {
    private String carCarriageType;
    private String carCarriageTypeCode;
    private String carLengthCode;
    private String carLengthValue;
    private String carLoad;
    private String carNumber;
    private String carPhoto;
    private String carVehicleType;
    private String carVehicleTypeCode;
    private String carVolume;
    /**
     * Unlike the other fields, emptyCarAmount has a getter but no setter, so no shown code assigns
     * it.
     */
    private String emptyCarAmount;

    public String getCarCarriageType() {
        return carCarriageType;
    }

    public void setCarCarriageType(String carCarriageType) {
        this.carCarriageType = carCarriageType;
    }

    public String getCarCarriageTypeCode() {
        return carCarriageTypeCode;
    }

    public void setCarCarriageTypeCode(String carCarriageTypeCode) {
        this.carCarriageTypeCode = carCarriageTypeCode;
    }

    public String getCarLengthCode() {
        return carLengthCode;
    }

    public void setCarLengthCode(String carLengthCode) {
        this.carLengthCode = carLengthCode;
    }

    public String getCarLengthValue() {
        return carLengthValue;
    }

    public void setCarLengthValue(String carLengthValue) {
        this.carLengthValue = carLengthValue;
    }

    public String getCarLoad() {
        return carLoad;
    }

    /**
     * carLoad and carVolume are free Strings, and nothing here checks that they hold numbers.
     */
    public void setCarLoad(String carLoad) {
        this.carLoad = carLoad;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getCarVehicleType() {
        return carVehicleType;
    }

    public void setCarVehicleType(String carVehicleType) {
        this.carVehicleType = carVehicleType;
    }

    public String getCarVehicleTypeCode() {
        return carVehicleTypeCode;
    }

    public void setCarVehicleTypeCode(String carVehicleTypeCode) {
        this.carVehicleTypeCode = carVehicleTypeCode;
    }

    public String getCarVolume() {
        return carVolume;
    }

    public void setCarVolume(String carVolume) {
        this.carVolume = carVolume;
    }

    public String getEmptyCarAmount() {
        return emptyCarAmount;
    }
}
