/*
 * Posts the registration form to the register path and, on response_code 1, returns a
 * RegisterModel with the tokens and user name.
 */
package com.caltetra.wfq.interfacesimplements;

import android.content.Context;

import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.RegisterModel;
import com.caltetra.wfq.utils.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegisterInfoImpl {

    public void getRegisterInfo(Context context, String phone, String code, String pwd, String pwdAgain,
                                String referer, DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", pwd);
        params.put("pwd_again", pwdAgain);
        // A null referer goes out as an empty value, because HttpUtil.request writes null values
        // as empty strings.
        params.put("referer", referer);
        HttpUtil.post(context, "register", params, RegisterModel.class, false, callBack);
    }
}
