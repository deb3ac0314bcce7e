/*
 * Gson fills it from the deal/refund_in_advance reply; Serializable, so it can travel in an Intent
 * extra or a Bundle.
 */
package com.caltetra.wfq.model;

import java.io.Serializable;

/**
 * 还款结果：已还期数 / 总期数
 */
public class RefundNormalLyModel extends ResponseModel implements Serializable {
    private int has_repay_time;
    private int repay_time;

    public int getHas_repay_time() {
        return has_repay_time;
    }

    public int getRepay_time() {
        return repay_time;
    }
}
