/*
 * Serializable holder of an image's title, url and imgFilemd5 String, exposed through getters
 * only.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CDKeyImageModel implements Serializable {
    private String imgFilemd5;
    private String title;
    private String url;

    public String getImgFilemd5() {
        return imgFilemd5;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
