/*
 * A read-only pair of a points type name and its amount, both strings, listed under projects.
 */
package com.zalrarix.exchange.bean;

public class IntegeralList {
    private String integralName;
    private String integral;

    public String getIntegralName() {
        return integralName;
    }

    public String getIntegral() {
        return integral;
    }
}
