/*
 * Entry type of the carrierDetail list in OrderCommonTurnDetailObj, with number, volume and weight
 * totals, a cargo list, a bill list, addresses and owner contact; carrierId, carrierNum and
 * myBillList can be replaced after loading.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class OrderTDObj implements Serializable {
    private String amountNum;
    private String amountVolume;
    private String amountWeight;
    private List<OrderTDCargoObj> cargoDetail;
    private String carrierId;
    private String carrierNum;
    private String consigneeAddress;
    private String consignorAddress;
    private List<ReceiptsObj> myBillList;
    private String ownerName;
    private String ownerPhone;
    /**
     * Integer wrapper, so it may be null; unlike the int state in OrderTDDetailObj, unbox it only
     * after a null check.
     */
    private Integer state;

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

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierNum() {
        return carrierNum;
    }

    public void setCarrierNum(String carrierNum) {
        this.carrierNum = carrierNum;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsignorAddress() {
        return consignorAddress;
    }

    public List<ReceiptsObj> getMyBillList() {
        return myBillList;
    }

    /**
     * Stores the given list reference, not a copy, so later changes to that list show up here;
     * passing null clears it.
     */
    public void setMyBillList(List<ReceiptsObj> myBillList) {
        this.myBillList = myBillList;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public Integer getState() {
        return state;
    }
}
