/*
 * Caches the user's Xuexin info from the latest sticky user-model event and answers whether that
 * record counts as filled.
 */
package com.caltetra.wfq.utils.businessHelper;

import com.caltetra.wfq.eventBus.EventBusManager;
import com.caltetra.wfq.eventBus.events.UserModelEvent;
import com.caltetra.wfq.model.UserModel;
import com.caltetra.wfq.utils.common.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学信认证相关
 */

public class XuexinHelper {
    private UserModel.UserInfoBean.XxInfoBean mXxInfo;

    public XuexinHelper() {
        EventBusManager.register(this);
    }

    /**
     * Being sticky, this also receives the last posted user model as soon as the constructor
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        LogUtil.i(this.getClass().getSimpleName(), "onUserModelEvent()-->mUserModel: " + event.getUserModel());
        mXxInfo = event.getUserModel().getUser_info().getXx_info();
    }

    public boolean isFilled() {
        // Filled means passed is anything but "2" and the check status is "1"; calling this before
        // any event arrives dereferences a null field.
        return !mXxInfo.getPassed().equals("2") && mXxInfo.getXuex_chk_status().equals("1");
    }
}
