/*
 * Posts the deal id to deal/entrusted_pay and hands back an EntrustedPayModel.
 */
package com.caltetra.wfq.interfacesimplements;

import android.content.Context;

import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.EntrustedPayModel;
import com.caltetra.wfq.utils.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请委托支付；每个返回都交给 onSuccess，由调用方按 response_code 区分
 */
public class EntrustedPayImpl {

    public void getEntrustedPay(Context context, String dealId, DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("deal_id", dealId);
        // allReplies is true, so a reply whose response_code is not 1 still arrives in onSuccess;
        // only a network or parse failure goes to onFailure.
        HttpUtil.post(context, "deal/entrusted_pay", params, EntrustedPayModel.class, true, callBack);
    }
}
