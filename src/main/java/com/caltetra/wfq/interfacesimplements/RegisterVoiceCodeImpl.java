/*
 * Same request shape as the SMS code call, but to register/voice_code: the phone number goes out
 * with the stored token, and response_code 1 reaches onSuccess as a ResponseModel.
 */
package com.caltetra.wfq.interfacesimplements;

import android.content.Context;

import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.ResponseModel;
import com.caltetra.wfq.utils.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取注册语音验证码
 */
public class RegisterVoiceCodeImpl {

    public void getCode(Context context, String phone, DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtil.post(context, "register/voice_code", params, ResponseModel.class, false, callBack);
    }
}
