/*
 * Lets a user whose identity check has passed look up a monthly salary slip by ID number and
 * month, and shows the result as a grid of title and value cells. onCreate sends users whose
 * stored state is not "1" to AutonymActivity, and onActivityResult closes this screen unless that
 * activity reports authstatus "1". The search button clears the grid, then task() checks the
 * network and the inputs before running SearchSalaryTask with the shared callback. On success
 * UpdateUI rebuilds the rows and fills tList and vList, which the cell tap handlers read by index.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.SalaryEntity;
import com.android.xnassistant.entity.SalaryListEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.SearchSalaryTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.DensityUtil;
import com.android.xnassistant.util.SPUtil;
import com.android.xnassistant.view.DateChooseDialog;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchSalaryActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Passed as the flag to AutonymActivity and to the login dialog, so both know which screen
	 * asked for them.
	 */
	private String Login_Tag = "com.android.xnassistant.activity.SearchSalaryActivity";
	// 定义头标题
	private TextView center_title;
	// 左侧标题
	private LinearLayout left_title;
	// 右侧标题
	private ImageView right_title;
	// 进度条
	private ProgressBar progress;
	// 身份证号
	private EditText edit_card;
	// 时间
	private TextView edit_date;
	// 查工资条
	private Button search_btn;
	// 标题栏
	private LinearLayout ll_title;
	// 内容
	private LinearLayout ll_value;
	// 布局容器
	private LinearLayout ll_container;
	private Button social_btn, medical_btn;
	// 定义日期类容器
	private DateChooseDialog dialog;
	// 查询工资条任务
	private SearchSalaryTask searchTask;
	// 上下文
	private Context context;
	// 加载数据
	SalaryEntity entity;
	// 身份证号
	private String card;
	// 时间
	private String date;
	// 加载完成数据
	BaseRequestCallBack callback = new BaseRequestCallBack(
			SalaryListEntity.class) {

		// Hides the progress bar before branching. Code 99 asks the user to log in, code 0 carries
		// a SalaryListEntity, and any other code only hides the progress bar.
		@Override
		public void onResult(String result, String msg, int errCode, Object obj) {
			progress.setVisibility(View.GONE);
			if (errCode == 99) {
				// 显示登陆对话框
				ActivityUtil.showInfoDialog(SearchSalaryActivity.this,
						Login_Tag);
			} else if (errCode == 0) {
				SalaryListEntity entity = (SalaryListEntity) obj;
				List<SalaryEntity> lists = entity.getObj();
				// A null or empty list means no salary for that month, so the container is hidden
				// rather than left with an empty grid.
				if (lists != null && lists.size() > 0) {
					UpdateUI(lists);
				} else {
					ActivityUtil.showShortToast(context, "当前月份您没有工资");
					progress.setVisibility(View.GONE);
					ll_container.setVisibility(View.GONE);
				}
			}
		}

		// Network failure only stops the progress bar; no message is shown and the cleared grid
		// stays empty.
		@Override
		public void onFailure(HttpException exception, String msg) {
			progress.setVisibility(View.GONE);

		}
	};
	TextView tv_title, tv_value;
	/**
	 * Cell texts by row index; each cell's tag is that index, so these lists must be refilled
	 * whenever the rows are rebuilt.
	 */
	List<String> tList = new ArrayList<String>();
	List<String> vList = new ArrayList<String>();
	int titleIndex = 0;
	int valueIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_salary);
		initViews();
		SPUtil spUtil = new SPUtil(this);
		// Any state other than "1" means identity is not yet verified; request code 0 is matched
		// in onActivityResult.
		if (!spUtil.getState().equals("1")) {
			Intent intent = new Intent(this, AutonymActivity.class);
			intent.putExtra(AutonymActivity.FLAGE, Login_Tag);
			startActivityForResult(intent, 0);
		}
	}

	private void initViews() {
		context = this;
		// 定义头标题
		center_title = (TextView) findViewById(R.id.title_text);
		left_title = (LinearLayout) findViewById(R.id.title_left_icon);
		center_title.setText("工资条");
		right_title = (ImageView) findViewById(R.id.title_right_icon);
		right_title.setVisibility(View.GONE);

		progress = (ProgressBar) findViewById(R.id.progress);
		edit_card = (EditText) findViewById(R.id.edit_card);
		edit_date = (TextView) findViewById(R.id.edit_date);
		search_btn = (Button) findViewById(R.id.search_btn);
		// 容器
		ll_container = (LinearLayout) findViewById(R.id.ll_container);
		// 加入标题行
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		// 加入相应值行
		ll_value = (LinearLayout) findViewById(R.id.ll_value);
		// 社保查询
		social_btn = (Button) findViewById(R.id.social_btn);
		// 医疗保险查询
		medical_btn = (Button) findViewById(R.id.medical_btn);

		initListener();
	}

	private void initListener() {
		left_title.setOnClickListener(this);
		edit_date.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		social_btn.setOnClickListener(this);
		medical_btn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;

		case R.id.edit_date:
			// A new dialog is built on every tap; it writes the chosen date into edit_date, and
			// task() later reads the year and month from this same object.
			dialog = new DateChooseDialog(this, R.style.Custom_Dialog);
			dialog.setTextView(edit_date);
			dialog.show();
			break;

		case R.id.search_btn:
			// Old rows are removed before the request so a stale slip is not shown while the new
			// one loads.
			ll_title.removeAllViews();
			ll_value.removeAllViews();
			task();
			break;

		case R.id.social_btn:
			Intent intent = new Intent(context, Banner_Activity.class);
			intent.putExtra("title", "社保卡");
			intent.putExtra("url",
					"http://www.bjrbj.gov.cn/csibiz/indinfo/login.jsp");
			startActivity(intent);
			break;
		case R.id.medical_btn:
			ActivityUtil.showShortToast(context, "关于医疗存折事宜请到公司或电话咨询");
			break;
		default:
			break;
		}
	}

	// 查询工资条任务执行
	private void task() {
		// Without a network the search button does nothing and shows no message.
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			if (testEdit()) {
				progress.setVisibility(View.VISIBLE);
				// Year and month are joined with no separator to form the period sent to the
				// server.
				String date_str = String.valueOf(dialog.getYears()) + dialog.getMonth();
				searchTask = new SearchSalaryTask(context, date_str, card,
						callback);
				searchTask.excute();

			}

		}

	}

	@SuppressLint("NewApi")
	private boolean testEdit() {
		// Checks run in order: empty ID, empty date, then ID not equal to the one stored in
		// SPUtil; only the first failure is toasted. It also sets card, which task() sends.
		boolean test = true;
		SPUtil spuit = new SPUtil(context);
		String idCard = spuit.getIDcard();
		card = edit_card.getText().toString().trim();
		date = edit_date.getText().toString().trim();
		if (card.isEmpty() || card.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入身份证号");
			test = false;
		} else if (date.isEmpty() || date.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "请选择时间");
			test = false;
		} else {
			if (!(card.equals(idCard))) {
				ActivityUtil.showShortToast(getApplicationContext(), "请输入本人身份证号");
				test = false;
			}
		}
		return test;
	}

	// 填充数据
	private void UpdateUI(List<SalaryEntity> list) {
		ll_container.setVisibility(View.VISIBLE);
		ll_title.removeAllViews();
		ll_value.removeAllViews();
		// 点击提示按行号取值，需与当前列表对应
		tList.clear();
		vList.clear();
		// Entries alternate between the two containers: even indexes go to ll_title and odd ones
		// to ll_value, each as a row of one title cell and one value cell. With 5 entries, indexes
		// 0, 2 and 4 make three rows in ll_title and 1 and 3 make two rows in ll_value.
		for (int i = 0; i < list.size(); i++) {
			tv_title = new TextView(context);
			tv_value = new TextView(context);
			tv_title.setClickable(true);
			tv_value.setClickable(true);
			// Each cell is a quarter of the screen width and 40dp high, so a row of two cells
			// spans half the screen.
			int columns = 4;
			int index = i % 2;
			entity = list.get(i);
			int width_column = ActivityUtil.getScreenWidth(context);
			// 标题栏
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width_column / columns, DensityUtil.dip2px(context, 40));
			tv_title.setLayoutParams(params);
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setText(entity.getCelltitle());
			// The tag holds i so the tap handler can find this cell's text in tList at the same
			// position.
			tv_title.setTag(i);
			tv_title.setBackgroundResource(R.drawable.bg);

			// 数目
			tv_value.setLayoutParams(new LinearLayout.LayoutParams(width_column
					/ columns, DensityUtil.dip2px(context, 40)));
			tv_value.setGravity(Gravity.CENTER);
			tv_value.setText(entity.getCellvalue());
			tv_value.setTag(i);
			tv_value.setBackgroundResource(R.drawable.bg);
			tList.add(entity.getCelltitle());
			vList.add(entity.getCellvalue());
			if (index == 0) {
				LinearLayout child_title = new LinearLayout(context);
				child_title = new LinearLayout(context);
				child_title.setOrientation(LinearLayout.HORIZONTAL);
				child_title.removeAllViewsInLayout();
				child_title.addView(tv_title);
				child_title.addView(tv_value);
				ll_title.addView(child_title);

			} else {
				LinearLayout child_value = new LinearLayout(context);
				child_value = new LinearLayout(context);
				child_value.setOrientation(LinearLayout.HORIZONTAL);
				child_value.removeAllViewsInLayout();
				child_value.addView(tv_title);
				child_value.addView(tv_value);
				ll_value.addView(child_value);

			}
			tv_title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tapped cell's full title is shown in a long toast, looked up by the
					// index stored in its tag.
					titleIndex = (Integer) arg0.getTag();
					ActivityUtil.showLongToast(context,
							tList.get(titleIndex));
				}
			});
			tv_value.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same lookup as for titles, reading vList instead.
					valueIndex = (Integer) arg0.getTag();
					ActivityUtil.showLongToast(context,
							vList.get(valueIndex));

				}
			});
		}

	}

	// 回调函数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:
			// A null result (the user left without finishing) or any authstatus other than "1"
			// closes the screen, so the salary search is never reached unverified.
			if (data == null || !data.getStringExtra("authstatus").equals("1")) {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause called in pairs to time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
