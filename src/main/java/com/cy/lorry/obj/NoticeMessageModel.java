/*
 * Read-only wrapper around a single message string, null until populated.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class NoticeMessageModel implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
