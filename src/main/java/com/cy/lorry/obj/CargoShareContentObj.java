/*
 * Read-only pair of share text and share URL, both Strings that stay null unless filled from
 * outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoShareContentObj implements Serializable {
    private String appShareContent;
    private String appShareUrl;

    public String getAppShareContent() {
        return appShareContent;
    }

    public String getAppShareUrl() {
        return appShareUrl;
    }
}
