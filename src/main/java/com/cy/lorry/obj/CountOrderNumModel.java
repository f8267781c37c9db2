/*
 * Holds six order counts, one per order stage plus an "other" bucket, each kept as an unparsed
 * String.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CountOrderNumModel implements Serializable {

    /**
     * Field names start with a capital letter; each setter's parameter differs only in case, so
     * the bare assignment writes the field without needing this.
     */
    private String SeekBillNum;
    private String WaitAcceptNum;
    private String WaitLoadNum;
    private String WaitUnloadNum;
    private String UnloadedNum;
    private String OtherNum;



    /**
     * Getter names follow standard bean casing even though the fields do not, so bean
     * introspection sees the property seekBillNum, not SeekBillNum.
     */
    public String getSeekBillNum() {
        return SeekBillNum;
    }

    public void setSeekBillNum(String seekBillNum) {
        SeekBillNum = seekBillNum;
    }

    public String getWaitAcceptNum() {
        return WaitAcceptNum;
    }

    public void setWaitAcceptNum(String waitAcceptNum) {
        WaitAcceptNum = waitAcceptNum;
    }

    public String getWaitLoadNum() {
        return WaitLoadNum;
    }

    public void setWaitLoadNum(String waitLoadNum) {
        WaitLoadNum = waitLoadNum;
    }

    public String getWaitUnloadNum() {
        return WaitUnloadNum;
    }

    public void setWaitUnloadNum(String waitUnloadNum) {
        WaitUnloadNum = waitUnloadNum;
    }

    public String getUnloadedNum() {
        return UnloadedNum;
    }

    public void setUnloadedNum(String unloadedNum) {
        UnloadedNum = unloadedNum;
    }

    public String getOtherNum() {
        return OtherNum;
    }

    public void setOtherNum(String otherNum) {
        OtherNum = otherNum;
    }
}
