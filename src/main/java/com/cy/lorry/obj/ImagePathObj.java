/*
 * Holds start time, end time, image path and image type, all set once by the only constructor and
 * exposed by no getter.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class ImagePathObj implements Serializable {
    private String startTime;
    private String endTime;
    private String imgPath;
    private String imgType;

    public ImagePathObj(String startTime, String endTime, String imgPath, String imgType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.imgPath = imgPath;
        this.imgType = imgType;
    }
}
