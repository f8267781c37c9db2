/*
 * Holds one bill record: two numeric ids, a bill number, a bill type and its value text, a list of
 * image hash strings, a byte flag and a list of LocalMedia items. Each field is read and written
 * only through its own getter and setter, so the accessors share no state and may be called in any
 * order.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class ReceiptsObj implements Serializable {
    /**
     * Both ids are primitive longs declared together, so an object whose setters were never called
     * reports 0 for each rather than null.
     */
    private long carrierBillId
            ,carrierBillRefCarrierId;
    private String billNum;
    private String carrierBillType;
    private String carrierBillTypeValue;
    private List<String> imgMd5;

    /**
     * These accessors come before the forwardFlag field they use, which Java allows; an unset flag
     * reads as byte 0.
     */
    public byte getForwardFlag() {
        return forwardFlag;
    }

    public void setForwardFlag(byte forwardFlag) {
        this.forwardFlag = forwardFlag;
    }

    private byte forwardFlag;
    private List<LocalMedia> localImages;

    public long getCarrierBillId() {
        return carrierBillId;
    }

    public void setCarrierBillId(long carrierBillId) {
        this.carrierBillId = carrierBillId;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getCarrierBillType() {
        return carrierBillType;
    }

    public void setCarrierBillType(String carrierBillType) {
        this.carrierBillType = carrierBillType;
    }

    public String getCarrierBillTypeValue() {
        return carrierBillTypeValue;
    }

    public void setCarrierBillTypeValue(String carrierBillTypeValue) {
        this.carrierBillTypeValue = carrierBillTypeValue;
    }

    /**
     * Both list setters keep the caller's list itself and the getters return that same list, so
     * edits made through either side show up in this object.
     */
    public List<String> getImgMd5() {
        return imgMd5;
    }

    public void setImgMd5(List<String> imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public long getCarrierBillRefCarrierId() {
        return carrierBillRefCarrierId;
    }

    public void setCarrierBillRefCarrierId(long carrierBillRefCarrierId) {
        this.carrierBillRefCarrierId = carrierBillRefCarrierId;
    }

    public List<LocalMedia> getLocalImages() {
        return localImages;
    }

    public void setLocalImages(List<LocalMedia> localImages) {
        this.localImages = localImages;
    }

}
