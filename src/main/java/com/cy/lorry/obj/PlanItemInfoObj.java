/*
 * Describes one plan order: identifiers, times, cargo name, freight amounts, departure and
 * receiving addresses with contacts and coordinates, and two weights. Every value is a String, and
 * each getter and setter stores or returns it without conversion or checks. Parsing, formatting
 * and null handling therefore fall to callers.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * 计划单
 *
 */
public class PlanItemInfoObj implements Serializable {
	/**
	 * planId and planSingleNum are separate values, and nothing here derives one from the other.
	 */
	private String planId;						// 计划单ID
	private String planSingleNum;				// 计划单单号
	/**
	 * Start and end times are plain strings in whatever format the sender used. Parse them before
	 * comparing, because string order matches time order only for fixed-width formats that put the
	 * largest unit first.
	 */
	private String planStartTime;				// 计划单开始时间
	private String createUserName;				// 发布者名称
	private String cargoName;					// 货物名称
	/**
	 * freightCost and totalFare are independent strings. Nothing computes totalFare from
	 * freightCost or checks one against the other.
	 */
	private String freightCost;					// 运费
	private String planEndTime;					// 计划单结束时间
	private String totalFare;					// 最高可获得运费
	/**
	 * Each place level comes as two fields, a code and a display value. Setting the code does not
	 * fill in the value, so callers set both.
	 */
	private String departureProvinceCode; 		// 发件人省份编码
    private String departureProvinceValue;		// 发件人省份名称
	private String departureCityCode;	 		// 发件人城市编码
    private String departureCityValue;			// 发件人城市名称
	private String departureCountyCode;			// 发件人城镇编码
    private String departureCountyValue;		// 发件人城镇名称
	private String departureAddress;			// 发件人详细地址
	private String departureContactName;		// 发件人联系人姓名
	/**
	 * The mobile number is a string, so leading zeros and any prefix stay exactly as given.
	 */
	private String departureMobile;				// 发件联系人手机号
	/**
	 * Latitude and longitude are strings. Parse them with Double.parseDouble before using them as
	 * coordinates, and expect NumberFormatException on blank or malformed input.
	 */
	private String departureLatitude;			// 发件人地址纬度
	private String departureLongitude;			// 发件人地址经度
	/**
	 * The receiving fields mirror the departure block one to one: province, city and county as
	 * code and value, then address, contact, mobile and coordinates. They follow the same
	 * string-only handling.
	 */
	private String receiveProvinceCode;
	private String receiveProvinceValue;
	private String receiveCityCode;
	private String receiveCityValue;
	private String receiveCountyCode;
	private String receiveCountyValue;
	private String receiveAddress;
	private String receiveContactName;
    private String receiveMobile; 
    private String receiveLatitude;	
    private String receiveLongitude;	
    /**
     * loadWeight and totalWeight are separate strings. Nothing here relates them or fixes a unit.
     */
    private String loadWeight;
    private String totalWeight;

    /**
     * super() only runs Object's constructor, so every field starts null until a setter fills it.
     */
    public PlanItemInfoObj () {
    	super ();
    }

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanSingleNum() {
		return planSingleNum;
	}

	public void setPlanSingleNum(String planSingleNum) {
		this.planSingleNum = planSingleNum;
	}

	public String getPlanStartTime() {
		return planStartTime;
	}

	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getCargoName() {
		return cargoName;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}

	public String getFreightCost() {
		return freightCost;
	}

	public void setFreightCost(String freightCost) {
		this.freightCost = freightCost;
	}

	public String getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(String planEndTime) {
		this.planEndTime = planEndTime;
	}

	public String getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}

	public String getDepartureProvinceCode() {
		return departureProvinceCode;
	}

	public void setDepartureProvinceCode(String departureProvinceCode) {
		this.departureProvinceCode = departureProvinceCode;
	}

	public String getDepartureProvinceValue() {
		return departureProvinceValue;
	}

	public void setdepartureProvinceValue(String departureProvinceValue) {
		this.departureProvinceValue = departureProvinceValue;
	}

	public String getDepartureCityCode() {
		return departureCityCode;
	}

	public void setDepartureCityCode(String departureCityCode) {
		this.departureCityCode = departureCityCode;
	}

	public String getDepartureCityValue() {
		return departureCityValue;
	}

	public void setDepartureCityValue(String departureCityValue) {
		this.departureCityValue = departureCityValue;
	}

	public String getDepartureCountyCode() {
		return departureCountyCode;
	}

	public void setDepartureCountyCode(String departureCountyCode) {
		this.departureCountyCode = departureCountyCode;
	}

	public String getDepartureCountyValue() {
		return departureCountyValue;
	}

	public void setDepartureCountyValue(String departureCountyValue) {
		this.departureCountyValue = departureCountyValue;
	}

	public String getDepartureAddress() {
		return departureAddress;
	}

	public void setDepartureAddress(String departureAddress) {
		this.departureAddress = departureAddress;
	}

	public String getDepartureContactName() {
		return departureContactName;
	}

	public void setDepartureContactName(String departureContactName) {
		this.departureContactName = departureContactName;
	}

	public String getDepartureMobile() {
		return departureMobile;
	}

	public void setDepartureMobile(String departureMobile) {
		this.departureMobile = departureMobile;
	}

	public String getDepartureLatitude() {
		return departureLatitude;
	}

	public void setDepartureLatitude(String departureLatitude) {
		this.departureLatitude = departureLatitude;
	}

	public String getDepartureLongitude() {
		return departureLongitude;
	}

	public void setDepartureLongitude(String departureLongitude) {
		this.departureLongitude = departureLongitude;
	}

	public String getReceiveProvinceCode() {
		return receiveProvinceCode;
	}

	public void setReceiveProvinceCode(String receiveProvinceCode) {
		this.receiveProvinceCode = receiveProvinceCode;
	}

	public String getReceiveProvinceValue() {
		return receiveProvinceValue;
	}

	public void setReceiveProvinceValue(String receiveProvinceValue) {
		this.receiveProvinceValue = receiveProvinceValue;
	}

	public String getReceiveCityCode() {
		return receiveCityCode;
	}

	public void setReceiveCityCode(String receiveCityCode) {
		this.receiveCityCode = receiveCityCode;
	}

	public String getReceiveCityValue() {
		return receiveCityValue;
	}

	public void setReceiveCityValue(String receiveCityValue) {
		this.receiveCityValue = receiveCityValue;
	}

	public String getReceiveCountyCode() {
		return receiveCountyCode;
	}

	public void setReceiveCountyCode(String receiveCountyCode) {
		this.receiveCountyCode = receiveCountyCode;
	}

	public String getReceiveCountyValue() {
		return receiveCountyValue;
	}

	public void setReceiveCountyValue(String receiveCountyValue) {
		this.receiveCountyValue = receiveCountyValue;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public String getReceiveContactName() {
		return receiveContactName;
	}

	public void setReceiveContactName(String receiveContactName) {
		this.receiveContactName = receiveContactName;
	}

	/**
	 * Like departureMobile, this is returned exactly as stored, with no formatting.
	 */
	public String getReceiveMobile() {
		return receiveMobile;
	}

	public void setReceiveMobile(String receiveMobile) {
		this.receiveMobile = receiveMobile;
	}

	public String getReceiveLatitude() {
		return receiveLatitude;
	}

	public void setReceiveLatitude(String receiveLatitude) {
		this.receiveLatitude = receiveLatitude;
	}

	public String getReceiveLongitude() {
		return receiveLongitude;
	}

	public void setReceiveLongitude(String receiveLongitude) {
		this.receiveLongitude = receiveLongitude;
	}

	public String getLoadWeight() {
		return loadWeight;
	}

	public void setLoadWeight (String loadWeight) {
		this.loadWeight = loadWeight;
	}

	public String getTotalWeight () {
		return totalWeight;
	}

	public void setTotalWeight (String totalWeight) {
		this.totalWeight = totalWeight;
	}
}
