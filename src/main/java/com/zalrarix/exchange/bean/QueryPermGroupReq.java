/*
 * A request type that adds no fields to HttpReqHeader, so everything it carries comes from that
 * parent.
 */
package com.zalrarix.exchange.bean;

public class QueryPermGroupReq extends HttpReqHeader {
}
