/*
 * Wraps one read-only imgFileMd5 String, null until set from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class InvoiceObj implements Serializable {
    private String imgFileMd5;

    public String getImgFileMd5() {
        return imgFileMd5;
    }
}
