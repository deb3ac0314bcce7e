/*
 * The outer class only groups the beans: ListBean holds the early-payoff totals of a plan and
 * DealRepayListBean one installment. Both are Serializable so they can be put in an Intent or a
 * Bundle.
 */
package com.caltetra.wfq.model;

import java.io.Serializable;

/**
 * 还款计划
 */
public class RefundPlanModel {

    public static class ListBean implements Serializable {
        //提前还清所需金额
        private double need_all_repay_money;
        //剩余管理费（可减免）
        private double remain_manage_money;
        //剩余期数
        private int remain_count;

        public double getNeed_all_repay_money() {
            return need_all_repay_money;
        }

        public double getRemain_manage_money() {
            return remain_manage_money;
        }

        public int getRemain_count() {
            return remain_count;
        }

        /**
         * 每期还款；status_code 1、2 已还，3 待还，0 未还
         */
        public static class DealRepayListBean implements Serializable {
            /**
             * Already formatted for display; unlike the doubles below, repay_money stays the
             * string as sent.
             */
            private String repay_day_format;
            /**
             * A missing status_code parses as 0, the unpaid value.
             */
            private int status_code;
            private String repay_money;
            /**
             * Missing numbers become 0.0; Util.retain2Decimals shows 12.5 as "12.50".
             */
            private double impose_all_money;
            private double month_manage_money;

            public String getRepay_day_format() {
                return repay_day_format;
            }

            public int getStatus_code() {
                return status_code;
            }

            public String getRepay_money() {
                return repay_money;
            }

            public double getImpose_all_money() {
                return impose_all_money;
            }

            public double getMonth_manage_money() {
                return month_manage_money;
            }
        }
    }
}
