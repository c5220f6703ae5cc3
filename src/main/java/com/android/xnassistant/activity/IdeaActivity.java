/*
 * Feedback entry screen. Each time it starts, FeedbackStateTask decides whether a red dot shows
 * beside the title's right icon, and the send button submits the trimmed text through AuthentTask.
 * Both tasks start only when ActivityUtil reports a network. Their callbacks branch on the integer
 * code that onResult receives. Tapping the right icon or its container opens IdeaSecActivity.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.AuthentTask;
import com.android.xnassistant.model.task.FeedbackStateTask;
import com.android.xnassistant.util.ActivityUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

public class IdeaActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passed as the tag to ActivityUtil.showInfoDialog when a submission is answered with code 99.
	 */
	private String Login_Tag = IdeaActivity.class.getName();
	private TextView center_tv;
	private LinearLayout left_title, ll_title_right_icon;
	private Button btn_send;
	private String content;
	private ImageView right_title;
	private EditText edit_content;
	private AuthentTask authentTask;
	FeedbackStateTask feedbackStateTask;

	ImageView img_idea_redPoint;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea);
		
		img_idea_redPoint = (ImageView) findViewById(R.id.img_idea_redPoint);
		
		ll_title_right_icon = (LinearLayout) findViewById(R.id.ll_title_right_icon);
		ll_title_right_icon.setVisibility(View.VISIBLE);
		center_tv = (TextView) findViewById(R.id.title_text);
		left_title = (LinearLayout) findViewById(R.id.title_left_icon);
		right_title = (ImageView) findViewById(R.id.title_right_icon);
		btn_send = (Button) findViewById(R.id.btn_send);

		center_tv.setText("意见反馈");
		edit_content = (EditText) findViewById(R.id.content_tv);
		right_title.setBackgroundResource(R.drawable.suggest_icon);
		ll_title_right_icon.setOnClickListener(this);
		
		// The icon and its LinearLayout container both lead to the same onClick case, so a tap on
		// either area opens the feedback list.
		right_title.setOnClickListener(this);
		left_title.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// This runs on every start, not only on creation, so the red dot is asked for again after
		// coming back from IdeaSecActivity.
		imgRedStateRequestTask();
	}
	
	
	public void imgRedStateRequestTask() {
		if (ActivityUtil.isNetworkAvailable(this)) {
			feedbackStateTask = new FeedbackStateTask(this, feedbackState);
			feedbackStateTask.excute();
		}
	}
	
	BaseRequestCallBack feedbackState = new BaseRequestCallBack()
	{

		@Override
		public void onFailure(HttpException arg0, String arg1) {
		}

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// Code 0 shows the dot and every other code hides it; a failure or a missing network
			// leaves it as it was.
			if (code == 0) {
				img_idea_redPoint.setVisibility(View.VISIBLE);			
			}else {
				img_idea_redPoint.setVisibility(View.GONE);	
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.ll_title_right_icon:
		case R.id.title_right_icon:
			Intent ideaSecAty = new Intent(IdeaActivity.this,IdeaSecActivity.class);
			startActivity(ideaSecAty);
			break;
		case R.id.btn_send:
			// The text is trimmed here, so input made only of spaces reaches task() as an empty
			// string and gets the prompt toast.
			content = edit_content.getText().toString().trim();
			task();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void task() {

		// With no network the tap does nothing and shows no message.
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			if (!content.isEmpty() && content.length() != 0) {
				authentTask = new AuthentTask(getApplicationContext(), content,
						callback);
				authentTask.excute();
			} else {
				ActivityUtil.showShortToast(getApplicationContext(), "请输入您的意见");
			}
		}
	}

	BaseRequestCallBack callback = new BaseRequestCallBack() {

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// Code 99 opens the info dialog tagged with this class name, and code 0 confirms with
			// a toast. Any other code or a failure shows nothing, and the input field keeps its
			// text.
			if (code == 99) {
					ActivityUtil.showInfoDialog(IdeaActivity.this,Login_Tag);
			} else if (code == 0) {
				ActivityUtil.showShortToast(getApplicationContext(), "反馈已经提交,请耐心等待!");
			}
		}

	};

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
