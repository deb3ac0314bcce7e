/*
 * Starts ServiceWebActivity with the given title and address.
 */
package com.caltetra.wfq.utils.common;

import android.content.Context;
import android.content.Intent;

import com.caltetra.wfq.activity.ServiceWebActivity;

/**
 * 页面跳转
 */
public class JumpActivityUtil {

    /**
     * 打开网页页面
     */
    public static void jumpWebActivity(Context context, String title, String url) {
        // Passing null for either value makes ServiceWebActivity use its agreement title or page
        // instead.
        Intent intent = new Intent(context, ServiceWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
