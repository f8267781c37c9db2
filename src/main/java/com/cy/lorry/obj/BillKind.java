/*
 * Serializable pair of a code and a value, both Strings, read through getters only.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class BillKind implements Serializable {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
