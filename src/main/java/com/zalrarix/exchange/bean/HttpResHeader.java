package com.zalrarix.exchange.bean;

import java.io.Serializable;

/**
 * Base of every response. resultCode "10040000" means success; resultDesc is the server message.
 * Serializable so that subclasses carried in a Bundle keep both values.
 */
public class HttpResHeader implements Serializable {
    private String resultCode;
    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
