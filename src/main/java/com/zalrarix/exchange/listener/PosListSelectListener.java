/*
 * A single callback, activeState, which takes a plain int state with no declared range.
 */
package com.zalrarix.exchange.listener;

public interface PosListSelectListener {

    void activeState(int state);
}
