package com.zalrarix.exchange.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalrarix.exchange.listener.DialogClickListener;

/**
 * Confirm/cancel dialog. The type given to the constructor is handed back to the listener, so
 * one listener can tell several dialogs apart.
 */
public class DialogUtil {
    private int type;
    private String message;
    private String confirmText;
    private DialogClickListener listener;

    public DialogUtil(int type, String message, String confirmText) {
        this.type = type;
        this.message = message;
        this.confirmText = confirmText;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * The confirm button calls onConfirmClicked(type), the cancel button onConCancelClicked(type);
     * either closes the dialog.
     */
    public void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirmClicked(type);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConCancelClicked(type);
                    }
                })
                .show();
    }
}
