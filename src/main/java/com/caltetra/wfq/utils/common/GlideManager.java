/*
 * Loads any source Glide accepts, such as a file path or a web address, into the view; Glide ties
 * the request to the given context's lifecycle.
 */
package com.caltetra.wfq.utils.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideManager {

    public static void glideLoader(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
