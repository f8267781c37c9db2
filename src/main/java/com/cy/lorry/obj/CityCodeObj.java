/*
 * Node of a region tree: each node has a code, a name with its nameInitial and namePinYin forms,
 * its parent's code and a list of child nodes of the same type; only code and name have setters.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class CityCodeObj implements Serializable {
    private List<CityCodeObj> children;
    private String code;
    private String name;
    private String nameInitial;
    private String namePinYin;
    private String parentCode;

    public CityCodeObj() {
    }

    /**
     * Fills only code and name; children, parentCode, nameInitial and namePinYin stay null, so a
     * node built this way has no child list to iterate.
     */
    public CityCodeObj(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public List<CityCodeObj> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameInitial() {
        return nameInitial;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public String getParentCode() {
        return parentCode;
    }
}
