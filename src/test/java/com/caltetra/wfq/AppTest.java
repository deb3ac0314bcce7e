/*
 * Base for Robolectric screen tests. The first test starts ApiServer and mirrors standard output
 * into a buffer, so codeSentTo can read the verification codes the server prints. Tests then act
 * through the app itself, either storing a token and broadcasting to sign in or filling in the
 * register screen. They use waitUntil to pump the main looper until replies from HttpUtil's
 * background threads arrive. Sticky events are cleared after each test, so one test's user model
 * never satisfies another test's wait.
 */
package com.caltetra.wfq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetra.wfq.activity.RegisterActivity;
import com.caltetra.wfq.constant.BroadcastConsts;
import com.caltetra.wfq.eventBus.events.UserModelEvent;
import com.caltetra.wfq.utils.common.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server once (its console is kept to read the codes it "sends") and
 * holds what the screen tests share: waiting for replies, the user session and registering.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String SEED_TOKEN = "seed-token-1";
    /**
     * Grows for the whole run and is never cleared, which is why codeSentTo takes the last match.
     */
    private static final StringBuffer console = new StringBuffer();
    private static boolean serverStarted;

    @Before
    public void startServer() throws Exception {
        if (!serverStarted) {
            final PrintStream out = System.out;
            // Each byte still reaches the real console and is appended as a char, which keeps
            // ASCII lines such as the code messages intact.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    console.append((char) b);
                }
            }, true));
            try {
                // A BindException means something already listens on 8089, and the tests then use
                // that server.
                ApiServer.start(8089, "stubs/seed.json");
            } catch (BindException alreadyListening) {
                // a stand-in started by hand serves instead
            }
            serverStarted = true;
        }
    }

    @After
    public void clearEvents() {
        // Removes the user model posted during a test, so the next test's waits start from
        // nothing.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Runs the main looper until done or 10 s have passed, then asserts done. */
    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Sleeps in 20 ms steps so background HTTP threads can finish, then idles the main looper
        // so posted callbacks and broadcasts run.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the deadline, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    protected static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last code the stand-in server printed for phone. */
    protected static String codeSentTo(String phone) {
        // Takes the last of all matches, since one phone may have been sent several codes during
        // the run; a phone made of digits matches literally in the pattern.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d{6})").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Stores the token and sends the broadcast after which the app posts the user model. */
    protected static void signIn(String token) throws InterruptedException {
        // HttpUtil sends this token with user/info, so the model posted belongs to that user.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastConsts.HOME_VIEW_ACTION));
        // Waits for BaseApplication's receiver to fetch the user and post the sticky
        // UserModelEvent.
        waitUntil(() -> EventBus.getDefault().getStickyEvent(UserModelEvent.class) != null);
    }

    /**
     * Registers phone through the register screen (no referrer typed, so the channel's seed user
     * refers it) and waits for the user model that the app then posts.
     */
    protected static void register(String phone) throws InterruptedException {
        // Cleared first, so the final wait sees only the model from this registration.
        EventBus.getDefault().removeAllStickyEvents();
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "user_phone", phone);
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        // Relies on the screen requesting a code for this phone as it starts; the code is then
        // read from the printed output.
        waitUntil(() -> codeSentTo(phone) != null);
        ((EditText) activity.findViewById(R.id.code)).setText(codeSentTo(phone));
        ((EditText) activity.findViewById(R.id.pwd)).setText("abc123");
        activity.findViewById(R.id.cb_service).performClick();
        activity.findViewById(R.id.register_btn).performClick();
        // The screen finishing marks the end of registering; the user model the app posts
        // afterwards is awaited next.
        waitUntil(activity::isFinishing);
        waitUntil(() -> EventBus.getDefault().getStickyEvent(UserModelEvent.class) != null);
    }
}
