/*
 * Shows the screen for a failed repayment and offers three actions: dial a support number, close
 * the screen, or retry. Retry opens RefundInAdvanceActivity and passes on every extra of this
 * screen's own launching intent, so that screen gets the "id", "pos" and "refundList" it reads. On
 * API 23 and up, dialing first checks CALL_PHONE. If the permission is missing, it is requested
 * under REQUESTCODE, and onRequestPermissionsResult runs call() again once the first result is
 * granted, or shows a toast if it is not.
 */
package com.caltetra.wfq.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.wfq.R;
import com.caltetra.wfq.utils.common.ToastUtil;

/**
 * 还款失败页面
 */

public class RefundFailActivity extends BaseActivity implements View.OnClickListener{
    private TextView refund_money;
    private TextView refund_period;
    private TextView try_again;
    private TextView contact_service, back_home;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; both
     * places must use this same value or the result is ignored.
     */
    private int REQUESTCODE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_refund_fail);
        baseInitView();
        initView();

    }

    /**
     * The ids bound here must match the cases in onClick, because this activity is the single
     * click listener for all three buttons.
     */
    private void initView(){
        setTitleText(getResources().getString(R.string.refund_fail_title));
        setBackClick();
        refund_money = findViewById(R.id.refund_fail_money);
        refund_period = findViewById(R.id.refund_period);
        try_again = findViewById(R.id.try_again);
        contact_service = findViewById(R.id.contact_service);
        back_home = findViewById(R.id.go_back_home);
        try_again.setOnClickListener(this);
        contact_service.setOnClickListener(this);
        back_home.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.contact_service:
                call();
                break;
            case R.id.go_back_home:
                finish();
                break;
            case R.id.try_again:

                // putExtras(getIntent()) copies all extras of the intent that started this screen;
                // without them the target would fall back to id -1, pos 0 and a null plan list.
                startActivity(new Intent(this, RefundInAdvanceActivity.class).putExtras(getIntent()));
                overridePendingTransition(R.anim.anim_activity_right_enter, R.anim.anim_activity_left_out);
                break;
        }
    }

    /**
     * Below API 23 it dials at once; on newer versions it dials only when CALL_PHONE is already
     * granted, otherwise it only asks for it and the dial happens from onRequestPermissionsResult.
     */
    private void call(){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},REQUESTCODE);
            }else {
                intent.setData(Uri.parse("tel:4000000000"));
                // resolveActivity returns null when no installed app handles the dial intent;
                // startActivity is skipped then instead of throwing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }else {
            intent.setData(Uri.parse("tel:4000000000"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * 权限管理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTCODE)
        {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before reading index 0; on grant, call() now passes its permission check and dials.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//权限通过
            {
                call();
            }
            else//权限拒绝
            {
                ToastUtil.makeText(this, getResources().getString(R.string.get_permission_fail_text), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
