/*
 * Holds personal-profile fields, all as strings, with getters and setters that store and return
 * values unchanged. The block comment above the fields lists most of them and the codes that
 * showType and authStatus take. registerTime, qrCodeUrl and addressPoliticsFlag are not in that
 * block.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * 我的个人信息
 *
 *
 */
public class MyHomeInfoObj implements Serializable {
//	 "userName":"",
//     "showType":"",	   //司机认证(0:否，1:是)
//     "photosAddress":"",
//     "integral":"",	   //司机积分
//     "carCard":"",	   //车牌号
//     "browseNums":"", //浏览次数
//     "authStatus":"",//底部审核状态：
//                            0：未认证
//                            1：认证中
//                            2：审核失败
//                            3：认证成功
//     "phoneNumber":""注册手机号
	
	
	private String userName;
	/**
	 * The code is held as a string, so compare it with equals("1"), not ==.
	 */
	private String showType;
	private String photosAddress;
	/**
	 * Numeric values such as integral and browseNums arrive as strings. Parse them before doing
	 * arithmetic, and expect null when they are unset.
	 */
	private String integral;
	private String carCard;
	private String browseNums;
	/**
	 * Like showType, this code is a string, so test it with equals against the values listed in
	 * the block above.
	 */
	private String authStatus;
	private String phoneNumber;
	/**
	 * registerTime is a plain string, stored in whatever format it was given.
	 */
	private String registerTime;
	private String qrCodeUrl;
	
	//所有地区政治地址表标识(前缀)
	private String addressPoliticsFlag;

	/**
	 * super() only runs Object's constructor, so every field starts null.
	 */
	public MyHomeInfoObj() {
		super();
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getBrowseNums() {
		return browseNums;
	}

	public void setBrowseNums(String browseNums) {
		this.browseNums = browseNums;
	}

	public String getCarCard() {
		return carCard;
	}

	public void setCarCard(String carCard) {
		this.carCard = carCard;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhotosAddress() {
		return photosAddress;
	}

	public void setPhotosAddress(String photosAddress) {
		this.photosAddress = photosAddress;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getQrCodeUrl () {
		return qrCodeUrl;
	}

	public void setQrCodeUrl (String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getAddressPoliticsFlag() {
		return addressPoliticsFlag;
	}

	public void setAddressPoliticsFlag(String addressPoliticsFlag) {
		this.addressPoliticsFlag = addressPoliticsFlag;
	}
}
