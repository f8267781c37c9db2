package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * Record for one message with title, content, time, ids, type fields and a click marker, all
 * strings; the click marker is the only field that can be changed after loading.
 */
public class MessageListObj implements Serializable {
    private String content;
    private String isClicked;
    private String jumpType;
    private String logId;
    private String messageTime;
    /**
     * msgId and logId are two separate identifiers; nothing here links or checks them.
     */
    private String msgId;
    private String siteSource;
    private String targetId;
    private String title;
    private String type;

    public String getContent() {
        return content;
    }

    public String getIsClicked() {
        return isClicked;
    }

    /**
     * Overwrites the marker in place, so every list or holder that shares this object sees the new
     * value.
     */
    public void setIsClicked(String isClicked) {
        this.isClicked = isClicked;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getLogId() {
        return logId;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSiteSource() {
        return siteSource;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
