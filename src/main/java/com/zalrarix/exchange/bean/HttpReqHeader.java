package com.zalrarix.exchange.bean;

/**
 * Base of every request bean. Callers fill only the fields of the subclasses.
 */
public class HttpReqHeader {
}
