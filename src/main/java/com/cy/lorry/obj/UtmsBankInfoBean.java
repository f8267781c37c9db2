/*
 * Describes one bank with Strings for its codes, name, icon image path, branch flag, card type and
 * branch number, each behind plain get and set accessors.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class UtmsBankInfoBean implements Serializable {

    private Long id;
    private String bankCode;
    private String bankName;
    private String agentBankCode;
    /**
     * Stored as given; nothing resolves or checks the path.
     */
    private String iconImgPath;
    /**
     * branchFlag and cardType are free Strings, and no set of allowed values is enforced here.
     */
    private String branchFlag;
    private String cardType;
    /**
     * branchNo is separate from bankCode, and setting one does not change the other.
     */
    private String branchNo;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAgentBankCode() {
        return agentBankCode;
    }

    public void setAgentBankCode(String agentBankCode) {
        this.agentBankCode = agentBankCode;
    }

    public String getIconImgPath() {
        return iconImgPath;
    }

    public void setIconImgPath(String iconImgPath) {
        this.iconImgPath = iconImgPath;
    }

    public String getBranchFlag() {
        return branchFlag;
    }

    public void setBranchFlag(String branchFlag) {
        this.branchFlag = branchFlag;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }
}
