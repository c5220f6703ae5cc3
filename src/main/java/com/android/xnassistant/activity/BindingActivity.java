/*
 * Lets a user who signed in with a third-party account bind a mobile number to it. The intent
 * supplies the third-party id, name and type. The user enters a phone number and passes an
 * image-code dialog, which triggers an SMS code request. Submitting that code sends the bind
 * request. A reply of code 0 with msg SUCCESS starts a third-party login, and its callback stores
 * the session, member id and phone in preferences, sets the push alias and opens the main screen.
 * A 60-second countdown locks the code button between requests and is cancelled when the screen is
 * destroyed.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.business.asy.RegistAsy;
import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.dialog.GetverifyListener;
import com.android.xnassistant.dialog.XNDialogHelpter;
import com.android.xnassistant.entity.ThridListEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.ThirdPartyTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号界面
 * 
 * 
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout left_icon;
	private ImageView right_icon;
	private TextView center_title;
	private EditText et_suerNumber, ed_phone;
	private Button suer_btn, binding_btn;
	/**
	 * Assigned only when the code button is pressed, then reused by the bind request. It stays
	 * null if binding is tried before any code was requested.
	 */
	private String phone_number;
	/**
	 * type comes from the "type" extra and is used three times: in the greeting, in the bind
	 * request and in the login task.
	 */
	private String verification_code, type;
	/**
	 * Third-party account id and display name from the "userId" and "userName" extras. Both are
	 * sent with the bind request, and openid is reused for the login.
	 */
	private String openid, third_name;
	private MyCount myCount; // 验证码倒计时
	private TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		Intent intent = this.getIntent();
		openid = intent.getStringExtra("userId");
		third_name = intent.getStringExtra("userName");
		type = intent.getStringExtra("type");
		initViews();

	}

	private void initViews() {
		center_title = (TextView) findViewById(R.id.title_text);
		left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		right_icon = (ImageView) findViewById(R.id.title_right_icon);

		center_title.setText("绑定手机");
		right_icon.setVisibility(View.GONE);

		tv_name = (TextView) findViewById(R.id.third_name);
		// The "type" extra must be present, because equals is called on it. Each branch assigns
		// the value it just matched, so the greeting shows the raw type.
		if (type.equals("qq")) {
			type = "qq";
		} else if (type.equals("wechat")) {
			type = "wechat";
		} else {
			if (type.equals("micro")) {
				type = "micro";
			}
		}
		tv_name.setText("您授权" + type +"账号" + third_name + "登录小牛逗士");

		// 获取输入的验证码
		et_suerNumber = (EditText) findViewById(R.id.et_suerNumber);
		// 输入手机号码
		ed_phone = (EditText) findViewById(R.id.et_phone);
		suer_btn = (Button) findViewById(R.id.btn_suer);
		binding_btn = (Button) findViewById(R.id.binding_btn);

		left_icon.setOnClickListener(this);
		suer_btn.setOnClickListener(this);
		// 绑定手机
		binding_btn.setOnClickListener(this);

		// Runs sixty seconds in one-second ticks. Each tick shows the whole seconds left on the
		// code button.
		myCount = new MyCount(60000, 1000);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_suer:
			// 验证码验证
			phone_number = ed_phone.getText().toString().trim();
			// Validation happens before any dialog or network call, so a rejected number only
			// produces a toast.
			if (!RegistFirst()) {
				return;
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("mobilephone", phone_number);
				params.put("type", "register");

				XNDialogHelpter dialog = new XNDialogHelpter();
				// The dialog receives type "register" parameters for its image-code step. Only its
				// Success callback, which carries the image code, sends the SMS request with type
				// "third" and starts the countdown. Error and Cancel do nothing, so the button
				// stays usable.
				dialog.CreateXNDialog(this, params, new GetverifyListener() {

					@Override
					public void Success(String imgcode) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("mobilephone", phone_number);
						params.put("type", "third");
						params.put("imgcode", imgcode);
						RegistAsy asy = new RegistAsy(getApplicationContext(), params);
						asy.execute("https://app.example/api/getverifycode");
						// The countdown starts as soon as the request is launched, before its
						// reply arrives.
						myCount.start();
					}

					@Override
					public void Error() {

					}

					@Override
					public void Cancel() {

					}
				});
			}
			break;
		case R.id.binding_btn: // 第三方登录完成
			thirdRegist();
			break;
		case R.id.title_left_icon:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 验证码倒计时
	 * 
	 */
	private class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			/**
			 * 构造函数 参数： millisInFuture:倒计时的时间 countDownInterval:间隔时间 参数都是毫秒
			 */

			super(millisInFuture, countDownInterval);

		}

		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 59400 ms left shows as "59秒". The button is
			// disabled again on every tick.
			suer_btn.setText(millisUntilFinished / 1000 + "秒");
			suer_btn.setEnabled(false);

		}

		public void onFinish() {
			// Restores the original label and re-enables the button so another code can be
			// requested.
			suer_btn.setText(getString(R.string.start_regist_getcode));
			suer_btn.setEnabled(true);

		}

	}

	/**
	 * 判断验证码手机号合理性
	 * @return
	 */
	@SuppressLint("NewApi")
	private boolean RegistFirst() {
		// Accepts exactly 11 digits that start with 13, 15, 17 or 18. For example, 13812345678
		// passes and 14812345678 fails.
		String regex = "^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";
		boolean matches = phone_number.matches(regex);
		boolean isFlag = false;
		// An empty string would also fail the regex. The empty check runs first so that it gets
		// its own message.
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
	 * 第三方账号绑定手机号
	 */
	@SuppressLint("NewApi")
	private void thirdRegist() {
		boolean isFlag = true;
		verification_code = et_suerNumber.getText().toString().trim();
		// An empty code stops here with a toast. If the network check fails, nothing is sent and
		// no message is shown from this method.
		if (verification_code.isEmpty() || verification_code.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "验证码不能为空");
			isFlag = false;
		}
		if (isFlag) {
			boolean isConnect=ActivityUtil.isNetworkAvailable(getApplicationContext());
			if (isConnect) {
				new AsyncTask<String, Void, String>() {
					@Override
					protected String doInBackground(String... params) {
						CNetHelper mHttpBase = null;
						
						if (mHttpBase == null) {
							mHttpBase = new CNetHelper();
						}
						String str = null;
						try {
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("open_id", openid);
							param.put("type", type);
							param.put("mobilephone", phone_number);
							param.put("thirdname", third_name);
							param.put("validateCode", verification_code);
							// Sends the five fields as a GET to the URL given to execute. A
							// CNetHelperException leaves str null, and onPostExecute then does
							// nothing.
							str = mHttpBase.doGetData(getApplicationContext(), params[0], param, null);
							System.out.println("你好" + str);
						} catch (CNetHelperException e) {
							e.printStackTrace();
						}
						return str;
					}

					@SuppressLint("InlinedApi")
					@Override
					protected void onPostExecute(String result) {
						try {
							if (null != result) {
								JSONObject object = new JSONObject(result);
								// The code field is read as a string and parsed to an int. A
								// nonzero code shows the server's msg. Code 0 continues only when
								// msg is exactly "SUCCESS".
								int msg_code = Integer.parseInt(object.getString("code"));
								String msg_value = object.getString("msg");
								if (msg_code != 0) {
									ActivityUtil.showShortToast(getApplicationContext(), object.getString("msg"));
								} else {
									if (msg_value.equals("SUCCESS")) {
										ActivityUtil.showShortToast(getApplicationContext(), "登录成功");
										// Logs in with the same openid and type that were just
										// bound. The reply is delivered to logincallback.
										ThirdPartyTask thirdTask = new ThirdPartyTask(getApplicationContext(), openid, type, logincallback);
										thirdTask.excute();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}.execute("https://app.example/api/thirdRegister");
			}
		}
	}

	/**
	 * 第三方登录
	 */
	BaseRequestCallBack logincallback = new BaseRequestCallBack(ThridListEntity.class) {

		@Override
		public void onResult(String result, String msg, int code, Object obj) {
			// Only code 0 is handled; failures are silent. obj is cast to ThridListEntity, the
			// class passed to this callback's constructor.
			if (code == 0) {
				ThridListEntity entity = (ThridListEntity) obj;
				SPUtil sp = new SPUtil(getApplicationContext());
				// Login flag, session code, member id and phone are all written before
				// MainActivity is started.
				sp.setIsLogin(true);
				sp.setSessionCode(entity.getObj().getSessioncode());
				sp.setUserId(entity.getObj().getMemberid());
				initJpush(entity.getObj().getMemberid());
				sp.setPhoneNumber(entity.getObj().getMobilephone());
				BindingActivity.this.startActivity(new Intent(getApplicationContext(), MainActivity.class));
				// Finishing removes this screen, so Back from the main screen does not return to
				// binding.
				finish();
			}
		}

		@Override
		public void onFailure(HttpException exception, String msg) {

		}
	};

	/**
	 * 设置极光推送的别名
	 */
	@SuppressWarnings("deprecation")
	private void initJpush(String memberid) {
		// alias（别名） memberid
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(memberid);
		// Registers the member id as the push alias. The callback ignores the registration result.
		JPushInterface.setAlias(getApplicationContext(), memberid, new TagAliasCallback() {

			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking is paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled so it stops ticking after the screen is destroyed.
		super.onDestroy();
		// 倒计时随页面结束
		myCount.cancel();
	}

}
