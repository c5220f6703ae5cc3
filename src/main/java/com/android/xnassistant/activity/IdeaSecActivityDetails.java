/*
 * Shows one feedback entry received in the "details" extra. Its content and creation time fill two
 * text views, and its comment and deal time fill two more. After filling them, it sends the
 * entry's suggestion id through IdeaSecDetailsStateTask when a network is available. The callback
 * ignores both the answer and a failure, so the screen shows only the passed entity.
 */
package com.android.xnassistant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.IdeaSecEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.IdeaSecDetailsStateTask;
import com.android.xnassistant.util.ActivityUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

public class IdeaSecActivityDetails extends BaseActivity implements View.OnClickListener {

	private TextView center_tv;
	private LinearLayout left_title;
	private ImageView right_title;
	private Context context;
	TextView tv_ideaDetails_content1,tv_ideaDetails_time1,tv_ideaDetails_content2,tv_ideaDetails_time2;
	
	IdeaSecEntity ideaSecEntity;
	IdeaSecDetailsStateTask redStateTask;
	private String Login_Tag = IdeaSecActivityDetails.class.getName();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea_details);
		// Every caller must supply this extra, because initView and requestTask both read fields
		// of ideaSecEntity without a null check.
		ideaSecEntity = (IdeaSecEntity) getIntent().getSerializableExtra("details");
		initView();
		initEvent();
		// This must follow initView, because initView sets context, which requestTask passes to
		// the network check and to the task.
		requestTask();
	}
	
	public void requestTask() {
		if (ActivityUtil.isNetworkAvailable(context)) {
			redStateTask = new IdeaSecDetailsStateTask(
					context, ideaSecEntity.getSuggestionid(), Mesagecallback);
			redStateTask.excute();
		}
	}
	
	BaseRequestCallBack Mesagecallback = new BaseRequestCallBack() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
		}

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
		}
	};
	
	private void initView() {
		context = this;
		center_tv = (TextView) findViewById(R.id.title_text);
		left_title = (LinearLayout) findViewById(R.id.title_left_icon);
		right_title = (ImageView) findViewById(R.id.title_right_icon);
		
		center_tv.setText("反馈详情");
		right_title.setVisibility(View.GONE);
		
		tv_ideaDetails_content1=(TextView) findViewById(R.id.tv_ideaDetails_content1);
		tv_ideaDetails_time1=(TextView) findViewById(R.id.tv_ideaDetails_time1);
		tv_ideaDetails_content2=(TextView) findViewById(R.id.tv_ideaDetails_content2);
		tv_ideaDetails_time2=(TextView) findViewById(R.id.tv_ideaDetails_time2);
		
		tv_ideaDetails_content1.setText(ideaSecEntity.getContent());
		tv_ideaDetails_time1.setText(ideaSecEntity.getCreatetime());
		tv_ideaDetails_content2.setText(ideaSecEntity.getComment());
		tv_ideaDetails_time2.setText(ideaSecEntity.getDealtime());
	}

	private void initEvent() {
		left_title.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's back area is the only view given a click listener, and it closes the screen.
		case R.id.title_left_icon:
			finish();
			break;
		default:
			break;
		}
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
