/*
 * Holds three home-screen counts as strings. Unlike the other objects here it does not implement
 * Serializable, so Java serialization of it, or of any serializable object holding it in a field,
 * throws NotSerializableException.
 */
package com.cy.lorry.obj;

public class HomePageInfoObj {
    private String nearCargoNum;// 附近货单
    private String cargoQuoteNum;// 我的报价
    private String waitCarriageNum;// 我的承运

    public String getNearCargoNum() {
        return nearCargoNum;
    }

    public void setNearCargoNum(String nearCargoNum) {
        this.nearCargoNum = nearCargoNum;
    }

    public String getCargoQuoteNum() {
        return cargoQuoteNum;
    }

    public void setCargoQuoteNum(String cargoQuoteNum) {
        this.cargoQuoteNum = cargoQuoteNum;
    }

    public String getWaitCarriageNum() {
        return waitCarriageNum;
    }

    public void setWaitCarriageNum(String waitCarriageNum) {
        this.waitCarriageNum = waitCarriageNum;
    }

}
