/*
 * The home screen, wiring banners, a job list, shortcut buttons and an unread badge to a set of
 * request tasks whose callbacks update the views. onCreate loads banners and the newest jobs once;
 * onResume refreshes the unread count each time, but only when logged in. Banner taps store the
 * promoted position id and then fetch that job, and the callback opens the detail screen with the
 * stored id. The message screen may hand back queued message ids, which are submitted in a batch
 * when it returns.
 */
package com.android.xnassistant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.adapter.JobAdapter;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.constant.Constant;
import com.android.xnassistant.entity.BannerEntity;
import com.android.xnassistant.entity.BannerJobInfoEntity;
import com.android.xnassistant.entity.BannerListEntity;
import com.android.xnassistant.entity.PageJobListEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.ApplyTask;
import com.android.xnassistant.model.task.BannerJobTask;
import com.android.xnassistant.model.task.HomePageTask;
import com.android.xnassistant.model.task.PageNewTask;
import com.android.xnassistant.model.task.SigninTask;
import com.android.xnassistant.model.task.UnReadTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：轮播图、四类职位、最新职位、搜索、消息、工资、个人中心、签到
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private String Login_Tag = MainActivity.class.getName();
	/**
	 * Its adapter is attached only after the banner request succeeds, so until then the pager is
	 * empty.
	 */
	private ViewPager viewPager;
	private ListView listView;
	/**
	 * The unread badge is visible only while the count is above zero.
	 */
	private TextView unread_tv;
	private JobAdapter adapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Filled by bannerCallback and read by BannerAdapter; null until the first successful
	 * response.
	 */
	private List<BannerEntity> banners;
	/** 点击的轮播图推广的职位 */
	private String bannerPositionid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		listView = (ListView) findViewById(R.id.main_listview);
		unread_tv = (TextView) findViewById(R.id.unread_tv);
		// Every view listed here is routed to onClick below, so a new shortcut needs both an entry
		// here and a case there.
		int[] ids = { R.id.linshigon_icon, R.id.longtime_icon, R.id.shixi_icon, R.id.qiye_icon,
				R.id.right_icon, R.id.search, R.id.user, R.id.my_wages, R.id.my_masseger,
				R.id.login_continuous };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		bitmapUtils = new BitmapUtils(getApplicationContext(), Constant.DISK_CACHE_PATH,
				Constant.MAX_MEMORY_SIZE);
		// RGB_565 stores two bytes per pixel instead of four, halving memory for banner images at
		// the cost of alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadingImage(R.drawable.logo);
		// The logo is shown both while an image loads and when it fails, so a banner slot is never
		// blank.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.logo);
		adapter = new JobAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Both home requests are sent only on create; returning to this screen does not reload
		// banners or jobs.
		new HomePageTask(this, bannerCallback).excute();
		new PageNewTask(this, jobCallback).excute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The badge count needs a login, so a logged-out user just gets the badge hidden without a
		// request.
		if (new SPUtil(this).getIsLogin()) {
			new UnReadTask(this, unreadCallback).excute();
		} else {
			unread_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	BaseRequestCallBack bannerCallback = new BaseRequestCallBack(BannerListEntity.class) {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			if (code == 0) {
				// The list must be stored before setting the adapter, because getCount and
				// instantiateItem read the banners field.
				banners = ((BannerListEntity) obj).getObj();
				viewPager.setAdapter(new BannerAdapter());
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	BaseRequestCallBack jobCallback = new BaseRequestCallBack(PageJobListEntity.class) {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			if (code == 0) {
				// The whole list is replaced, not appended, and the redraw must follow for the
				// ListView to show it.
				adapter.setList(((PageJobListEntity) obj).getObj());
				adapter.notifyDataSetChanged();
			} else {
				ActivityUtil.showShortToast(getApplicationContext(), alert);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	BaseRequestCallBack unreadCallback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// Starts at zero, so a non-zero code or unparseable JSON hides the badge. For example,
			// a result of {"obj":3} shows "3" and makes the badge visible.
			int count = 0;
			if (code == 0) {
				try {
					count = new JSONObject(result).getInt("obj");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			unread_tv.setText(String.valueOf(count));
			unread_tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	BaseRequestCallBack signinCallback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// Code 99 opens the info dialog; code 0 shows the success toast, and any other code
			// shows the server's alert.
			if (code == 99) {
				ActivityUtil.showInfoDialog(MainActivity.this, Login_Tag);
			} else {
				ActivityUtil.showShortToast(getApplicationContext(), code == 0 ? "签到成功" : alert);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	BaseRequestCallBack bannerJobCallback = new BaseRequestCallBack(BannerJobInfoEntity.class) {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			if (code == 0) {
				Intent intent = new Intent(MainActivity.this, BannerJobInfoActivity.class);
				intent.putExtra("job_info", ((BannerJobInfoEntity) obj).getPosition());
				// Uses the id saved at tap time, because the response entity is only passed on as
				// the job info.
				intent.putExtra("positionid", bannerPositionid);
				startActivity(intent);
			} else {
				ActivityUtil.showShortToast(getApplicationContext(), alert);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	BaseRequestCallBack batchCallback = new BaseRequestCallBack() {

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each of the four category icons opens the category job list with its own fixed sort id.
		case R.id.linshigon_icon:
			openSort("SORT000000000001");
			break;
		case R.id.longtime_icon:
			openSort("SORT000000000002");
			break;
		case R.id.shixi_icon:
			openSort("SORT000000000003");
			break;
		case R.id.qiye_icon:
			openSort("SORT000000000004");
			break;
		case R.id.right_icon:
			startActivity(new Intent(this, JobListActivity.class));
			break;
		case R.id.search:
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.user:
			startActivity(new Intent(this, MyInfoActivity.class));
			break;
		case R.id.my_wages:
			startActivity(new Intent(this, MyWagesActivity.class));
			break;
		case R.id.my_masseger:
			// Request code 2 marks the message screen; onActivityResult below acts on its batched
			// ids.
			startActivityForResult(new Intent(this, MyMessageActivity.class), 2);
			break;
		case R.id.login_continuous:
			// Signing in needs a login. Otherwise the login screen opens with this class name as
			// the source key, under request code 1.
			if (new SPUtil(this).getIsLogin()) {
				new SigninTask(this, signinCallback).excute();
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	private void openSort(String sortid) {
		Intent intent = new Intent(this, LSJobActivity.class);
		intent.putExtra("sortid", sortid);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, JobInfoActivity.class);
		// The row position indexes the adapter's list directly, so it must match the rows the
		// ListView shows.
		intent.putExtra("job_info", adapter.getList().get(position));
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 消息页离线时记下的已读、删除的消息，回到首页后一并提交
		if (resultCode == 1 && data != null && !TextUtils.isEmpty(data.getStringExtra("msgIds"))) {
			new ApplyTask(this, data.getStringExtra("msgIds"), data.getStringExtra("status"),
					batchCallback).excute();
		}
	}

	/**
	 * Builds one ImageView per banner on demand; the view itself is the page key, which is why
	 * isViewFromObject compares by identity.
	 */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Reports zero pages until banners arrive, so the pager never calls instantiateItem on
			// a null list.
			return banners == null ? 0 : banners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final BannerEntity banner = banners.get(position);
			ImageView image = new ImageView(MainActivity.this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The banner's imgurl is appended to a fixed base address, so it must start with the
			// path separator that address expects.
			bitmapUtils.display(image, "https://www.jobshare.example/assets" + banner.getImgurl());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The id is stored before the request because bannerJobCallback reads it when
					// the response arrives.
					bannerPositionid = banner.getPositionid();
					RequestParams params = new RequestParams();
					params.addBodyParameter("positionid", bannerPositionid);
					new BannerJobTask(MainActivity.this, bannerJobCallback, params).excute();
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned for this position.
			container.removeView((View) object);
		}
	}
}
