/*
 * Stand-in: the only served com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.1.4) refuses a
 * menu creator once setAdapter has run, the order the app uses; these classes keep only the members
 * the app calls and hand on to the served com.yanzhenjie.recyclerview:support package.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The served SwipeRecyclerView, taking the app's creator and menu click listener.
 */
public class SwipeMenuRecyclerView extends SwipeRecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(final SwipeMenuCreator creator) {
        final Adapter adapter = detachAdapter();
        super.setSwipeMenuCreator(new com.yanzhenjie.recyclerview.SwipeMenuCreator() {
            @Override
            public void onCreateMenu(com.yanzhenjie.recyclerview.SwipeMenu leftMenu,
                                     com.yanzhenjie.recyclerview.SwipeMenu rightMenu, int viewType) {
                creator.onCreateMenu(new SwipeMenu(leftMenu), new SwipeMenu(rightMenu), viewType);
            }
        });
        setAdapter(adapter);
    }

    public void setSwipeMenuItemClickListener(final SwipeMenuItemClickListener listener) {
        final Adapter adapter = detachAdapter();
        setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(com.yanzhenjie.recyclerview.SwipeMenuBridge menuBridge, int adapterPosition) {
                listener.onItemClick(new SwipeMenuBridge(menuBridge, adapterPosition));
            }
        });
        setAdapter(adapter);
    }

    /**
     * The served list takes a creator or listener only while no adapter is set, while the app sets
     * its adapter first; the adapter is taken off here and put back afterwards.
     */
    private Adapter detachAdapter() {
        Adapter adapter = getOriginAdapter();
        if (adapter != null) {
            setAdapter(null);
        }
        return adapter;
    }
}
