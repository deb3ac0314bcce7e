/*
 * Builds and shows an AlertDialog with up to two buttons that report to a DialogClickListener. The
 * dialog is returned already showing, so callers can dismiss it.
 */
package com.caltetra.wfq.utils.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 对话框；按钮文字为空时不显示该按钮
 */
public class DialogUtil {

    /**
     * Only the callback of a button that was actually added can fire, but both methods must still
     * be implemented.
     */
    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public static Dialog showDefaultDialog(Context context, String title, String message, String cancelText,
                                           String confirmText, final DialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener is reached only through a click, so it may be null when both
                    // button texts are empty; AlertDialog dismisses itself after either click.
                    listener.cancel();
                }
            });
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.confirm();
                }
            });
        }
        // With both texts empty the dialog has no buttons and closes only by being cancelled, for
        // example with the back key.
        return builder.show();
    }

    /**
     * 长文本对话框，内容超出时可滚动
     */
    public static Dialog showLongDialog(Context context, String title, String message, String cancelText,
                                        String confirmText, DialogClickListener listener) {
        // Same dialog as showDefaultDialog; AlertDialog already places its message in a scrolling
        // view, so long text can be scrolled.
        return showDefaultDialog(context, title, message, cancelText, confirmText, listener);
    }
}
