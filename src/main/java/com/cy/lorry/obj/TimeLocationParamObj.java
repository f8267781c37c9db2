/*
 * Carries a distance and a minute count as two Strings; neither value is parsed, and no unit or
 * numeric range is checked.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * 距离参数对象
 */
public class TimeLocationParamObj implements Serializable{
    /**
     * 两地的距离
     */
    private String distance;
    /**
     * 需要的分钟
     */
    private String minuteTime;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMinuteTime() {
        return minuteTime;
    }

    public void setMinuteTime(String minuteTime) {
        this.minuteTime = minuteTime;
    }
}
