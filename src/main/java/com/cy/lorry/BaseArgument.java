/*
 * Serializable bag of one int, one String and two Objects for passing data between screens. Each
 * setter returns this, so a value builds in one chain such as getInstance().argInt(2).argStr(s).
 */
package com.cy.lorry;

import java.io.Serializable;

/**
 * 页面间传递的参数（作为 "data" 传递）
 */
public class BaseArgument implements Serializable {

    public int argInt;
    public String argStr;
    public Object obj;
    public Object obj1;

    public static BaseArgument getInstance() {
        return new BaseArgument();
    }

    public BaseArgument argInt(int argInt) {
        this.argInt = argInt;
        return this;
    }

    public BaseArgument argStr(String argStr) {
        this.argStr = argStr;
        return this;
    }

    public BaseArgument obj(Object obj) {
        this.obj = obj;
        return this;
    }

    public BaseArgument obj1(Object obj1) {
        this.obj1 = obj1;
        return this;
    }
}
