/*
 * Read-only profile of a cargo owner: auth status and time, company name and address, contact
 * name, credit, mobile and telephone. All eight are Strings with getters only; the class assigns
 * none, so each is null until set from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoOwnerObj implements Serializable {
    private String authStatus;
    private String authTime;
    private String companyAddress;
    private String companyName;
    private String contactName;
    private String credit;
    private String mobile;
    private String telephone;

    public String getAuthStatus() {
        return authStatus;
    }

    public String getAuthTime() {
        return authTime;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCredit() {
        return credit;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }
}
