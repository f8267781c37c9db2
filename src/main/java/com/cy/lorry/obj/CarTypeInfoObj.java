/*
 * Holds one node of a code/value tree: its own code and value, its parent's code, and a list of
 * child nodes of the same type, which stays null unless filled from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class CarTypeInfoObj implements Serializable {
    private List<CarTypeInfoObj> children;
    private String code;
    private String parentCode;
    private String value;

    public List<CarTypeInfoObj> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getValue() {
        return value;
    }
}
