/*
 * Holds the home-view broadcast action that BaseApplication listens for, and the values sent under
 * its "type" extra.
 */
package com.caltetra.wfq.constant;

/**
 * 广播常量
 */
public class BroadcastConsts {
    public static final String HOME_VIEW_ACTION = "com.caltetra.wfq.HOME_VIEW_ACTION";
    //广播类型，放在 "type" 中
    public static final String REGISTER = "register";
    public static final String REFUND_SUCCESS = "refund_success";
}
