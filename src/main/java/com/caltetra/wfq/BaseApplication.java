/*
 * Keeps the application context in a static field and, for the whole life of the process, listens
 * for the home-view broadcast. Each broadcast fetches the user info with the stored token and
 * posts the result as a sticky event. A failed fetch is only logged, so no event is posted.
 */
package com.caltetra.wfq;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.caltetra.wfq.constant.BroadcastConsts;
import com.caltetra.wfq.eventBus.EventBusManager;
import com.caltetra.wfq.eventBus.events.UserModelEvent;
import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.interfacesimplements.UserInfoImpl;
import com.caltetra.wfq.model.UserModel;
import com.caltetra.wfq.utils.common.LogUtil;

/**
 * Holds the app context for ToastUtil and, on every HOME_VIEW_ACTION broadcast (after registering
 * or repaying), loads the user model and posts it sticky for the screens that wait for it.
 */
public class BaseApplication extends Application {
    private static final String TAG = "BaseApplication";
    /**
     * Set in onCreate, so getContext returns null until the application has been created.
     */
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserModel();
            }
        }, new IntentFilter(BroadcastConsts.HOME_VIEW_ACTION));
    }

    private void loadUserModel() {
        new UserInfoImpl().getUserInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Sticky, so a screen that subscribes later still receives the latest model; each
                // post replaces the previous one.
                EventBusManager.postSticky(new UserModelEvent((UserModel) data));
            }

            @Override
            public void onFailure(String error) {
                LogUtil.e(TAG, "loadUserModel: " + error);
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }
}
