/*
 * Bundles the initial lookup tables: city codes, three CarTypeInfoObj lists for vehicle type,
 * consignment type and board length, and a flag string for the city table.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 初始化列表数据
 *
 */
public class InitializedDataObj implements Serializable {
	/**
	 * This field is protected rather than private, so subclasses and classes in the same package
	 * can read or replace it without the accessors.
	 */
	protected  ArrayList<CityCodeObj> areaCode;          // 城市编码表
	/**
	 * All three CarTypeInfoObj lists share one element type, so the field an entry sits in, not
	 * the entry itself, tells which table it belongs to.
	 */
	private ArrayList<CarTypeInfoObj> carTypes;          // 车辆种类表
	private ArrayList<CarTypeInfoObj> carrriageTypes;    // 托运类型表
	private ArrayList<CarTypeInfoObj> carLength;          // 车辆栏板
	/**
	 * Kept as a string beside areaCode; nothing in this class sets it from the list or compares it
	 * against the list.
	 */
	private String areaTableFlag;                        // 城市编码表flag

	public String getAreaTableFlag() {
		return areaTableFlag;
	}

	public ArrayList<CarTypeInfoObj> getCarTypes () {
		return carTypes;
	}

	public void setCarTypes (ArrayList<CarTypeInfoObj> carTypes) {
		this.carTypes = carTypes;
	}

	public ArrayList<CarTypeInfoObj> getCarrriageTypes () {
		return carrriageTypes;
	}

	public void setCarrriageTypes (ArrayList<CarTypeInfoObj> carrriageTypes) {
		this.carrriageTypes = carrriageTypes;
	}

	public ArrayList<CarTypeInfoObj> getCarLength () {
		return carLength;
	}

	public void setCarLength (ArrayList<CarTypeInfoObj> carLength) {
		this.carLength = carLength;
	}

	public void setAreaTableFlag(String areaTableFlag) {
		this.areaTableFlag = areaTableFlag;
	}

	public ArrayList<CityCodeObj> getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(ArrayList<CityCodeObj> areaCode) {
		this.areaCode = areaCode;
	}
}
