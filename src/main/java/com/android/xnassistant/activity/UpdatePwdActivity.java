/*
 * Change-password screen. When confirm is tapped, it validates the three fields, MD5-hashes the
 * new password and, if the network is up, sends the hash with UpdatePwdTask. A reply with code 0
 * and des SUCCESS toasts success and closes the screen. The old password is only checked for being
 * non-empty and is not sent.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.UpdatePwdTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.MD5;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

	/** 标题文字 */
	private TextView content_tv;
	/** 标题左键 */
	private LinearLayout left_title;
	/** 标题右键 */
	private ImageView right_title;

	/** 编辑旧密码 */
	private EditText edit_old_pwd;
	/** 编辑新密码 */
	private EditText edit_new_pwd;
	/** 再次确认密码 */
	private EditText edit_pwd_confirm;
	
	/** 确认修改 */
	private Button conirm_btn;
	
	/** 旧的密码  */
	private String oldpwd;
	/** 新密码 */
	private String newpwd;
	/** 确认密码 */
	private String new_confirmpwd;
	
	/** 更新密码的任务 */
	private UpdatePwdTask updteTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_changpasswrd);
		initViews();
	}

	/**
	 * 功能描述：初始化控件
	 **/
	private void initViews() {
		content_tv = (TextView) findViewById(R.id.title_text);
		content_tv.setText("更改密码");
		left_title = (LinearLayout) findViewById(R.id.title_left_icon);
		right_title = (ImageView) findViewById(R.id.title_right_icon);
		right_title.setVisibility(View.GONE);

		edit_old_pwd = (EditText) findViewById(R.id.edit_oldpwd);
		edit_new_pwd = (EditText) findViewById(R.id.edit_newpwd);
		edit_pwd_confirm = (EditText) findViewById(R.id.edit_pwd_confirm);
		conirm_btn = (Button) findViewById(R.id.btn_confirm);
		initListener();
	}

	/**
	 * 功能描述：初始化监听
	 **/
	private void initListener() {
		left_title.setOnClickListener(this);
		conirm_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			task();

			break;
		case R.id.title_left_icon:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 功能描述：校验通过后提交新密码
	 **/
	private void task() {
		// A failed check has already shown its own toast and stops here; with no network nothing
		// is sent and no message appears.
		if (ForgetSecond()) {
			// Only the hash from MD5.MD5Encode is passed on; newpwd was filled in by ForgetSecond
			// just before this line.
			String Newpassword = MD5.MD5Encode(newpwd);
			if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
				updteTask = new UpdatePwdTask(getApplicationContext(),
						Newpassword, callback);
				updteTask.excute();
			}
		}
	}

	/**
	 * 功能描述：校验输入的密码
	 * 
	 * @return 输入是否有效
	 */
	@SuppressLint("NewApi")
	private boolean ForgetSecond() {
		// Fields are trimmed first, so surrounding spaces are ignored; checks run in order, and
		// the first failure toasts and returns false. The regex allows only letters and digits, 6
		// to 16 long, and its lookaheads reject values that are all digits or all letters.
		// Together with the length > 15 test, accepted new passwords are 6 to 15 characters.
		// Example: abc123 passes, 123456 fails the regex, abc1234567890xyz (16 characters) fails
		// the length test.
		boolean pwd_matches = false;
		oldpwd = edit_old_pwd.getText().toString().trim();
		newpwd = edit_new_pwd.getText().toString().trim();
		new_confirmpwd = edit_pwd_confirm.getText().toString().trim();
		String reg = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
		if (oldpwd.isEmpty() || oldpwd.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入之前的密码");
		} else if (newpwd.isEmpty() || newpwd.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入之前的密码");
		} else if (newpwd.length() < 6 || newpwd.length() > 15 || !newpwd.matches(reg)) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入6到15位字母数字混合密码");
		} else if (TextUtils.isEmpty(new_confirmpwd)) {
			ActivityUtil.showShortToast(getApplicationContext(), "请确认密码");
		} else if (!new_confirmpwd.equals(newpwd)) {
			ActivityUtil.showShortToast(getApplicationContext(), "两次密码不一致");
		} else {
			pwd_matches = true;
		}
		return pwd_matches;
	}

	/** 作用：判断回复消息是成功还是失败 */
	BaseRequestCallBack callback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String des, int code,
				Object obj) {
			// Success needs code 0 and des exactly SUCCESS; any other reply, or onFailure, leaves
			// the screen open with no message. des is dereferenced, so it must be non-null
			// whenever code is 0.
			if (code == 0) {
				if (des.equals("SUCCESS")) {
					ActivityUtil.showShortToast(getApplicationContext(),
							"修改密码成功");
					finish();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};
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
}
