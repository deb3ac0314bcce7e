/*
 * Covers the repay-in-advance flow and its two result screens. The first test builds
 * RefundInAdvanceActivity from a repayment-plan list and a position, and checks the figures it
 * derives. It then confirms payment and repeats against the same deal to see the refusal once
 * every period is paid. The other tests drive RefundSuccessActivity from intent extras alone, and
 * RefundFailActivity through the CALL_PHONE request with its deny and grant answers.
 */
package com.caltetra.wfq.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.caltetra.wfq.AppTest;
import com.caltetra.wfq.R;
import com.caltetra.wfq.constant.BroadcastConsts;
import com.caltetra.wfq.model.RefundNormalLyModel;
import com.caltetra.wfq.model.RefundPlanModel;
import com.caltetra.wfq.utils.common.JsonUtil;
import com.caltetra.wfq.utils.common.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefundTest extends AppTest {

    @Test
    public void repaysInAdvanceOnceThenShowsTheRefusal() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "token", SEED_TOKEN);
        ArrayList<RefundPlanModel.ListBean> plans = new ArrayList<>();
        // Index 0 is an empty bean only so that pos 1 selects the second entry, which holds the
        // figures checked below.
        plans.add(JsonUtil.fromJson("{}", RefundPlanModel.ListBean.class));
        plans.add(JsonUtil.fromJson("{need_all_repay_money:9720.5,remain_manage_money:540,remain_count:9}",
                RefundPlanModel.ListBean.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundInAdvanceActivity.class)
                .putExtra("id", 1003).putExtra("pos", 1).putExtra("refundList", plans);
        RefundInAdvanceActivity activity = Robolectric.buildActivity(RefundInAdvanceActivity.class, intent).setup().get();
        // Each source value is formatted differently per field. need_all_repay_money 9720.5 shows
        // as 9720.50 on pay_money but 9720.5 on pay_in_fact. remain_manage_money 540 shows as
        // 540.0 for save_money and 540.00 for remain_manage_fee.
        assertEquals("9720.50", text(activity, R.id.pay_money));
        assertEquals("540.0", text(activity, R.id.save_money));
        assertEquals("9", text(activity, R.id.remain_periods));
        assertEquals("540.00", text(activity, R.id.remain_manage_fee));
        // periods shows 8, one less than remain_count 9.
        assertEquals("8", text(activity, R.id.periods));
        assertEquals("9720.5", text(activity, R.id.pay_in_fact));

        // Confirming sends the advance repayment for id 1003. On success the activity finishes and
        // starts RefundSuccessActivity with the amount and the reply model.
        activity.findViewById(R.id.confirm_pay_btn).performClick();
        confirmLatestDialog();
        waitUntil(activity::isFinishing);
        Intent success = shadowOf(activity).getNextStartedActivity();
        assertEquals(RefundSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("9720.50", success.getStringExtra("refundMoney"));
        RefundNormalLyModel model = (RefundNormalLyModel) success.getSerializableExtra("RefundNormalLyModel");
        // The reply reports every period of deal 1003's plan as repaid, and that plan has 12
        // periods.
        assertEquals(12, model.getHas_repay_time());
        // get(0) works because the success broadcast is the first one sent in this test.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(BroadcastConsts.REFUND_SUCCESS, broadcast.getStringExtra("type"));

        // The same intent runs again against a deal whose periods are now all paid. The request
        // fails with 该借款已还清 and the screen stays open.
        activity = Robolectric.buildActivity(RefundInAdvanceActivity.class, intent).setup().get();
        activity.findViewById(R.id.confirm_pay_btn).performClick();
        confirmLatestDialog();
        waitForToast("该借款已还清");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void successPageShowsTheAmountAndPeriods() {
        // The success page needs no server. refundMoney is shown as given, and the period line is
        // has_repay_time/repay_time, so 3 and 12 give 3/12.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundSuccessActivity.class)
                .putExtra("refundMoney", "9720.50")
                .putExtra("RefundNormalLyModel", JsonUtil.fromJson("{has_repay_time:3,repay_time:12}", RefundNormalLyModel.class));
        RefundSuccessActivity activity = Robolectric.buildActivity(RefundSuccessActivity.class, intent).setup().get();
        assertEquals("9720.50", text(activity, R.id.refund_success_money));
        assertEquals("3/12", text(activity, R.id.refund_period));
        activity.findViewById(R.id.go_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failPageCallsServiceOnceAllowed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundFailActivity.class).putExtra("id", 1003);
        RefundFailActivity activity = Robolectric.buildActivity(RefundFailActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With CALL_PHONE not granted, the click only requests it. Robolectric records the request
        // and also starts the permission activity, which is why the next started intent has
        // ACTION_REQUEST_PERMISSIONS.
        activity.findViewById(R.id.contact_service).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // A denial shows the settings hint and starts nothing further, as the null next intent
        // confirms.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得拨打电话权限，请在设置中开启", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadow.getNextStartedActivity());

        // Robolectric resolves no activity for ACTION_DIAL by default. A dialer is therefore
        // registered for this exact dial intent, and the permission is granted before the result
        // is replayed.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:4000000000", started.getDataString());

        // try_again reopens the advance repayment screen with the same id. The -1 default makes a
        // missing extra fail the check.
        activity.findViewById(R.id.try_again).performClick();
        Intent retry = shadow.getNextStartedActivity();
        assertEquals(RefundInAdvanceActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1003, retry.getIntExtra("id", -1));
        activity.findViewById(R.id.go_back_home).performClick();
        assertTrue(activity.isFinishing());
    }
}
