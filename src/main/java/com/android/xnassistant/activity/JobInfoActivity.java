/*
 * Shows one job posting and lets the user apply for it, save it, or share it. The posting passed
 * in the intent fills the header right away. initViews then starts a details request, and its
 * callback replaces the header and builds the two-page description pager and the tag chips. The
 * apply, save and share actions require a logged-in user; otherwise they open LoginActivity with
 * request code 1, and onActivityResult reloads the screen. Share SDK callbacks and the saved flag
 * go through the shared handler as message codes, so the toasts and the ApplicationXN.isCollect
 * update happen on the thread that built the handler.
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import cn.sharesdk.wechat.friends.Wechat.ShareParams;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.xnassistant.ApplicationXN;
import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.constant.Constant;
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
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Is its own click listener for the title, tab, share, save and apply views, the share listener
 * for all three platforms, and the pager's page listener.
 */
public class JobInfoActivity extends BaseActivity implements
		android.view.View.OnClickListener, PlatformActionListener,
		OnPageChangeListener {
	private LinearLayout title_left_icon;
	private ImageView title_right_icon;
	private TextView title_text;
	private RectangleImageView logo;
	private TextView type;
	private TextView count;
	private TextView wages;
	private TextView date;
	private TextView startDate;
	private TextView dress;

	private Button enroll;
	private TagFlowLayout mFlowLayout;
	/**
	 * Page texts for the pager: index 0 is the job description and index 1 is the company intro,
	 * in the order updateUI adds them.
	 */
	private ArrayList<String> detatilsList;

	private Button jobdescribe, companydescribe;
	private ViewPager vp;
	private ImageView shall_icon, collection_icon;
	private BitmapUtils bitmapUtils;
	private JobDetailsListEntity detailsListEntity;
	private JobDetailsEntity detailsEntity;
	private CollectTask collectTask;
	private JobDetailsTask detailTask;
	private ApplyTask applyTask;
	/**
	 * Shared by initViews, the save click and task; each copies it into a message 6 so that
	 * ApplicationXN.isCollect follows the last value posted.
	 */
	private boolean flag = false;
	/**
	 * Sent as the LOGIN_KEY extra to LoginActivity and passed to ActivityUtil.showInfoDialog when
	 * a request answers with code 99.
	 */
	private String Login_Tag = "com.android.xnassistant.activity.JobInfoActivity";
	/**
	 * Posting from the "job_info" extra; its position id keys the details, save and share
	 * requests.
	 */
	private PageJobEntity jobEntity;
	private String app_url;
	private Context context;
	EditText edit_name, edit_phone;
	CheckBox checkman, checkwoman;
	Button submit;
	TextView tv_educational_select, company_Describe;
	String nickname, phone;
	Dialog dialog;
	/**
	 * Form values sent by task as strings; education starts at 1, and gender starts at 0, which
	 * RegistFirst rejects until a box is checked.
	 */
	int education = 1, gender = 0;
	View view, popView;
	PopupWindow popWindow;
	int upper_limit, lower_limit;
	String indate, tpopic;
	int resultid;
	SharedPopupWindow menuWindow; // 自定义的弹出框类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jobinfo);
		context = this;
		initViews();
	}

	/**
	 * Runs from onCreate and again after every login round trip, so it resets flag and rebuilds
	 * the image loader, list and views each time.
	 */
	private void initViews() {
		flag = false;
		// Loaded bitmaps use RGB_565, and the logo drawable stands in while an image loads and
		// after a load fails.
		bitmapUtils = new BitmapUtils(getApplicationContext(),
				Constant.DISK_CACHE_PATH, Constant.MAX_MEMORY_SIZE);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadingImage(R.drawable.logo);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo);
		// The intent must carry a PageJobEntity under "job_info", because the lines below
		// dereference it with no check.
		jobEntity = (PageJobEntity) getIntent().getSerializableExtra(
				"job_info");

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("职位信息");
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);
		title_right_icon.setVisibility(View.GONE);
		// The share link ends with the position id, so each posting gets its own shared page.
		app_url = "http://www.assistant.example/calf/api/sharePo?positionid="
				+ jobEntity.getPositionid();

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

		// Fills the header from the intent's entity right away; updateUI overwrites these views
		// once the details arrive.
		bitmapUtils.display(logo,
				"https://www.assistant.example/calf"
						+ jobEntity.getLogoimg());
		type.setText(jobEntity.getName());
		count.setText("招聘" + jobEntity.getRecruitnumbers() + "人");
		wages.setText(jobEntity.getSalarymin() + "-"
				+ jobEntity.getSalarymax());
		// Account type "2" switches the unit label to per day; any other value keeps the layout's
		// own label.
		if ("2".equals(jobEntity.getAccounttype())) {
			((TextView) findViewById(R.id.yuan)).setText("元/日");
		}

		date = (TextView) findViewById(R.id.date);
		startDate = (TextView) findViewById(R.id.startDate);
		dress = (TextView) findViewById(R.id.dress);
		mFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
		enroll = (Button) findViewById(R.id.enroll);
		shall_icon = (ImageView) findViewById(R.id.shall_icon);
		collection_icon = (ImageView) findViewById(R.id.collection_icon);
		// 工作详情
		detailTask = new JobDetailsTask(getApplicationContext(),
				jobEntity.getPositionid(), detailscallback);
		// Runs asynchronously, and detailscallback calls updateUI only when the reply code is 0
		// and the reply parses.
		detailTask.excute();

		initListener();
		// Posts false as message 6, which clears ApplicationXN.isCollect whenever the screen loads
		// or reloads.
		Message msg = new Message();
		msg.what = 6;
		msg.obj = flag;
		handler.sendMessage(msg);
	}

	private void updateUI() {
		// Uses only the first entry of the details list; the pager and share image read
		// detailsEntity from here on.
		detailsEntity = detailsListEntity.getObj().get(0);
		// 职位描述
		detatilsList.add(detailsEntity.getDescription());
		// 公司介绍
		detatilsList.add(detailsEntity.getIntro());
		// Replaces the header text with the server's values, e.g. salarymin 100 and salarymax 150
		// show as "100-150".
		type.setText(detailsEntity.getName());
		count.setText("招聘" + detailsEntity.getRecruitnumbers() + "人");
		wages.setText(detailsEntity.getSalarymin() + "-"
				+ detailsEntity.getSalarymax());
		String publishtime = detailsEntity.getPublishtime();
		// Keeps characters 5 through 9 of the publish time, so the value must be at least ten
		// characters long.
		date.setText(publishtime.substring(5, 10));
		startDate.setText("发布时间:" + detailsEntity.getWorkingtime());
		dress.setText("上班地点:" + detailsEntity.getWorkplace());
		// Sets current item 1 after attaching the adapter; the page 1 layout listener later moves
		// back to 0, so onPageSelected(0) fires once the text has a line count.
		vp.setAdapter(new ViewPagerAdapter());
		vp.setOnPageChangeListener(this);
		vp.setCurrentItem(1);
		// The comma-separated tag string gives one chip per piece, e.g. "a,b" becomes two chips.
		String[] tag = detailsEntity.getTags().split(",");
		initLinearLayout(tag);
	}

	private void initLinearLayout(String[] tag) {

		mFlowLayout.setAdapter(new TagAdapter<String>(tag) {

			@Override
			public View getView(FlowLayout parent, int position, String s) {
				// Inflates with attachToRoot false, because the flow layout adds the returned view
				// itself.
				TextView tv = (TextView) getLayoutInflater().inflate(
						R.layout.tv, mFlowLayout, false);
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
		// Tab buttons only move the pager; onPageSelected does the restyling and resizing.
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
			// The shared image comes from the details, so the menu opens only once they have loaded.
			if (detailsEntity == null)
				break;
			// A new popup is built on each click, and itemsOnClick dismisses it after each choice.
			menuWindow = new SharedPopupWindow(getApplicationContext(),
					itemsOnClick);
			// 显示窗口
			menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.enroll:
			// Reads the login state on each click, so a login that finishes elsewhere is seen
			// without a reload.
			if (new SPUtil(getApplicationContext()).getIsLogin()) {
				
				showInfoDialog();
				
			} else {
				// Request code 1 makes onActivityResult reload the screen when the user returns.
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.collection_icon:
			if (new SPUtil(getApplicationContext()).getIsLogin()) {
				// Without a network the click does nothing and shows no message.
				if (ActivityUtil.isNetworkAvailable(context)) {
					// Posts true as message 6 before the save request starts, so
					// ApplicationXN.isCollect is set whatever the server replies.
					flag = true;
					Message msg = new Message();
					msg.what = 6;
					msg.obj = flag;
					handler.sendMessage(msg);
					collectTask = new CollectTask(getApplicationContext(),
							jobEntity.getPositionid(), callback);
					collectTask.excute();
				}
			} else {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	public void showInfoDialog() {

		// Builds a new form view and dialog on every call, so earlier input is not kept between
		// openings.
		view = LayoutInflater.from(context).inflate(R.layout.dialog_info, null);
		edit_name = (EditText) view.findViewById(R.id.et_name);
		edit_phone = (EditText) view.findViewById(R.id.et_numble);
		checkman = (CheckBox) view.findViewById(R.id.check_man);
		checkwoman = (CheckBox) view.findViewById(R.id.check_woman);
		submit = (Button) view.findViewById(R.id.bt_submit);
		// Gender 1 is male and 2 is female. Unchecking a box falls back to the other box, or to 0,
		// which RegistFirst rejects. The last box changed decides the value.
		checkman.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {

					gender = 1;

				} else {
					gender = checkwoman.isChecked() ? 2 : 0;
				}

			}
		});
		checkwoman.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {

					gender = 2;

				} else {
					gender = checkman.isChecked() ? 1 : 0;
				}

			}
		});
		
		tv_educational_select = (TextView) view
				.findViewById(R.id.tv_educational_select);
		submit.setOnClickListener(new ClickListener());

		// Tapping outside closes the dialog with nothing sent.
		dialog = new Dialog(context, R.style.Custom_Dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		LayoutParams lp = dialog.getWindow().getAttributes();

		lp.dimAmount = 0.5f;

		// Integer division runs first: a 1080 px wide screen gives 1080 / 3 * 2 = 720 px.
		lp.width = ActivityUtil.getScreenWidth(context) / 3 * 2;

		dialog.show();
		// The education field's listener is set after show(); it opens the level popup below that
		// field.
		tv_educational_select.setOnClickListener(new ClickListener());

	}

	private void initPopchild() {

		// These five views exist only in the popup just inflated, so this must run after popView
		// is replaced.
		TextView chuzhong = (TextView) popView.findViewById(R.id.chuzhong);
		TextView gaozhong = (TextView) popView.findViewById(R.id.gaozhong);
		TextView zhongzhuan = (TextView) popView.findViewById(R.id.zhongzhuan);
		TextView dazhuan = (TextView) popView.findViewById(R.id.dazhuan);
		TextView benke = (TextView) popView.findViewById(R.id.benke);
		chuzhong.setOnClickListener(new ClickListener());
		gaozhong.setOnClickListener(new ClickListener());
		zhongzhuan.setOnClickListener(new ClickListener());
		dazhuan.setOnClickListener(new ClickListener());
		benke.setOnClickListener(new ClickListener());

	}

	@SuppressLint("NewApi")
	private void commit() {
		// Reads the trimmed text at submit time; RegistFirst checks these fields.
		nickname = edit_name.getText().toString().trim();
		phone = edit_phone.getText().toString().trim();

		// The dialog closes only after the checks pass, so the user can fix an error and submit
		// again.
		if (RegistFirst()) {
			task(nickname, phone, gender + "", education + "");
			dialog.dismiss();
		}

	}

	@SuppressLint("NewApi")
	private boolean RegistFirst() {

		boolean flag = false;
		// Accepts 11 digits that start with 13, 15, 17 or 18, e.g. 13 then eight digits matches,
		// while 14 then eight digits fails.
		String regex = "^(13[0-9]|15[0-9]|18[0-9]|17[0-9])\\d{8}$";
		boolean isMatch = phone.matches(regex);
		// Checks run in order and only the first failure shows a toast: nickname, then gender,
		// then empty phone, then phone format.
		if (TextUtils.isEmpty(nickname) || nickname.length() == 0) {

			ActivityUtil.showShortToast(getApplicationContext(), "昵称不能为空");
		} else if (gender == 0) {
			ActivityUtil.showShortToast(getApplicationContext(), "请选择性别");

		} else if (phone.isEmpty() || phone.length() == 0) {

			ActivityUtil.showShortToast(getApplicationContext(), "手机号不能为空");

		} else if (!isMatch) {
			ActivityUtil.showShortToast(getApplicationContext(), "请输入正确的手机号");

		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * One class serves the education field, the submit button and the five level choices, telling
	 * them apart by view id.
	 */
	private class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_educational_select:
				// A new popup view is inflated on each tap, even when the tap only closes an open
				// popup.
				popView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.pop_window, null);

				// 如果已经存在该对象，并且正在使用中
				if ((popWindow != null) && popWindow.isShowing()) {
					popWindow.dismiss();
					return;
				}

				// Fixed at 157 by 175 dp, turned into pixels for this screen.
				popWindow = new PopupWindow(popView);
				popWindow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg));
				// 窗口宽高
				popWindow.setWidth(DensityUtil.dip2px(getApplicationContext(),
						157));
				popWindow.setHeight(DensityUtil.dip2px(getApplicationContext(),
						175));
				popWindow.showAsDropDown(tv_educational_select, 0, 0);
				// Wires the five choices of the popup just shown; each one sets education from 1
				// to 5, updates the label and closes the popup.
				initPopchild();
				break;

			case R.id.bt_submit:

				commit();

				break;
			case R.id.chuzhong:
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
			case R.id.dazhuan:
				education = 4;
				tv_educational_select.setText("大专");
				popWindow.dismiss();
				break;
			case R.id.benke:
				education = 5;
				tv_educational_select.setText("本科");
				popWindow.dismiss();
				break;

			}

		}

	}

	/**
	 * Takes gender and education already turned into strings, e.g. gender 2 and education 4 are
	 * sent as "2" and "4".
	 */
	private void task(String nickname, String phone, String gender, String education) {
		// Without a network, nothing is sent and no message is shown.
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			flag = true;
			Message msg = new Message();
			msg.what = 6;
			msg.obj = flag;
			handler.sendMessage(msg);
			// The apply request uses the position id from the loaded details, so nothing is sent
			// before detailscallback has run.
			if (detailsEntity != null) {
				applyTask = new ApplyTask(getApplicationContext(),
						detailsEntity.getPositionid(), nickname, phone,gender,education,
						applycallback);
				applyTask.excute();
			}
		}
	}

	/**
	 * Two pages, each a multi-line TextView holding the matching entry of detatilsList.
	 */
	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Needs detatilsList to hold both entries, which updateUI adds before it sets this
			// adapter.
			TextView detail_tv = new TextView(context);
			detail_tv.setSingleLine(false);
			detail_tv.setText(detatilsList.get(position));
			// Page 1 gets a one-shot layout listener that moves the pager back to page 0, so the
			// first page selected after layout is page 0.
			if (position == 1) {
				company_Describe = detail_tv;
				company_Describe.getViewTreeObserver().addOnGlobalLayoutListener(
						new OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {

								// Removes itself right after the first layout, so later layouts do
								// not pull the user back to page 0.
								vp.setCurrentItem(0);
								company_Describe.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);

							}
						});
			}
			container.addView(detail_tv, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			return detail_tv;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	// 按当前页文字行数重新计算ViewPager高度
	public void resetViewPagerHeight(int position) {
		// Takes the pager child at this index; if there is none, the height stays as it was.
		View child = vp.getChildAt(position);
		if (child != null) {
			TextPaint tp = new TextPaint();
			tp.setTextSize(((TextView) child).getTextSize());
			// Font spacing is the height of one text line at this text size.
			float h = tp.getFontSpacing();

			ViewGroup.LayoutParams params = vp.getLayoutParams();
			int line = ((TextView) child).getLineCount();
			// Uses at least 15 lines, so a short text still gives a full-height pager.
			if (line < 15) {
				line = 15;
			}
			// E.g. 20 lines with 30 px spacing gives ceil(600) + 50 = 650 px, and 5 lines gives 15
			// × 30 + 50 = 500 px.
			params.height = (int) Math.ceil(line * h) + 50;
			vp.setLayoutParams(params);
		}
	}

	// 收藏的监听

	BaseRequestCallBack callback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// Code 0 means saved, 99 opens the login prompt, and any other code is shown as
			// already saved.
			if (code == 0) {
				ActivityUtil.showShortToast(getApplicationContext(), "收藏成功");
			} else if (code == 99) {

				ActivityUtil.showInfoDialog(JobInfoActivity.this, Login_Tag);

			} else {
				ActivityUtil.showShortToast(getApplicationContext(), "收藏过了");

			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}
	};

	// 报名接口

	BaseRequestCallBack applycallback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// Code 99 opens the login prompt, any other non-zero code means already applied, and
			// code 0 confirms only when alert equals "SUCCESS".
			if (code == 99) {
				ActivityUtil.showInfoDialog(JobInfoActivity.this, Login_Tag);

			} else if (code != 0) {

				ActivityUtil.showShortToast(JobInfoActivity.this, "您已经报名");

			} else if (alert.equals("SUCCESS")) {
				ActivityUtil.showShortToast(getApplicationContext(), "报名成功");

			}
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}
	};

	/**
	 * Replies to the details request started in initViews.
	 */
	BaseRequestCallBack detailscallback = new BaseRequestCallBack(
			JobDetailsListEntity.class) {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// A non-zero code shows the server's alert text, and the screen keeps the intent data.
			if (code != 0) {
				ActivityUtil.showShortToast(getApplicationContext(), alert);

			} else {
				// Parses the raw result string again with Gson into the details list entity.
				Gson gson = new Gson();
				detailsListEntity = gson.fromJson(result,
						JobDetailsListEntity.class);
				if (detailsListEntity != null) {
					updateUI();
				} else {
					System.out
							.println("............................detailsListEntity = null");
				}

			}

		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
		}
	};

	/**
	 * Brings share results and the saved flag back to the thread that created the activity; codes
	 * 1, 4 and 5 are share successes, 2 is cancel, 3 is an error and 6 carries the saved flag.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each successful share starts a RewardTask, and integral_callback ignores its
				// reply.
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
				// msg.obj must be a Boolean, which every sender of message 6 in this class
				// supplies; the branch simply copies it into ApplicationXN.isCollect.
				boolean isCollect = (Boolean) msg.obj;
				if (isCollect)
					ApplicationXN.isCollect = isCollect;
				else {
					ApplicationXN.isCollect = false;
				}
				break;
			}
		}
	};

	// 自定义弹出框的监听器
	View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.qq_rel:

				// Each share option checks login first and closes the menu in every branch.
				if (new SPUtil(getApplicationContext()).getIsLogin()) {

					// Builds the QQ share with a title link, text and the logo from the details;
					// detailsEntity is loaded, because the share menu opens only after that.
					ShareParams qqsp = new ShareParams();
					qqsp.setTitle("职位分享"); // 分享标题
					qqsp.setTitleUrl(app_url); // 分享网页链接
					qqsp.setText("小牛逗士邀你参加新职位"); // 分享文字
					qqsp.setImageUrl("https://www.assistant.example/calf"
							+ detailsEntity.getLogoimg()); // 网络图片路径

					// The SSO setting is false, and results come back through this activity's
					// onComplete, onCancel or onError.
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					qq.SSOSetting(false); // SSO功能开启，调用原生QQ客户端分享
					qq.setPlatformActionListener(JobInfoActivity.this); // 设置回调函数
					qq.share(qqsp); // 执行分享
					if (menuWindow != null) {
						menuWindow.dismiss(); // 关闭菜单
					}
				} else {
					if (menuWindow != null) {
						menuWindow.dismiss(); // 关闭菜单
					}
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.wechat_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {
					// The WeChat client must be installed; otherwise a toast asks the user to
					// install it and nothing is shared.
					if (new Wechat(context).isClientValid()) {
						ShareParams wechatsp = new ShareParams();
						// Shared as a web page, with the link in url rather than titleUrl as in
						// the QQ branch.
						wechatsp.setShareType(Platform.SHARE_WEBPAGE);
						wechatsp.setTitle("职位分享");
						wechatsp.setUrl(app_url); // 分享链接
						wechatsp.setText("小牛逗士邀你参加新职位"); // 分享文字
						wechatsp.setImageUrl("https://www.assistant.example/calf"
								+ detailsEntity.getLogoimg());

						Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
						wechat.SSOSetting(false); // SSO功能开启，调用原生微信客户端分享
						wechat.setPlatformActionListener(JobInfoActivity.this); // 设置回调函数
						wechat.share(wechatsp); // 执行分享

					} else {
						ActivityUtil.showShortToast(context, "请安装微信");
					}
					if (menuWindow != null) {
						menuWindow.dismiss(); // 关闭菜单
					}
				} else {
					if (menuWindow != null) {
						menuWindow.dismiss(); // 关闭菜单
					}
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
					startActivityForResult(intent, 1);
				}
				break;
			// Same as the WeChat branch, but it posts to Moments through the WechatMoments
			// platform.
			case R.id.firend_rel:
				if (new SPUtil(getApplicationContext()).getIsLogin()) {
					if (new Wechat(context).isClientValid()) {
						ShareParams friendsp = new ShareParams();
						friendsp.setShareType(Platform.SHARE_WEBPAGE);
						friendsp.setTitle("职位分享");
						friendsp.setUrl(app_url); // 分享链接
						friendsp.setText("小牛逗士邀你参加新职位"); // 分享文字
						friendsp.setImageUrl("https://www.assistant.example/calf"
								+ detailsEntity.getLogoimg());
						Platform friend = ShareSDK
								.getPlatform(WechatMoments.NAME);
						friend.SSOSetting(false); // SSO功能开启，调用原生微信客户端分享
						friend.setPlatformActionListener(JobInfoActivity.this); // 设置回调函数
						friend.share(friendsp);

					} else {
						ActivityUtil.showShortToast(context, "请安装微信");
					}
					if (menuWindow != null) {
						menuWindow.dismiss(); // 关闭菜单
					}
				} else {
					if (menuWindow != null) {
						menuWindow.dismiss(); // 关闭菜单
					}
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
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
	 * Cancels whichever requests were started, so their callbacks do not touch this activity after
	 * it is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (collectTask != null)
			collectTask.cancelTask();
		if (detailTask != null) {
			detailTask.cancelTask();
		}
		if (applyTask != null) {
			applyTask.cancelTask();
		}

	}

	/**
	 * A cancelled share on any platform posts message 2.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Matches the platform name to one success message: QQ posts 1, WeChat posts 4 and Moments
		// posts 5; any other platform posts nothing.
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
		arg2.printStackTrace();
		// Attaches the error message, but the case 3 branch shows a fixed text and does not read
		// obj.
		Message msg = new Message();
		msg.what = 3;
		msg.obj = arg2.getMessage();
		handler.sendMessage(msg);
	}

	BaseRequestCallBack integral_callback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {

		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the login round trip, is handled.
		if (requestCode == 1) {
			// Finishes when the user is still logged out, and initViews still runs afterwards and
			// starts a new details request.
			if (!new SPUtil(getApplicationContext()).getIsLogin())
				finish();
			initViews();

		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Resizes first, so the pager height fits the newly shown text.
		resetViewPagerHeight(position);
		switch (position) {
		case 0:
			vp.setCurrentItem(0);
			// The selected tab gets the pressed background and the W text color, and the other
			// gets the normal background and main_color.
			jobdescribe.setTextColor(getResources().getColor(R.color.W));
			jobdescribe.setBackgroundResource(R.drawable.post_press);
			companydescribe
					.setBackgroundResource(R.drawable.business_normal);
			companydescribe.setTextColor(getResources().getColor(
					R.color.main_color));
			break;
		case 1:
			vp.setCurrentItem(1);
			jobdescribe.setBackgroundResource(R.drawable.post_normal);
			companydescribe
					.setBackgroundResource(R.drawable.business_press);
			companydescribe.setTextColor(getResources()
					.getColor(R.color.W));
			jobdescribe.setTextColor(getResources().getColor(
					R.color.main_color));
			break;

		default:
			break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs the MobclickAgent resume and pause calls with the activity lifecycle, as the
		// library's page tracking expects.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
