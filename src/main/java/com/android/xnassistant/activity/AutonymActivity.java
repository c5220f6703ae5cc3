/*
 * Collects a real name and an ID number, checks that both are filled in, and posts them through
 * AuthentTask when the network is available. A result code of 0 stores the verified state, ID and
 * name through SPUtil and returns RESULT_OK with authstatus "1" to the caller. Code 99 opens the
 * info dialog tagged with this class name, and any other code shows the server's alert text.
 */
package com.android.xnassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.AuthentTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

/**
 * 实名认证：认证成功后以authstatus="1"返回
 */
public class AutonymActivity extends BaseActivity implements View.OnClickListener {

	/** 调用方放入来源标记的键 */
	public static final String FLAGE = "flage";

	/**
	 * The class name passed to showInfoDialog, so the dialog knows which screen raised it.
	 */
	private String Login_Tag = AutonymActivity.class.getName();
	private EditText edit_name, edit_card;
	/**
	 * Kept in fields because the callback reads them after the request returns; by then the text
	 * boxes may hold different input.
	 */
	private String name, idnumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autonym);
		((TextView) findViewById(R.id.title_text)).setText("实名认证");
		((ImageView) findViewById(R.id.title_right_icon)).setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.title_left_icon)).setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_card = (EditText) findViewById(R.id.card_id);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.btn_confirm:
			name = edit_name.getText().toString().trim();
			idnumber = edit_card.getText().toString().trim();
			// Input is trimmed first, so whitespace-only input counts as empty. The name is
			// checked before the ID, and only the first missing field gets a toast.
			if (TextUtils.isEmpty(name)) {
				ActivityUtil.showShortToast(getApplicationContext(), "请输入姓名");
			} else if (TextUtils.isEmpty(idnumber)) {
				ActivityUtil.showShortToast(getApplicationContext(), "请输入身份证号");
			} else if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
				new AuthentTask(getApplicationContext(), name, idnumber, callback).excute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created when the activity object is built, before onCreate, so it is ready when the confirm
	 * button posts the task.
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			if (code == 0) {
				SPUtil sp = new SPUtil(getApplicationContext());
				// "1" is the same value handed back as authstatus below, so the stored state and
				// the caller agree.
				sp.setState("1");
				sp.setIDcard(idnumber);
				sp.setUserName(name);
				ActivityUtil.showShortToast(getApplicationContext(), "认证成功");
				Intent data = new Intent();
				data.putExtra("authstatus", "1");
				// The caller must read the "authstatus" extra from this Intent when the result is
				// RESULT_OK; a plain back press returns no data.
				setResult(RESULT_OK, data);
				finish();
			} else if (code == 99) {
				ActivityUtil.showInfoDialog(AutonymActivity.this, Login_Tag);
			} else {
				ActivityUtil.showShortToast(getApplicationContext(), alert);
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
