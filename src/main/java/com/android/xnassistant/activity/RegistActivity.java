/*
 * Registers an account with a mobile number, a verification code and a password. Requesting a code
 * first validates the number in RegistFirst, then opens a dialog that collects an image code; only
 * on its Success does RegistAsy post the request and MyCount lock the button for 60 seconds.
 * Registering validates the code and passwords in RegistSecond, requires the terms checkbox,
 * hashes the password with MD5 and posts it on a background AsyncTask. The result is shown as a
 * toast, and on success LoginActivity is opened.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.business.asy.RegistAsy;
import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.dialog.GetverifyListener;
import com.android.xnassistant.dialog.XNDialogHelpter;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.MD5;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_left_icon;

    private ImageView title_right_icon;

    private TextView title_text;

    private EditText edit_phone, edit_code, edit_pwd, confirm_pwd;

    private Button btn_suer;

    private Button btn_regist;

    private TextView link_web;

    /**
     * Set when a code is requested and reused by regist, so registration sends the number as it
     * was typed at that time, even if the field was edited later.
     */
    private String phone_number;// 注册电话号码

    private CheckBox icon_agree;// 是否同意法律

    /**
     * Created once in initViews; start restarts it from 60 seconds and onDestroy cancels it.
     */
    private MyCount myCount;// 获取验证码的钟

    /**
     * Read fresh from the fields on each regist call, before RegistSecond checks them.
     */
    private String verification_code, password, confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_regist);

        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        title_text = (TextView) findViewById(R.id.title_text);
        title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
        title_right_icon = (ImageView) findViewById(R.id.title_right_icon);

        title_text.setText("注册");
        title_right_icon.setVisibility(View.INVISIBLE);

        edit_phone = (EditText) findViewById(R.id.et_phone);
        edit_code = (EditText) findViewById(R.id.et_suerNumber);

        edit_pwd = (EditText) findViewById(R.id.et_passWrd);
        confirm_pwd = (EditText) findViewById(R.id.et_suerPassWrd);

        btn_suer = (Button) findViewById(R.id.btn_suer);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        link_web = (TextView) findViewById(R.id.link_web);
        icon_agree = (CheckBox) findViewById(R.id.icon_agree);
        // The terms box starts checked, so regist goes ahead unless the user unticks it.
        icon_agree.setChecked(true);
        // 60 000 ms in total with a 1 000 ms tick, so the button counts down in whole seconds.
        myCount = new MyCount(60 * 1000, 1000);
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        title_left_icon.setOnClickListener(this);
        btn_suer.setOnClickListener(this);
        link_web.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            // 获取验证码
            case R.id.btn_suer:
                // Trimmed before validation, so spaces around a valid number do not make it fail.
                phone_number = edit_phone.getText().toString().trim();
                if (RegistFirst()) {
                    HashMap<String, String> Params = new HashMap<>();
                    Params.put("mobilephone",phone_number);
                    Params.put("type", "register");
                    XNDialogHelpter xnDialogHelpter = new XNDialogHelpter();
                    // The helper gets the number and the "register" type; the code request below
                    // is sent only from Success, with the image code added to the same parameters.
                    // Cancel and Error do nothing, so the button stays enabled.
                    xnDialogHelpter.CreateXNDialog(this, Params, new GetverifyListener() {
                        @Override
                        public void Success(String imgcode) {
                            HashMap<String, String> Params = new HashMap<>();
                            Params.put("mobilephone", phone_number);
                            Params.put("type", "register");
                            Params.put("imgcode", imgcode);
                            // Sent through RegistAsy with the application context; the countdown
                            // starts at once, without waiting for the response.
                            new RegistAsy(getApplicationContext(), Params).execute("https://www.app-backend.example/calf/api/getverifycode");
                            myCount.start();
                        }

                        @Override
                        public void Cancel() {

                        }

                        @Override
                        public void Error() {

                        }
                    });

                }
                break;
            // 法律
            case R.id.link_web:
                startActivity(new Intent(getApplicationContext(), LawsActivity.class));
                break;
            // 注册
            case R.id.btn_regist:
                regist();
                break;
        }
    }

    /**
     * 任务(注册)
     */
    private void regist() {
        // All three inputs are trimmed, so leading or trailing spaces never become part of the
        // password.
        verification_code = edit_code.getText().toString().trim();
        password = edit_pwd.getText().toString().trim();
        confirm_password = confirm_pwd.getText().toString().trim();

        // Nothing is sent unless the inputs pass RegistSecond, the terms box is checked and the
        // network is available; only the unchecked box gets its own toast here.
        if (RegistSecond()) {
            if (icon_agree.isChecked()) {
                // Only the MD5 hash is sent; confirm_password is used just for the local match
                // check.
                final String NewpassWord = MD5.MD5Encode(password);
                if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
                    new AsyncTask<String, Void, String>(){
                        @Override
                        protected String doInBackground(String... params) {
                            String result = null;
                            CNetHelper mHttpBase = null;
                            if (mHttpBase == null) {
                                mHttpBase = new CNetHelper();
                            }
                            try {
                                HashMap<String,String> Params = new HashMap<String, String>();
                                Params.put("mobilephone",phone_number);
                                Params.put("password", NewpassWord);
                                Params.put("validateCode", verification_code);
                                // A CNetHelperException is printed and leaves result null, which
                                // onPostExecute ignores without showing any message.
                                result = mHttpBase.doPostData(getApplicationContext(), params[0], Params, null);
                            } catch (CNetHelperException e) {
                                e.printStackTrace();
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            // Runs on the main thread, so showing toasts and starting
                            // LoginActivity here is allowed.
                            try {
                                if (result != null && !result.isEmpty()) {
                                    JSONObject jsonobject = new JSONObject(result);
                                    String code = jsonobject.getString("code");
                                    int int_code =  Integer.valueOf(code);
                                    // A code of 0 with msg "SUCCESS" opens login, 0 with any other
                                    // msg shows nothing, and any nonzero code shows the server's
                                    // msg.
                                    if (int_code == 0) {
                                        String msg = jsonobject.getString("msg");
                                        if(msg.equals("SUCCESS")){
                                            ActivityUtil.showShortToast(getApplicationContext(), "恭喜你！注册成功！");
                                            // Only LoginActivity is started; this screen stays on
                                            // the back stack.
                                            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                                        }
                                    }else{
                                        ActivityUtil.showShortToast(getApplicationContext(), jsonobject.getString("msg"));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }.execute("https://www.app-backend.example/calf/api/regist");
                }
            } else {
                ActivityUtil.showShortToast(getApplicationContext(),
                        getString(R.string.start_please_read_the_terms));
            }

        }
    }

    /**
     * 倒计时获取验证码
     *
     */
    private class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_suer.setText(getString(R.string.start_regist_getcode));
            btn_suer.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 59 400 ms left shows "59秒"; the button stays disabled until onFinish
            // restores its label.
            btn_suer.setText((millisUntilFinished / 1000) + "秒");
            btn_suer.setEnabled(false);
        }

    }

    /**
     * 输入的是否是正确的手机号等。。。
     */
    @SuppressLint("NewApi")
    private boolean RegistFirst() {
        boolean btn = false;
        // Eleven digits starting with 13, 15, 17 or 18: "13812345678" passes, while "12812345678"
        // or a 10-digit number fails.
        String regex = "^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";// 手机号正则表达式
        boolean matchNumber = phone_number.matches(regex);// 匹配手机号
        // Emptiness is reported first, so an empty field gets "手机号不能为空" even though it also fails
        // the regex.
        if (phone_number.isEmpty() || phone_number.length() == 0) {
            ActivityUtil
                    .showShortToast(getApplicationContext(), "手机号不能为空");
        } else if (!matchNumber) {
            ActivityUtil
                    .showShortToast(getApplicationContext(), "请输入正确的手机号");
        } else {
            btn = true;
        }
        return btn;
    }

    /**
     * 判断输入的格式是否正确
     */
    @SuppressLint("NewApi")
    private boolean RegistSecond() {
        boolean btn = false;

        // The lookaheads reject strings of only digits or only letters, so at least one of each is
        // needed: "abc123" passes, "123456" and "abcdef" fail.
        String pwdRegex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";// 密码正则表达式
        // 匹配密码格式(6-16位数字和字母)
        boolean matchPwd = password.matches(pwdRegex);
        if (verification_code.isEmpty() || verification_code.length() == 0) {
            ActivityUtil.showShortToast(getApplicationContext(), "请填写验证码");
        } else if (password.isEmpty() || password.length() == 0) {
            ActivityUtil.showShortToast(getApplicationContext(), "密码不能为空");
        } else if (password.length() < 6 || password.length() > 15 || !matchPwd) {
            ActivityUtil.showShortToast(getApplicationContext(),
                    "请输入6到15位字母数字混合密码");
        } else {
            // Checked in order: code, password, format, empty confirmation, then a match; the
            // first failure shows its toast and the method returns false.
            if (TextUtils.isEmpty(confirm_password)) {
                ActivityUtil.showShortToast(getApplicationContext(), "请确认密码");
            } else if (!confirm_password.equals(password)) {
                ActivityUtil
                        .showShortToast(getApplicationContext(), "两次密码不一致");
            } else {
                btn = true;
            }
        }
        return btn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 倒计时随页面结束
        myCount.cancel();
    }
}
