package com.cy.lorry.ui.find;

/**
 * 货主详情（企业货主，类型1、3）：与ShipperActivity读取同样的参数并展示同样的信息
 */
public class ShipperDetailSecondActivity extends ShipperActivity {
}
