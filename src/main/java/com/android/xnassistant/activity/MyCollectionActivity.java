/*
 * Lists job entries in a pull-to-refresh list, fetched page by page through MineCollectTask at ten
 * rows per request. Every resume resets to page 1 and runs MineCollectAsync, which reads the
 * "mine_collect" cache row and either shows the cached page or starts a network request. Answers
 * come back through collectcallback. It caches non-empty first pages and passes non-empty pages to
 * updateUI, which replaces or appends rows and advances pageNum. The refresh handlers,
 * requestTask, updateUI and the callback share pageNum. An edit button switches the adapter
 * between states 0 and 1, and a tapped row opens JobInfoActivity.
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
import com.android.xnassistant.adapter.JobAdapter;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.dbtools.CacheDB;
import com.android.xnassistant.dbtools.CacheData;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.entity.PageJobListEntity;
import com.android.xnassistant.model.HandlerHelp;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.MineCollectTask;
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
 * 我的收藏Activity
 */
public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Only the latest task started is kept here, for onDestroy to cancel.
	 */
	private MineCollectTask collectTask;
	private LinearLayout title_left_icon;
	private TextView edit_tv;
	private JobAdapter adapter;
	private PageJobListEntity jobListEntity;
	private List<PageJobEntity> list;
	private List<PageJobEntity> oldlist;
	private PullToRefreshListView collection_list;
	/**
	 * Tracks edit mode. onClick flips it along with the button text and the adapter state.
	 */
	private boolean flag = false;
	private ProgressBar progress;
	/**
	 * Page to request next. It is 1 until updateUI shows a page, then 2, and after that it grows
	 * by one for each page appended.
	 */
	private int pageNum = 1;
	private LinearLayout nodata_rel;
	/**
	 * The class name is the tag handed to JobAdapter and to the info dialog shown on code 99.
	 */
	private String Login_Tag = MyCollectionActivity.class.getName();

    private CacheData cacheinfoCollect;
	private CacheDB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myclloction);
		initViews();			
	}
	
	private void initViews() {
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		edit_tv = (TextView) findViewById(R.id.edit_tv);
		collection_list = (PullToRefreshListView) findViewById(R.id.collection_list);
		progress = (ProgressBar) findViewById(R.id.progress);
		nodata_rel = (LinearLayout) findViewById(R.id.nodata_rel);
		adapter = new JobAdapter(this, Login_Tag);
		collection_list.setAdapter(adapter);
		if (db == null) {
			db = new CacheDB(getApplicationContext());
		}
		title_left_icon.setOnClickListener(this);
		edit_tv.setOnClickListener(this);
		collection_list.setOnItemClickListener(this);
		collection_list.setOnRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// Runs on every resume, so returning from another screen reloads page 1 from the cache or
		// the network.
		pageNum = 1;
		new MineCollectAsync().execute();
		MobclickAgent.onResume(this);
	}
	/**
	 * doTask fills cacheinfoCollect from the "mine_collect" row, and handler acts on that field.
	 * Cached rows are used only if the row exists, TimeUtil.datePk on now and the cache time is
	 * true, getAPNType gives -1, ApplicationXN.isCollect is false and SPUtil says the user is
	 * logged in. Any other case shows the progress bar and calls requestTask.
	 */
	class MineCollectAsync extends HandlerHelp {

		@Override
		public void doTask() {
            cacheinfoCollect = db.getCacheDataByName("mine_collect");
		}

		@Override
		public void handler() {
			if (cacheinfoCollect == null || !TimeUtil.datePk(TimeUtil.getCurrentTime(),
					cacheinfoCollect.getCache_time())) {
				progress.setVisibility(View.VISIBLE);
				requestTask();
			} else {
				if (ActivityUtil.getAPNType(MyCollectionActivity.this) != -1) {
					progress.setVisibility(View.VISIBLE);
					requestTask();
				} else {
					if (ApplicationXN.isCollect) {
						progress.setVisibility(View.VISIBLE);
						requestTask();
					} else {
						if (!new SPUtil(MyCollectionActivity.this).getIsLogin()) {
							progress.setVisibility(View.VISIBLE);
							requestTask();
						} else {
							// Showing the cache leaves pageNum at 1. The next pull-up then fetches
							// page 1 again, and updateUI replaces these rows rather than adding to
							// them.
							String result = cacheinfoCollect.getCache_data();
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
			// Turning edit mode on gives the adapter state 1 and the label "完成". Turning it off
			// restores state 0 and "编辑".
			if (!flag) {
				edit_tv.setText("完成");
				adapter.setState(1);
				adapter.notifyDataSetChanged();
				flag = true;
			} else {
				edit_tv.setText("编辑");
				adapter.setState(0);
				adapter.notifyDataSetChanged();
				flag = false;
			}
			break;

		default:
			break;
		}
	}

	BaseRequestCallBack collectcallback = new BaseRequestCallBack(
			PageJobListEntity.class) {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			progress.setVisibility(View.GONE);
			collection_list.onRefreshComplete();
		}

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			progress.setVisibility(View.GONE);
			// Code 99 opens the info dialog tagged with this class name, and code 0 is success.
			// Other codes only hide the progress bar. Every answer ends the pull.
			if (code == 99) {
				ActivityUtil.showInfoDialog(MyCollectionActivity.this,Login_Tag);
			} else if (code == 0) {
				jobListEntity = (PageJobListEntity) obj;
				List<PageJobEntity> lists = jobListEntity.getObj();
				if (lists != null&&lists.size()>0) {
                    // Unlike the apply list, only a non-empty response is cached, so an empty page
                    // never overwrites stored rows. Only page 1 is cached.
                    if (pageNum == 1)
                        db.cacheSavaOrUpdate("mine_collect",result,CacheDB.time_advertisement);
					list = lists;
					updateUI();
				} else {
					// The no-data view and hidden edit button appear only if the adapter never
					// received a list. With rows already shown, an empty page changes nothing.
					if (adapter.getList()==null) {
                        edit_tv.setVisibility(View.GONE);
						nodata_rel.setVisibility(View.VISIBLE);
					}
				}
			}
			collection_list.onRefreshComplete();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (ActivityUtil.isNetworkAvailable(MyCollectionActivity.this)) {
			Intent intent = new Intent(instance, JobInfoActivity.class);
			oldlist = adapter.getList();
			// The click position is one more than the adapter index, so a click at position 1
			// opens row 0. Nothing opens while offline.
			intent.putExtra("job_info", oldlist.get(position - 1));
			startActivity(intent);
		}
	}

	public void requestTask() {
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			// Requests the current page as a string, with the page size fixed at "10".
			collectTask = new MineCollectTask(getApplicationContext(),
					pageNum + "", "10", collectcallback);
			collectTask.excute();
		} else {
			// Offline with no list yet, the empty state is shown and paging resets to 1. Existing
			// rows are left alone, and in every offline case the pull indicator is closed after
			// 1000 ms.
			if (adapter != null) {
				if (adapter.getList()==null) {
					adapter.setList(null);
					adapter.notifyDataSetChanged();
					pageNum = 1;
					progress.setVisibility(View.GONE);
                    edit_tv.setVisibility(View.GONE);

					nodata_rel.setVisibility(View.VISIBLE);
				}
				collection_list.postDelayed(new Runnable() {

					@Override
					public void run() {
						collection_list.onRefreshComplete();
					}
				}, 1000);
			}
		}
	}

	public void updateUI() {
		// Example: with pageNum at 1, a non-empty answer replaces the adapter list and pageNum
		// becomes 2. The next pull-up requests "2", those rows are added to the end and pageNum
		// becomes 3. Empty answers never call this, so pageNum stays put and the same page is
		// asked for again.
		if (pageNum == 1) {
			adapter.setList(list);
			pageNum = 2;
		} else if (pageNum >= 2) {
			oldlist = adapter.getList();
			// Adds the new rows to the adapter's current list object in place, then sets that
			// object back.
			oldlist.addAll(list);
			adapter.setList(oldlist);
			pageNum++;
		}
		adapter.notifyDataSetChanged();
		collection_list.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		// Shows the current date and time, abbreviated, as the header's last-updated label.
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
		// Uses pageNum unchanged, since updateUI has already advanced it past the last page shown.
		requestTask();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1. A logged-out user leaves this screen; otherwise the list is reloaded
		// from page 1.
		if (requestCode == 1) {
			if (! new SPUtil(getApplicationContext()).getIsLogin()) {
				finish();
				return;
			}
			progress.setVisibility(View.VISIBLE);
			onPullDownToRefresh(collection_list);
		}		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the last started task, if a request was ever made.
		if (collectTask!=null) {
			collectTask.cancelTask();
		}
	}
	
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics session that MobclickAgent.onResume began in onResume.
        MobclickAgent.onPause(this);
    } 

}
