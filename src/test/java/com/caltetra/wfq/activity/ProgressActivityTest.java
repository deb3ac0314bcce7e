/*
 * Drives ProgressActivity through Robolectric against the API server, checking the deal figures,
 * the repayment timeline, the speed-up button, the referral link and the entrusted-pay dialog.
 * Each test first stores a token, either directly or through signIn from AppTest. It then opens
 * the screen with open, which blocks until loading is over. Later steps in a test depend on server
 * state left by earlier ones, such as a newly registered referred user or a deal whose signing
 * status has already moved on.
 */
package com.caltetra.wfq.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltetra.wfq.AppTest;
import com.caltetra.wfq.R;
import com.caltetra.wfq.utils.common.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgressActivityTest extends AppTest {

    /**
     * Puts deal_id in the launch intent and runs the activity through setup(). It returns only
     * once the progress bar is GONE, which the tests take as the signal that the progress request
     * has answered, so text checks do not race the response.
     */
    private static ProgressActivity open(String dealId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgressActivity.class).putExtra("deal_id", dealId);
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void showsTheDealAndItsTimeline() throws Exception {
        // The token is written straight into preferences rather than through signIn, so no user
        // model is posted; the button checks below rest on that difference.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", SEED_TOKEN);
        ProgressActivity activity = open("1001");
        assertEquals("消费分期", text(activity, R.id.borrow_money_type));
        assertEquals("1001", text(activity, R.id.borrow_money_number));
        assertEquals("5000.00", text(activity, R.id.borrow_money));
        assertEquals("12", text(activity, R.id.borrow_limit));
        assertEquals("468.33", text(activity, R.id.refund_monthly));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt(0) only finds a row because setup() and the wait in open let the RecyclerView
        // lay out its children.
        assertEquals("借款申请已提交", ((TextView) list.getChildAt(0).findViewById(R.id.describe)).getText().toString());
        // without a user model neither button shows
        assertEquals(View.GONE, activity.findViewById(R.id.tv_speed_up).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_shenhe_fail).getVisibility());

        // An unknown deal id gets the failure message 借款不存在, which the activity shows as a toast.
        // The returned activity is not needed.
        open("9999");
        waitForToast("借款不存在");
    }

    @Test
    public void speedUpIsAppliedForOnce() throws Exception {
        signIn(SEED_TOKEN);
        // Deal 1003 keeps speed-up hidden even for a signed-in user, so visibility depends on the
        // deal as well as on the user.
        assertEquals(View.GONE, open("1003").findViewById(R.id.tv_speed_up).getVisibility());

        ProgressActivity activity = open("1001");
        View speedUp = activity.findViewById(R.id.tv_speed_up);
        assertEquals(View.VISIBLE, speedUp.getVisibility());
        speedUp.performClick();
        confirmLatestDialog();
        // Confirming the dialog stores isApply=true. The second click is then expected to give the
        // 您的申请已提交 toast instead of another dialog.
        assertTrue(PreferenceUtils.getBoolean(activity, "isApply", false));
        speedUp.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的申请已提交"));
    }

    @Test
    public void referralLinkFollowsThePid() throws Exception {
        signIn(SEED_TOKEN); // pid 0
        ProgressActivity activity = open("1001");
        TextView link = activity.findViewById(R.id.tv_shenhe_fail);
        assertEquals("查看更多借款产品", link.getText().toString());
        link.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        // With pid 0 the link leads to the no-referral page, and the activity finishes itself
        // after starting it.
        assertTrue(web.getStringExtra("url").endsWith("/page/no_referral"));
        assertTrue(activity.isFinishing());

        register("13900000003"); // referred by the seed user: pid > 0
        activity = open("1001");
        link = activity.findViewById(R.id.tv_shenhe_fail);
        assertEquals("去推荐平台借款", link.getText().toString());
        link.performClick();
        // The web screen is ServiceWebActivity, with the link text reused as its title.
        assertEquals(ServiceWebActivity.class.getName(), (web = shadowOf(activity).getNextStartedActivity()).getComponent().getClassName());
        assertEquals("去推荐平台借款", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/page/referral"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void entrustedPayGivesTheLinkThenTheSigningState() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", SEED_TOKEN);
        open("1001");
        // Deal 1001 raises no entrusted-pay dialog, while 1002 does, so the prompt depends on the
        // deal.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ProgressActivity activity = open("1002");
        confirmLatestDialog();
        // First confirmation: the deal is unsigned, so the reply carries a signing link. The
        // activity opens the link and finishes, and the link names deal 1002.
        waitUntil(activity::isFinishing);
        String link = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(link.contains("/trustee/sign?deal_id=1002"));

        activity = open("1002");
        confirmLatestDialog();
        // Now the deal is marked as signing, so the reply is a failure whose message contains 签约中.
        // The activity stays open and relabels the speed-up button.
        waitForToast("签约中");
        TextView speedUp = activity.findViewById(R.id.tv_speed_up);
        assertEquals(View.VISIBLE, speedUp.getVisibility());
        assertEquals("委托支付申请", speedUp.getText().toString());
        assertFalse(activity.isFinishing());

        new URL(link).openStream().close(); // the user signs on the linked page
        // Fetching the link moved the deal to signed, so the next confirmation reports the signing
        // done and hides the button.
        activity = open("1002");
        confirmLatestDialog();
        waitForToast("您已完成委托支付签约");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_speed_up).getVisibility());
    }
}
