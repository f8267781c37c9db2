/*
 * One point on a waybill path: a town address and the time there, both text.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class WaybillPathItemObj implements Serializable {
    private String townAddress;
    private String townTime;

    public String getTownAddress() {
        return townAddress;
    }

    public String getTownTime() {
        return townTime;
    }
}
