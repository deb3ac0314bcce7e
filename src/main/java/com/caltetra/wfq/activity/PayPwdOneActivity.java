/*
 * Shows the bare activity_base frame, with no page layout inside, titled with the pay-password
 * string; the back button finishes the screen.
 */
package com.caltetra.wfq.activity;

import android.os.Bundle;

import com.caltetra.wfq.R;

/**
 * 支付密码
 */
public class PayPwdOneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        baseInitView();
        setTitleText(getResources().getString(R.string.pay_pwd));
        setBackClick();
    }
}
