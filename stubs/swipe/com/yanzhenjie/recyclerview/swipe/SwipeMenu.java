/*
 * Stand-in: the only served com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.1.4) refuses a
 * menu creator once setAdapter has run, the order the app uses; these classes keep only the members
 * the app calls and hand on to the served com.yanzhenjie.recyclerview:support package.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * One side's menu of a row, adding to the served menu.
 */
public class SwipeMenu {

    private final com.yanzhenjie.recyclerview.SwipeMenu menu;

    SwipeMenu(com.yanzhenjie.recyclerview.SwipeMenu menu) {
        this.menu = menu;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menu.addMenuItem(item);
    }
}
