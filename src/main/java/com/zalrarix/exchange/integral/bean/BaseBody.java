/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zalrarix.exchange.integral.bean;

public class BaseBody {
}
