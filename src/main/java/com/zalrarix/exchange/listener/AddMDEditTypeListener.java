/*
 * A single callback that passes a list position and the View involved.
 */
package com.zalrarix.exchange.listener;

import android.view.View;

public interface AddMDEditTypeListener {

    void AddEditType(int position, View view);

}
