/*
 * Gson fills it from the register reply. Nothing here saves the tokens; HttpUtil sends whatever is
 * stored under the "token" preference.
 */
package com.caltetra.wfq.model;

/**
 * 注册结果
 */
public class RegisterModel extends ResponseModel {
    private String token;
    private String user_name;
    private String global_token;

    public String getToken() {
        return token;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGlobal_token() {
        return global_token;
    }
}
