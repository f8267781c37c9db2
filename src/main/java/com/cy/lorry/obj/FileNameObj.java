/*
 * Wraps one read-only file name String, null until set from outside.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class FileNameObj implements Serializable {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
