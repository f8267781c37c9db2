/*
 * One page of cargo results: the item list plus total count, total pages and two display switches.
 * Counts and switches are Strings, so a caller must parse them and handle null or non-numeric
 * values itself.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class CargoObj implements Serializable {
    private String cargoAllNums;//货数据总数
    private String cargoAllPage;//货总页数
    private ArrayList<CargoItemInfoObj> cargoList;//货Item

    /**
     * Compare as strings, e.g. "2".equals(getShowEmptyReport()); a value outside 0, 1 and 2 is
     * stored unchanged.
     */
    private String showEmptyReport;//是否显示空车报单(0=不显示/1=无单显示/2=有单显示)
    private String showOftenCity;//是否显示常跑城市（0=不显示/1=显示）

    public String getShowOftenCity() {
        return showOftenCity;
    }

    public void setShowOftenCity(String showOftenCity) {
        this.showOftenCity = showOftenCity;
    }

    public String getShowEmptyReport() {
        return showEmptyReport;
    }

    public void setShowEmptyReport(String showEmptyReport) {
        this.showEmptyReport = showEmptyReport;
    }

    public String getCargoAllNums() {
        return cargoAllNums;
    }

    public void setCargoAllNums(String cargoAllNums) {
        this.cargoAllNums = cargoAllNums;
    }

    public String getCargoAllPage() {
        return cargoAllPage;
    }

    public void setCargoAllPage(String cargoAllPage) {
        this.cargoAllPage = cargoAllPage;
    }

    /**
     * Returns the stored list itself, or null when it is unset.
     */
    public ArrayList<CargoItemInfoObj> getCargoList() {
        return cargoList;
    }

    public void setCargoList(ArrayList<CargoItemInfoObj> cargoList) {
        this.cargoList = cargoList;
    }
}
