/*
 * HttpUtil calls exactly one of these per request, on the main thread.
 */
package com.caltetra.wfq.interfaces;

/**
 * 接口回调，均在主线程
 */
public interface DataCallBack {
    void onSuccess(Object data);

    void onFailure(String error);
}
