/*
 * Holds one push message: title and content text, a jump type and URL, a log id, a target id and
 * two spare fields. Only title, content, jumpType, tarId and spareTwo have setters, so code can
 * rewrite those after the object is filled, while jumpUrl, logId and spareTree keep the values
 * they were filled with. Being Serializable, the whole message can travel in an Intent extra.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class PushMsgObj implements Serializable {
    private String content;
    private String jumpType;
    private String jumpUrl;
    private String logId;
    private String spareTree;
    private String spareTwo;
    private String tarId;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLogId() {
        return logId;
    }

    public String getSpareTree() {
        return spareTree;
    }

    public String getSpareTwo() {
        return spareTwo;
    }

    public void setSpareTwo(String spareTwo) {
        this.spareTwo = spareTwo;
    }

    public String getTarId() {
        return tarId;
    }

    public void setTarId(String tarId) {
        this.tarId = tarId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
