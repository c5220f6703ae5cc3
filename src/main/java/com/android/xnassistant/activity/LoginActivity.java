/*
 * Runs a sign-in screen that takes either a phone number and password or a WeChat, QQ or Weibo
 * login through ShareSDK. On success it stores the member's session details with SPUtil, registers
 * the member ID as a JPush alias and leaves the screen. The static toActivity, read from the
 * LOGIN_KEY extra in onCreate, picks the exit path everywhere: when it is set, the screen finishes
 * with a result for its caller, and when it is empty, MainActivity is opened. A password login
 * goes LoginConfirm, then LoginTask, then login_callback. A social login goes showUser, then
 * onComplete, then ThirdPartyTask with callback, which either logs in or passes the platform
 * identity to BindingActivity.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.ThridListEntity;
import com.android.xnassistant.entity.UserListEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.LoginTask;
import com.android.xnassistant.model.task.ThirdPartyTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.MD5;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{
	//跳转登录页时的标记，若不为空,则登录之后把结果返回给标记的Activity
	public static String toActivity="";
	/**
	 * Intent extra key under which a caller passes the class name that becomes toActivity.
	 */
	public static String LOGIN_KEY="From_Activity";
	
	private CheckBox icon_agree;
	private Button btn_login;
	private EditText edit_account;
	private EditText edit_password;
	private TextView regist_tv;
	private TextView forget_pwd_tv;
	private TextView link_web;
	private LinearLayout back_iv;
	private ImageView wechat_iv;
	private ImageView qq_iv;
	private ImageView weibo_iv;
	private Context context;
	/**
	 * LoginConfirm fills phone_nmber and password for login to read; onComplete fills type, userId
	 * and userName, which callback later forwards to BindingActivity, so onComplete must run
	 * before that callback fires.
	 */
	private String phone_nmber;
	private String password;
	private String type;
	private String userId;
	private String userName;
	

	private LoginTask logintask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Being static, toActivity is overwritten each time this screen is created; a missing
		// extra gives null, which TextUtils.isEmpty treats the same as empty.
		toActivity = this.getIntent().getStringExtra(LOGIN_KEY);
		context = this;
		
		initViews();
				

	}

	
	@SuppressLint("NewApi")
	private void initViews(){
		icon_agree = (CheckBox) findViewById(R.id.icon_agree);
		btn_login = (Button) findViewById(R.id.btn_login);
		edit_account = (EditText) findViewById(R.id.edit_account);
		edit_password = (EditText) findViewById(R.id.edit_password);
		regist_tv = (TextView) findViewById(R.id.id_regist);
		forget_pwd_tv=  (TextView) findViewById(R.id.find_pwd);
		link_web = (TextView) findViewById(R.id.link_web);
		back_iv = (LinearLayout) findViewById(R.id.id_back);
		wechat_iv = (ImageView) findViewById(R.id.login_wechat);
		qq_iv = (ImageView) findViewById(R.id.login_qq);
		weibo_iv = (ImageView) findViewById(R.id.login_weibo);
     
		// The terms box starts ticked, so login only shows the terms toast if the user unticks it.
		icon_agree.setChecked(true);
		// Prefills the account field with the last phone number SPUtil stored, for example one
		// saved by a previous successful login.
		if(!new SPUtil(context).getPhoneNumber().isEmpty()){
		edit_account.setText(new SPUtil(getApplicationContext()).getPhoneNumber());}
		initListener();

	}
	private void initListener(){
		back_iv.setOnClickListener(this);
		regist_tv.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		link_web.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
		wechat_iv.setOnClickListener(this);
        qq_iv.setOnClickListener(this);	
        weibo_iv.setOnClickListener(this);
        
	}
	
	
	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case R.id.id_back:
			Intent intent = null;
			if (!TextUtils.isEmpty(toActivity)) {
				try {
					// Class.forName needs a fully qualified class name; if it fails, intent stays
					// null and result code 3 is still sent, just without data.
					intent = new Intent(context, Class.forName(toActivity));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// Code 3 marks a return without logging in, while a successful login returns
				// RESULT_OK, so the caller can tell the two apart.
				setResult(3, intent);
			} else {
				Intent intent1 = new Intent(context,
						MainActivity.class);
				startActivity(intent1);
			}

			finish();
	
			break;

		case R.id.id_regist:
			
			startActivity(new Intent(getApplicationContext(), RegistActivity.class));
			finish();
			break;
		
		case R.id.btn_login:
			login();
			break;
		
		case R.id.link_web:
			startActivity(new Intent(context,LawsActivity.class));
			break;
		case R.id.find_pwd:
			startActivity(new Intent(getApplicationContext(), ForgetActivity.class));
			break;
		case R.id.login_wechat://微信
			Wechat wechat = new Wechat(context);
			// Only the WeChat branch checks that the client app is installed; QQ and Weibo go
			// straight to authorization.
			if(!wechat.isClientValid()){
			ActivityUtil.showShortToast(context, "请安装微信");
			break;
			}
			  Platform weixin=ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME);
			  weixin.setPlatformActionListener(this);
			  // showUser(null) asks for the authorized user's own profile; the answer arrives in
			  // onComplete with ACTION_USER_INFOR, or in onError or onCancel.
			  weixin.showUser(null);
			
			 break;
		case R.id.login_qq://QQ
			Platform qq=ShareSDK.getPlatform(this,QQ.NAME);
			qq.setPlatformActionListener(this);
			qq.showUser(null);				
			break;
		case R.id.login_weibo://新浪微博
			Platform weibo=ShareSDK.getPlatform(this,SinaWeibo.NAME);
			weibo.SSOSetting(true);//设置是否使用SSO应用登陆平台
			// Clearing cookies on authorize makes Weibo ask for credentials again instead of
			// reusing an earlier web session.
			ShareSDK.removeCookieOnAuthorize(true);
			weibo.setPlatformActionListener(this);
			weibo.showUser(null);
			break;

		}

	}
	
	/**
	 * Three gates must all pass before the request is sent: valid input, ticked terms and an
	 * available network. When the network is down, nothing is sent and no toast is shown.
	 */
	private void login(){
		if (LoginConfirm()) {
			if (icon_agree.isChecked()) {
				if(ActivityUtil.isNetworkAvailable(getApplicationContext())){
					// The server receives the password only after it has passed through
					// MD5.MD5Encode, never as typed.
					String NewpassWord = MD5.MD5Encode(  password);
					logintask = new LoginTask(getApplicationContext(),
							  phone_nmber,
							  NewpassWord,
							  login_callback);
					logintask.excute();
					
				}

			} else {
				ActivityUtil.showShortToast(context,
						getString(R.string.start_please_read_the_terms));
			}

		}
	}
	
	
	/**
	 * Parses the LoginTask response into UserListEntity; code 0 means success, and any other code
	 * shows the server's alert text.
	 */
	BaseRequestCallBack login_callback = new BaseRequestCallBack(
			UserListEntity.class) {
		
		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			if (code != 0) {
				ActivityUtil.showShortToast(getApplicationContext(), alert+" ");
			}
			else if (code == 0) {
				UserListEntity user_entity = (UserListEntity) obj;
				SPUtil sp = new SPUtil(context);
				sp.setIsLogin(true);
				sp.setState(user_entity.getObj().getAuthstatus());
				sp.setSessionCode(user_entity.getObj().getSessioncode());
				sp.setUserId(user_entity.getObj().getMemberid());
				// The JPush alias is set from the same member ID just saved, so pushes target this
				// member.
				initJpush(user_entity.getObj().getMemberid());
				sp.setNickname(user_entity.getObj().getNickname());
				sp.setUserName(user_entity.getObj().getUsername());
				sp.setPhoneNumber(user_entity.getObj().getMobilephone());
				sp.setIDcard(user_entity.getObj().getIdcard());
				Intent intent=null;
				if(!TextUtils.isEmpty(toActivity)){
					try {
							intent = new Intent(context,Class.forName(toActivity));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
				}
					// Returns RESULT_OK to the caller that opened login with LOGIN_KEY, instead of
					// opening MainActivity.
					setResult(RESULT_OK, intent);
				}else{
					Intent intent1 = new Intent(context,
							MainActivity.class);
					startActivity(intent1);
				}
				
				finish();
					
			}

		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}
	};
	@SuppressLint("NewApi")
	private boolean LoginConfirm() {
		// The checks run in order and the first failure shows its toast; result stays false unless
		// every check passes.
		boolean result = false;
		
		phone_nmber = edit_account.getText().toString().trim();
		password = edit_password.getText().toString().trim();
		String regex ="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
	    password.matches(regex);
      
		if (TextUtils.isEmpty(phone_nmber)) {
			ActivityUtil.showShortToast(getApplicationContext(), "用户名不能为空");
		}
		
		else if (password.isEmpty() || password.length() == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "密码不能为空");

		} else if (password.length()<6||password.length()>15) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入6到15位字母数字混合密码");

		}
		else {
			result = true;
		}

		return result;
	}
	/**
	 * Initializes JPush, then binds memberid as this device's alias; the callback prints the alias
	 * it receives.
	 */
	private void initJpush(String memberid) {

		// 注册极光推送
		JPushInterface.init(this);
		// 以会员ID为极光推送设置别名
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(memberid);

		JPushInterface.setAlias(getApplicationContext(), memberid,
				new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {
						System.out.println("===::"+arg1);

					}
				});

	}
	//第三方授权回调
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// Other actions are ignored. The platform name is lowercased for the server, so QQ becomes
		// "qq", and SinaWeibo becomes "sinaweibo" and is then mapped to "micro".
		if(action==Platform.ACTION_USER_INFOR){
            type = plat.getName().toLowerCase();
            if(type.equals("sinaweibo")){
                type="micro";
            }
            // Id and name come from ShareSDK's stored account for the platform just authorized.
            userId=plat.getDb().getUserId();
            userName = plat.getDb().getUserName();
            new ThirdPartyTask(context, userId, type, callback).excute();

         }
		
	}


	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Clearing cookies and the stored account after an error forces a fresh authorization on
		// the next tap.
		ShareSDK.removeCookieOnAuthorize(true);
		plat.removeAccount();
		
	}


	@Override
	public void onCancel(Platform plat, int action) {
		// A cancelled authorization also drops the stored account, so the next attempt starts
		// clean.
		plat.removeAccount();
		
	}
	//第三方回调
		BaseRequestCallBack callback=new BaseRequestCallBack(ThridListEntity.class) {
			
			@Override
			public void onResult(String result, String alert, int code, Object obj) {
			// Code 22 opens BindingActivity with the platform identity and leaves this screen
			// open; code 0 logs in; any other code does nothing.
			if (code ==22) {

					Intent intent = new Intent(context,BindingActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("userName", userName);
					intent.putExtra("type", type);
					startActivity(intent);
					
			}else if(code == 0){
				// Stores the same session fields as a password login except nickname and user
				// name.
				ThridListEntity	entity	=	(ThridListEntity) obj;
	         SPUtil sp = new SPUtil(context);
		     sp.setIsLogin(true);
			 sp.setState(entity.getObj().getAuthstatus());
			 sp.setSessionCode(entity.getObj().getSessioncode());
			 sp.setUserId(entity.getObj().getMemberid());
			 initJpush(entity.getObj().getMemberid());
			 					 
			 sp.setPhoneNumber(entity.getObj().getMobilephone());
			 sp.setIDcard(entity.getObj().getIdcard());
			 // As with a password login: back to the asking screen, else home.
			 if(!TextUtils.isEmpty(toActivity)){
				 setResult(RESULT_OK);
			 }else{
		         startActivity(new Intent(context,MainActivity.class));
			 }
			 finish();
               	 }
				

			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				
			}
		};
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The hardware back key follows the same exit path as the back button, including
			// result code 3 for a waiting caller.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = null;
				if(!TextUtils.isEmpty(toActivity)){
					try {
							intent = new Intent(context,Class.forName(toActivity));
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
				}
					setResult(3, intent);
				}else{
					Intent intent1 = new Intent(context,
							MainActivity.class);
					startActivity(intent1);
				}
				
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}	
		@Override
		protected void onResume() {
			super.onResume();
			// Umeng session tracking needs onResume and onPause paired on every visible screen.
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
		
		

}
