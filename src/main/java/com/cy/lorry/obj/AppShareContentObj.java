/*
 * Holds the app's share link and share text as two plain strings, set and read through paired
 * accessors with no checks, so either stays null until set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class AppShareContentObj implements Serializable{
    private String appShareUrl;     //App下载、分享地址
    private String appShareContent; //App下载、分享内容

    public String getAppShareContent() {
        return appShareContent;
    }

    public String getAppShareUrl() {
        return appShareUrl;
    }

    public void setAppShareUrl(String appShareUrl) {
        this.appShareUrl = appShareUrl;
    }

    public void setAppShareContent(String appShareContent) {
        this.appShareContent = appShareContent;
    }
}
