package com.zalrarix.exchange.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Shows a dialog built from the caller's layout; one dialog at a time.
 */
public class DialogAfferentUtil {
    private static final DialogAfferentUtil INSTANCE = new DialogAfferentUtil();
    private Dialog dialog;

    public static DialogAfferentUtil instance() {
        return INSTANCE;
    }

    /**
     * Inflates layout afresh, sends clicks on each of ids to listener and shows it, replacing any
     * dialog still open. Returns the inflated view so the caller can find its fields.
     */
    public View showDialog(Context context, int layout, int[] ids, View.OnClickListener listener) {
        dismissDialog();
        View view = LayoutInflater.from(context).inflate(layout, null);
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(listener);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        return view;
    }

    /**
     * Closes the dialog shown last, if any.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
