package com.zalrarix.exchange.integral.bean;

/**
 * Answer of the card API: code "200" success, "201" token no longer valid, desc the message,
 * data the payload and totalRow the total count of a paged list.
 */
public class HttpResult<T> {
    private String code;
    private String desc;
    private T data;
    private int totalRow;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }

    public int getTotalRow() {
        return totalRow;
    }
}
