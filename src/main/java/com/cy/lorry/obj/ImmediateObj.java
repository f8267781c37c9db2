/*
 * Groups the values of one instant-payment exchange: order and source identifiers, two payment
 * message strings and a connection-type marker. All six are plain strings that the accessors pass
 * through unchanged.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * 即时支付
 *
 */
public class ImmediateObj implements Serializable {

    // 运单id
    private String orderId;

    // 订单来源状态
    private String orderFromState;

    // 订单来源标识模块
    private String businessId;

    // 即时支付返回报文
    private String icbcPayCardReqStr;

    // 即时返回报文
    private String recvData;

    //间连or直联
    private String systemType;

    /**
     * Every field starts null, and nothing here validates or formats the values, so callers check
     * them before use.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderFromState() {
        return orderFromState;
    }

    public void setOrderFromState(String orderFromState) {
        this.orderFromState = orderFromState;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * The message text is stored exactly as given, with no encoding or decoding in this class.
     */
    public String getIcbcPayCardReqStr() {
        return icbcPayCardReqStr;
    }

    public void setIcbcPayCardReqStr(String icbcPayCardReqStr) {
        this.icbcPayCardReqStr = icbcPayCardReqStr;
    }

    public String getRecvData() {
        return recvData;
    }

    public void setRecvData(String recvData) {
        this.recvData = recvData;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }
}
