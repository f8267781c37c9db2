/*
 * Read-only driver record: car number, mobile phone, transport user id, user type, username,
 * waybill nature and isExist, all held as Strings.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CloudDriverInfoObj implements Serializable {
    private String carNumber;
    /**
     * isExist is text, not boolean; Boolean.parseBoolean returns true only for "true", ignoring
     * case.
     */
    private String isExist;
    private String mobilePhone;
    private String transportUserId;
    private String userType;
    private String username;
    private String waybillNature;

    public String getCarNumber() {
        return carNumber;
    }

    public String getIsExist() {
        return isExist;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getTransportUserId() {
        return transportUserId;
    }

    public String getUserType() {
        return userType;
    }

    public String getUsername() {
        return username;
    }

    public String getWaybillNature() {
        return waybillNature;
    }
}
