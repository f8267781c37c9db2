/*
 * Read-only holder for a start address, end address and vipDriverLineId; with no setter or
 * constructor, each stays null unless filled by deserialization or reflection.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class LineObj implements Serializable {
    private String endAddress;
    private String startAddress;
    private String vipDriverLineId;

    public String getEndAddress() {
        return endAddress;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getVipDriverLineId() {
        return vipDriverLineId;
    }
}
