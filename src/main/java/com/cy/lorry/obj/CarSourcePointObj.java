/*
 * One selectable code/value option that can nest child options of the same type, forming a tree,
 * with a selection flag that starts false.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CarSourcePointObj implements Serializable {

    /**
     * setSelecet changes only this node; the flags of its children are left as they are.
     */
    protected boolean isSelecet = false;
    protected String code;
    protected String value;
    protected ArrayList<CarSourcePointObj> children;

    public boolean isSelecet() {
        return isSelecet;
    }

    public void setSelecet(boolean selecet) {
        isSelecet = selecet;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ArrayList<CarSourcePointObj> getChildren() {
        // As in CarSourceObj, a null or empty children list is replaced by a fresh stored list, so
        // a leaf returns an empty list, never null.
        if (children == null || children.isEmpty()) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(ArrayList<CarSourcePointObj> children) {
        this.children = children;
    }
}
