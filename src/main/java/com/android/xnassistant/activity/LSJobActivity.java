/*
 * Shows a paged job list for the category whose sortid arrives in the launching intent, with a
 * salary filter, a sort order, pull-down refresh and pull-up paging. Every load goes through
 * onPullDownToRefresh or onPullUpToRefresh, which pick requestTask or sortTask depending on flag.
 * The chosen task sends pageNum, pagesize, sortid and the current order fields to AllJobTask, and
 * its callback either shows the no-data view or hands the page to updateUI. updateUI replaces or
 * merges the adapter's list and advances pageNum, so the next pull-up asks for the following page.
 * The two popup listeners change the filter or order fields and then restart from page 1.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.adapter.JobAdapter;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.entity.PageJobListEntity;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.AllJobTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.view.SortPopWindow;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class LSJobActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context context;
	private AllJobTask jobTask;
	private LinearLayout title_left_icon;
	private ImageView title_right_icon;

	private TextView title_text;

	/** 布局试图相关 */
	private PullToRefreshListView listView;
	private JobAdapter adapter;
	private RelativeLayout wages_rel;
	private RelativeLayout sort_rel;
	private TextView wages_tv;
	private TextView sort_tv;
	private ProgressBar progress;
	private RelativeLayout rel_nodata;
	private RelativeLayout title_rel;
	private SortPopWindow popWindow;
	/**
	 * Indices match the positions handled by SalaryClickListener.
	 */
	private String[] salary = { "不限", "小于2000元/月", "2000-3000元/月", "3000-4000元/月",
			"4000-5000元/月", "5000-6000元/月", "6000-7000元/月", "7000-8000元/月" };
	/**
	 * Indices match the positions handled by SortClickListener.
	 */
	private String[] sort = { "默认排序", "发布时间(新-旧)", "薪资高低(高-低)", "薪资高低(低-高)",
			"招聘人数(多-少)" };

	/** 数据相关 */
	private int pageNum = 1;
	/**
	 * Page size is kept as a string because AllJobTask takes every paging argument as text, as
	 * pageNum + "" shows.
	 */
	private String pagesize = "10";

	/**
	 * False loads through requestTask with no salary bounds; true loads through sortTask with
	 * salarymin and salarymax. Only SalaryClickListener changes it, and its first row sets it back
	 * to false.
	 */
	private boolean flag = false;

	/**
	 * Both request paths send these two fields, so a sort choice applies whether or not a salary
	 * filter is active.
	 */
	private String orderProperty = "p.publishtime";
	private String orderDirection = "DESC";
	/**
	 * Read from the intent in onCreate; it picks the title and is sent with every request.
	 */
	private String sortid = "";
	/**
	 * Empty strings mean no bound; they are sent only by sortTask.
	 */
	private String salarymin = "";
	private String salarymax = "";
	/**
	 * list holds the page most recently returned by the server; oldlist is the adapter's list
	 * while updateUI merges into it.
	 */
	private List<PageJobEntity> list;
	private List<PageJobEntity> oldlist;

	/**
	 * Handles responses to requestTask; sortcallback below does the same for sortTask.
	 */
	BaseRequestCallBack callback = new BaseRequestCallBack(
			PageJobListEntity.class) {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
		}

		@Override
		public void onResult(String result, String message, int code,
				Object obj) {
			progress.setVisibility(View.GONE);
			// A non-zero code only shows the server message; the list on screen and pageNum stay
			// unchanged.
			if (code != 0) {
				ActivityUtil.showShortToast(getApplicationContext(), message);
			} else if (code == 0) {
				PageJobListEntity jobEntity = (PageJobListEntity) obj;
				List<PageJobEntity> lists = jobEntity.getObj();
				if (lists != null) {
					list = lists;
					// An empty first page empties the list and shows the no-data view. On later
					// pages the current list stays as it is.
					if (list.size() > 0) {
						updateUI();
					} else if (pageNum == 1) {
						adapter.setList(null);
						adapter.notifyDataSetChanged();
						rel_nodata.setVisibility(View.VISIBLE);
					}
				}
			}
			// The refresh indicator is stopped on every outcome, including a null page, so the
			// pull gesture never stays stuck.
			listView.onRefreshComplete();
		}
	};

	/**
	 * Same handling as callback, kept separate so that sortTask has its own receiver.
	 */
	BaseRequestCallBack sortcallback = new BaseRequestCallBack(
			PageJobListEntity.class) {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
		}

		@Override
		public void onResult(String result, String message, int code,
				Object obj) {
			progress.setVisibility(View.GONE);
			if (code != 0) {
				ActivityUtil.showShortToast(getApplicationContext(), message);
			} else if (code == 0) {
				PageJobListEntity jobEntity = (PageJobListEntity) obj;
				List<PageJobEntity> lists = jobEntity.getObj();
				if (lists != null) {
					list = lists;
					if (list.size() > 0) {
						updateUI();
					} else if (pageNum == 1) {
						adapter.setList(null);
						adapter.notifyDataSetChanged();
						rel_nodata.setVisibility(View.VISIBLE);
					}
				}
			}
			listView.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_linshigon);
		sortid = getIntent().getStringExtra("sortid");
		initViews();
	}

	private void initViews() {
		context = this;
		title_text = (TextView) findViewById(R.id.title_text);
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		title_right_icon = (ImageView) findViewById(R.id.title_right_icon);

		// Any other sortid leaves the title as the layout defines it.
		if (sortid.equals("SORT000000000001")) {
			title_text.setText("临时工");
		} else if (sortid.equals("SORT000000000002")) {
			title_text.setText("长期工");
		} else if (sortid.equals("SORT000000000003")) {
			title_text.setText("实习就业");
		} else if (sortid.equals("SORT000000000004")) {
			title_text.setText("企业直招");
		}
		rel_nodata = (RelativeLayout) findViewById(R.id.rel_nodata);
		title_rel = (RelativeLayout) findViewById(R.id.title);
		wages_rel = (RelativeLayout) findViewById(R.id.wages_rel);
		sort_rel = (RelativeLayout) findViewById(R.id.sort_rel);
		listView = (PullToRefreshListView) findViewById(R.id.lv);
		progress = (ProgressBar) findViewById(R.id.progress);
		wages_tv = (TextView) findViewById(R.id.wages);
		sort_tv = (TextView) findViewById(R.id.sort);

		// Listeners are attached before the first load so that refresh callbacks reach this
		// activity.
		initListener();
		adapter = new JobAdapter(this);

		listView.setAdapter(adapter);
		progress.setVisibility(View.VISIBLE);
		// The first load goes through the pull-down path, which resets pageNum to 1 and sets the
		// last-updated label.
		onPullDownToRefresh(listView);
	}

	private void initListener() {
		title_left_icon.setOnClickListener(this);
		title_right_icon.setOnClickListener(this);
		wages_rel.setOnClickListener(this);
		sort_rel.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	/**
	 * Starts an unfiltered load of pageNum; jobTask keeps the reference so that onDestroy can
	 * cancel it.
	 */
	public void requestTask() {
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			rel_nodata.setVisibility(View.GONE);
			jobTask = new AllJobTask(getApplicationContext(), pageNum + "",
					pagesize, sortid, orderProperty, orderDirection, callback);
			jobTask.excute();
		} else {
			// Offline: the no-data view is shown only when nothing has loaded yet, so a list
			// already on screen stays visible.
			if (adapter != null) {
				if (adapter.getList() == null) {
					adapter.setList(null);
					adapter.notifyDataSetChanged();
					pageNum = 1;
					rel_nodata.setVisibility(View.VISIBLE);
				}
				progress.setVisibility(View.GONE);
				// The refresh indicator is ended one second after this call.
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 1000);
			}
		}
	}

	/**
	 * Same as requestTask, but it also sends the salary bounds and reports to sortcallback.
	 */
	public void sortTask() {
		if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
			rel_nodata.setVisibility(View.GONE);
			jobTask = new AllJobTask(getApplicationContext(), pageNum + "",
					pagesize, sortid, orderProperty, orderDirection, salarymin,
					salarymax, sortcallback);
			jobTask.excute();
		} else {
			if (adapter != null) {
				if (adapter.getList() == null) {
					adapter.setList(null);
					adapter.notifyDataSetChanged();
					pageNum = 1;
					rel_nodata.setVisibility(View.VISIBLE);
				}
				progress.setVisibility(View.GONE);
				listView.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 1000);
			}
		}
	}

	/**
	 * Page 1 replaces the adapter's list and moves on to page 2. Later pages merge: for each new
	 * entry the last old entry with the same positionid is removed, then the whole page is
	 * appended. For example, old [A,B,C] and new [C,D] give [A,B] after removal, then [A,B,C,D].
	 */
	public void updateUI() {
		// pageNum 1 means a fresh load. For example, the first page sets pageNum to 2, and a
		// pull-up then loads page 2 and leaves pageNum at 3.
		if (pageNum == 1) {
			adapter.setList(list);
			pageNum = 2;
		} else if (pageNum >= 2) {
			oldlist = adapter.getList();
			if (oldlist != null && oldlist.size() > 0) {
				// drop old entries that come again in the new page
				for (int i = 0; i < list.size(); i++) {
					for (int j = oldlist.size() - 1; j >= 0; j--) {
						String old_id = oldlist.get(j).getPositionid();
						String new_id = list.get(i).getPositionid();
						if (old_id.equals(new_id)) {
							oldlist.remove(j);
							break;
						}
					}
				}
				oldlist.addAll(list);
			}
			adapter.setList(oldlist);
			// pageNum moves on only after a non-empty page, because the callbacks call updateUI
			// only when the page has entries.
			pageNum++;
		}
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			// With a popup showing, the back icon only closes the popup; otherwise it closes the
			// activity.
			if (popWindow != null) {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;

		case R.id.wages_rel:
			// Each tap builds a new popup and replaces the field, so the back handling below only
			// sees the most recent one.
			popWindow = new SortPopWindow(context, new SalaryClickListener());
			popWindow.showAsDropDown(title_rel, 0, 0);
			popWindow.setStr(salary);
			break;
		case R.id.sort_rel:
			popWindow = new SortPopWindow(context, new SortClickListener());
			popWindow.setStr(sort);
			popWindow.showAsDropDown(title_rel, 0, 0);
			break;
		case R.id.title_right_icon:
			Intent intent = new Intent(getApplicationContext(),
					SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(instance, JobInfoActivity.class);
		// position is one higher than the adapter index, so one is subtracted before the entry is
		// read.
		intent.putExtra("job_info", (Serializable) adapter.getList().get(
				position - 1));
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from page 1; the fetched page then replaces the adapter's
		// list in updateUI.
		pageNum = 1;
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy();
		startLabels.setLastUpdatedLabel(label);
		// flag decides whether the salary bounds are sent with the request.
		if (flag) {
			sortTask();
		} else {
			requestTask();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike pull-down, pageNum is kept, so this fetches the page after the last one that
		// returned entries.
		if (flag) {
			sortTask();
		} else {
			requestTask();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the task started last is held, so only that one is cancelled.
		if (jobTask != null) {
			jobTask.cancelTask();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with an open popup is consumed after dismissing it. Otherwise finish() runs and the
		// key still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popWindow != null) {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
					return true;
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private class SalaryClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With no network a tap does nothing and the popup stays open.
			if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
				// Each row sets bounds that match its label; for example row 3 sets "3000" and
				// "4000" with flag true, so the reload goes through sortTask. Row 0 clears both
				// bounds and goes back to requestTask.
				if (position == 0) {
					flag = false;
					salarymin = "";
					salarymax = "";
					wages_tv.setText("薪资");
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				} else if (position == 1) {
					flag = true;
					salarymin = "0";
					salarymax = "2000";
					wages_tv.setText(salary[1]);
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				} else if (position == 2) {
					flag = true;
					salarymin = "2000";
					salarymax = "3000";
					wages_tv.setText(salary[2]);
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				} else if (position == 3) {
					flag = true;
					salarymin = "3000";
					salarymax = "4000";
					wages_tv.setText(salary[3]);
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				} else if (position == 4) {
					flag = true;
					salarymin = "4000";
					salarymax = "5000";
					wages_tv.setText(salary[4]);
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				} else if (position == 5) {
					flag = true;
					salarymin = "5000";
					salarymax = "6000";
					wages_tv.setText(salary[5]);
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				} else if (position == 6) {
					flag = true;
					salarymin = "6000";
					salarymax = "7000";
					wages_tv.setText(salary[6]);
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				} else if (position == 7) {
					flag = true;
					salarymin = "7000";
					salarymax = "8000";
					wages_tv.setText(salary[7]);
					onPullDownToRefresh(listView);
					popWindow.dismiss();
				}
			}
		}
	}

	private class SortClickListener implements AdapterView.OnItemClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows 0 and 1 send the same order, publish time descending; row 0 also resets the
			// label to its plain heading.
			if (position == 0) {
				orderProperty = "p.publishtime";
				orderDirection = "DESC";
				// Sort choices do not check the network or change flag, so the reload keeps any
				// active salary filter.
				onPullDownToRefresh(listView);
				sort_tv.setText("排序");
				popWindow.dismiss();
			} else if (position == 1) {
				orderProperty = "p.publishtime";
				orderDirection = "DESC";
				onPullDownToRefresh(listView);
				sort_tv.setText(sort[1]);
				popWindow.dismiss();
			} else if (position == 2) {
				orderProperty = "p.salarymin";
				orderDirection = "DESC";
				onPullDownToRefresh(listView);
				sort_tv.setText(sort[2]);
				popWindow.dismiss();
			} else if (position == 3) {
				// Low-to-high salary is sent as salarymax ascending, while high-to-low is sent as
				// salarymin descending.
				orderProperty = "p.salarymax";
				orderDirection = "ASC";
				onPullDownToRefresh(listView);
				sort_tv.setText(sort[3]);
				popWindow.dismiss();
			} else if (position == 4) {
				orderProperty = "p.recruitnumbers";
				orderDirection = "DESC";
				onPullDownToRefresh(listView);
				sort_tv.setText(sort[4]);
				popWindow.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page resume to the analytics agent; onPause reports the pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
