/*
 * Shows the result of a repayment: the amount text from the "refundMoney" extra and, when the
 * serialized response model is present, the paid periods as has_repay_time "/" repay_time, for
 * example 3 and 12 giving "3/12". Two event counts are logged when the screen opens, and one of
 * them again when the user leaves by the back button.
 */
package com.caltetra.wfq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltetra.wfq.R;
import com.caltetra.wfq.model.RefundNormalLyModel;
import com.caltetra.wfq.utils.common.Util;

//还款成功界面
public class RefundSuccessActivity extends BaseActivity {
    private TextView refund_money;
    private String refundMoney;
    private TextView refund_period;
    private TextView back;
    private RefundNormalLyModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_success);
        baseInitView();
        initView();
    }

    private void initView(){
        setTitleText(getResources().getString(R.string.refund_success_title));
        setBackClick();
        Util.getEventCount(this,"conf_repay_btn_ln_pd_detl");
        Util.getEventCount(this,"repay_success");
        // Null when the launching intent lacks "refundMoney", and that null is then passed to
        // setText.
        refundMoney = getIntent().getStringExtra("refundMoney");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            model = (RefundNormalLyModel) bundle.getSerializable("RefundNormalLyModel");
        }


        refund_money = findViewById(R.id.refund_success_money);
        refund_period = findViewById(R.id.refund_period);
        back = findViewById(R.id.go_back);
        // Must follow the reads of refundMoney and model above, since initData only displays them.
        initData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getEventCount(RefundSuccessActivity.this,"conf_repay_btn_ln_pd_detl");
                finish();
                // The transition pair is the mirror of the one the repayment screen uses to open
                // this one.
                overridePendingTransition(R.anim.anim_activity_left_enter, R.anim.anim_activity_right_out);
            }
        });
    }

    private void initData(){
        refund_money.setText(refundMoney);
        if (model != null) {
            refund_period.setText(model.getHas_repay_time() + "/" + model.getRepay_time());
        }
    }
}
