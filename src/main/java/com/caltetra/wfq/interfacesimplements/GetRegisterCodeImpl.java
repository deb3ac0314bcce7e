/*
 * Posts the phone number to register/code; a success arrives as a bare ResponseModel, so only
 * response_code and show_err are parsed from the reply.
 */
package com.caltetra.wfq.interfacesimplements;

import android.content.Context;

import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.ResponseModel;
import com.caltetra.wfq.utils.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取注册短信验证码
 */
public class GetRegisterCodeImpl {

    public void getCode(Context context, String phone, DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtil.post(context, "register/code", params, ResponseModel.class, false, callBack);
    }
}
