/*
 * Creates toasts without showing them, so the caller must call show.
 */
package com.caltetra.wfq.utils.common;

import android.content.Context;
import android.widget.Toast;

import com.caltetra.wfq.BaseApplication;

public class ToastUtil {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * 使用 Application 的 context
     */
    public static Toast makeText(String text, int duration) {
        // Needs BaseApplication.onCreate to have run, because the stored context is null before
        // that.
        return makeText(BaseApplication.getContext(), text, duration);
    }
}
