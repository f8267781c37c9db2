/*
 * Serializable holder for a single CargoOwnerObj, reached only through its getter and setter. The
 * field starts null.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * 拼成单报价者信息
 *
 */
public class GoodsOwnerObj implements Serializable {

    private CargoOwnerObj cargoOwner;

    public CargoOwnerObj getCargoOwner() {
        return cargoOwner;
    }

    public void setCargoOwner(CargoOwnerObj cargoOwner) {
        this.cargoOwner = cargoOwner;
    }
}
