/*
 * A single callback, deleteEditState, whose only argument is an int position.
 */
package com.zalrarix.exchange.listener;

public interface DeleteMDEditStateListener {
    void deleteEditState(int position);
}
