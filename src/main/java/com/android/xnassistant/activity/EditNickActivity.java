/*
 * Edits the user's nickname. The current nickname arrives in the "usernick" extra. Save validates
 * the trimmed text and sends it through LoginTask, and a SUCCESS reply stores it in preferences
 * and returns it to the caller. Back, from the title icon or the hardware key, also returns result
 * code 0 with a "nickname" extra. That extra carries the last value held in the nickname field.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.LoginTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

/**
 *修改用户昵称界面
 * 
 * 
 */
public class EditNickActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout left_title;
	private ImageView right_title;
	private Button btn_save;
	private TextView center_tv;
	private EditText edit_content;
	private LoginTask loginTask;
	private SPUtil sp;

	/**
	 * Holds the intent value at first and is replaced by the trimmed text on each save press. Back
	 * returns whatever it last held.
	 */
	private String nickname;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editnick);

		center_tv = (TextView) findViewById(R.id.title_text);
		left_title = (LinearLayout) findViewById(R.id.title_left_icon);
		right_title = (ImageView) findViewById(R.id.title_right_icon);
		btn_save = (Button) findViewById(R.id.btn_save);

		center_tv.setText("修改昵称");
		edit_content = (EditText) findViewById(R.id.content_tv);
		nickname = this.getIntent().getStringExtra("usernick");
		// The "usernick" extra must be present, because isEmpty is called on it directly. An empty
		// value leaves the field blank.
		if (!this.getIntent().getStringExtra("usernick").isEmpty()) {
			edit_content.setText(nickname);
		}
		right_title.setVisibility(View.GONE);
		// 返回
		left_title.setOnClickListener(this);
		// 保存
		btn_save.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			nickname = edit_content.getText().toString().trim();
			// Empty trimmed text is rejected here, so the empty check in task repeats this one.
			if (nickname.equals("")) {
				ActivityUtil.showShortToast(getApplicationContext(), "请输入昵称");
			} else {
				// 上传网络数据
				task();
			}
			break;
		case R.id.title_left_icon:
			Intent intent = new Intent(getApplicationContext(), MyInfoActivity.class);
			intent.putExtra("nickname", nickname);
			setResult(0, intent);
			finish();
			break;
		}
	}

	@SuppressLint("NewApi")
	private void task() {
		if (nickname.isEmpty() || nickname.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "昵称不能为空");
		} else {
			// With no network, no request is made and the stored nickname is not changed.
			if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
				loginTask = new LoginTask(getApplicationContext(), nickname, callback);
				loginTask.excute();
				sp = new SPUtil(this);
				// The nickname is written to preferences as soon as the request starts, before any
				// reply. The success callback writes it again.
				sp.setNickname(nickname);
			}
		}

	}

	BaseRequestCallBack callback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String msg, int code, Object obj) {
			// Only code 0 with msg "SUCCESS" shows the toast and closes the screen. Other replies
			// and failures leave the screen open.
			if (code == 0) {
				if (msg.equals("SUCCESS")) {
					ActivityUtil.showShortToast(getApplicationContext(), "修改昵称成功");
					SPUtil sp = new SPUtil(getApplicationContext());
					sp.setNickname(nickname);
					
					Intent intent = new Intent(getApplicationContext(), MyInfoActivity.class);
					intent.putExtra("nickname", nickname + "");
					setResult(0, intent);
					EditNickActivity.this.finish();
				}
			}
		}

		@Override
		public void onFailure(HttpException exception, String msg) {

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key returns the same result as the title icon, then finishes.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(getApplicationContext(), MyInfoActivity.class);
			intent.putExtra("nickname", nickname + "");
			setResult(0, intent);
			finish();
			break;
		}

		return false;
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

}
