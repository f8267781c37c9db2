/*
 * Serializable holder of one String, mainBmikece, read through its getter only.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class BalanceModel implements Serializable {
    private String mainBmikece;

    public String getMainBmikece() {
        return mainBmikece;
    }
}
