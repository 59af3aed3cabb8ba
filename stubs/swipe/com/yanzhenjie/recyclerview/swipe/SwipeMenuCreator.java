/*
 * Stand-in: the only served com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.1.4) refuses a
 * menu creator once setAdapter has run, the order the app uses; these classes keep only the members
 * the app calls and hand on to the served com.yanzhenjie.recyclerview:support package.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the left and right menus of a row; SwipeMenuRecyclerView hands it on to the served creator.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
