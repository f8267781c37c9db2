/*
 * Pairs an old phone number with its SMS code. The only constructor takes both values, so no empty
 * instance can be made, though the setters can still replace either value later.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * 旧手机号
 *
 *
 */
public class OldMobileObj implements Serializable {
	private String oldMobilePhone;                    //旧手机号
	private String oldVerificationCode;               //旧短信验证码
	
	/**
	 * Stores both arguments as given with no checks, so null or blank values pass straight
	 * through.
	 */
	public OldMobileObj(String oldMobilePhone, String oldVerificationCode) {
		super();
		this.oldMobilePhone = oldMobilePhone;
		this.oldVerificationCode = oldVerificationCode;
	}

	public String getOldMobilePhone() {
		return oldMobilePhone;
	}

	public void setOldMobilePhone(String oldMobilePhone) {
		this.oldMobilePhone = oldMobilePhone;
	}

	public String getOldVerificationCode() {
		return oldVerificationCode;
	}

	public void setOldVerificationCode(String oldVerificationCode) {
		this.oldVerificationCode = oldVerificationCode;
	}
}
