/*
 * Keeps an application Context field and offers a checkVersion entry point that takes a Context
 * and returns nothing.
 */
package com.caltetra.wfq.utils.businessHelper;

import android.content.Context;

/**
 * 版本管理
 */

public class VersionHelper {

    private Context mApplicationContext;

    /**
     * 检测版本更新
     */
    public void checkVersion(Context context) {
    }
}
