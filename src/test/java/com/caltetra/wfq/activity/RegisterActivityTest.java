/*
 * Walks RegisterActivity from first launch to a finished registration. It checks the compliance
 * notice, the SMS code countdown and its switch to a voice code, and the client-side form checks
 * in the order the activity applies them. It also covers a wrong-code reply from the server and
 * the side effects of success. Two more tests check that both agreement texts open
 * ServiceWebActivity, and that XuexinHelper answers from the user model posted as a sticky
 * EventBus event after registration or sign-in.
 */
package com.caltetra.wfq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetra.wfq.AppTest;
import com.caltetra.wfq.R;
import com.caltetra.wfq.constant.BroadcastConsts;
import com.caltetra.wfq.eventBus.events.UserModelEvent;
import com.caltetra.wfq.utils.businessHelper.XuexinHelper;
import com.caltetra.wfq.utils.common.ActivityCollector;
import com.caltetra.wfq.utils.common.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {
    private static final String PHONE = "13900000001";

    @Test
    public void registersAfterCheckingTheForm() throws Exception {
        // The activity requests a code for the stored phone as soon as it starts (no click
        // precedes the toast below), so the phone must be stored before setupActivity.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_phone", PHONE);
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("本平台为合规平台"));
        waitForToast("验证码已发送");
        TextView codeBtn = activity.findViewById(R.id.code_btn);
        // While counting down, the button shows the remaining time ending in s and ignores clicks.
        assertTrue(codeBtn.getText().toString().endsWith("s"));
        assertFalse(codeBtn.isClickable());
        // the third request asks for a voice code
        for (int i = 0; i < 2; i++) {
            // Advancing the main looper 60 seconds ends the countdown and leaves 重新获取. The launch
            // send plus these two clicks make three requests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals("重新获取", codeBtn.getText().toString());
            codeBtn.performClick();
        }
        waitForToast("语音验证码已发送，请注意接听");
        // codeSentTo supplies the code the server holds for PHONE. Each send replaces the previous
        // code, so only the latest one is valid.
        String code = codeSentTo(PHONE);

        EditText codeEt = activity.findViewById(R.id.code);
        EditText pwd = activity.findViewById(R.id.pwd);
        EditText referer = activity.findViewById(R.id.referer);
        TextView register = activity.findViewById(R.id.register_btn);
        // show_pwd toggles between the visible and hidden password input types; a second click
        // must restore the hidden type.
        activity.findViewById(R.id.show_pwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        activity.findViewById(R.id.show_pwd).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());

        // register stays unclickable until both code and password are non-empty, yet performClick
        // still runs the checks. Each check stops at its own toast, in this order: code, password,
        // then the 6-16 letter-and-digit rule (abcdef has no digit), the referrer not being the
        // user's own phone, and the agreement box.
        assertFalse(register.isClickable());
        register.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        codeEt.setText(code);
        assertFalse(register.isClickable());
        register.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("abcdef");
        assertTrue(register.isClickable());
        register.performClick();
        assertEquals("请输入6-16位字母与数字组合的密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("abc123");
        referer.setText(PHONE);
        register.performClick();
        assertEquals("推荐人不可为自己，请重新填写", ShadowToast.getTextOfLatestToast());
        referer.setText("13700000000");
        register.performClick();
        assertEquals("请同意服务协议", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cb_service).performClick();
        // Picks a six-digit value that cannot equal the real code, so the server answers 验证码错误 and
        // the screen stays open.
        codeEt.setText(code.equals("000000") ? "111111" : "000000");
        register.performClick();
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());

        // An activity held by ActivityCollector is expected to finish together with the register
        // screen on success.
        Activity collected = Robolectric.setupActivity(PwdsecurityActivity.class);
        ActivityCollector.addActivity(collected);
        codeEt.setText(code);
        register.performClick();
        waitUntil(activity::isFinishing);
        assertTrue(collected.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Success stores the user name and both tokens returned by the server.
        assertEquals(PHONE, PreferenceUtils.getString(activity, "user_name", ""));
        assertFalse(PreferenceUtils.getString(activity, "token", "").isEmpty());
        assertFalse(PreferenceUtils.getString(activity, "global_token", "").isEmpty());
        // get(0) works because the first broadcast in this test is the home-view one with type
        // REGISTER.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(BroadcastConsts.HOME_VIEW_ACTION, broadcast.getAction());
        assertEquals(BroadcastConsts.REGISTER, broadcast.getStringExtra("type"));
        // the typed referrer is sent, not the channel's seed user, and no user has that phone
        waitUntil(() -> EventBus.getDefault().getStickyEvent(UserModelEvent.class) != null);
        // pid stays 0 because 13700000000 matches no user; a matching phone would give that user's
        // id.
        assertEquals(0, EventBus.getDefault().getStickyEvent(UserModelEvent.class).getUserModel().getUser_info().getPid());
    }

    @Test
    public void agreementTextsOpenTheServicePage() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        for (int id : new int[]{R.id.tv_service, R.id.tv_service2}) {
            activity.findViewById(id).performClick();
            assertEquals(ServiceWebActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void xuexinHelperAnswersFromThePostedUserModel() throws Exception {
        register("13900000002");
        // A freshly registered user starts with xx_info passed as 0, and isFilled is expected to
        // be false.
        assertFalse(new XuexinHelper().isFilled());

        // Dropping the sticky events removes the new user's model, so the helper can only answer
        // from the one posted by signIn.
        EventBus.getDefault().removeAllStickyEvents();
        signIn(SEED_TOKEN);
        assertTrue(new XuexinHelper().isFilled());
    }
}
