/*
 * Shows a message screen: the saved user phone is placed between two string resources to form the
 * tips text, and tapping the back text closes the activity. A bitmap field is recycled in
 * onDestroy if one is held.
 */
package com.caltetra.wfq.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltetra.wfq.R;
import com.caltetra.wfq.utils.common.PreferenceUtils;

public class PuhuiUserActivity extends BaseActivity implements View.OnClickListener{
    private ImageView logoIv;
    private TextView back;
    private TextView tips;
    private Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_puhui_user);

        baseInitView();
        initView();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.app_name));
        setBackClick();
        logoIv = findViewById(R.id.puhui_user_page_logo_iv);
        back = findViewById(R.id.act_puhui_user_tips_tv_back);
        tips = findViewById(R.id.act_puhui_user_tips_tv_tips);
        // When no phone has been saved, the empty default makes the tips just the two resource
        // strings joined together.
        String phone = PreferenceUtils.getString(this, "user_phone", "");
        tips.setText(getString(R.string.tips_to_dear)+phone+getString(R.string.puhui_user_tips));
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_puhui_user_tips_tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling happens only for a bitmap that is held and not already recycled; the reference
        // is then cleared and a garbage collection is requested.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }
}
