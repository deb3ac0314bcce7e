/*
 * Registration screen for the phone number saved under the preference "user_phone". On creation it
 * asks for a verification code at once, starts a 60 second countdown and shows a notice dialog.
 * The register button is clickable only while the code and password fields both have text. A tap
 * validates the inputs, rejects a referer equal to the user's own phone, and sends phone, code,
 * password and referer; an empty referer field is replaced by getReferer. On success it saves the
 * tokens and user name in preferences, broadcasts REGISTER and finishes every activity kept in
 * ActivityCollector.
 */
package com.caltetra.wfq.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.track.GDTTracker;
import com.reyun.tracking.sdk.Tracking;
import com.caltetra.wfq.R;
import com.caltetra.wfq.constant.BroadcastConsts;
import com.caltetra.wfq.interfaces.DataCallBack;
import com.caltetra.wfq.interfacesimplements.GetRegisterCodeImpl;
import com.caltetra.wfq.interfacesimplements.RegisterInfoImpl;
import com.caltetra.wfq.interfacesimplements.RegisterVoiceCodeImpl;
import com.caltetra.wfq.model.RegisterModel;
import com.caltetra.wfq.model.ResponseModel;
import com.caltetra.wfq.utils.common.ActivityCollector;
import com.caltetra.wfq.utils.common.DialogUtil;
import com.caltetra.wfq.utils.common.PreferenceUtils;
import com.caltetra.wfq.utils.common.ToastUtil;
import com.caltetra.wfq.utils.common.Util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private ImageView logoIv;
    private TextView tv_service, tv_service2;
    private EditText code;
    private TextView code_btn;
    private EditText pwd;
    private CheckBox cb_service, showPwd_checkBox;
    private EditText referer;
    private TextView register;
    private ProgressBar progressBar;

    /**
     * Holds the latest countdown; each code request replaces it, and onDestroy cancels the one
     * still held.
     */
    private CountDownTimer timer;
    private static final int MSG_CODE_LIMIT = 0x01;
    private ExecutorService singleThreadExecutor;
    private Bitmap bitmap;
    private String deviceId;
    private String mac;
    private String phoneNum;
    private TextView tips;
    //点击验证码的次数，
    private int clickCodeCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_register);
        baseInitView();
        initView();
        // Adding this screen lets ActivityCollector.finishAllActivity close it along with the
        // other collected screens after a successful registration; onDestroy removes it again.
        ActivityCollector.addActivity(RegisterActivity.this);
        showTipDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(RegisterActivity.this);
        if (timer != null) {
            timer.cancel();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.register));
        setBackClick();
        Util.getEventCount(this, "reg_page");
        logoIv = findViewById(R.id.register_logo_iv);
        tv_service = findViewById(R.id.tv_service);
        tv_service2 = findViewById(R.id.tv_service2);
        cb_service = findViewById(R.id.cb_service);
        code = findViewById(R.id.code);
        code_btn = findViewById(R.id.code_btn);
        pwd = findViewById(R.id.pwd);
        showPwd_checkBox = findViewById(R.id.show_pwd);
        referer = findViewById(R.id.referer);
        progressBar = findViewById(R.id.progressBar);
        register = findViewById(R.id.register_btn);
        tips = findViewById(R.id.act_register_tv_tips);
        singleThreadExecutor = Executors.newSingleThreadExecutor();

        register.setOnClickListener(RegisterActivity.this);
        code_btn.setOnClickListener(RegisterActivity.this);
        showPwd_checkBox.setOnCheckedChangeListener(RegisterActivity.this);

        // Must come after setOnClickListener, since setting a click listener makes a view
        // clickable again; setBtnStatus toggles it from then on.
        register.setClickable(false);
        addTextChangeListener();
        //获得手机号
        phoneNum = PreferenceUtils.getString(this, "user_phone", "");
        // phoneNum must be read before the automatic code request that follows, because the
        // request sends it; a missing preference gives an empty string, both in the tip text and
        // in the request.
        tips.setText(getString(R.string.tips_to_dear) + phoneNum + getString(R.string.rigister_tips));

        //自动调用短信验证码接口
        onClick(code_btn);
    }

    /**
     * 获取了service and code and pwd 的输入框，判断是否所有输入框都有输入内容，根据结果设置注册按钮是否能点击和相应的背景
     */
    private void addTextChangeListener() {
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit in either field re-runs the check, so the button state follows the
                // current text of both fields.
                setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                setBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //设置文本为下划线
        tv_service2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        tv_service2.getPaint().setAntiAlias(true);

        // Both agreement texts fall through to the default branch of onClick, which opens
        // ServiceWebActivity.
        tv_service.setOnClickListener(RegisterActivity.this);
        tv_service2.setOnClickListener(RegisterActivity.this);
    }

    /**
     * 根据输入框的内容改变按钮状态
     */
    private void setBtnStatus(){
        boolean allFilled = true;
        // Only emptiness is tested here; the password format is checked later by checkEmpty when
        // the button is tapped.
        if(TextUtils.isEmpty(code.getText().toString())||TextUtils.isEmpty(pwd.getText().toString()))
            allFilled = false;
        if(allFilled){
            register.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_btn_selector));
            register.setClickable(true);
        }else{
            register.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_bg));
            register.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_btn: //获取验证码
                Util.getEventCount(RegisterActivity.this, "reg_page_vefy_cd_acq");
                // Starts at -1, so the automatic request from initView makes it 0; getCode uses
                // SMS for counts 0 and 1 and voice from 2 on, i.e. from the third request onward.
                clickCodeCount++;
                Util.getEventCount(this, "msg_acq_pw_reg");
                code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_bg_blue));
                code_btn.setTextColor(getResources().getColor(R.color.white));
                // The button stays unclickable until the countdown's onFinish re-enables it, which
                // allows at most one request per 60 seconds.
                code_btn.setClickable(false);
                timerStart();
                getCode();
                break;
            case R.id.register_btn:
                if (checkEmpty()) {
                    Util.getEventCount(RegisterActivity.this, "maidian3");
                    if (!TextUtils.isEmpty(referer.getText().toString())) {
                        Util.getEventCount(RegisterActivity.this, "reg_page_ref");
                    }
                    // An exact text comparison with the stored phone; with an empty stored phone,
                    // an empty referer field also matches and registration is refused.
                    if (referer.getText().toString().equals(phoneNum)) {
                        ToastUtil.makeText(RegisterActivity.this, "推荐人不可为自己，请重新填写", Toast.LENGTH_SHORT).show();

                    } else {
                        getRegisterInfo();
                    }
                }
                break;
            // Any other view that uses this listener ends up here, which for this screen means the
            // two agreement texts.
            default:
                startActivity(new Intent(this, ServiceWebActivity.class));
                break;
        }
    }

    /**
     * checkbox选中状态发生变化的回调函数
     *
     * @param buttonView
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.show_pwd:
                showPassword(isChecked);
                break;
        }
    }

    /**
     * 控制输入框内容是否为密码状态
     *
     * @param isShow
     */
    private void showPassword(boolean isShow) {
        // Changing the input type switches between visible text and masked dots while keeping the
        // entered text.
        if (isShow) {
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    //获取短信和语音验证码

    /**
     * 获取验证码
     */
    private void getCode() {
        // Example: first automatic request 0 and first manual retry 1 both use SMS; the second
        // retry, count 2, switches to the voice code.
        if (clickCodeCount > 1) {
            getVoiceCode();
        } else {
            getMsgCode();
        }
    }

    /**
     * 获取短信验证码
     */
    private void getMsgCode() {
        new GetRegisterCodeImpl().getCode(RegisterActivity.this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    ResponseModel model = (ResponseModel) response;
                    ToastUtil.makeText(RegisterActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String data) {
                ToastUtil.makeText(RegisterActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取语音验证码
     */
    private void getVoiceCode() {
        new RegisterVoiceCodeImpl().getCode(RegisterActivity.this, phoneNum, new DataCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    ResponseModel model = (ResponseModel) response;
                    ToastUtil.makeText(RegisterActivity.this, model.getShow_err(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String data) {
                ToastUtil.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 获取验证码
     * 倒计时
     */
    private void timerStart() {
        // 60000 ms in total with a tick each 1000 ms; integer division truncates, so 59500 ms left
        // shows "59s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                code_btn.setText(time + "s");
            }

            @Override
            public void onFinish() {
                code_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.code_bg));
                code_btn.setText(getResources().getString(R.string.get_code_again));
                code_btn.setClickable(true);
            }
        };
        timer.start();
    }


    /**
     * worksChannel is fixed here, so the same branch is always chosen. Each channel check is a
     * separate if, and the value set before them is the fallback for a channel that is not listed.
     * This is the referer sent to the registration call when the referer field is empty.
     */
    private String getReferer() {

        String worksChannel = "qihu360";
        String referer = "13800000000";
        //应用宝
        if (worksChannel.equals("yingyongbao")) {
            referer = "15000000005";
        }
        //360
        if (worksChannel.equals("qihu360")) {
            referer = "15000000001";
        }
        //wandoujia
        if (worksChannel.equals("wandoujia")) {
            referer = "15000000010";
        }
        //小米
        if (worksChannel.equals("xiaomi")) {
            referer = "15000000004";
        }
        //华为
        if (worksChannel.equals("huawei")) {
            referer = "15000000008";
        }
        //meizu
        if (worksChannel.equals("meizu")) {
            referer = "15000000007";
        }
        //vivo
        if (worksChannel.equals("vivo")) {
            referer = "15000000002";
        }
        //anzhi
        if (worksChannel.equals("anzhi")) {
            referer = "15000000003";
        }
        //oppo
        if (worksChannel.equals("oppo")) {
            referer = "15000000009";
        }
        //搜狗
        if (worksChannel.equals("sougou")) {
            referer = "15000000006";
        }
        //头条
        if (worksChannel.equals("toutiao") || worksChannel.equals("jrtt")) {
            referer = "15502000001";
        }
        // Each check is a separate if with no else, so a later match would override an earlier
        // one; with the distinct channel strings at most one branch sets the value.
        return referer;
    }


    /**
     * 获取注册接口
     */
    private void getRegisterInfo() {
        // The agreement checkbox must be ticked before any request is sent; otherwise only a toast
        // appears.
        if (!cb_service.isChecked()) {
            ToastUtil.makeText("请同意服务协议", Toast.LENGTH_LONG).show();
        } else {
            ToastUtil.makeText(getReferer(), Toast.LENGTH_SHORT);
            if(progressBar!=null)
                progressBar.setVisibility(View.VISIBLE);
            // The password text fills two parameter positions; the referer field wins when it has
            // text, and the channel fallback from getReferer is used only when it is empty.
            new RegisterInfoImpl().getRegisterInfo(this, phoneNum, code.getText().toString(),
                    pwd.getText().toString(), pwd.getText().toString(),
                    TextUtils.isEmpty(referer.getText()) ? getReferer() : referer.getText().toString(), new DataCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            try {
                                RegisterModel registerModel = (RegisterModel) response;
                                ToastUtil.makeText(RegisterActivity.this.getApplicationContext(), registerModel.getShow_err(), Toast.LENGTH_SHORT).show();

                                // These three preference values are written before the broadcast,
                                // so receivers of REGISTER can read them.
                                PreferenceUtils.putString(RegisterActivity.this, "token", registerModel.getToken());
                                PreferenceUtils.putString(RegisterActivity.this, "user_name", registerModel.getUser_name());
                                PreferenceUtils.putString(RegisterActivity.this, "global_token", registerModel.getGlobal_token());

                                // After the broadcast, two tracking calls report the registration
                                // to the integrated tracking libraries.
                                sendBroadcast();

                                // 注册成功
                                Tracking.setRegisterWithAccountID(Tracking.getDeviceId());

                                // GDT注册成功回传。
                                GDTTracker.logEvent(RegisterActivity.this, "MOBILEAPP_REGISTER");
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block runs even if the cast or a preference write
                                // throws, so the progress bar is hidden and all collected screens
                                // are closed in every success case.
                                if(progressBar!=null)
                                    progressBar.setVisibility(View.GONE);
                                ActivityCollector.finishAllActivity();
                                RegisterActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFailure(String data) {
                            // On failure the screen stays open with its inputs intact, so the user
                            // can tap register again.
                            ToastUtil.makeText(RegisterActivity.this.getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                            if(progressBar!=null)
                                progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }


    /**
     * Returns the current Unix time in whole seconds as a string, e.g. 1700000000123 ms gives
     * "1700000000".
     */
    public String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private void sendBroadcast() {
        Intent intent = new Intent(BroadcastConsts.HOME_VIEW_ACTION);
        intent.putExtra("type", BroadcastConsts.REGISTER);
        sendBroadcast(intent);
    }

    /**
     * 检查输入项是否符合要求
     *
     * @return boolean
     */
    private boolean checkEmpty() {
        // Checks run in order (code, password empty, password format), and only the first failure
        // shows a toast and returns false.
        if (TextUtils.isEmpty(code.getText().toString())) {
            ToastUtil.makeText(RegisterActivity.this, getResources().getString(R.string.input_code_hint), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(pwd.getText().toString())) {
            ToastUtil.makeText(RegisterActivity.this, getResources().getString(R.string.register_pwd_empty), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.isEmpty(pwd.getText().toString()) && !Util.isRightPwd(pwd.getText().toString())) {
            ToastUtil.makeText(this, getResources().getString(R.string.input_right_pwd), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 加载提示
     */
    private void showTipDialog(){

        // Shown once on every creation, with no title and only a confirm button; both callbacks
        // are empty, so the dialog just informs the user.
        String str = "本平台为合规平台，因开通银行存管系统的需要，您的注册手机号，必须跟您开通存管时所绑定的银行卡预留手机号一致，请您提前做好准备。如不一致，将会导致您无法进行正常借款，请返回上一步修改您的注册手机号，感谢您的合作与支持！";
        DialogUtil.showLongDialog(this, null, str, null, "确认", new DialogUtil.DialogClickListener() {
            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
