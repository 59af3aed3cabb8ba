/*
 * Stand-in: the app's com.yanzhenjie.recyclerview.swipe package is not served; these classes keep
 * only the members the app calls and hand on to the served com.yanzhenjie.recyclerview:support
 * package.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Called when a menu item of a swiped-open row is clicked.
 */
public interface SwipeMenuItemClickListener {

    void onItemClick(SwipeMenuBridge menuBridge);
}
