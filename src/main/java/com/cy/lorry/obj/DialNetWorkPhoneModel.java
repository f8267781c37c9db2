/*
 * Wraps a single read-only code String, null until set from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class DialNetWorkPhoneModel implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
