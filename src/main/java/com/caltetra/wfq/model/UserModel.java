/*
 * Gson fills this nested bean tree from the user/info reply, and BaseApplication posts it inside a
 * UserModelEvent.
 */
package com.caltetra.wfq.model;

/**
 * 用户信息
 */
public class UserModel extends ResponseModel {
    private UserInfoBean user_info;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public static class UserInfoBean {
        //推荐人的用户 id，无推荐人为 0
        private int pid;
        /**
         * Null when the reply has no xx_info key; its two fields stay strings exactly as sent.
         */
        private XxInfoBean xx_info;

        public int getPid() {
            return pid;
        }

        public XxInfoBean getXx_info() {
            return xx_info;
        }

        /**
         * 学信认证
         */
        public static class XxInfoBean {
            private String passed;
            private String xuex_chk_status;

            public String getPassed() {
                return passed;
            }

            public String getXuex_chk_status() {
                return xuex_chk_status;
            }
        }
    }
}
