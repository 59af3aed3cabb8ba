/*
 * Stand-in: the only served com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.1.4) refuses a
 * menu creator once setAdapter has run, the order the app uses; these classes keep only the members
 * the app calls and hand on to the served com.yanzhenjie.recyclerview:support package.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/**
 * The served menu item; the setters the app chains return this type.
 */
public class SwipeMenuItem extends com.yanzhenjie.recyclerview.SwipeMenuItem {

    public SwipeMenuItem(Context context) {
        super(context);
    }

    @Override
    public SwipeMenuItem setText(String title) {
        super.setText(title);
        return this;
    }

    @Override
    public SwipeMenuItem setBackgroundColorResource(int color) {
        super.setBackgroundColorResource(color);
        return this;
    }

    @Override
    public SwipeMenuItem setTextColor(int color) {
        super.setTextColor(color);
        return this;
    }

    @Override
    public SwipeMenuItem setTextSize(int textSize) {
        super.setTextSize(textSize);
        return this;
    }

    @Override
    public SwipeMenuItem setWidth(int width) {
        super.setWidth(width);
        return this;
    }

    @Override
    public SwipeMenuItem setHeight(int height) {
        super.setHeight(height);
        return this;
    }
}
