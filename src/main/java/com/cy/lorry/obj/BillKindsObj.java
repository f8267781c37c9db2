/*
 * Wraps one list of business kind entries; the getter returns the stored list itself, which is
 * null until a setter runs.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class BillKindsObj implements Serializable {

    private List<BillKind> businessKindTypes;
    public List<BillKind> getBusinessKindTypes() {
        return businessKindTypes;
    }
    public void setBusinessKindTypes(List<BillKind> businessKindTypes) {
        this.businessKindTypes = businessKindTypes;
    }
}
