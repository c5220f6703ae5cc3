/*
 * Searches job postings by keyword. Tapping the search row trims the input and, if it is not
 * empty, task sends it through SearchTask. On success, callback passes the keyword and the
 * returned job list to JobListActivity and closes this screen; otherwise the server's alert is
 * shown as a toast.
 */
package com.android.xnassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.entity.PageJobListEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.SearchTask;
import com.android.xnassistant.util.ActivityUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout title_left_icon;

	private ImageView title_right_icon;

	private TextView title_text;
	private EditText edit_content;
	private String content;

	private SearchTask searchTask;
	private RelativeLayout search_rel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);

		title_text.setText("搜索职位");
		title_right_icon.setVisibility(View.INVISIBLE);

		edit_content = (EditText) findViewById(R.id.edit_search);
		search_rel = (RelativeLayout) findViewById(R.id.search_rel);
		title_left_icon.setOnClickListener(this);
		search_rel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.search_rel:
			content = edit_content.getText().toString().trim();
			// Input made only of spaces is trimmed to "" and gets the same prompt as an empty
			// field.
			if (content.equals("")) {
				ActivityUtil.showShortToast(getApplicationContext(), "请输入搜索条件");
			} else {
				task();
			}
			break;
		}
	}

	/**
	 * 任务(获取列表)
	 */
	private void task() {
		// Without a network nothing is sent and no message appears.
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			// Only the keyword varies; the other arguments are fixed, including sorting by
			// "p.publishtime" with "DESC".
			searchTask = new SearchTask(getApplicationContext(), content, "1",
					"10", "p.publishtime", "DESC", callback);
			searchTask.excute();
		}
	}

	/**
	 * 请求网络回调接口
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack(
			PageJobListEntity.class) {
		@Override
		public void onResult(String result, String alert, int num, Object obj) {
			if (num == 0) {
				PageJobListEntity entity = (PageJobListEntity) obj;
				// The list goes into the intent as a Serializable extra, so PageJobEntity has to
				// be serializable for this to work.
				ArrayList<PageJobEntity> joblist = (ArrayList<PageJobEntity>) entity
						.getObj();
				Intent intent = new Intent(getApplicationContext(),
						JobListActivity.class);
				intent.putExtra("name", content);
				intent.putExtra("joblist", joblist);
				startActivity(intent);
				// finish removes the search screen, so going back from the job list skips it.
				finish();
			} else {
				// Any num other than 0 shows the server's alert text.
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
