/*
 * Shows the review progress of one loan deal and the actions offered for it. The deal id from the
 * launching intent drives a CheckProgressImpl request, and its success callback fills the summary
 * text views, loads the step list into the RecyclerView and decides which action buttons appear.
 * mUserModel comes from a sticky UserModelEvent on the event bus and gates the speed-up and
 * tv_shenhe_fail buttons, so it has to be set before that callback runs. For type id 200000004 the
 * callback opens a dialog whose confirm starts an EntrustedPayImpl request; that response either
 * opens a web page and closes the activity, or relabels the speed-up button and shows a toast.
 */
package com.caltetra.wfq.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.wfq.R;
import com.caltetra.wfq.adapter.ProgressRecyclerViewAdapter2;
import com.caltetra.wfq.eventBus.EventBusManager;
import com.caltetra.wfq.eventBus.events.UserModelEvent;
import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.interfacesimplements.CheckProgressImpl;
import com.caltetra.wfq.interfacesimplements.EntrustedPayImpl;
import com.caltetra.wfq.model.CheckProgressModel;
import com.caltetra.wfq.model.EntrustedPayModel;
import com.caltetra.wfq.model.UserModel;
import com.caltetra.wfq.utils.common.DialogUtil;
import com.caltetra.wfq.utils.common.JsonUtil;
import com.caltetra.wfq.utils.common.JumpActivityUtil;
import com.caltetra.wfq.utils.common.LogUtil;
import com.caltetra.wfq.utils.common.PreferenceUtils;
import com.caltetra.wfq.utils.common.ToastUtil;
import com.caltetra.wfq.utils.common.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 申请进度页面
 */
public class ProgressActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ProgressActivity";
    private static final String END_DATE = "2018-07-16 00:00:00";

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView borrow_type, borrow_money, borrow_number, borrow_limit;
    private TextView refund_monthly;
    private TextView tv_shenhe_fail;

    /**
     * Current time formatted as yyyy-MM-dd HH:mm:ss when the views are set up; it is only written
     * to the log.
     */
    private String mCurrTime;
    /**
     * Progress response kept once the request succeeds, because the tv_shenhe_fail click listeners
     * and getTrusteePay read it later; it stays null if the request fails, and getTrusteePay
     * checks for that.
     */
    private CheckProgressModel model;
    /**
     * Written only by onUserModelEvent; while it is null the progress callback shows neither the
     * speed-up button nor tv_shenhe_fail.
     */
    private UserModel mUserModel;//个人缓存信息

    /**
     * Parsed once in initData and sent again, converted to a string, with the entrusted-pay
     * request.
     */
    private int dealId; // 借款编号
    private TextView mSpeedUpTv;
    /**
     * Entrusted-pay dialog, kept so that showFailDragonProgress builds it at most once per
     * activity instance.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_progress);

        baseInitView();
        initView();
    }

    private void initView() {
        // Registering before initData starts the request lets a stored sticky UserModelEvent set
        // mUserModel before the progress callback reads it.
        EventBusManager.register(this);
        setTitleText(getResources().getString(R.string.submit_check_progress));
        setBackClick();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        mCurrTime = formatter.format(date);

        LogUtil.d(TAG, mCurrTime);

        borrow_type = findViewById(R.id.borrow_money_type);
        borrow_number = findViewById(R.id.borrow_money_number);
        borrow_money = findViewById(R.id.borrow_money);
        borrow_limit = findViewById(R.id.borrow_limit);
        refund_monthly = findViewById(R.id.refund_monthly);
        tv_shenhe_fail = findViewById(R.id.tv_shenhe_fail);
        mSpeedUpTv = findViewById(R.id.tv_speed_up);
        mSpeedUpTv.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recycler_view);
        // The list's size does not depend on its adapter contents, so RecyclerView can skip
        // relayout of itself when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        initData();
    }

    /**
     * Sticky delivery hands over the last posted UserModelEvent even if it was posted before this
     * activity registered, and MAIN runs the handler on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserModelEvent(UserModelEvent event) {
        LogUtil.i(TAG, "onUserModelEvent()-->UserModel: " + event.getUserModel());
        mUserModel = event.getUserModel();
    }

    /**
     * 初始化一些显示数据
     */
    private void initData() {
        // The launching intent must carry "deal_id" as a decimal string; Integer.parseInt throws
        // if the extra is missing or not numeric.
        dealId = Integer.parseInt(getIntent().getStringExtra("deal_id"));
        LogUtil.e(TAG, "deal_id:" + dealId);

        // The bar stays visible until one of the two callbacks below hides it.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        new CheckProgressImpl().checkProgress(this, dealId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {

                model = (CheckProgressModel) data;

                borrow_type.setText(model.getUse_type_name());
                // Concatenating with "" turns the id into a String, whatever type getDeal_id
                // returns, before it reaches setText.
                borrow_number.setText(model.getDeal_id() + "");
                borrow_money.setText(model.getBorrow_amount());
                borrow_limit.setText(model.getRepay_time());
                refund_monthly.setText(model.getEve_month_repay_money());

                // The speed-up button appears only when the user model is known, the type id is
                // 200000001 and the audit status is "0"; otherwise it keeps its layout visibility.
                if (mUserModel != null && model.getType_id().equals(String.valueOf(200000001))
                        && model.getAudit_status().equals("0")) {
                    mSpeedUpTv.setVisibility(View.VISIBLE);
                }

                if (mUserModel != null && model.getAudit_status().equals("0")) {
                    // A positive pid selects the referral name and link; zero or a negative pid
                    // selects the non-referral pair. Either way the button logs "failed_button",
                    // opens that link in a web page and closes this screen.
                    if (mUserModel.getUser_info().getPid() > 0) {
                        tv_shenhe_fail.setVisibility(View.VISIBLE);
                        tv_shenhe_fail.setText(model.getReferral_mj_name());
                        tv_shenhe_fail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Util.getEventCount(ProgressActivity.this, "failed_button");
                                JumpActivityUtil.jumpWebActivity(ProgressActivity.this, model.getReferral_mj_name(), model.getReferral_mj_link());
                                finish();
                            }
                        });
                    } else {
                        tv_shenhe_fail.setVisibility(View.VISIBLE);
                        tv_shenhe_fail.setText(model.getNo_referral_mj_name());
                        tv_shenhe_fail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Util.getEventCount(ProgressActivity.this, "failed_button");
                                JumpActivityUtil.jumpWebActivity(ProgressActivity.this, model.getNo_referral_mj_name(), model.getNo_referral_mj_link());
                                finish();
                            }
                        });
                    }
                }

                // getDeal_status_list() must not be null here; a null or empty message list leaves
                // the RecyclerView without an adapter, so no steps are shown.
                List<CheckProgressModel.DealStatusListBean.MsgListBean> list = model.getDeal_status_list().getMsg_list();
                if (list != null && list.size() > 0) {
                    ProgressRecyclerViewAdapter2 adapter = new ProgressRecyclerViewAdapter2(ProgressActivity.this, list);
                    recyclerView.setAdapter(adapter);
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                // A deal of type id 200000004 needs entrusted pay: offer it once the progress has
                // loaded.
                if (model.getType_id().equals(String.valueOf(200000004))) {
                    showFailDragonProgress();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(ProgressActivity.this, error, Toast.LENGTH_SHORT).show();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showFailDragonProgress() {
        // A second call finds mDialog set and does nothing, so the dialog is offered once per
        // activity instance.
        if (mDialog == null) {
            mDialog = DialogUtil.showDefaultDialog(ProgressActivity.this,
                    getResources().getString(R.string.warm_reminder2),
                    getResources().getString(R.string.gragon_fail_apply),
                    "",
                    getResources().getString(R.string.gragon_fail_apply_btn),
                    new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            // Only confirm starts the request; cancel leaves the dialog closed
                            // with no further action.
                            getTrusteePay();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 申请委托支付
     */
    private void getTrusteePay() {
        // Both callbacks hide the bar again, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);
        new EntrustedPayImpl().getEntrustedPay(ProgressActivity.this,
                dealId + "",
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        EntrustedPayModel payModel = (EntrustedPayModel) data;
                        LogUtil.d(TAG, JsonUtil.toJson(payModel));
                        // The response is acted on only if the progress has loaded and is of type
                        // 200000004; otherwise only the progress bar is hidden.
                        if (model != null && model.getType_id().equals(String.valueOf(200000004))) {
                            // Code 1 with a non-empty link opens the link. Code 0 with status 2
                            // keeps the button labelled tuoguan_apply and shows the in-progress
                            // toast. Code 0 with status 0 shows show_err. Any other pair, such as
                            // code 1 with an empty link, hides the button and shows show_err.
                            if (payModel.getResponse_code() == 1 && !"".equals(payModel.getTrustee_pay_link())) {
                                mSpeedUpTv.setVisibility(View.VISIBLE);
                                mSpeedUpTv.setText(getResources().getText(R.string.tuoguan_apply));
                                JumpActivityUtil.jumpWebActivity(ProgressActivity.this, getResources()
                                        .getString(R.string.tuoguan_apply), payModel
                                        .getTrustee_pay_link());
                                // The screen closes after the web page is launched, so backing out
                                // of the page does not return here.
                                finish();
                            } else if (payModel.getResponse_code() == 0 && payModel.getTrustee_pay_status() == 2) {
                                mSpeedUpTv.setVisibility(View.VISIBLE);
                                mSpeedUpTv.setText(getResources().getText(R.string.tuoguan_apply));
                                ToastUtil.makeText("签约中", Toast.LENGTH_SHORT).show();
                            } else if (payModel.getResponse_code() == 0 && payModel.getTrustee_pay_status() == 0) {
                                mSpeedUpTv.setVisibility(View.VISIBLE);
                                mSpeedUpTv.setText("上饶请求失败");
                                ToastUtil.makeText(payModel.getShow_err(), Toast.LENGTH_SHORT).show();
                            } else {
                                mSpeedUpTv.setVisibility(View.GONE);
                                mSpeedUpTv.setText(getResources().getText(R.string.tuoguan_apply));
                                ToastUtil.makeText(payModel.getShow_err(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        ToastUtil.makeText(ProgressActivity.this, error, Toast.LENGTH_SHORT).show();
                        // hideLoading from BaseActivity runs in addition to hiding this activity's
                        // own progress bar.
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus drops its reference to this finished
        // activity.
        EventBusManager.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_speed_up:
                // The flag is stored under one fixed key, not per dealId, so once it has been
                // confirmed every later tap, for any deal, only shows the already-submitted toast.
                boolean isApply = PreferenceUtils.getBoolean(ProgressActivity.this, "isApply", false);
                if (isApply) {
                    ToastUtil.makeText("您的申请已提交，请勿重复提交。退款会在7至15个工作日内原路退回到您的支付卡上，请您耐心等候。", Toast.LENGTH_SHORT).show();
                } else {
                    Util.getEventCount(ProgressActivity.this, "maidian22");
                    DialogUtil.showDefaultDialog(ProgressActivity.this, "申请成功", "您的退款申请已提交，280元的咨询担保费将在7至15个工作日内原路退回您的支付卡上，感谢您的支持与配合！", null, "确定", new DialogUtil.DialogClickListener() {
                        @Override
                        public void confirm() {
                            // The flag is set only on confirm; cancelling leaves it false, so the
                            // next tap logs the event and shows the dialog again.
                            PreferenceUtils.putBoolean(ProgressActivity.this, "isApply", true);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;

            default:
                break;
        }
    }
}
