/*
 * Shows one message taken from the intent extra "messageEntity", choosing the layout by its
 * message type. Type "3" fills an interview layout with company, position, time, site, contact and
 * phone. Types "4", "2" and "5" share one layout that puts a fixed heading above the message
 * content. The shared title bar then gets a fixed title, a hidden right icon and a left area that
 * closes the screen. Umeng analytics session calls are paired in onResume and onPause.
 */
package com.android.xnassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.MessageEntity;
import com.umeng.analytics.MobclickAgent;

public class MessageDetailsActivity extends BaseActivity {
  
	/**
	 * Read once in onCreate. Its getMsgtype value picks the layout, and its other fields fill the
	 * views.
	 */
	private MessageEntity messageEntity;
	private TextView center_title;
	private LinearLayout left_icon;
	private ImageView right_icon;	
	private TextView tv_getwages,salary_tv;
	//面试邀请解析
	private TextView interview_company,interview_post,interview_time,interview_place,interview_person,interview_tel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageEntity = (MessageEntity) getIntent().getSerializableExtra("messageEntity");
		// Types "4", "2" and "5" below use the same activity_msgsalarydetails layout and differ
		// only in the heading put in tv_getwages. Only type "3" uses the interview layout.
		if(messageEntity.getMsgtype().equals("3")){
			setContentView(R.layout.activity_msginterviewdetails);
			// initViews has to run after setContentView, because it looks up the interview views
			// in the layout just set.
			initViews();
		}else if(messageEntity.getMsgtype().equals("4")){ //工资发放
			setContentView(R.layout.activity_msgsalarydetails);
			salary_tv = (TextView) findViewById(R.id.salary_tv);
			tv_getwages = (TextView) findViewById(R.id.tv_getwages);
			tv_getwages.setText("工资发放");
			salary_tv.setText(messageEntity.getContent());
		}else if (messageEntity.getMsgtype().equals("2"))// 版本更新
		{
			setContentView(R.layout.activity_msgsalarydetails);
			salary_tv = (TextView) findViewById(R.id.salary_tv);
			tv_getwages = (TextView) findViewById(R.id.tv_getwages);
			tv_getwages.setText("版本更新");
			salary_tv.setText(messageEntity.getContent());
		}else if(messageEntity.getMsgtype().equals("5")){//系统消息
			setContentView(R.layout.activity_msgsalarydetails);
			salary_tv = (TextView) findViewById(R.id.salary_tv);
			tv_getwages = (TextView) findViewById(R.id.tv_getwages);
			tv_getwages.setText("系统消息");
			salary_tv.setText(messageEntity.getContent());
		}
		// The title bar views are looked up after the branch, so each of the four layouts has to
		// contain title_text, title_left_icon and title_right_icon.
		center_title = (TextView) findViewById(R.id.title_text);
		center_title.setText("消息详情");
		left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		right_icon = (ImageView) findViewById(R.id.title_right_icon);
		right_icon.setVisibility(View.GONE);

		// The left title area works as back and finishes this screen.
		left_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	//初始化控件
	private void initViews(){
		interview_company = (TextView) findViewById(R.id.interview_company);
		interview_post = (TextView) findViewById(R.id.interview_post);
		interview_time = (TextView) findViewById(R.id.interview_time);
		interview_place = (TextView) findViewById(R.id.interview_place);
		interview_person = (TextView) findViewById(R.id.interview_person);
		interview_tel = (TextView) findViewById(R.id.interview_tel);
		interview_company.setText(messageEntity.getCompany());
		interview_post.setText(messageEntity.getPosition());
		interview_time.setText(messageEntity.getIntetime());
		interview_place.setText(messageEntity.getSite());
		interview_person.setText(messageEntity.getPrincipal());
		interview_tel.setText(messageEntity.getPhone());
	}
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Starts the analytics session for this screen. The MobclickAgent.onPause call in
	        // onPause closes it.
	        MobclickAgent.onResume(this);
	    }
	    
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

}
