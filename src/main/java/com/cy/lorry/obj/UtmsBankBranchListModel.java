/*
 * Wraps one page of bank branch results: totalNum and totalPage as Strings, and listData as a list
 * of UtmsBankBranchBean records. The totals are not parsed or checked against the list size, so a
 * page may hold any number of entries whatever the totals say. Each bean is a flat set of bank and
 * branch codes with plain accessors and no validation.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class UtmsBankBranchListModel implements Serializable {

    /**
     * Both totals are Strings, so code that pages through results has to parse them and handle
     * null or non-numeric text itself.
     */
    private String totalNum;
    private String totalPage;
    /**
     * Starts null rather than empty; the getter returns the stored list itself, not a copy.
     */
    private List<UtmsBankBranchBean> listData;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<UtmsBankBranchBean> getListData() {
        return listData;
    }

    public void setListData(List<UtmsBankBranchBean> listData) {
        this.listData = listData;
    }

    /**
     * Static nested, so beans can be built and deserialized without an outer
     * UtmsBankBranchListModel, unlike StowagePlanDetailObj.AddressInfoObj.
     */
    public static class UtmsBankBranchBean implements Serializable{

        /**
         * A boxed Long, so an absent id stays null; unboxing it to long without a null check
         * throws NullPointerException.
         */
        private Long id;
        /**
         * The code fields from here on are all Strings, so leading zeros are kept as given.
         * Nothing checks their format or that they agree with each other.
         */
        private String instInnerCode;
        private String ibpsCode;
        private String instOutCode;
        private String instOutCodeType;
        private String memo;
        private String agentBankCode;
        private String bankName;
        private String bankType;
        private String directBankCode;
        /**
         * Holds a single String despite its name; nothing here splits it into a list.
         */
        private String higherBankList;
        private String bearBankCode;
        private String chargeBankCode;
        private String ccpcCode;
        private String cityCode;
        private String systemSign;
        private String categoryCode;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getInstInnerCode() {
            return instInnerCode;
        }

        public void setInstInnerCode(String instInnerCode) {
            this.instInnerCode = instInnerCode;
        }

        public String getIbpsCode() {
            return ibpsCode;
        }

        public void setIbpsCode(String ibpsCode) {
            this.ibpsCode = ibpsCode;
        }

        public String getInstOutCode() {
            return instOutCode;
        }

        public void setInstOutCode(String instOutCode) {
            this.instOutCode = instOutCode;
        }

        public String getInstOutCodeType() {
            return instOutCodeType;
        }

        public void setInstOutCodeType(String instOutCodeType) {
            this.instOutCodeType = instOutCodeType;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getAgentBankCode() {
            return agentBankCode;
        }

        public void setAgentBankCode(String agentBankCode) {
            this.agentBankCode = agentBankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankType() {
            return bankType;
        }

        public void setBankType(String bankType) {
            this.bankType = bankType;
        }

        public String getDirectBankCode() {
            return directBankCode;
        }

        public void setDirectBankCode(String directBankCode) {
            this.directBankCode = directBankCode;
        }

        public String getHigherBankList() {
            return higherBankList;
        }

        public void setHigherBankList(String higherBankList) {
            this.higherBankList = higherBankList;
        }

        public String getBearBankCode() {
            return bearBankCode;
        }

        public void setBearBankCode(String bearBankCode) {
            this.bearBankCode = bearBankCode;
        }

        public String getChargeBankCode() {
            return chargeBankCode;
        }

        public void setChargeBankCode(String chargeBankCode) {
            this.chargeBankCode = chargeBankCode;
        }

        public String getCcpcCode() {
            return ccpcCode;
        }

        public void setCcpcCode(String ccpcCode) {
            this.ccpcCode = ccpcCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getSystemSign() {
            return systemSign;
        }

        public void setSystemSign(String systemSign) {
            this.systemSign = systemSign;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }
    }
}
