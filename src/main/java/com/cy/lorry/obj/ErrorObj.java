/*
 * Error result holding a code, a message and an InterfaceFinals value; the code is read-only,
 * while the message and the InterfaceFinals value can be replaced through setters after the object
 * exists.
 */
package com.cy.lorry.obj;

import com.cy.lorry.finals.InterfaceFinals;

import java.io.Serializable;

public class ErrorObj implements Serializable {
    private String error_code;
    private String error_msg;
    private InterfaceFinals inf;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public InterfaceFinals getInf() {
        return inf;
    }

    public void setInf(InterfaceFinals inf) {
        this.inf = inf;
    }
}
