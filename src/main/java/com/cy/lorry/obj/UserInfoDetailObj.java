/*
 * Holds a name and pwd in public fields, with no accessors.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

/**
 * 登陆用到的本地数据，做保存记住密码
 */
public class UserInfoDetailObj implements Serializable{
    public String name;
    public String pwd;
}
