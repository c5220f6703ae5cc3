/*
 * Shows one job posting handed over in the launching intent (logo, counts, wages, tags and a
 * two-page pager for description and intro) and lets the user share, collect or apply for it.
 * Clicks go through onClick. Collecting and applying need a login; otherwise LoginActivity starts
 * with request code 1 and onActivityResult rebuilds the screen. Applying opens a dialog whose
 * choices fill the activity's gender and education fields, which RegistFirst checks before
 * ApplyTask is sent. The one-shot timer and the share callbacks only post numbered messages to
 * handler, which does the view work and records the collected state in ApplicationXN.isCollect.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.xnassistant.ApplicationXN;
import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.constant.Constant;
import com.android.xnassistant.entity.BannerJobInfoEntity;
import com.android.xnassistant.entity.JobDetailsEntity;
import com.android.xnassistant.entity.JobDetailsListEntity;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.ApplyTask;
import com.android.xnassistant.model.task.CollectTask;
import com.android.xnassistant.model.task.JobDetailsTask;
import com.android.xnassistant.model.task.RewardTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.DensityUtil;
import com.android.xnassistant.util.SPUtil;
import com.android.xnassistant.view.FlowLayout;
import com.android.xnassistant.view.RectangleImageView;
import com.android.xnassistant.view.SharedPopupWindow;
import com.android.xnassistant.view.TagAdapter;
import com.android.xnassistant.view.TagFlowLayout;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is also the click listener for its own views, the result listener for the share
 * platforms and the page listener for the pager, so each of those callbacks lands in a method of
 * this class.
 */
public class BannerJobInfoActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, ViewPager.OnPageChangeListener {
	private Context context;
	private LinearLayout title_left_icon;
	private TextView title_text;
	private ImageView title_right_icon;
	private RectangleImageView logo;
	private BitmapUtils bitmapUtils;
	private TextView count, wages, type ;
	private ViewPager vp;
	private TextView date,startDate,dress;
	private Button companydescribe, jobdescribe;
	private CollectTask collectTask;
	String positionid;
	/**
	 * Collected-or-applied state: initViews resets it to false, and it is set to true just before
	 * a collect or apply request is sent. Its value is only forwarded to the handler as message 6.
	 */
	private boolean flag = false;
	private Button enroll;
	private ApplyTask applyTask;
	private ArrayList<String> detatilsList;
	private JobDetailsEntity detailsEntity;
	private JobDetailsTask detailTask;
	/**
	 * Key passed to LoginActivity and to the login prompt dialog. It holds JobInfoActivity's class
	 * name, not this class's.
	 */
	private String Login_Tag = JobInfoActivity.class.getName();
	SharedPopupWindow menuWindow;
	private String app_url;
	private JobDetailsListEntity detailsListEntity;
	private ImageView shall_icon;
	private ImageView collection_icon;
	private TagFlowLayout mFlowLayout;
	Bundle jobInfo;
	BannerJobInfoEntity.JobInfoBase jobInfoBase;
	private PageJobEntity jobEntity;
	View view ;
	EditText edit_name,edit_phone;
	CheckBox checkman,checkwoman;
	Button submit;
	String nickname;
	String phone;
	String indate;
	/**
	 * Education level picked in the dialog, 1 to 5 in the order of the popup options; onCreate
	 * starts it at 1.
	 */
	int education;
	/**
	 * Stays 0 until a gender box is checked; RegistFirst refuses to submit while it is 0.
	 */
	int gender;
	TextView tv_educational_select;
	PopupWindow popWindow;
	View popView;
		
	Timer timer ;
	/**
	 * One-shot task that runs on the Timer's own thread, so it only posts message 7 and leaves the
	 * pager resize to the thread that created the handler.
	 */
	TimerTask resetVPHeight = new TimerTask() {
		@Override
		public void run() {
			handler.sendEmptyMessage(7);
		}
	};
	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jobinfo);
		context = this;
		education = 1;
		gender = 0;
		initViews();
		// The 200 ms delay gives the pager time to create its page views; resetViewPagerHeight
		// does nothing for a child that does not exist yet.
		timer = new Timer();
		timer.schedule(resetVPHeight, 200);
	}

	private void initViews() {
		flag = false;
		jobInfo = getIntent().getExtras();
		positionid = getIntent().getStringExtra("positionid");
		// The launching intent must carry extras with a serializable "job_info" entry, because
		// every later view update reads from this object.
		jobInfoBase = (BannerJobInfoEntity.JobInfoBase) jobInfo.getSerializable("job_info");
		
		bitmapUtils = new BitmapUtils(getApplicationContext(), Constant.DISK_CACHE_PATH, Constant.MAX_MEMORY_SIZE);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadingImage(R.drawable.logo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("职位信息");
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);
		title_right_icon.setVisibility(View.GONE);
		// Share link used by every share option; it embeds positionid, so it has to be built after
		// positionid is read above.
		app_url = "http://203.0.113.10:2020/share/api/sharePo?positionid=" + positionid;

		logo = (RectangleImageView) findViewById(R.id.logo);
		logo.setRoundedCorner(true);
		logo.setRoundPx(ActivityUtil.dip2px(context, 6));
		type = (TextView) findViewById(R.id.type);
		count = (TextView) findViewById(R.id.count);
		wages = (TextView) findViewById(R.id.wages);
		detatilsList = new ArrayList<String>();
		
		
		vp = (ViewPager) findViewById(R.id.vp);
		companydescribe = (Button) findViewById(R.id.companydescribe);
		jobdescribe = (Button) findViewById(R.id.jobdescribe);
		// The logo path from the entity is appended to a fixed base address. BitmapUtils shows the
		// logo drawable while loading and on failure, as configured above.
		bitmapUtils.display(this.logo, "https://www.jobshare.example/assets" + jobInfoBase.getLogoimg());
		type.setText(jobInfoBase.getName());
		count.setText("招聘" + jobInfoBase.getRecruitnumbers() + "人");
		wages.setText(jobInfoBase.getSalarymin()+"-"+jobInfoBase.getSalarymax());
		date = (TextView) findViewById(R.id.date);
		startDate = (TextView) findViewById(R.id.startDate);
		dress = (TextView) findViewById(R.id.dress);
		mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
		enroll = (Button) findViewById(R.id.enroll);
		shall_icon = (ImageView) findViewById(R.id.shall_icon);
		collection_icon = (ImageView) findViewById(R.id.collection_icon);
		// updateUI writes to date, startDate, dress and mFlowLayout, so it has to run after those
		// lookups.
		updateUI();

		initListener();
		// Message 6 with flag false clears ApplicationXN.isCollect each time the screen is built
		// or rebuilt.
		Message msg = new Message();
		msg.what = 6;
		msg.obj = flag;
		handler.sendMessage(msg);
	}
	private void updateUI() {
		// Page 0 shows the description and page 1 the intro, because instantiateItem reads this
		// list by page position.
		detatilsList.add(jobInfoBase.getDescription());
		detatilsList.add(jobInfoBase.getIntro());
		type.setText(jobInfoBase.getName());
		count.setText("招聘" + jobInfoBase.getRecruitnumbers() + "人");
		wages.setText(jobInfoBase.getSalarymin()+"-"+jobInfoBase.getSalarymax());
		String publishtime = jobInfoBase.getPublishtime();
		// Shows characters 5 through 9 of the publish time. A string shorter than 10 characters
		// makes substring throw StringIndexOutOfBoundsException.
		date.setText(publishtime.substring(5, 10));
		startDate.setText("发布时间:"+jobInfoBase.getWorkingtime());
		dress.setText("上班地点:"+jobInfoBase.getWorkplace());
		System.out.println("...................dress = " + dress);
		// Tags arrive as one comma-separated string, so "a,b,c" becomes three tag views. An empty
		// string gives one empty tag, because split returns a single empty element.
		String[] tag = jobInfoBase.getTags().split(",");
		initLinearLayout(tag);
		// ViewPager
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter();
		vp.setAdapter(vpAdapter);
		// With the activity as page listener, onPageSelected restyles the two tab buttons and
		// resizes the pager on each page change.
		vp.setOnPageChangeListener(this);
		vp.setCurrentItem(0);
		
	}
	private void initLinearLayout(String[] tag) {
		mFlowLayout.setAdapter(new TagAdapter<String>(tag) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				// attachToRoot is false, so mFlowLayout is used only for layout parameters and the
				// inflated TextView itself is returned.
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.tv, mFlowLayout, false);
				tv.setText(s);
				return tv;
			}
		});
	}

	private void initListener() {
		enroll.setOnClickListener(this);
		title_left_icon.setOnClickListener(this);
		jobdescribe.setOnClickListener(this);
		companydescribe.setOnClickListener(this);
		shall_icon.setOnClickListener(this);
		collection_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The tabs only move the pager; restyling happens in onPageSelected once the page changes.
		switch (view.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.jobdescribe:
			vp.setCurrentItem(0);
			break;
		case R.id.companydescribe:
			vp.setCurrentItem(1);
			break;
		case R.id.shall_icon:
			menuWindow = new SharedPopupWindow(getApplicationContext(), itemsOnClick);
			// The share sheet is anchored at the bottom centre of the root view R.id.main, and its
			// item clicks go to itemsOnClick.
			menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.enroll:
			// Login state is read fresh from SPUtil on each click, so a login finished elsewhere
			// is seen at once.
			if (new SPUtil(getApplicationContext()).getIsLogin()) {// 已登录
				showInfoDialog();
			} else {// 未登录
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
				// Request code 1 is the one onActivityResult checks before rebuilding the screen
				// after login.
				startActivityForResult(intent, 1);
			}
			 
		  break;
			 
		case R.id.collection_icon:
			if (new SPUtil(getApplicationContext()).getIsLogin()) {// 已登录
				// Without a network the click does nothing and shows no message.
				if (ActivityUtil.isNetworkAvailable(context)) {
					// The collected flag goes out through message 6 before the request is sent, so
					// ApplicationXN.isCollect becomes true whatever the server later answers.
					flag = true;
					Message msg = new Message();
					msg.what = 6;
					msg.obj = flag;
					handler.sendMessage(msg);

					// The result arrives in callback, which picks the toast from the server code.
					collectTask = new CollectTask(getApplicationContext(), positionid, callback);
					collectTask.excute();

				}
			} else {// 未登录
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
				startActivityForResult(intent, 1);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Builds a new dialog view on every call, so text typed earlier is not kept. The gender and
	 * education fields of the activity are not reset here.
	 */
	public void showInfoDialog(){
		view= LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
		
		edit_name = (EditText) view.findViewById(R.id.et_name);
		edit_phone = (EditText) view.findViewById(R.id.et_numble);
		checkman = (CheckBox) view.findViewById(R.id.check_man);
		checkwoman = (CheckBox) view.findViewById(R.id.check_woman);
		submit = (Button) view.findViewById(R.id.bt_submit);
		// gender is 0 for none, 1 for the man box and 2 for the woman box. The boxes are not tied
		// together, so gender holds whichever box changed last, and unchecking a box falls back to
		// the other box, or to 0.
		checkman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					gender = 1;
				}else{
					gender = checkwoman.isChecked() ? 2 : 0;
				}
			
			}
		});
		checkwoman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked){
					gender = 2;
				}else{
					gender = checkman.isChecked() ? 1 : 0;
				}
			
			}
		});
		
		tv_educational_select = (TextView) view.findViewById(R.id.tv_educational_select);
		// The submit button and the education selector share ClickListener, which dispatches by
		// view id.
		submit.setOnClickListener(new ClickListener());
		
		dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		// The integer division happens first: a 1080 px wide screen gives 1080/3*2 = 720, and a
		// 1000 px one gives 333*2 = 666.
		lp.width = ActivityUtil.getScreenWidth(context)/3 * 2;
		dialog.show();
		
		tv_educational_select.setOnClickListener(new ClickListener());
	}
	/**
	 * Fixed two-page adapter whose pages are plain TextViews. The view itself serves as the page
	 * key, which is why isViewFromObject compares by identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always two pages, matching the two entries updateUI adds to detatilsList.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView detail_tv = new TextView(context);
			detail_tv.setSingleLine(false);
			// detatilsList must hold at least position+1 entries, or get throws
			// IndexOutOfBoundsException.
			detail_tv.setText(detatilsList.get(position));
			container.addView(detail_tv);
			return detail_tv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view when the pager drops that page from the range it keeps.
			container.removeView((View) object);
		}
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		public void onClick(View v) {
			// Each of the three share targets needs a login. Without one, the sheet is closed and
			// LoginActivity starts with request code 1.
			switch (v.getId()) {
			case R.id.wechat_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {// 已登录
					Wechat wechat = new Wechat(context);
					// isClientValid checks that the chat client is installed. If it is not, only a
					// toast is shown and nothing is shared.
					if (wechat.isClientValid()) {
						Wechat.ShareParams wechatsp = new Wechat.ShareParams();
						wechatsp.setShareType(Platform.SHARE_WEBPAGE);
						wechatsp.setTitle("职位分享");
						wechatsp.setUrl(app_url);
						wechatsp.setText("小牛逗士邀你参加新职位");
						wechatsp.setImageUrl("https://www.jobshare.example/assets" + jobInfoBase.getLogoimg());
						Platform weChatFriend = ShareSDK.getPlatform (Wechat.NAME);
						weChatFriend.SSOSetting(false);
						// Share results come back to this activity's onComplete, onCancel or
						// onError.
						weChatFriend.setPlatformActionListener(BannerJobInfoActivity.this);
						weChatFriend.share(wechatsp);
					} else {
						ActivityUtil.showShortToast(context, "请安装微信");
					}
					menuWindow.dismiss();
				} else {// 未登录
					menuWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.qq_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {// 已登录
					// This branch fills a Wechat.ShareParams with a title link instead of a share
					// type and URL. It hands the parameters to the QQ platform without the install
					// check used by the other two branches.
					Wechat.ShareParams weChatsp = new Wechat.ShareParams();
					weChatsp.setTitle("职位分享");
					weChatsp.setTitleUrl(app_url);
					weChatsp.setText("小牛逗士邀你参加新职位");
					weChatsp.setImageUrl("https://www.jobshare.example/assets" + jobInfoBase.getLogoimg());
					Platform QQFriends = ShareSDK.getPlatform (QQ.NAME);
					QQFriends.SSOSetting(false);
					QQFriends.setPlatformActionListener(BannerJobInfoActivity.this);
					QQFriends.share(weChatsp);
					menuWindow.dismiss();
				} else {// 未登录
					menuWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.firend_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {// 已登录
					Wechat wechat = new Wechat(context);
					if (wechat.isClientValid()) {
						Wechat.ShareParams wechatmp = new Wechat.ShareParams();
						wechatmp.setShareType(Platform.SHARE_WEBPAGE);
						wechatmp.setTitle("职位分享");
						wechatmp.setUrl(app_url);
						wechatmp.setText("小牛逗士邀你参加新职位");
						wechatmp.setImageUrl("https://www.jobshare.example/assets" + jobInfoBase.getLogoimg());
						// Same parameters as the first branch, but sent to the WechatMoments
						// platform, so onComplete reports the result as message 5.
						Platform wechatFriend = ShareSDK.getPlatform (WechatMoments.NAME);
						wechatFriend.SSOSetting(false);
						wechatFriend.setPlatformActionListener(BannerJobInfoActivity.this);
						wechatFriend.share(wechatmp);
					} else {
						ActivityUtil.showShortToast(context, "请安装微信");
					}
					menuWindow.dismiss();
				} else {// 未登录
					menuWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Result of the collect request: code 0 means collected, 99 opens the login prompt dialog, and
	 * any other code is shown as already collected. Failures are ignored.
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack() {
		
		@Override
		public void onResult(String json, String serverdInfo, int serverdCode, Object data) {
			if (serverdCode == 0) {
				ActivityUtil.showShortToast(getApplicationContext(), "收藏成功");
			} else if (serverdCode == 99) {
				ActivityUtil.showInfoDialog(BannerJobInfoActivity.this, Login_Tag);
			} else {
				ActivityUtil.showShortToast(getApplicationContext(), "收藏过了");
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};
	/**
	 * Result of the apply request: 99 opens the login prompt, any other non-zero code is shown as
	 * already applied, and code 0 shows success only when serverdInfo is exactly "SUCCESS".
	 */
	BaseRequestCallBack applycallback = new BaseRequestCallBack() {

		@Override
		public void onResult(String json, String serverdInfo, int serverdCode, Object data) {

			if (serverdCode == 99) {
				ActivityUtil.showInfoDialog(BannerJobInfoActivity.this, Login_Tag);
			} else if (serverdCode != 0) {
				ActivityUtil.showShortToast(BannerJobInfoActivity.this, "您已经报名");
			}  else {
				if (serverdInfo.equals("SUCCESS")) {
					ActivityUtil.showShortToast(getApplicationContext(), "报名成功");
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};
	/**
	 * The response is parsed into JobDetailsListEntity. On code 0 the result is kept in
	 * detailsListEntity; otherwise the server text is shown.
	 */
	BaseRequestCallBack detailscallback = new BaseRequestCallBack(JobDetailsListEntity.class) {

		@Override
		public void onResult(String json, String serverdInfo, int serverdCode, Object data) {
			if (serverdCode != 0) {
				ActivityUtil.showShortToast(getApplicationContext(), serverdInfo);
			} else {
				detailsListEntity = (JobDetailsListEntity) data;
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};
	/**
	 * Created during construction on the main thread, so messages are handled there; the timer and
	 * the share callbacks post here instead of touching views. Codes 1, 4 and 5 are share
	 * successes by platform, 2 is cancel, 3 is error, 6 is the collected flag and 7 is the pager
	 * resize.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Each successful share sends a RewardTask with type "4", and its outcome goes to
				// integral_callback.
				new RewardTask(context, "4", integral_callback).excute();
				ActivityUtil.showShortToast(context, "QQ分享成功");
				break;
			case 2:
				ActivityUtil.showShortToast(context, "取消分享");
				break;
			case 3:
				ActivityUtil.showShortToast(context, "分享失败,链接存在风险");
				break;
			case 4:
				new RewardTask(context, "4", integral_callback).excute();
				ActivityUtil.showShortToast(context, "微信好友分享成功");
				break;
			case 5:
				new RewardTask(context, "4", integral_callback).excute();
				ActivityUtil.showShortToast(context, "朋友圈分享成功");
				break;
			case 6:
				// msg.obj must be a Boolean, as every sender in this class sets it. Both branches
				// end up copying the flag into ApplicationXN.isCollect.
				boolean isCollect = (Boolean) msg.obj;
				if (isCollect) {
					ApplicationXN.isCollect = isCollect;
				} else {
					ApplicationXN.isCollect = false;
				}
				break;
			case 7:
				// Resizes for child 1 first and child 0 last, so the height left in place is the
				// one computed from child 0.
				resetViewPagerHeight(1);
				resetViewPagerHeight(0);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Reward results and reward failures are both dropped.
	 */
	BaseRequestCallBack integral_callback = new BaseRequestCallBack() {

		@Override
		public void onResult(String json, String serverdInfo, int serverdCode, Object data) {
		}

		@Override
		public void onFailure(HttpException error, String msg) {

		}
	};
	
	//select popWindow
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//显示弹出框视图
			case R.id.tv_educational_select:

				// A new popup view is inflated on every click, even when the click only closes the
				// popup that is showing.
				popView = getLayoutInflater().from( getApplicationContext()).inflate(R.layout.pop_window,  null);
				// The selector toggles: a click while the popup shows closes it; otherwise a new
				// popup of 157 by 175 dp opens below the selector.
				if(popWindow != null && popWindow.isShowing()){
					popWindow.dismiss();
				}else{
				popWindow = new PopupWindow(popView);
				popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
				popWindow.setWidth(DensityUtil.dip2px(getApplicationContext(), 157));
				popWindow.setHeight(DensityUtil.dip2px(getApplicationContext(), 175));
				popWindow.showAsDropDown(tv_educational_select, 0, 0);					
				// The option listeners are bound once the popup exists, so popWindow is set when
				// an option later calls dismiss.
				initPopchild();
				}
				break;
			case R.id.bt_submit:

				commit();
				break;
				
			case R.id.chuzhong:
				// Each option sets education from 1 to 5 and the matching label, then closes the
				// popup.
				education = 1;
				tv_educational_select.setText("初中");
				popWindow.dismiss();
				break;
			case R.id.gaozhong:
				education = 2;
				tv_educational_select.setText("高中");
				popWindow.dismiss();
				break;
			case R.id.zhongzhuan:
				education = 3;
				tv_educational_select.setText("中专");
				popWindow.dismiss();
				break;
			case R.id.dazhuan  :
				education = 4;
				tv_educational_select.setText("大专");
				popWindow.dismiss();
				break;
			case R.id.benke:
				education = 5;
				tv_educational_select.setText("本科");
				popWindow.dismiss();
				break;
			
				
			default:
				break;
			}
			
		}
		
	}
	
	private void initPopchild() {
		TextView chuzhong = (TextView) popView.findViewById(R.id.chuzhong);
		TextView gaozhong = (TextView) popView.findViewById(R.id.gaozhong);
		TextView zhongzhuan = (TextView) popView.findViewById(R.id.zhongzhuan);
		TextView dazhuan = (TextView) popView.findViewById(R.id.dazhuan);
		TextView benke = (TextView) popView.findViewById(R.id.benke);
		chuzhong.setOnClickListener(new ClickListener() );
		gaozhong.setOnClickListener(new ClickListener() );
		zhongzhuan.setOnClickListener(new ClickListener() );
		dazhuan.setOnClickListener(new ClickListener() );
		benke.setOnClickListener(new ClickListener() );
		
	}
	@SuppressLint("NewApi")
	private void commit() {
		nickname = edit_name.getText().toString().trim();
		phone = edit_phone.getText().toString().trim();
		// The dialog stays open when validation fails so the fields can be corrected. On success
		// it closes even if task sends nothing because there is no network.
		if(RegistFirst()){
			// Gender and education are sent as decimal strings, for example "1" and "3".
			task(nickname, phone, gender + "", education + "");
			dialog.dismiss();
		}
	}
	@SuppressLint("NewApi")
	private boolean RegistFirst(){
		boolean result = false;

		// Accepts 11 digits starting with 13, 15, 17 or 18: "13812345678" passes, while
		// "14812345678" and the 10-digit "1381234567" fail.
		String regex = "^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";
		boolean rep = phone.matches(regex); // 验证手机号码

	    // The checks run in order and only the first failing one is reported: nickname, gender,
	    // empty phone, then phone format.
	    if(TextUtils.isEmpty(nickname) || nickname.length() == 0){
			ActivityUtil.showShortToast(getApplicationContext(), "昵称不能为空");
		}else if(gender == 0){
			ActivityUtil.showShortToast(getApplicationContext(), "请选择性别");
		}else if(phone.isEmpty() || phone.length() == 0){ 
			ActivityUtil.showShortToast(getApplicationContext(), "手机号不能为空");
		}else if(!rep){
			ActivityUtil.showShortToast(getApplicationContext(), "请输入正确的手机号");
		}else{
			result = true;
		}
		
		return result;
	}
	private void task(String nickname, String phone, String gender, String education) {
		// Without a network nothing is sent and no message is shown.
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			flag = true;
			Message msg = new Message();
			msg.what = 6;
			msg.obj = flag;
			handler.sendMessage(msg);
			applyTask = new ApplyTask(getApplicationContext(), positionid,nickname, phone,gender,education, applycallback);
			applyTask.excute();
		}
		
	}
	/**
	 * The child must be a TextView. Example: with a font spacing of 40.5 px and 10 lines, the
	 * height is ceil(15 * 40.5) + 50 = 608 + 50 = 658 px.
	 */
	public void resetViewPagerHeight(int position) {
		View child = vp.getChildAt(position);
		if (child != null) {
			TextPaint tp = new TextPaint();
			tp.setTextSize(((TextView)child).getTextSize());
			float h = tp.getFontSpacing();
			if (child != null) {
		        ViewGroup.LayoutParams params = vp.getLayoutParams();
		        int line = ((TextView)child).getLineCount();
		        // at least 15 lines high, plus 50px
		        params.height = (int) Math.ceil((line < 15 ? 15 : line) * h) + 50;
		        vp.setLayoutParams(params);
		    }
		}
	}


	
	@Override
	protected void onDestroy() {
		// Pending requests and the timer are stopped so that no request callback or timer message
		// arrives after the activity is gone.
		super.onDestroy();
		if (collectTask != null)
			collectTask.cancelTask();
		if (detailTask != null)
			detailTask.cancelTask();
		if (applyTask != null)
			applyTask.cancelTask();
		timer.cancel();
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// Matched by platform name; a platform other than these three posts nothing.
		if (arg0.getName().equals(QQ.NAME)) {
			handler.sendEmptyMessage(1);
		} else if (arg0.getName().equals(Wechat.NAME)) {
			handler.sendEmptyMessage(4);
		} else if (arg0.getName().equals(WechatMoments.NAME)) {
			handler.sendEmptyMessage(5);
		}

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Prints the stack trace, then posts message 3 so that the failure toast is shown on the
		// handler's thread.
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 3;
		msg.obj = arg2.getMessage();
		handler.sendMessage(msg);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by every login launch in this class. When login did not succeed
		// the activity finishes; initViews then reloads the views from the same intent.
		if (requestCode == 1) {
			if (!(new SPUtil(getApplicationContext()).getIsLogin())) {
				finish();
			}
			initViews();
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Only indexes 0 and 1 exist. The selected tab button gets the pressed background and white
	 * text, and the other gets the normal background and the main colour.
	 */
	@Override
	public void onPageSelected(int index) {
		resetViewPagerHeight(index);
		switch (index) {
		case 0:
			vp.setCurrentItem(0);
			jobdescribe.setTextColor(getResources().getColor(R.color.W));
			jobdescribe.setBackgroundResource(R.drawable.post_press);
			companydescribe.setBackgroundResource(R.drawable.business_normal);
			companydescribe.setTextColor(getResources().getColor(R.color.main_color));
			
			break;
		case 1:
			vp.setCurrentItem(1);
			jobdescribe.setBackgroundResource(R.drawable.post_normal);
			companydescribe.setBackgroundResource(R.drawable.business_press);
			companydescribe.setTextColor(getResources().getColor(R.color.W));
			
			jobdescribe.setTextColor(getResources().getColor(R.color.main_color));
			
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	
}
