/*
 * Gson fills this from the deal/progress reply, matching each field to the JSON key of the same
 * name. Amounts, dates and statuses arrive as strings and are kept as strings. The nested beans
 * hold the list of timestamped progress messages.
 */
package com.caltetra.wfq.model;

import java.util.List;

/**
 * 借款进度
 */
public class CheckProgressModel extends ResponseModel {
    /**
     * A missing deal_id key leaves 0.
     */
    private int deal_id;
    private String type_id;
    private String use_type_name;
    private String borrow_amount;
    private String repay_time;
    private String eve_month_repay_money;
    private String audit_status;
    private String referral_mj_name;
    private String referral_mj_link;
    private String no_referral_mj_name;
    private String no_referral_mj_link;
    /**
     * Null when the reply has no deal_status_list key, because Gson leaves absent fields at their
     * defaults.
     */
    private DealStatusListBean deal_status_list;

    public int getDeal_id() {
        return deal_id;
    }

    public String getType_id() {
        return type_id;
    }

    public String getUse_type_name() {
        return use_type_name;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public String getEve_month_repay_money() {
        return eve_month_repay_money;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public String getReferral_mj_name() {
        return referral_mj_name;
    }

    public String getReferral_mj_link() {
        return referral_mj_link;
    }

    public String getNo_referral_mj_name() {
        return no_referral_mj_name;
    }

    public String getNo_referral_mj_link() {
        return no_referral_mj_link;
    }

    public DealStatusListBean getDeal_status_list() {
        return deal_status_list;
    }

    public static class DealStatusListBean {
        /**
         * May be null or empty; each item pairs a message with its creation time.
         */
        private List<MsgListBean> msg_list;

        public List<MsgListBean> getMsg_list() {
            return msg_list;
        }

        public static class MsgListBean {
            //秒级时间戳
            private String create_time;
            private String msg;

            /**
             * Util.timeStamp2Date turns this into a readable date, multiplying by 1000 before
             * building the Date.
             */
            public String getCreate_time() {
                return create_time;
            }

            public String getMsg() {
                return msg;
            }
        }
    }
}
