/*
 * Resets a forgotten password in two steps. First the phone number is validated and, after an
 * image-code dialog succeeds, an SMS code of type "pwd" is requested while a 60-second countdown
 * locks the button. Confirm then checks the code, the new password and its repeat, hashes the
 * password with MD5, and posts phone, hash and code. A reply of code 0 with msg SUCCESS closes the
 * screen; any other code shows the server's message. The countdown is cancelled in onDestroy.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

/**
 * 找回密码界面
 * 
 * 
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {

	private TextView center_title;
	private LinearLayout left_image;
	private ImageView right_image;
	private EditText edit_phone, edit_code, edit_pwd, confirm_pwd;
	private Button btn_suer, btn_confirm;

	/**
	 * phone_number is set by ForgetFirst and reused by forget. It stays null if confirm is pressed
	 * before a code was ever requested.
	 */
	private String phone_number, verification_code, confirm_password, password;
	private MyCount myCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initViews();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		center_title = (TextView) findViewById(R.id.title_text);
		center_title.setText("忘记密码");

		left_image = (LinearLayout) findViewById(R.id.title_left_icon);

		right_image = (ImageView) findViewById(R.id.title_right_icon);
		right_image.setVisibility(View.GONE);

		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_code = (EditText) findViewById(R.id.verification_code);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		confirm_pwd = (EditText) findViewById(R.id.edit_configpwd);

		btn_suer = (Button) findViewById(R.id.btn_suer);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		// Sixty seconds in one-second ticks, shown on the code button.
		myCount = new MyCount(60000, 1000);
		initListener();
	}

	/**
	 * 初始化监听器
	 * 
	 */
	private void initListener() {
		left_image.setOnClickListener(this);
		btn_suer.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_suer:

			if (!ForgetFirst()) {
				return;
			} else if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mobilephone", phone_number);
				// The image-code dialog gets type "register", while the SMS request below uses
				// type "pwd".
				params.put("type", "register");

				XNDialogHelpter dialog = new XNDialogHelpter();
				dialog.CreateXNDialog(this, params, new GetverifyListener() {
					@Override
					public void Success(String imgcode) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("mobilephone", phone_number);
						params.put("type", "pwd");
						params.put("imgcode", imgcode);
						RegistAsy asy = new RegistAsy(getApplicationContext(), params);
						asy.execute("https://app.example/api/getverifycode");
						// The countdown starts once the request is launched, not when it is
						// answered.
						myCount.start();
					}
					@Override
					public void Error() {}
					@Override
					public void Cancel() {}
				});
			}
			break;
		case R.id.btn_confirm:
			// 密码修改
			forget();
			break;
		case R.id.title_left_icon:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码倒计时
	 * 
	 */
	private class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 42800 ms left shows as "42秒".
			btn_suer.setText(millisUntilFinished / 1000 + "秒");
			btn_suer.setEnabled(false);

		}

		public void onFinish() {
			btn_suer.setText(getString(R.string.start_regist_getcode));
			btn_suer.setEnabled(true);

		}

	}

	/**
	 * 校验手机号
	 * 
	 */
	@SuppressLint("NewApi")
	private boolean ForgetFirst() {
		phone_number = edit_phone.getText().toString().trim();
		// Accepts exactly 11 digits that start with 13, 15, 17 or 18. For example, 15912345678
		// passes and 12345678901 fails.
		String regex = "^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";
		boolean matches = phone_number.matches(regex);
		// 验证手机号输入是否正确
		boolean isFlag = false;
		if (phone_number.isEmpty() || phone_number.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "手机号不能为空");
		} else if (!matches) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入正确的手机号");
		} else {
			isFlag = true;
		}
		return isFlag;
	}

	/**
	 * 校验验证码与密码
	 * 
	 */
	@SuppressLint("NewApi")
	private boolean ForgetSecond() {
		boolean isFlag = true;
		// Needs 6 to 16 letters or digits with at least one of each. abc123 passes; 123456 and
		// abcdef fail.
		String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
		boolean matches = password.matches(regex);

		// Checks run in order, and only the first failure shows a toast.
		if (verification_code.isEmpty() || verification_code.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "请填写验证码");
			isFlag = false;
		} else if (password.isEmpty() || password.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "密码不能为空");
			isFlag = false;
		} else if (password.length() < 6 || password.length() > 15 || !matches) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入6到15位字母数字混合密码");
			isFlag = false;
		} else if (TextUtils.isEmpty(confirm_password)) {
			ActivityUtil.showShortToast(getApplicationContext(), "请确认密码");
			isFlag = false;
		} else if (!confirm_password.equals(password)) {
			ActivityUtil.showShortToast(getApplicationContext(), "两次密码不一致");
			isFlag = false;
		}

		return isFlag;
	}

	/**
	 * 开始忘记密码请求
	 * 
	 */
	private void forget() {

		verification_code = edit_code.getText().toString().trim();
		password = edit_pwd.getText().toString().trim();
		confirm_password = confirm_pwd.getText().toString().trim();
		if (!ForgetSecond()) {
			return;
		} else {
			// Only the MD5 hash of the new password is sent in the request.
			final String NewpassWord = MD5.MD5Encode(password);
			if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {

				new AsyncTask<String, Void, String>() {

					@Override
					protected String doInBackground(String... params) {
						CNetHelper mHttpBase = null;
						String str = null;
						if (mHttpBase == null) {
							mHttpBase = new CNetHelper();
						}

						try {
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("mobilephone", phone_number);
							param.put("password", NewpassWord);
							param.put("validateCode", verification_code);
							// Posts to the URL given to execute. A CNetHelperException leaves str
							// null.
							str = mHttpBase.doPostData(getApplicationContext(), params[0], param, null);

						} catch (CNetHelperException e) {
							e.printStackTrace();
						}
						return str;
					}

					@Override
					protected void onPostExecute(String result) {
						try {
							// A null or empty reply is ignored, so the screen stays open with no
							// message.
							if ((null != result) && !result.isEmpty()) {
								JSONObject object = new JSONObject(result);
								// code arrives as a string and is converted before it is compared
								// with 0.
								int msg_code = Integer.valueOf(object.getString("code"));
								String msg_value = object.getString("msg");
								if (msg_code != 0) {
									ActivityUtil.showShortToast(getApplicationContext(), object.getString("msg"));
								} else {
									if (msg_value.equals("SUCCESS")) {
										ActivityUtil.showShortToast(getApplicationContext(), "修改密码成功");
										// Closes the screen only after a confirmed success, so the
										// user can retry after any failure.
										ForgetActivity.this.finish();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}.execute("https://app.example/api/findpwd");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer from updating the button after the screen is gone.
		super.onDestroy();
		// 倒计时随页面结束
		myCount.cancel();
	}

}
