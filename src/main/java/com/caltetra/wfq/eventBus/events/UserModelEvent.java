/*
 * Wraps the UserModel that BaseApplication posts sticky after each successful user-info fetch, so
 * subscribers can look it up by this class.
 */
package com.caltetra.wfq.eventBus.events;

import com.caltetra.wfq.model.UserModel;

public class UserModelEvent {
    private UserModel userModel;

    public UserModelEvent(UserModel userModel) {
        this.userModel = userModel;
    }

    public UserModel getUserModel() {
        return userModel;
    }
}
