/*
 * Posts the pay password and deal id to deal/refund_in_advance. A reply with response_code 1 comes
 * back as a RefundNormalLyModel holding the repaid and total periods, and any other reply comes
 * back as its show_err.
 */
package com.caltetra.wfq.interfacesimplements;

import android.content.Context;

import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.model.RefundNormalLyModel;
import com.caltetra.wfq.utils.common.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提前还款
 */
public class RefundInAdvanceImpl {

    public void refundInAdvance(Context context, String payPwd, int dealId, DataCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_pwd", payPwd);
        params.put("deal_id", String.valueOf(dealId));
        HttpUtil.post(context, "deal/refund_in_advance", params, RefundNormalLyModel.class, false, callBack);
    }
}
