/*
 * A response type that adds no fields to HttpResHeader, so only the inherited fields carry data.
 */
package com.zalrarix.exchange.bean;

public class endProjectRes extends HttpResHeader {
}
