/*
 * Gives screens a shared frame. setBaseContentView puts the screen's own layout inside
 * activity_base. baseInitView then looks up the title, back and loading views that the other
 * helpers use, so it must run after the layout is set and before any of them.
 */
package com.caltetra.wfq.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltetra.wfq.R;

/**
 * 页面基类：标题栏（返回键、标题）在上，页面布局在下
 */
public class BaseActivity extends Activity {
    private TextView mTitleTv;
    private TextView mBackTv;
    private ProgressBar mLoading;

    protected void setBaseContentView(int layoutResID) {
        setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.base_content);
        // Inflated with attachToRoot false so base_content's layout params apply, then added at
        // index 0, ahead of any children base_content already holds.
        content.addView(getLayoutInflater().inflate(layoutResID, content, false), 0);
    }

    protected void baseInitView() {
        mTitleTv = findViewById(R.id.base_title);
        mBackTv = findViewById(R.id.base_back);
        mLoading = findViewById(R.id.base_loading);
    }

    protected void setTitleText(String title) {
        mTitleTv.setText(title);
    }

    protected void setBackClick() {
        mBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }
}
