package com.zalrarix.exchange.bean;

/**
 * The same range query as QueryTotalReq, for the group's projects.
 */
public class queryProjectExchangeReq extends QueryTotalReq {
}
