/*
 * Serializable holder of an image's authStatus, effectiveDate, imgPath and imgType, all Strings
 * with getters only; nothing in the class sets them.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class AuthImageObj implements Serializable {
    private String authStatus;
    private String effectiveDate;
    private String imgPath;
    private String imgType;

    public String getAuthStatus() {
        return authStatus;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImgType() {
        return imgType;
    }
}
