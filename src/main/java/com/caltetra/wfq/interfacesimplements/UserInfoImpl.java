/*
 * Fetches user/info and returns a UserModel on response_code 1.
 */
package com.caltetra.wfq.interfacesimplements;

import android.content.Context;

import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.UserModel;
import com.caltetra.wfq.utils.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息（按保存的 token）
 */
public class UserInfoImpl {

    public void getUserInfo(Context context, DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // The map starts empty; HttpUtil adds the stored token, which is then the only field sent.
        HttpUtil.post(context, "user/info", params, UserModel.class, false, callBack);
    }
}
