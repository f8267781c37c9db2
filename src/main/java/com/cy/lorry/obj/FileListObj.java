/*
 * Holds file names; the getter hands out the stored ArrayList itself, uncopied.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class FileListObj implements Serializable {
    private ArrayList<String> fileNameList;

    public ArrayList<String> getFileNameList() {
        return fileNameList;
    }
}
