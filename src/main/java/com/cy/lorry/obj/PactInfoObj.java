/*
 * Holds one contract record: driver-contract and company identifiers, company name, two start
 * values, an auth state and a List of PactLineObj. The accessors store and return values
 * unchanged, and the list getter hands back the same list it was given.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

/**
 *契约数据
 *
 */
public class PactInfoObj implements Serializable {
	
    private String pactDriverId;
    private String companyId;
    private String companyName;
    /**
     * pactStart and pactStartTime are separate fields with separate accessors, so setting one
     * leaves the other untouched.
     */
    private String pactStart;
    private String pactStartTime;
    /**
     * The state is held as a string, so compare its codes with equals.
     */
    private String authState;
    private List<PactLineObj> listData;

	public String getAuthState() {
		return authState;
	}

	public void setAuthState(String authState) {
		this.authState = authState;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public List<PactLineObj> getListData() {
		return listData;
	}

	public void setListData(List<PactLineObj> listData) {
		this.listData = listData;
	}

	public String getPactDriverId() {
		return pactDriverId;
	}

	public void setPactDriverId(String pactDriverId) {
		this.pactDriverId = pactDriverId;
	}

	public String getPactStart() {
		return pactStart;
	}

	public void setPactStart(String pactStart) {
		this.pactStart = pactStart;
	}

	public String getPactStartTime() {
		return pactStartTime;
	}

	public void setPactStartTime(String pactStartTime) {
		this.pactStartTime = pactStartTime;
	}
}
