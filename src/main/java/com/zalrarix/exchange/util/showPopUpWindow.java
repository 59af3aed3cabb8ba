package com.zalrarix.exchange.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a full-screen popup built from the caller's layout; one popup at a time.
 */
public class showPopUpWindow {
    private static final showPopUpWindow INSTANCE = new showPopUpWindow();
    private PopupWindow popupWindow;

    public static showPopUpWindow instance() {
        return INSTANCE;
    }

    /**
     * Inflates layout, sends clicks on each of ids to listener and shows it over the whole
     * window, from the bottom, in the window of anchor, replacing any popup still open. The
     * layout's root covers the screen, so it is the backdrop callers close the popup with; the
     * back key also closes it. Returns the inflated view so the caller can find its lists.
     */
    public View showPopupWindowGravityBOTTOM(Context context, int layout, View anchor, int[] ids, View.OnClickListener listener) {
        dismissPopWindow(context);
        View view = LayoutInflater.from(context).inflate(layout, null);
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(listener);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return view;
    }

    /**
     * Closes the popup shown last, if any.
     */
    public void dismissPopWindow(Context context) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
