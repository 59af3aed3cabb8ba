/*
 * Two callbacks reporting a popup add or subtract for a position.
 */
package com.zalrarix.exchange.listener;

public interface AddPopListener {

    void PoppackAdd(int position);

    void PoppackSubtract(int position);

}
