/*
 * Holds a count and a state as text; with no setters, only reflection or deserialization fills
 * them.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class OrderTurnNumObj implements Serializable {
    private String count;
    private String state;

    public String getCount() {
        return count;
    }

    public String getState() {
        return state;
    }
}
