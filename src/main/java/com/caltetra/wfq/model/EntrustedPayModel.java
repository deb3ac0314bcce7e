/*
 * Gson fills this from the deal/entrusted_pay reply. That call delivers every reply to onSuccess,
 * so response_code has to be checked before these fields are used.
 */
package com.caltetra.wfq.model;

/**
 * 委托支付申请结果；trustee_pay_status：0 未签约，1 已签约，2 签约中
 */
public class EntrustedPayModel extends ResponseModel {
    private String trustee_pay_link;
    private int trustee_pay_status;

    public String getTrustee_pay_link() {
        return trustee_pay_link;
    }

    public int getTrustee_pay_status() {
        return trustee_pay_status;
    }
}
