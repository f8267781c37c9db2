/*
 * Holds one contract's details: company, start and end times, contract type, and two line groups.
 * The two groups are lines waiting to join and lines already open, each a count string plus a list
 * of LineObj. toString prints every field on one line.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主界面数据 
 *
 */
public class PactDriverDetailsObj implements Serializable {
	
	
	private String companyName;				//公司名
	private String pactStartTime;			//合约开始时间
	private String pactEndTime;				//合约结束时间
	private String pactType;				//合约类型
	/**
	 * The count strings are stored apart from their lists. Setting waitLineList does not update
	 * waitLineCount, and the same holds for the agree pair, so callers must keep each count and
	 * its list in step.
	 */
	private String waitLineCount;			//待加入线个数
	private ArrayList<LineObj> waitLineList;	//待加入线数组
	private String agreeLineCount;			//已开通线个数
	private ArrayList<LineObj> agreeLineList;	//已开通线数组
	
	/**
	 * super() only calls Object's constructor, so all fields start null.
	 */
	public PactDriverDetailsObj() {
		super();
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPactStartTime() {
		return pactStartTime;
	}

	public void setPactStartTime(String pactStartTime) {
		this.pactStartTime = pactStartTime;
	}

	public String getPactEndTime() {
		return pactEndTime;
	}

	public void setPactEndTime(String pactEndTime) {
		this.pactEndTime = pactEndTime;
	}

	public String getPactType() {
		return pactType;
	}

	public void setPactType(String pactType) {
		this.pactType = pactType;
	}

	public String getWaitLineCount() {
		return waitLineCount;
	}

	public void setWaitLineCount(String waitLineCount) {
		this.waitLineCount = waitLineCount;
	}

	public ArrayList<LineObj> getWaitLineList() {
		return waitLineList;
	}

	public void setWaitLineList(ArrayList<LineObj> waitLineList) {
		this.waitLineList = waitLineList;
	}

	public String getAgreeLineCount() {
		return agreeLineCount;
	}

	public void setAgreeLineCount(String agreeLineCount) {
		this.agreeLineCount = agreeLineCount;
	}

	public ArrayList<LineObj> getAgreeLineList() {
		return agreeLineList;
	}

	public void setAgreeLineList(ArrayList<LineObj> agreeLineList) {
		this.agreeLineList = agreeLineList;
	}

	/**
	 * Joins all eight fields in declaration order. Null fields print as "null", and the lists
	 * print through ArrayList.toString, which calls each LineObj's toString. With only companyName
	 * set to "X", the result starts "PactDriverDetailsObj [companyName=X, pactStartTime=null".
	 */
	@Override
	public String toString() {
		return "PactDriverDetailsObj [companyName=" + companyName
				+ ", pactStartTime=" + pactStartTime + ", pactEndTime="
				+ pactEndTime + ", pactType=" + pactType + ", waitLineCount="
				+ waitLineCount + ", waitLineList=" + waitLineList
				+ ", agreeLineCount=" + agreeLineCount + ", agreeLineList="
				+ agreeLineList + "]";
	}

	
	
}
