/*
 * Holds one page of collected freight items, with a total count string and a page string. It
 * offers an empty constructor plus one that sets all three fields at once, keeping the given list
 * reference rather than a copy.
 */
package com.cy.lorry.obj;

import java.util.List;

public class FreightModel {

    private String collectFreightNums;
    private String collectFreightPage;
    private List<FreightItemObj> collectFreightLists;

    /**
     * Leaves all fields null; the setters fill them afterwards.
     */
    public FreightModel() {
    }

    /**
     * Arguments are stored in order: count, page, then list.
     */
    public FreightModel(String collectFreightNums, String collectFreightPage, List<FreightItemObj> collectFreightLists) {
        this.collectFreightNums = collectFreightNums;
        this.collectFreightPage = collectFreightPage;
        this.collectFreightLists = collectFreightLists;
    }

    public String getCollectFreightNums() {
        return collectFreightNums;
    }

    public void setCollectFreightNums(String collectFreightNums) {
        this.collectFreightNums = collectFreightNums;
    }

    public String getCollectFreightPage() {
        return collectFreightPage;
    }

    public void setCollectFreightPage(String collectFreightPage) {
        this.collectFreightPage = collectFreightPage;
    }

    public List<FreightItemObj> getCollectFreightLists() {
        return collectFreightLists;
    }

    public void setCollectFreightLists(List<FreightItemObj> collectFreightLists) {
        this.collectFreightLists = collectFreightLists;
    }
}
