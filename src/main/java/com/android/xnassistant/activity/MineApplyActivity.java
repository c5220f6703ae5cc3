/*
 * Lists job entries in a pull-to-refresh list, fetched page by page through MineApplyTask at ten
 * rows per request. Each resume resets to page 1 and runs MineApplyAsync, which reads the
 * "mine_apply" cache row and either shows the cached page or calls requestTask. Network answers
 * arrive in applycallback, which caches page 1 and passes non-empty pages to updateUI. pageNum is
 * shared state that the refresh handlers, requestTask, updateUI and the callback all read or
 * change. An edit button switches the adapter between states 0 and 1, and tapping a row opens
 * JobInfoActivity with that entry.
 */
package com.android.xnassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.xnassistant.ApplicationXN;
import com.android.xnassistant.R;
import com.android.xnassistant.adapter.ApplyAdapter;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.dbtools.CacheDB;
import com.android.xnassistant.dbtools.CacheData;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.entity.PageJobListEntity;
import com.android.xnassistant.model.HandlerHelp;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.MineApplyTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.ParseUtil;
import com.android.xnassistant.util.SPUtil;
import com.android.xnassistant.util.TimeUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的应聘Activity
 */
public class MineApplyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Holds only the most recently started task, so onDestroy can cancel it.
	 */
	private MineApplyTask applyTask;	
	private LinearLayout title_left_icon;
	private TextView edit_tv;
	private ApplyAdapter adapter;
	private PageJobListEntity jobListEntity;
	private List<PageJobEntity> list;
	private List<PageJobEntity> oldlist;
	private PullToRefreshListView apply_list;
	/**
	 * True while the list is in edit mode. onClick flips it together with the button label and the
	 * adapter state.
	 */
	private boolean flag = false;
	private ProgressBar progress;
	/**
	 * Number of the next page to request. It stays 1 until updateUI shows a page, which moves it
	 * to 2 and then up by one for each appended page.
	 */
	private int pageNum = 1;
	private LinearLayout nodata_rel;
	/**
	 * The class name serves as the tag passed to the adapter and to the info dialog opened on code
	 * 99.
	 */
	private String Login_Tag = MineApplyActivity.class.getName();


    private CacheData cacheinfoApply;
	private CacheDB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mineapply);
		initViews();
	}

	private void initViews() {
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		edit_tv = (TextView) findViewById(R.id.edit_tv);
		nodata_rel = (LinearLayout) findViewById(R.id.nodata_rel);
		progress = (ProgressBar) findViewById(R.id.progress);
		apply_list = (PullToRefreshListView) findViewById(R.id.apply_list);
		adapter = new ApplyAdapter(this,Login_Tag);
		apply_list.setAdapter(adapter);
		if (db == null) {
			db = new CacheDB(getApplicationContext());
		}
		title_left_icon.setOnClickListener(this);
		edit_tv.setOnClickListener(this);
		apply_list.setOnItemClickListener(this);
		apply_list.setOnRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen reloads page 1 from the cache or
		// the network.
		pageNum = 1;
		new MineApplyAsync().execute();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * doTask loads the "mine_apply" row into cacheinfoApply, and handler decides from that field.
	 * The cached page is shown only when a row exists, TimeUtil.datePk on now and the cache time
	 * returns true, getAPNType returns -1, ApplicationXN.isCollect is false and SPUtil reports a
	 * login. Every other case shows the progress bar and calls requestTask.
	 */
	class MineApplyAsync extends HandlerHelp {

		@Override
		public void doTask() {
            cacheinfoApply = db.getCacheDataByName("mine_apply");
		}

		@Override
		public void handler() {
			if (cacheinfoApply == null || !TimeUtil.datePk(TimeUtil.getCurrentTime(),
					cacheinfoApply.getCache_time())) {
				progress.setVisibility(View.VISIBLE);
				requestTask();
			} else {
				if (ActivityUtil.getAPNType(MineApplyActivity.this) != -1) {
					progress.setVisibility(View.VISIBLE);
					requestTask();
				} else {
					if (ApplicationXN.isCollect) {
						progress.setVisibility(View.VISIBLE);
						requestTask();
					} else {
						if (!new SPUtil(MineApplyActivity.this).getIsLogin()) {
							progress.setVisibility(View.VISIBLE);
							requestTask();
						} else {
							// pageNum stays 1 here. A later pull-up therefore asks for page 1
							// again, and updateUI then replaces the cached rows instead of
							// appending to them.
							String result = cacheinfoApply.getCache_data();
							jobListEntity = (PageJobListEntity) ParseUtil.parseResultObj(result,
									PageJobListEntity.class);
							List<PageJobEntity> lists = jobListEntity
									.getObj();
							if (lists != null && lists.size() > 0) {
								list = lists;
								adapter.setList(list);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_icon:
			finish();
			break;
		case R.id.edit_tv:
			// Entering edit mode sets adapter state 1 and the label "完成". Leaving it sets state 0
			// and "编辑".
			if (!flag) {
				edit_tv.setText("完成");			
				adapter.setState(1);
				adapter.notifyDataSetInvalidated();
				flag = true;
			} else {
				edit_tv.setText("编辑");
				adapter.setState(0);
				adapter.notifyDataSetInvalidated();
				flag = false;
			}
			break;

		default:
			break;
		}
	}

	BaseRequestCallBack applycallback = new BaseRequestCallBack(
			PageJobListEntity.class) {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			progress.setVisibility(View.GONE);
			apply_list.onRefreshComplete();
		}

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			progress.setVisibility(View.GONE);
			// Code 99 opens the info dialog tagged with this class name, and code 0 is success.
			// Any other code only hides the progress bar. Every answer ends the pull.
			if (code == 99) {

                ActivityUtil.showInfoDialog(MineApplyActivity.this,Login_Tag);

			} else if (code == 0) {
                // Every code 0 response for page 1 is cached before its rows are checked, including
                // an empty one.
                if (pageNum == 1)
                    db.cacheSavaOrUpdate("mine_apply",result,CacheDB.time_advertisement);
				jobListEntity = (PageJobListEntity) obj;
				List<PageJobEntity> lists = jobListEntity.getObj();
				// An empty page shows the no-data view and hides the edit button only when the
				// adapter never got a list. Otherwise the rows already shown stay.
				if (lists != null&&lists.size()>0) {
					list = lists;
					nodata_rel.setVisibility(View.GONE);
					updateUI();
				} else {
					if (adapter.getList()==null) {
                        edit_tv.setVisibility(View.GONE);
						nodata_rel.setVisibility(View.VISIBLE);
					}
				}
			}
			apply_list.onRefreshComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ActivityUtil.isNetworkAvailable(MineApplyActivity.this)) {
			Intent intent = new Intent(instance, JobInfoActivity.class);
			oldlist = adapter.getList();
			// position - 1 turns the list view's click position into an adapter index, so a click
			// at position 1 opens row 0. Without network the tap does nothing.
			intent.putExtra("job_info", oldlist.get(position - 1));
			startActivity(intent);
		}
	}

	public void requestTask() {
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			// The page number is sent as a string, with a fixed page size of "10".
			applyTask = new MineApplyTask(getApplicationContext(), pageNum + "",
					"10", applycallback);
			applyTask.excute();
		} else {
			// Offline, if the adapter has no list yet, the empty state is shown and paging resets
			// to 1; rows already shown are kept. In both cases the pull indicator closes one
			// second later.
			if (adapter != null) {
				if (adapter.getList()==null) {
					adapter.setList(null);
					adapter.notifyDataSetChanged();
					pageNum = 1;
					progress.setVisibility(View.GONE);
                    edit_tv.setVisibility(View.GONE);

					nodata_rel.setVisibility(View.VISIBLE);
				}
				apply_list.postDelayed(new Runnable() {

					@Override
					public void run() {
						apply_list.onRefreshComplete();
					}
				}, 1000);
			}
		}
	}

	public void updateUI() {
		// Example: after onResume pageNum is 1, so the first non-empty answer replaces the adapter
		// list and sets pageNum to 2. A pull-up then requests "2", its rows are appended and
		// pageNum becomes 3. An empty page never reaches here, so the next pull-up asks for the
		// same page again.
		if (pageNum == 1) {
			adapter.setList(list);
			pageNum = 2;
		} else if (pageNum >= 2) {
			oldlist = adapter.getList();
			// Appends into the list object the adapter already holds, then sets that same object
			// back on the adapter.
			oldlist.addAll(list);
			adapter.setList(oldlist);
			pageNum++;
		}
		adapter.notifyDataSetChanged();
		apply_list.onRefreshComplete();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		// The abbreviated current date and time becomes the last-updated text on the pull header.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy();
		startLabels.setLastUpdatedLabel(label);
		requestTask();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests pageNum as it stands, which updateUI has already moved to the page after the
		// last one shown.
		requestTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the last task started, if any request was made.
		if (applyTask!=null) {
			applyTask.cancelTask();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1. If login is gone the screen finishes; otherwise the list is reloaded
		// from page 1.
		if (requestCode == 1) {
			if (! new SPUtil(getApplicationContext()).getIsLogin()) {
				finish();
				return;
			}
			progress.setVisibility(View.VISIBLE);
			onPullDownToRefresh(apply_list);
		}
	}
	
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    } 

}
