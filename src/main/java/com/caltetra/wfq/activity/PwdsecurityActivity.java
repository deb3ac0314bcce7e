/*
 * Lists two password settings rows: the login row opens LoginPwdActivity and the pay row opens
 * PayPwdOneActivity, each with a slide-in transition. The live instance is published in a public
 * static field when the views are set up. It is cleared in onDestroy only if the field still
 * points to that instance, so a newer instance's reference survives an older one's destruction.
 */
package com.caltetra.wfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltetra.wfq.R;
import com.caltetra.wfq.utils.common.PreferenceUtils;
import com.caltetra.wfq.utils.common.Util;

public class PwdsecurityActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout login_pwd_relativ;
    private RelativeLayout pay_pwd_relativ;

    /**
     * 保存当前Activity实例
     */
    public static PwdsecurityActivity pwdsecurityActivity;
    private String activityType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_pwdsecurity);

        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.pwd_security));
        setBackClick();
        pwdsecurityActivity = PwdsecurityActivity.this;
        activityType = getIntent().getStringExtra("ActivityType");

        login_pwd_relativ = findViewById(R.id.login_pwd);
        pay_pwd_relativ = findViewById(R.id.pay_pwd);

        login_pwd_relativ.setOnClickListener(this);
        pay_pwd_relativ.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pwdsecurityActivity == this) {
            pwdsecurityActivity = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_pwd:
                // The tap is counted under "forget_pw_page_entr" before LoginPwdActivity starts.
                Util.getEventCount(this, "forget_pw_page_entr");
                startActivity(new Intent(PwdsecurityActivity.this, LoginPwdActivity.class));
                // overridePendingTransition applies to the startActivity call just before it, so
                // this line must stay directly after the launch.
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;

            case R.id.pay_pwd:
                startActivity(new Intent(PwdsecurityActivity.this, PayPwdOneActivity.class));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
        }
    }

    /**
     * 检查支付密码的设置情况
     */
    private void checkPayPwd() {
        // The stored value decides the action: only 0 opens PayPwdOneActivity. A missing key reads
        // as 2, so a user with no stored value stays on this screen.
        int isSetPayPwd = PreferenceUtils.getInt(PwdsecurityActivity.this, "isSetPayPwd", 2);
        if (isSetPayPwd == 0) {
            startActivity(new Intent(PwdsecurityActivity.this, PayPwdOneActivity.class));
            overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
        } else {
            PreferenceUtils.getInt(PwdsecurityActivity.this, "isSetPayPwd", 2);
        }
    }
}
