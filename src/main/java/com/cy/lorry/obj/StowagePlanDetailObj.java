/*
 * Holds a stowage plan's route as plain data: a departure location and a receive location, each
 * kept twice, once as flat fields on the outer object and once as lists of AddressInfoObj entries.
 * The flat fields and the lists are independent, and no method copies one into the other or checks
 * that they agree. Every field is a String or a List, read and written through plain accessors
 * with no validation, so any of them may be null. The object is Serializable, and each list
 * element, being an inner-class instance, carries a reference back to an enclosing
 * StowagePlanDetailObj.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class StowagePlanDetailObj implements Serializable {

    /**
     * Each place is stored as display-value and code pairs for province, city and county, plus a
     * free-text detail address. Nothing keeps a value in step with its code, so updating one
     * without the other leaves them mismatched.
     */
    private String departureProvinceValue;
    private String departureProvinceCode;
    private String departureCityValue;
    private String departureCityCode;
    private String departureCountyValue;
    private String departureCountyCode;
    private String departureDetailAddress;
    /**
     * Kept as an unparsed String; nothing here checks its format or that it comes before endTime.
     */
    private String startTime;
    private String departureContact;
    private String departureMobile;
    /**
     * The receive block mirrors the departure block field for field, with endTime, receiveContact
     * and receiveMobile in place of their departure counterparts.
     */
    private String receiveProvinceValue;
    private String receiveProvinceCode;
    private String receiveCityValue;
    private String receiveCityCode;
    private String receiveCountyValue;
    private String receiveCountyCode;
    private String receiveDetailAddress;
    private String endTime;
    private String receiveContact;
    private String receiveMobile;

    public String getDepartureProvinceValue() {
        return departureProvinceValue;
    }

    public void setDepartureProvinceValue(String departureProvinceValue) {
        this.departureProvinceValue = departureProvinceValue;
    }

    public String getDepartureProvinceCode() {
        return departureProvinceCode;
    }

    public void setDepartureProvinceCode(String departureProvinceCode) {
        this.departureProvinceCode = departureProvinceCode;
    }

    public String getDepartureCityValue() {
        return departureCityValue;
    }

    public void setDepartureCityValue(String departureCityValue) {
        this.departureCityValue = departureCityValue;
    }

    public String getDepartureCityCode() {
        return departureCityCode;
    }

    public void setDepartureCityCode(String departureCityCode) {
        this.departureCityCode = departureCityCode;
    }

    public String getDepartureCountyValue() {
        return departureCountyValue;
    }

    public void setDepartureCountyValue(String departureCountyValue) {
        this.departureCountyValue = departureCountyValue;
    }

    public String getDepartureCountyCode() {
        return departureCountyCode;
    }

    public void setDepartureCountyCode(String departureCountyCode) {
        this.departureCountyCode = departureCountyCode;
    }

    public String getDepartureDetailAddress() {
        return departureDetailAddress;
    }

    public void setDepartureDetailAddress(String departureDetailAddress) {
        this.departureDetailAddress = departureDetailAddress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDepartureContact() {
        return departureContact;
    }

    public void setDepartureContact(String departureContact) {
        this.departureContact = departureContact;
    }

    public String getDepartureMobile() {
        return departureMobile;
    }

    public void setDepartureMobile(String departureMobile) {
        this.departureMobile = departureMobile;
    }

    public String getReceiveProvinceValue() {
        return receiveProvinceValue;
    }

    public void setReceiveProvinceValue(String receiveProvinceValue) {
        this.receiveProvinceValue = receiveProvinceValue;
    }

    public String getReceiveProvinceCode() {
        return receiveProvinceCode;
    }

    public void setReceiveProvinceCode(String receiveProvinceCode) {
        this.receiveProvinceCode = receiveProvinceCode;
    }

    public String getReceiveCityValue() {
        return receiveCityValue;
    }

    public void setReceiveCityValue(String receiveCityValue) {
        this.receiveCityValue = receiveCityValue;
    }

    public String getReceiveCityCode() {
        return receiveCityCode;
    }

    public void setReceiveCityCode(String receiveCityCode) {
        this.receiveCityCode = receiveCityCode;
    }

    public String getReceiveCountyValue() {
        return receiveCountyValue;
    }

    public void setReceiveCountyValue(String receiveCountyValue) {
        this.receiveCountyValue = receiveCountyValue;
    }

    public String getReceiveCountyCode() {
        return receiveCountyCode;
    }

    public void setReceiveCountyCode(String receiveCountyCode) {
        this.receiveCountyCode = receiveCountyCode;
    }

    public String getReceiveDetailAddress() {
        return receiveDetailAddress;
    }

    public void setReceiveDetailAddress(String receiveDetailAddress) {
        this.receiveDetailAddress = receiveDetailAddress;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReceiveContact() {
        return receiveContact;
    }

    public void setReceiveContact(String receiveContact) {
        this.receiveContact = receiveContact;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        this.receiveMobile = receiveMobile;
    }


    /**
     * These lists can hold several departure and receive entries alongside the single flat
     * location above. They start null, not empty, until a setter is called.
     */
    private List<AddressInfoObj> departureAddressInfos;
    private List<AddressInfoObj> receiveAddressInfos;

    /**
     * Non-static inner class: each instance holds a hidden reference to an enclosing
     * StowagePlanDetailObj, so it cannot be created without one. It is Serializable, and
     * serializing an instance also writes that enclosing object.
     */
    public class AddressInfoObj implements Serializable {
        /**
         * These are the same province, city and county value and code pairs and detail address as
         * the flat fields. There is only one time field and no contact or mobile, so copying a
         * flat location into an entry drops those two.
         */
        private String provinceValue;
        private String provinceCode;
        private String cityValue;
        private String cityCode;
        private String countyValue;
        private String countyCode;
        private String detailAddress;
        /**
         * A single unparsed time String, used for both departure and receive entries because the
         * class has no separate start or end field.
         */
        private String time;

        public String getCityValue() {
            return cityValue;
        }

        public void setCityValue(String cityValue) {
            this.cityValue = cityValue;
        }

        public String getProvinceValue() {
            return provinceValue;
        }

        public void setProvinceValue(String provinceValue) {
            this.provinceValue = provinceValue;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCountyValue() {
            return countyValue;
        }

        public void setCountyValue(String countyValue) {
            this.countyValue = countyValue;
        }

        public String getCountyCode() {
            return countyCode;
        }

        public void setCountyCode(String countyCode) {
            this.countyCode = countyCode;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public List<AddressInfoObj> getDepartureAddressInfos() {
        return departureAddressInfos;
    }

    /**
     * Keeps the caller's list reference as it is, so later edits to that list change this object;
     * passing null clears the field.
     */
    public void setDepartureAddressInfos(List<AddressInfoObj> departureAddressInfos) {
        this.departureAddressInfos = departureAddressInfos;
    }

    /**
     * Like the departure getter, this hands out the live list, which is null if it was never set.
     */
    public List<AddressInfoObj> getReceiveAddressInfos() {
        return receiveAddressInfos;
    }

    /**
     * Stores the reference without copying or checking its elements, so null entries are kept as
     * given.
     */
    public void setReceiveAddressInfos(List<AddressInfoObj> receiveAddressInfos) {
        this.receiveAddressInfos = receiveAddressInfos;
    }
}
