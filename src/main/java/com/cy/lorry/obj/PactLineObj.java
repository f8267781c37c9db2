/*
 * Start and end addresses of one line, both plain text that is read-only from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class PactLineObj implements Serializable {
    private String endAddress;
    private String startAddress;

    public String getEndAddress() {
        return endAddress;
    }

    public String getStartAddress() {
        return startAddress;
    }
}
