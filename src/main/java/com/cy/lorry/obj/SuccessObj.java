/*
 * Generic holder pairing a payload of any type T with an InterfaceFinals value; both fields start
 * null and are set independently.
 */
package com.cy.lorry.obj;

import com.cy.lorry.finals.InterfaceFinals;

/**
 * desc: 抓取返回的对象
 */

public class SuccessObj<T> {
    protected T data;
    protected InterfaceFinals inf;

    public InterfaceFinals getInf() {
        return inf;
    }

    public void setInf(InterfaceFinals inf) {
        this.inf = inf;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
