/*
 * Holds a login flag, a token and a user id as read-only text; each getter returns null until
 * reflection or deserialization fills it.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class UserObj implements Serializable {
    private String loginFlag;
    private String token;
    private String userId;

    public String getLoginFlag() {
        return loginFlag;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
