/*
 * Early repayment screen: it reads the loan "id", the row index "pos" and the serialized repayment
 * plan "refundList" from the launching intent and shows the amounts of the row at pos. After a
 * confirm dialog it sends the early repayment request for id. On success it opens
 * RefundSuccessActivity with the response model and the amount text shown here, broadcasts
 * REFUND_SUCCESS on HOME_VIEW_ACTION and closes itself. On failure it shows the returned message
 * in a toast and stays open, so the user can confirm again.
 */
package com.caltetra.wfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.wfq.R;
import com.caltetra.wfq.constant.BroadcastConsts;
import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.interfacesimplements.RefundInAdvanceImpl;
import com.caltetra.wfq.model.RefundNormalLyModel;
import com.caltetra.wfq.model.RefundPlanModel;
import com.caltetra.wfq.utils.common.DialogUtil;
import com.caltetra.wfq.utils.common.ToastUtil;
import com.caltetra.wfq.utils.common.Util;

import java.util.List;

//提前还款
public class RefundInAdvanceActivity extends BaseActivity {
    private TextView refund_money;
    //可减免金额
    private TextView save_money;
    //剩余期数
    private TextView remain_periods;
    private TextView remain_manage_fee;
    //减免费用期数
    private TextView jianmian;
    //费用合计
    private TextView total_jianmian;
    //实退金额
    private TextView pay_in_fact;
    private TextView confirm_btn;
    //id and pos
    private int id;
    /**
     * Index into refundList of the plan row on display, read from the "pos" extra with default 0.
     */
    private int position;
    //还款计划
    private List<RefundPlanModel.ListBean> refundList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_pay);
        baseInitView();
        initView();
    }

    private void initView(){
        setTitleText(getResources().getString(R.string.pay_text));
        setBackClick();

        //取到refundList
        Bundle bundle = getIntent().getExtras();
        // Defaults to -1 when the extra is missing; the value is sent to the repayment request
        // unchanged.
        id = getIntent().getIntExtra("id", -1);
        position = getIntent().getIntExtra("pos", 0);

        if(bundle!=null) {

            // If the extras hold no "refundList", the list stays null; initData then throws inside
            // its try block and the views keep their layout text.
            refundList = (List<RefundPlanModel.ListBean>) bundle.getSerializable("refundList");
        }

        refund_money = findViewById(R.id.pay_money);
        save_money = findViewById(R.id.save_money);
        remain_periods = findViewById(R.id.remain_periods);
        remain_manage_fee = findViewById(R.id.remain_manage_fee);
        jianmian = findViewById(R.id.periods);
        total_jianmian = findViewById(R.id.total);
        pay_in_fact = findViewById(R.id.pay_in_fact);
        confirm_btn = findViewById(R.id.confirm_pay_btn);

        // Must run after the findViewById calls above, because initData writes into those views.
        initData();
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm callback starts the request; cancel does nothing, so the screen
                // stays as it is.
                DialogUtil.showDefaultDialog(RefundInAdvanceActivity.this, "", "是否确认还款？", "取消", "确认", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        refund();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    private void initData(){
        try {
            // The formatted total is also sent to the success screen as "refundMoney", so both
            // screens show the same text.
            refund_money.setText(Util.retain2Decimals(refundList.get(position).getNeed_all_repay_money()));
            // This view and total_jianmian show remain_manage_money through plain string
            // concatenation, while remain_manage_fee shows it formatted by retain2Decimals.
            save_money.setText(refundList.get(position).getRemain_manage_money() + "");
            remain_periods.setText(refundList.get(position).getRemain_count() + "");
            remain_manage_fee.setText(Util.retain2Decimals(refundList.get(position).getRemain_manage_money()));
            // Shows one period fewer than remain_count, e.g. a remain_count of 5 shows 4.
            jianmian.setText((refundList.get(position).getRemain_count() - 1) + "");
            total_jianmian.setText(refundList.get(position).getRemain_manage_money() + "");
            // Same amount as refund_money, but unformatted by concatenation.
            pay_in_fact.setText(refundList.get(position).getNeed_all_repay_money() + "");

        } catch (Exception e) {

        }


    }

    //提前还款
    private void refund() {
        showLoading();
        // Only id is sent besides the context and an empty string; the amounts shown on this
        // screen are not part of the request.
        new RefundInAdvanceImpl().refundInAdvance(RefundInAdvanceActivity.this, "", id, new DataCallBack() {
            @Override
            public void onSuccess(Object response) {
                hideLoading();
                // The cast expects a RefundNormalLyModel; the success screen reads it back under
                // the same key "RefundNormalLyModel".
                RefundNormalLyModel model = (RefundNormalLyModel) response;
                //跳到结果页面
                Intent intent = new Intent(RefundInAdvanceActivity.this, RefundSuccessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("RefundNormalLyModel", model);
                intent.putExtras(bundle);
                // The amount goes over as the displayed text, not a number, and the success screen
                // shows it as is.
                intent.putExtra("refundMoney", refund_money.getText().toString());
                startActivity(intent);
                //发送广播
                sendBroadcast();
                // Finishing before the transition removes this screen from the back stack, so back
                // from the success screen does not come back here.
                finish();
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
            }

            @Override
            public void onFailure(String data) {
                hideLoading();
                ToastUtil.makeText(RefundInAdvanceActivity.this, data, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A private no-argument overload, separate from Context.sendBroadcast(Intent), which it calls
     * with the prepared intent.
     */
    private void sendBroadcast(){
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REFUND_SUCCESS);
        sendBroadcast(intent);
    }
}
