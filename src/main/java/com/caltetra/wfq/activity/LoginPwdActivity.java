/*
 * Shows the bare activity_base frame, with no page layout inside, titled with the login-password
 * string; the back button finishes the screen.
 */
package com.caltetra.wfq.activity;

import android.os.Bundle;

import com.caltetra.wfq.R;

/**
 * 登录密码
 */
public class LoginPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        baseInitView();
        setTitleText(getResources().getString(R.string.login_pwd));
        setBackClick();
    }
}
