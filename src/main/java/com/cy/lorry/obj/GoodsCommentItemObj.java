/*
 * Read-only comment on goods: cargo state, commenter auth state, content, commenter head photo,
 * time and mobile phone, all Strings with getters only. Unset values read as null, so callers must
 * handle missing text.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class GoodsCommentItemObj implements Serializable {
    private String cargoState;
    private String commentAuthState;
    private String commentContent;
    private String commentPerHeadPhone;
    private String commentTime;
    private String mobilePhone;

    public String getCargoState() {
        return cargoState;
    }

    public String getCommentAuthState() {
        return commentAuthState;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentPerHeadPhone() {
        return commentPerHeadPhone;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
