/*
 * Carries a driver's authentication record: car number, status, ID number, name, residence code
 * and name, political status, and a list of image entries. Every field is a plain String or list
 * with no validation or conversion, so values leave exactly as they were set and stay null until a
 * setter runs.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthInfoObj implements Serializable {
    private String carNumber;
    /**
     * Status is kept as an unparsed String, so compare it with string equality, not as a number.
     */
    private String driverAuthStatus;
    private String identityLicenseNum;
    private String name;
    /**
     * Code and name are stored separately and nothing here keeps them matching, so set both
     * together.
     */
    private String permanentResidenceCode;
    private String permanentResidenceName;
    private String politicalStatus;
    /**
     * The getter returns this same list instance, not a copy, so a caller's edits change the
     * object's contents; it is null until set.
     */
    private ArrayList<AuthImageObj> authenticationInfos;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getDriverAuthStatus() {
        return driverAuthStatus;
    }

    public void setDriverAuthStatus(String driverAuthStatus) {
        this.driverAuthStatus = driverAuthStatus;
    }

    public String getIdentityLicenseNum() {
        return identityLicenseNum;
    }

    public void setIdentityLicenseNum(String identityLicenseNum) {
        this.identityLicenseNum = identityLicenseNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AuthImageObj> getAuthenticationInfos() {
        return authenticationInfos;
    }

    public void setAuthenticationInfos(ArrayList<AuthImageObj> authenticationInfos) {
        this.authenticationInfos = authenticationInfos;
    }

    public String getPermanentResidenceCode() {
        return permanentResidenceCode;
    }

    public void setPermanentResidenceCode(String permanentResidenceCode) {
        this.permanentResidenceCode = permanentResidenceCode;
    }

    public String getPermanentResidenceName() {
        return permanentResidenceName;
    }

    public void setPermanentResidenceName(String permanentResidenceName) {
        this.permanentResidenceName = permanentResidenceName;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }
}
