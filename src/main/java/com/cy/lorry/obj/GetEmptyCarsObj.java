/*
 * Holds a snapshot of empty-vehicle data in two groups, today and future. Each group is a count
 * string plus a list of MeEmptyCarObj entries, and the class has no logic beyond storing and
 * returning these values.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class GetEmptyCarsObj implements Serializable {
    private String todayEmptyCarNum; // 今日车辆数
    /**
     * This is the future counterpart of todayEmptyCarNum. It is a string, so callers parse it
     * themselves, and nothing ties it to the size of futureEmptyCarList.
     */
    private String futureEmptyCarNum;
    private ArrayList<MeEmptyCarObj> todayEmptyCarList; // 今日车辆列表
    private ArrayList<MeEmptyCarObj> futureEmptyCarList; // 将来车辆列表

    public GetEmptyCarsObj() {
    }

    public String getTodayEmptyCarNum() {
        return todayEmptyCarNum;
    }

    public void setTodayEmptyCarNum(String todayEmptyCarNum) {
        this.todayEmptyCarNum = todayEmptyCarNum;
    }

    public String getFutureEmptyCarNum() {
        return futureEmptyCarNum;
    }

    public void setFutureEmptyCarNum(String futureEmptyCarNum) {
        this.futureEmptyCarNum = futureEmptyCarNum;
    }

    /**
     * Returns the stored list itself, so any change made through it shows in this object.
     */
    public ArrayList<MeEmptyCarObj> getTodayEmptyCarList() {
        return todayEmptyCarList;
    }

    public void setTodayEmptyCarList(ArrayList<MeEmptyCarObj> todayEmptyCarList) {
        this.todayEmptyCarList = todayEmptyCarList;
    }

    public ArrayList<MeEmptyCarObj> getFutureEmptyCarList() {
        return futureEmptyCarList;
    }

    public void setFutureEmptyCarList(ArrayList<MeEmptyCarObj> futureEmptyCarList) {
        this.futureEmptyCarList = futureEmptyCarList;
    }

}
