/*
 * Read-only holder for a business id, business type and source, all strings; nothing in the class
 * assigns them, so each starts null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class LimitBusinessObj implements Serializable {
    private String businessId;
    private String businessType;
    private String source;

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getSource() {
        return source;
    }
}
