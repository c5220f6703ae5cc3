/*
 * Shows the personal-centre screen. initViews fills the id, nickname, phone and verification label
 * from SPUtil, and fills a separately inflated dialog layout with part of the name and ID number.
 * onCreate builds the views and, when SPUtil reports no login, starts LoginActivity with request
 * code 1. onActivityResult then rebuilds the views (code 1), updates the nickname (code 2) or
 * updates the verification label (code 3). Each onStart sends a FeedbackStateTask whose callback
 * shows or hides the red-dot image. All row clicks go through one onClick switch, which opens the
 * matching screen.
 */
package com.android.xnassistant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.FeedbackStateTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 个人中心页面
 *
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener
{
	
	/** 登录来源标记 **/
	private String Login_Tag = MyInfoActivity.class.getName();
	/**
	 * Assigned in initViews, so it stays null until onCreate has run. requestTask depends on
	 * onCreate running before onStart.
	 */
	private Context context;
	/**标题中间**/
	private TextView title_text;
	/**标题右侧图标**/
	private ImageView title_right_icon;
	/**标题左侧图标**/
	private LinearLayout title_left_icon;
	/**使用号码**/
	private TextView useNumber;
	/**用户名**/
	private TextView name;
	/**登录电话**/
	private TextView phoneNumber;
	/**是否认证**/
	private TextView certification;
	/**昵称栏**/
	private RelativeLayout nick_rel;
	/**实名认证**/
	private RelativeLayout shiming_rel;
	/**收藏记录**/
	private RelativeLayout collect;
	/**申请记录**/
	private RelativeLayout apply_rel;
	/**积分中心**/
	private RelativeLayout integral;
	/**修改密码**/
	private RelativeLayout updatepwd_rel;
	/**设置**/
	private RelativeLayout set;
	/**SharedPreferences 存储**/
	private SPUtil sp;
	/**实名认证弹出框**/
	LinearLayout ll;
	/**
	 * Created anew each time the verified row is tapped. The confirm button dismisses whichever
	 * instance this field holds at that moment.
	 */
	Dialog dialog;
	/**显示名字**/
	TextView tv_name;
	/**显示身份证号 前四位**/
	TextView tv_num1;
	/**显示身份证号 后两位**/
	TextView tv_num2;
	/**有消息显示红点**/
	private ImageView img_redPoint;
	/**
	 * Replaced on every onStart, so only the latest request is referenced.
	 */
	FeedbackStateTask feedbackStateTask;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_userinfo);
		initViews();
		
		// Views are built before the login check, so the page already has content while the login
		// screen is open. The login result returns to onActivityResult with request code 1.
		boolean islogin = new SPUtil( getApplicationContext() ).getIsLogin();
		if ( !islogin)
		{
			Intent intent = new Intent(getApplicationContext() ,
					LoginActivity.class);
			intent.putExtra(LoginActivity.LOGIN_KEY , Login_Tag);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs on every return to the foreground, so the red dot is refreshed after visiting other
		// screens.
		requestTask();
	}
	
	/**
	 * 发起请求
	 */
	public void requestTask()
	{
		// With no network nothing is requested, and the red dot keeps its current visibility.
		if (ActivityUtil.isNetworkAvailable(context))
		{
			feedbackStateTask = new FeedbackStateTask(context, feedbackState);
			feedbackStateTask.excute();
		}
	}
	
	/**
	 * Code 0 shows the red dot and any other code hides it. A failure leaves it as it was.
	 */
	BaseRequestCallBack feedbackState = new BaseRequestCallBack() {

		@Override
		public void onFailure(HttpException arg0, String arg1)
		{

		}

		@Override
		public void onResult(String json, String msg, int code, Object obj)
		{
			if (code == 0)
			{
				img_redPoint.setVisibility(View.VISIBLE);
			} else
			{
				img_redPoint.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * 初始化数据
	 */
	private void initViews()
	{
		context = this;
		
		img_redPoint = (ImageView) findViewById(R.id.img_redPoint);
		
		title_text = (TextView) findViewById(R.id.title_text);
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);
		
		// Inflated without a parent and kept in ll so the click handler can place it in a Dialog.
		// Each initViews call replaces ll with a fresh copy, and its fields are refilled below.
		ll = (LinearLayout) LinearLayout.inflate(instance ,
				R.layout.dialog_renhneg, null);
		tv_name = (TextView) ll.findViewById(R.id.user_name);
		tv_num1 = (TextView) ll.findViewById(R.id.idNum1);
		tv_num2 = (TextView) ll.findViewById(R.id.idNum2);
		
		title_text.setText("个人中心");
		title_right_icon.setVisibility(View.INVISIBLE);
		useNumber = (TextView) findViewById(R.id.useNumber);
		name = (TextView) findViewById(R.id.name);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		certification = (TextView) findViewById(R.id.certification);
		sp = new SPUtil(context);
		// Only state "1" counts as verified, and only then are the dialog fields filled. Every
		// other value shows the unverified label in the layout_myinfo colour.
		if (sp.getState().equals("1"))
		{
			certification.setTextColor(context.getResources().getColor(
					R.color.red));
			certification.setText("已认证");
			if (sp.getUserName() != null && !sp.getUserName().equals(""))
			{
				// Only the first character of the stored user name is put into the dialog.
				tv_name.setText(sp.getUserName().substring(0, 1));
			}
			String ss = sp.getIDcard();
			// Only an 18-character ID fills the dialog: the first 4 characters, then
			// substring(16), which is the last 2 (positions 16 and 17). Any other length leaves
			// both fields unchanged.
			if (ss.length() == 18)
			{
				tv_num1.setText(sp.getIDcard().substring(0, 4));
				tv_num2.setText(sp.getIDcard().substring(16));
			}
			
		} else
		{
			certification.setTextColor(context.getResources().getColor(
					R.color.layout_myinfo));
			certification.setText("未认证");
		}
		useNumber.setText(sp.getUserId());
		name.setText(sp.getNickname());
		
		phoneNumber.setText(new SPUtil(context).getPhoneNumber());
		
		nick_rel = (RelativeLayout) findViewById(R.id.nick_rel);
		shiming_rel = (RelativeLayout) findViewById(R.id.shimingrezhneg);
		collect = (RelativeLayout) findViewById(R.id.collect_rel);
		apply_rel = (RelativeLayout) findViewById(R.id.notes_rel);
		integral = (RelativeLayout) findViewById(R.id.integral_rel);
		updatepwd_rel = (RelativeLayout) findViewById(R.id.updatepwd_rel);
		set = (RelativeLayout) findViewById(R.id.set_rel);
		
		initListener();
	}
	
	/**
	 * 监听事件
	 */
	private void initListener()
	{
		title_left_icon.setOnClickListener(this);
		nick_rel.setOnClickListener(this);
		shiming_rel.setOnClickListener(this);
		collect.setOnClickListener(this);
		apply_rel.setOnClickListener(this);
		integral.setOnClickListener(this);
		updatepwd_rel.setOnClickListener(this);
		set.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		// 标题返回事件
			case R.id.title_left_icon:
				finish();
				break;
			case R.id.nick_rel:
				intent = new Intent(context, EditNickActivity.class);
				intent.putExtra("usernick", sp.getNickname());
				startActivityForResult(intent, 2);
				break;
			case R.id.shimingrezhneg:
				intent = new Intent(context, AutonymActivity.class);
				// The choice is made from the label text set by initViews or onActivityResult, not
				// from SPUtil directly.
				if (certification.getText().toString().equals("未认证"))
				{
					System.out.println("还没有认证过进入认证界面");
					startActivityForResult(intent, 3);
				} else
				{
					System.out.println("已经认证过了，显示dialog");
					// Re-reads the stored values into a new dialog layout before it is shown, and
					// registers all row listeners again.
					initViews();
					Button b = (Button) ll.findViewById(R.id.sure);
					b.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							
						}
					});
					
					dialog = new Dialog(context , R.style.AlertDialogStyle);
					dialog.setContentView(ll);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setTitle(null);
					dialog.show();
				}
				break;
			case R.id.collect_rel:
				intent = new Intent(context, MyCollectionActivity.class);
				startActivity(intent);
				break;
			case R.id.notes_rel:
				intent = new Intent(context, MineApplyActivity.class);
				startActivity(intent);
				break;
			case R.id.integral_rel:
				intent = new Intent(context, IntegralActivity.class);
				startActivity(intent);
				break;
			case R.id.updatepwd_rel:
				intent = new Intent(context, UpdatePwdActivity.class);
				startActivity(intent);
				break;
			case R.id.set_rel:
				intent = new Intent(context, SetActivity.class);
				startActivity(intent);
				// Unlike the other rows, this screen closes after opening settings.
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{ // 登录请求返回
			// After returning from login, the stored profile values are read into all views again.
			initViews();
		}else if(requestCode == 2){
			if(data != null){
				String nickname = data.getStringExtra("nickname");
				if (nickname != null && !nickname.equals(""))
				{
					name.setText(nickname);
				}
			}
		}else if(requestCode == 3){
			if(data != null){
				String authstatus = data.getStringExtra("authstatus");
				if(authstatus != null && !authstatus.equals("")){
					// Only status "1" changes the label. Any other value leaves it as it was.
					if(authstatus.equals("1")){
						certification.setTextColor(context.getResources().getColor(
								R.color.red));
						certification.setText("已认证");
					}
				}
			}
		}
		// Result code 3 closes this page whatever the request code was.
		if(resultCode == 3){
			finish();
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume and onPause are reported in pairs to the analytics library.
		MobclickAgent.onResume(this);
	};
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	};
	
}
