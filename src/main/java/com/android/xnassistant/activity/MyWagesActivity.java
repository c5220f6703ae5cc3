/*
 * Shows the signed-in user's wage figure for the previous month and links to related screens.
 * onCreate sends a signed-out user to LoginActivity with request code 1, and onActivityResult
 * closes this screen if the user is still not logged in afterwards. initViews binds the views,
 * then initListener either shows a not-yet-paid text when no ID card number is stored or calls
 * task, whose callback writes the server's figure into tv_wages. Tapping the salary row opens
 * SearchSalaryActivity directly when the stored state is "1", and otherwise through a notice
 * dialog.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.MineSalaryEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.SearchSalaryTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.android.xnassistant.view.DateChooseDialog;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWagesActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout title_left_icon;

	private ImageView title_right_icon;

	private TextView title_text;
	private RelativeLayout get_Sarlary, Salary_list, message_rel;
	
	private String idCard;

	private SearchSalaryTask salaryTask;
	private TextView tv_wages;
	/**
	 * Tag for this screen, sent as the LOGIN_KEY extra to LoginActivity and passed to
	 * ActivityUtil.showInfoDialog.
	 */
	private String Login_Tag = "com.android.xnassistant.activity.MyWagesActivity";
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mywages);
		
		SPUtil sp = new SPUtil(getApplicationContext());
		// initViews still runs after this check, so the ID card is read as stored now; a login
		// finished later does not re-run task, and the shown wage is not refreshed.
		if (!sp.getIsLogin()) {
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
			startActivityForResult(intent, 1);
		}
		initViews();
		// context is assigned after initViews; only click handlers and displayDialog read it, and
		// they run after onCreate returns.
		context = this;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		// Read once here; an empty value makes initListener skip the network request.
		idCard = new SPUtil(this).getIDcard();

		title_text = (TextView) findViewById(R.id.title_text);
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);

		title_text.setText("我的工资");
		title_right_icon.setVisibility(View.INVISIBLE);

		tv_wages = (TextView) findViewById(R.id.tv_wages);
		message_rel = (RelativeLayout) findViewById(R.id.message_rel);
		get_Sarlary = (RelativeLayout) findViewById(R.id.rel_salarylist);
		Salary_list = (RelativeLayout) findViewById(R.id.rel_salary);

		initListener();
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		title_left_icon.setOnClickListener(this);
		message_rel.setOnClickListener(this);
		get_Sarlary.setOnClickListener(this);
		Salary_list.setOnClickListener(this);

		// TextUtils.isEmpty already covers both null and zero length, so a missing ID card shows
		// "尚未发放" without sending a request.
		if (TextUtils.isEmpty(idCard) || idCard.length() == 0) {
			tv_wages.setText("尚未发放");
		} else {
			task();
		}
	}

	/**
	 * 任务(查询上个月的工资)
	 */
	private void task() {
		// Without a network no request is sent and no message appears, so the label keeps the
		// layout's text.
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			DateChooseDialog date = new DateChooseDialog(this);
			// DateChooseDialog is used here only to read the current year and month as strings.
			int year = Integer.valueOf(date.getYears());
			int moth = Integer.valueOf(date.getMonth());
			String mothStr;
			// Builds a year-plus-month key for the month before now: in March the month part is
			// "02", in November "10", in December "11", and in January the year drops by one and
			// the month part is "12".
			if (moth == 1) {
				// 一月查询的是上一年的十二月
				year = year - 1;
				mothStr = "12";
			} else if (moth == 12) {
				mothStr = (moth - 1) + "";
			} else if (moth == 11){
				mothStr = (moth - 1) + "";
			}else{
				mothStr = "0" + (moth - 1);
			}
			// The key and ID card go to SearchSalaryTask with the "工资" type; the answer arrives in
			// callback.
			salaryTask = new SearchSalaryTask(this, year + mothStr, idCard,
					"工资", callback);
			salaryTask.excute();
		}
	}

	/**
	 * 请求网络回调接口
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack(
			MineSalaryEntity.class) {
		@Override
		public void onResult(String result, String alert, int num, Object obj) {
			// When num is 0 the result is parsed as JSON and its "obj" string is shown; the return
			// skips the fallback text below.
			if (num == 0) {
				try {
					JSONObject json = new JSONObject(result);
					tv_wages.setText(json.getString("obj"));
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(num == 99){
				ActivityUtil.showInfoDialog(MyWagesActivity.this, Login_Tag);
			}
			// Reached for any other num, for 99 after the info dialog, and when parsing the
			// success body fails, so the label falls back to "尚未发放".
			tv_wages.setText("尚未发放");
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.message_rel:
			startActivity(new Intent(getApplicationContext(),
					InterestActivity.class));
			break;
		case R.id.rel_salarylist:
			startActivity(new Intent(getApplicationContext(),
					WebViewActivity.class));
			break;
		case R.id.rel_salary:
			// Any state other than "1" shows the notice dialog, but its button also opens
			// SearchSalaryActivity.
			if (new SPUtil(context).getState().equals("1")) {
				startActivity(new Intent(getApplicationContext(), SearchSalaryActivity.class));
			}else{
				displayDialog();
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the login started in onCreate; if the user is still not logged in,
		// this screen closes.
		if(requestCode == 1){
			SPUtil sp = new SPUtil(getApplicationContext());
			if (!sp.getIsLogin()) {
				finish();
			}
		}
	}

	/**
	 * Kept in a field so the button's click handler can dismiss it.
	 */
	Dialog dialog;
	@SuppressLint("InflateParams")
	protected void displayDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_view,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		Button suer_btn = (Button) view.findViewById(R.id.suer_btn);
		tv.setText("小主别急,入职实名认证后才能查看工资哒");
		suer_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,SearchSalaryActivity.class));
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// The window is dimmed by half and sized from the screen: on a 1080 by 1920 screen it is
		// 864 by 576 pixels.
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		layoutParams.dimAmount = 0.5f;
		layoutParams.width = (int) (ActivityUtil.getScreenWidth(context) * 0.8);
		layoutParams.height = (int) (ActivityUtil.getScreenHeight(context) * 0.3);
		dialog.show();


	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause to report each visit to this screen to the analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
