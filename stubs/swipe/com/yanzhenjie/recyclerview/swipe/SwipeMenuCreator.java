/*
 * Stand-in: the app's com.yanzhenjie.recyclerview.swipe package is not served; these classes keep
 * only the members the app calls and hand on to the served com.yanzhenjie.recyclerview:support
 * package.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the left and right menus of a row; SwipeMenuRecyclerView hands it on to the served creator.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
