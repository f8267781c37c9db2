/*
 * Read-only detail record that nests two ReceiptsObj lists and an OrderTDCargoObj list alongside
 * consignor, consignee, owner and company details, totals for number, volume and weight, a
 * collection payment and a transaction number; state and takeWay are the only numeric fields.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class OrderTDDetailObj implements Serializable {
    /**
     * allBillList and myBillList share an element type; which entries go in which list is settled
     * when the object is filled, not by any code here.
     */
    private List<ReceiptsObj> allBillList;
    /**
     * Totals are text and are not recomputed from cargoDetail, so they can differ from the sum of
     * its entries.
     */
    private String amountNum;
    private String amountVolume;
    private String amountWeight;
    private List<OrderTDCargoObj> cargoDetail;
    private String cargoName;
    private String carrierId;
    private String collectionPayment;
    private String companyName;
    private String consigneeAddress;
    private String consigneeName;
    /**
     * consigneePhone and consigneeTelephone are two separate fields, and either can be null on its
     * own.
     */
    private String consigneePhone;
    private String consigneeTelephone;
    private String consignorAddress;
    private String consignorName;
    private String consignorPhone;
    private List<ReceiptsObj> myBillList;
    private String ownerName;
    private String ownerPhone;
    private String photosAddress;
    /**
     * Primitive ints default to 0, so an absent state or takeWay reads as 0; OrderTDObj keeps its
     * state as a nullable Integer instead.
     */
    private int state;
    private int takeWay;
    private String transactionNumber;

    public List<ReceiptsObj> getAllBillList() {
        return allBillList;
    }

    public String getAmountNum() {
        return amountNum;
    }

    public String getAmountVolume() {
        return amountVolume;
    }

    public String getAmountWeight() {
        return amountWeight;
    }

    public List<OrderTDCargoObj> getCargoDetail() {
        return cargoDetail;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public String getCollectionPayment() {
        return collectionPayment;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeTelephone() {
        return consigneeTelephone;
    }

    public String getConsignorAddress() {
        return consignorAddress;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public String getConsignorPhone() {
        return consignorPhone;
    }

    public List<ReceiptsObj> getMyBillList() {
        return myBillList;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getPhotosAddress() {
        return photosAddress;
    }

    public int getState() {
        return state;
    }

    public int getTakeWay() {
        return takeWay;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }
}
