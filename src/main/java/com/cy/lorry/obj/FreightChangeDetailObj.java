/*
 * Records one freight change on a waybill as paired before and after values: total freight, a
 * second total, road fare, oil card fare, order total amount and a cost breakdown. A third
 * breakdown, settlementCostDTO, sits beside the before and after pair. All amounts are Strings
 * held exactly as set. No method computes one value from another, so an after total is never
 * checked against its road and oil card parts. Reading code must compare the pairs itself and cope
 * with null for any side that was not set.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class FreightChangeDetailObj implements Serializable{

    /**
     * Identifier of this change record, distinct from waybillId, which names the waybill being
     * changed.
     */
    private String waybillFreightModifyid;
    private String waybillId;//运单id
    /**
     * Kept as raw text; the code that reads it decides what its values mean.
     */
    private String freightModifyWay;//运费修改方式
    private String beforeFreight;//修改前的总运费
    private String afterFreight;//修改后的总运费
    /**
     * Separate from afterFreight with no link between them; setting one leaves the other
     * unchanged.
     */
    private String afterFreight1;//修改后的总运费1
    private String afterRoadFare;//修改后的路途运费
    private String afterOilCardFare;//修改后的油卡运费
    /**
     * Unlabelled breakdown next to the before and after pair; nothing here copies it into either
     * of them.
     */
    private CostInfoObj settlementCostDTO;   //成本信息
    private CostInfoObj afterSettlementCostDTO;

    /**
     * Second before total, matching afterFreight1; beforeFreight is a different field.
     */
    private String beforeFreight1;//修改前的总运费
    private String beforeRoadFare;//修改前的路途运费
    private String beforeOilCardFare;//修改前的油卡运费
    private CostInfoObj beforeSettlementCostDTO;   //成本信息beforeSettlementCostDTO


    /**
     * Order totals form their own before and after pair, held apart from the freight totals.
     */
    private String beforeOrderTotalAmount;
    private String afterOrderTotalAmount;

    public CostInfoObj getBeforeSettlementCostDTO() {
        return beforeSettlementCostDTO;
    }

    public void setBeforeSettlementCostDTO(CostInfoObj beforeSettlementCostDTO) {
        this.beforeSettlementCostDTO = beforeSettlementCostDTO;
    }

    public String getBeforeOrderTotalAmount() {
        return beforeOrderTotalAmount;
    }

    public void setBeforeOrderTotalAmount(String beforeOrderTotalAmount) {
        this.beforeOrderTotalAmount = beforeOrderTotalAmount;
    }

    public String getBeforeFreight1() {
        return beforeFreight1;
    }

    public void setBeforeFreight1(String beforeFreight1) {
        this.beforeFreight1 = beforeFreight1;
    }

    public String getBeforeRoadFare() {
        return beforeRoadFare;
    }

    public void setBeforeRoadFare(String beforeRoadFare) {
        this.beforeRoadFare = beforeRoadFare;
    }

    public String getBeforeOilCardFare() {
        return beforeOilCardFare;
    }

    public void setBeforeOilCardFare(String beforeOilCardFare) {
        this.beforeOilCardFare = beforeOilCardFare;
    }

    /**
     * Returns the stored CostInfoObj itself, so changing it through the getter changes this
     * record.
     */
    public CostInfoObj getAfterSettlementCostDTO() {
        return afterSettlementCostDTO;
    }

    public void setAfterSettlementCostDTO(CostInfoObj afterSettlementCostDTO) {
        this.afterSettlementCostDTO = afterSettlementCostDTO;
    }
    public String getAfterOrderTotalAmount() {
        return afterOrderTotalAmount;
    }

    public void setAfterOrderTotalAmount(String afterOrderTotalAmount) {
        this.afterOrderTotalAmount = afterOrderTotalAmount;
    }

    public String getAfterFreight1() {
        return afterFreight1;
    }

    public void setAfterFreight1(String afterFreight1) {
        this.afterFreight1 = afterFreight1;
    }

    public String getAfterRoadFare() {
        return afterRoadFare;
    }

    public void setAfterRoadFare(String afterRoadFare) {
        this.afterRoadFare = afterRoadFare;
    }

    public String getAfterOilCardFare() {
        return afterOilCardFare;
    }

    public void setAfterOilCardFare(String afterOilCardFare) {
        this.afterOilCardFare = afterOilCardFare;
    }

    public CostInfoObj getSettlementCostDTO() {
        return settlementCostDTO;
    }

    public void setSettlementCostDTO(CostInfoObj settlementCostDTO) {
        this.settlementCostDTO = settlementCostDTO;
    }

    public String getWaybillFreightModifyid() {
        return waybillFreightModifyid;
    }

    public void setWaybillFreightModifyid(String waybillFreightModifyid) {
        this.waybillFreightModifyid = waybillFreightModifyid;
    }

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId = waybillId;
    }

    public String getFreightModifyWay() {
        return freightModifyWay;
    }

    public void setFreightModifyWay(String freightModifyWay) {
        this.freightModifyWay = freightModifyWay;
    }

    public String getBeforeFreight() {
        return beforeFreight;
    }

    public void setBeforeFreight(String beforeFreight) {
        this.beforeFreight = beforeFreight;
    }

    public String getAfterFreight() {
        return afterFreight;
    }

    public void setAfterFreight(String afterFreight) {
        this.afterFreight = afterFreight;
    }
}
