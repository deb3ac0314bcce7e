/*
 * Checks two screens with the plain Robolectric runner instead of AppTest, so no sign-in or server
 * is involved. One is the inclusive-finance notice that greets the phone stored in preferences.
 * The other is the password-security menu, whose two entries open screens identified by their
 * titles.
 */
package com.caltetra.wfq.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.caltetra.wfq.R;
import com.caltetra.wfq.utils.common.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Reads the shared title bar view base_title, which each of these activities fills with its
     * own title.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.base_title)).getText().toString();
    }

    @Test
    public void puhuiUserGreetsTheStoredPhone() {
        // The greeting reads user_phone while the activity is created, so it must be stored first.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_phone", "13800000000");
        PuhuiUserActivity activity = Robolectric.setupActivity(PuhuiUserActivity.class);
        assertEquals("尊敬的13800000000用户，您好！您目前为普惠用户，可享受平台的普惠借款服务。",
                ((TextView) activity.findViewById(R.id.act_puhui_user_tips_tv_tips)).getText().toString());
        activity.findViewById(R.id.act_puhui_user_tips_tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pwdSecurityOpensBothPasswordScreens() {
        PwdsecurityActivity activity = Robolectric.setupActivity(PwdsecurityActivity.class);
        assertEquals("密码安全", title(activity));
        activity.findViewById(R.id.login_pwd).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        // The started intent is built into an activity so its title shows the right screen opened,
        // not only the intent target.
        assertEquals("登录密码", title(Robolectric.buildActivity(LoginPwdActivity.class, login).setup().get()));
        activity.findViewById(R.id.pay_pwd).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("支付密码", title(Robolectric.buildActivity(PayPwdOneActivity.class, pay).setup().get()));
        activity.findViewById(R.id.base_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
