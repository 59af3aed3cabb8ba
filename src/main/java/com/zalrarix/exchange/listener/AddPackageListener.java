/*
 * Two callbacks reporting an add or subtract action for a position.
 */
package com.zalrarix.exchange.listener;

public interface AddPackageListener {

    void packAdd(int position);
    void packSubtract(int position);

}
