/*
 * Shows the user's points balance and a paged list of point records, with links to a rules screen
 * and a store screen. Setup wires the listeners and calls task(), which sends two requests
 * together: one fills the balance text, the other fetches page pageNum with ten rows. The list
 * callback passes a non-empty page to updateUI, which replaces or appends rows and advances
 * pageNum. Pulling down resets pageNum to 1, and pulling up requests the page pageNum already
 * points at.
 */
package com.android.xnassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.adapter.InterAdapter;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.IntegralEntity;
import com.android.xnassistant.entity.InterEntity;
import com.android.xnassistant.entity.InterListEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.MineInterTask;
import com.android.xnassistant.model.task.RewardTask;
import com.android.xnassistant.util.ActivityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class IntegralActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView title_text, inter_tv;
	private LinearLayout title_left_icon;
	private ImageView title_right_icon;
	private RelativeLayout inter_rel, inter_store;
	private List<InterEntity> list, oldlist;
	private RewardTask rewardTask;
	private InterAdapter adapter;
	private MineInterTask interTask;
	private ProgressBar progress;
	private PullToRefreshListView inter_list;
	/**
	 * Page number the next list request sends; at 1 the next result replaces the rows, and after
	 * each loaded page it points at the following page.
	 */
	private int pageNum = 1;
	/**
	 * Passed to the login dialog when a request answers with code 99.
	 */
	private String Login_Tag = "com.android.xnassistant.activity.IntegralActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_integral);
		initViews();
	}

	private void initViews() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);
		title_right_icon.setVisibility(View.GONE);
		title_text.setText("我的积分");
		inter_tv = (TextView) findViewById(R.id.tv_jifen);
		progress = (ProgressBar) findViewById(R.id.progress);
		inter_list = (PullToRefreshListView) findViewById(R.id.inter_list);
		inter_rel = (RelativeLayout) findViewById(R.id.inter_rel);
		inter_store = (RelativeLayout) findViewById(R.id.inter_store);
		initListener();
	}

	/**
	 * Hides the spinner and ends the pull in every outcome; only a code 0 result with at least one
	 * row reaches updateUI, so an empty page leaves the rows and pageNum unchanged.
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack(
			InterListEntity.class) {

		public void onFailure(HttpException error, String message) {
			progress.setVisibility(View.GONE);
			inter_list.onRefreshComplete();
		}

		@SuppressWarnings("unchecked")
		public void onResult(String result, String alert, int code, Object obj) {
			progress.setVisibility(View.GONE);
			// 99: the user has to log in again
			if (code == 99) {
				ActivityUtil.showInfoDialog(IntegralActivity.this,
						Login_Tag);
			} else if (code == 0) {
				InterListEntity jobListEntity = (InterListEntity) obj;
				List<InterEntity> lists = (jobListEntity).getObj();
				if (lists != null && lists.size() > 0) {
					list = lists;
					updateUI();
				}
			}
			inter_list.onRefreshComplete();
		};
	};

	/**
	 * Any nonzero code other than 99 shows the server's alert as a toast; code 0 writes the
	 * balance with a unit suffix.
	 */
	BaseRequestCallBack reward_callback = new BaseRequestCallBack(
			IntegralEntity.class) {

		@Override
		public void onFailure(HttpException error, String message) {
		}

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			if (code == 99) {
				ActivityUtil.showInfoDialog(IntegralActivity.this, Login_Tag);
			} else if (code != 0) {
				ActivityUtil.showShortToast(getApplicationContext(), alert);
			} else {
				IntegralEntity integralEntity = (IntegralEntity) obj;
				if (integralEntity != null) {
					inter_tv.setText(integralEntity.getObj()+"分");
				}
			}

		}
	};

	private void initListener() {
		title_left_icon.setOnClickListener(this);
		inter_rel.setOnClickListener(this);
		inter_store.setOnClickListener(this);
		inter_list.setOnRefreshListener(this);
		adapter = new InterAdapter(getApplicationContext());
		inter_list.setAdapter(adapter);
		progress.setVisibility(View.VISIBLE);
		task();
	}

	/**
	 * Each call builds new task objects, so the fields hold only the latest pair for onDestroy to
	 * cancel.
	 */
	public void task() {
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			rewardTask = new RewardTask(getApplicationContext(), reward_callback);
			rewardTask.excute();
			interTask = new MineInterTask(getApplicationContext(), pageNum + "",
					"10", callback);
			interTask.excute();
		} else {
			if (adapter != null) {
				if (adapter.getList() == null) {
					adapter.setList(null);
					adapter.notifyDataSetChanged();
					pageNum = 1;
				}
				progress.setVisibility(View.GONE);
				inter_list.postDelayed(new Runnable() {
					@Override
					public void run() {
						inter_list.onRefreshComplete();
					}
				}, 1000);
			}
		}
	}

	/**
	 * Example: the first load at pageNum 1 sets ten rows and makes pageNum 2; a pull-up then sends
	 * page 2, its ten rows are appended to the adapter's list for twenty, and pageNum becomes 3.
	 */
	@SuppressWarnings("unchecked")
	public void updateUI() {
		if (pageNum == 1) {
			adapter.setList(list);
			pageNum = 2;
		} else {
			if (pageNum >= 2) {
				oldlist = (List<InterEntity>) adapter.getList();
				oldlist.addAll(list);
				adapter.setList(oldlist);
				pageNum++;
			}
		}
		adapter.notifyDataSetChanged();
		inter_list.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.inter_rel:
			startActivity(new Intent(getApplicationContext(),
					InterRuleActivity.class));
			break;
		case R.id.inter_store:
			startActivity(new Intent(getApplicationContext(),
					InterStoreActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Starting over from page 1 makes the next result replace the list; the header shows the
	 * current date and time as the last update.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		task();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Loading more only runs once a first page is showing; otherwise the pull just ends.
		if (adapter != null && adapter.getList() != null
				&& adapter.getList().size() > 0) {
			// Sends the current pageNum, which updateUI has already moved past the last loaded
			// page.
			task();
		} else {
			inter_list.onRefreshComplete();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (interTask != null) {
			interTask.cancelTask();
		}
		if (rewardTask != null) {
			rewardTask.cancelTask();
		}
	}

	/**
	 * Resume and pause are reported to the analytics agent in pairs.
	 */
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
