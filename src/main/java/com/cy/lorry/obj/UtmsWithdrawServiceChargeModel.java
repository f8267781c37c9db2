/*
 * Holds a single withdrawal handling fee as an unparsed String, which stays null until set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class UtmsWithdrawServiceChargeModel implements Serializable {

    private String handlingFee;

    public String getHandlingFee() {
        return handlingFee;
    }

    public void setHandlingFee(String handlingFee) {
        this.handlingFee = handlingFee;
    }
}
