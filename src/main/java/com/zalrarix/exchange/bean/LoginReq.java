/*
 * A login request bean holding the account and password strings, filled through setters.
 */
package com.zalrarix.exchange.bean;

public class LoginReq extends HttpReqHeader {
    private String account;
    private String pass;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
