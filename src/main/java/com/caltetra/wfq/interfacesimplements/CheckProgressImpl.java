/*
 * Posts the deal id to deal/progress; only a reply with response_code 1 reaches onSuccess, as a
 * CheckProgressModel.
 */
package com.caltetra.wfq.interfacesimplements;

import android.content.Context;

import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.CheckProgressModel;
import com.caltetra.wfq.utils.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询借款进度
 */
public class CheckProgressImpl {

    public void checkProgress(Context context, int dealId, DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as its decimal string, for example 42 becomes "42".
        params.put("deal_id", String.valueOf(dealId));
        HttpUtil.post(context, "deal/progress", params, CheckProgressModel.class, false, callBack);
    }
}
