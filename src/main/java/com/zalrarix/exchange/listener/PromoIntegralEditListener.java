/*
 * Two callbacks: one passes edited point text for a list position, the other passes a position
 * with its View.
 */
package com.zalrarix.exchange.listener;

import android.view.View;

public interface PromoIntegralEditListener {
    void AddintegralEdt(int listPos, String point);

    void popIntegralType(int position, View v);
}
