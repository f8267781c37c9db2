/*
 * Pair of a file name and a local file path with no setters; values come only from the
 * two-argument constructor or stay null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class NetPicAddressObj implements Serializable {
    private String fileLocalPath;
    private String fileName;

    public NetPicAddressObj() {
    }

    /**
     * Takes the name first and the path second, the reverse of field order; swapped arguments
     * still compile.
     */
    public NetPicAddressObj(String fileName, String fileLocalPath) {
        this.fileName = fileName;
        this.fileLocalPath = fileLocalPath;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public String getFileName() {
        return fileName;
    }
}
