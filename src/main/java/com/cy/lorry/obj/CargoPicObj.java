/*
 * Describes one image by browser type, name, path and URL; only imgPath has a setter, so it is the
 * one field a caller can change after creation.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CargoPicObj implements Serializable {
    private String browserType;
    private String imgName;
    private String imgPath;
    private String url;

    public String getBrowserType() {
        return browserType;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getUrl() {
        return url;
    }
}
