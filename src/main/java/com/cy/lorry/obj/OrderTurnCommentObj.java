package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * Read-only record of one assessment with target phone, score, time, type and content; the score
 * is a nullable Double, so unboxing it without a null check throws NullPointerException.
 */
public class OrderTurnCommentObj implements Serializable {
    private String aimUserPhone;
    private Double assessScore;
    private String assessTime;
    private String assessType;
    private String content;

    public String getAimUserPhone() {
        return aimUserPhone;
    }

    public Double getAssessScore() {
        return assessScore;
    }

    public String getAssessTime() {
        return assessTime;
    }

    public String getAssessType() {
        return assessType;
    }

    public String getContent() {
        return content;
    }
}
