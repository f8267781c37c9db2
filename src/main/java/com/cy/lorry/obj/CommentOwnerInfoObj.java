/*
 * Read-only comment entry: content, time, type, auth state, mobile phone and owner head image, all
 * Strings with getters only.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CommentOwnerInfoObj implements Serializable {
    private String accessContent;
    private String accessTime;
    private String accessType;
    private String authState;
    private String mobilePhone;
    /**
     * Field and getter are both spelled onwerHeadImg; code mapping keys to fields by name must use
     * that spelling.
     */
    private String onwerHeadImg;

    public String getAccessContent() {
        return accessContent;
    }

    public String getAccessTime() {
        return accessTime;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getAuthState() {
        return authState;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getOnwerHeadImg() {
        return onwerHeadImg;
    }
}
