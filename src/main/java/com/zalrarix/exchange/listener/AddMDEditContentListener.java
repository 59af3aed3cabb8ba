/*
 * Two callbacks reporting edited card-number text and integral text for a list position.
 */
package com.zalrarix.exchange.listener;

public interface AddMDEditContentListener {
    void AddcardNoEdt(int position, String cardNo);

    void AddintegralEdt(int position, String integral);
}
