/*
 * Read-only detail of one cargo: its item list, name, remark and two state fields, consignor and
 * consignee contacts, the company and owner, start and end times and addresses, freight price,
 * prepayment, shipping and collection terms, volume, weight and comment data. All values but the
 * list are Strings, so price, volume and weight need parsing by the caller. With no constructor or
 * setters, the fields are filled only by reflection or deserialization; until then each getter
 * returns null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class RegionalDistributionCargoDetailObj implements Serializable {
    /**
     * Item rows of this cargo; may be null if the source gave none, so check before iterating.
     */
    private List<CargoDetailItemObj> cargoList;
    private String cargoName;
    private String cargoRemark;
    /**
     * cargoState and cargoStateReal exist side by side; nothing here ties one to the other, so
     * read the one the screen needs.
     */
    private String cargoState;
    private String cargoStateReal;
    private String collectionDelivery;
    private String commentAuthState;
    private String commentMobilePhone;
    private String commentTime;
    private String companyAuthStatus;
    private String companyMobile;
    private String companyName;
    private String consigneeAddress;
    private String consigneeMobilePhone;
    private String consigneeName;
    private String consigneeTelePhone;
    private String consignorMobilePhone;
    private String consignorName;
    private String createUserType;
    private String eTime;
    private String freightPrice;
    private String networkTelephoneState;
    private String ownerHeadPhone;
    private String ownerUserId;
    /**
     * prepayment and freightPrice are separate text values; nothing here checks one against the
     * other.
     */
    private String prepayment;
    private String sAddress;
    private String sTime;
    private String shippingMethod;
    private String transactionNumber;
    private String volume;
    private String weight;

    public List<CargoDetailItemObj> getCargoList() {
        return cargoList;
    }

    public String getCargoName() {
        return cargoName;
    }

    public String getCargoRemark() {
        return cargoRemark;
    }

    public String getCargoState() {
        return cargoState;
    }

    public String getCargoStateReal() {
        return cargoStateReal;
    }

    public String getCollectionDelivery() {
        return collectionDelivery;
    }

    public String getCommentAuthState() {
        return commentAuthState;
    }

    public String getCommentMobilePhone() {
        return commentMobilePhone;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCompanyAuthStatus() {
        return companyAuthStatus;
    }

    public String getCompanyMobile() {
        return companyMobile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getConsigneeMobilePhone() {
        return consigneeMobilePhone;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneeTelePhone() {
        return consigneeTelePhone;
    }

    public String getConsignorMobilePhone() {
        return consignorMobilePhone;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public String getCreateUserType() {
        return createUserType;
    }

    /**
     * Accessors keep the lower-case second letter of eTime, sAddress and sTime (geteTime,
     * getsAddress, getsTime); calls must use these exact names.
     */
    public String geteTime() {
        return eTime;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public String getNetworkTelephoneState() {
        return networkTelephoneState;
    }

    public String getOwnerHeadPhone() {
        return ownerHeadPhone;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public String getPrepayment() {
        return prepayment;
    }

    public String getsAddress() {
        return sAddress;
    }

    public String getsTime() {
        return sTime;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }
}
