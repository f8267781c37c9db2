/*
 * Carries the fields of an upgrade check: version code and name, an apk URL, several is/need flags
 * and a list of description lines. Every flag is a String rather than a boolean, so callers
 * compare text, and nothing here checks that versionCode holds a number.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc: 版本升级对象
 */

public class UpdateObj implements Serializable {
    protected String idNeedLoginAgain;
    protected String versionCode;
    protected String versionName;
    protected String isNeedUpgrade;
    protected String apkurl;
    protected String isMandatoryUpdate;
    /**
     * Declared as ArrayList, not List, so the setter accepts only ArrayList and its subclasses at
     * compile time; the getter returns the stored list itself.
     */
    protected ArrayList<String> updateDesc;

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIsNeedUpgrade() {
        return isNeedUpgrade;
    }

    public void setIsNeedUpgrade(String isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
    }

    public String getIdNeedLoginAgain() {
        return idNeedLoginAgain;
    }

    public void setIdNeedLoginAgain(String idNeedLoginAgain) {
        this.idNeedLoginAgain = idNeedLoginAgain;
    }

    public String getIsMandatoryUpdate() {
        return isMandatoryUpdate;
    }

    public void setIsMandatoryUpdate(String isMandatoryUpdate) {
        this.isMandatoryUpdate = isMandatoryUpdate;
    }

    public ArrayList<String> getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(ArrayList<String> updateDesc) {
        this.updateDesc = updateDesc;
    }
}
