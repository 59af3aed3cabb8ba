/*
 * Stand-in: the only served com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.1.4) refuses a
 * menu creator once setAdapter has run, the order the app uses; these classes keep only the members
 * the app calls and hand on to the served com.yanzhenjie.recyclerview:support package.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * The clicked menu of one row: getPosition() is that row's adapter position, as the app indexes
 * its list with it.
 */
public class SwipeMenuBridge {

    private final com.yanzhenjie.recyclerview.SwipeMenuBridge bridge;
    private final int position;

    SwipeMenuBridge(com.yanzhenjie.recyclerview.SwipeMenuBridge bridge, int position) {
        this.bridge = bridge;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void closeMenu() {
        bridge.closeMenu();
    }
}
