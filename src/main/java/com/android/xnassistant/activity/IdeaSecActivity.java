/*
 * Shows the user's own feedback entries in a paged pull-to-refresh list backed by IdeaSecAdapter.
 * Each start resets to page 1 and runs MineIdeaSecAsync, which reads the "mine_ideasec" entry from
 * CacheDB and either shows it or calls requestTask. requestTask asks IdeaSecTask for page pageNum,
 * and Mesagecallback passes a non-empty page to updateUI, which replaces or extends the adapter
 * list and advances pageNum. Pull-down restarts at page 1 and pull-up asks for the next page.
 * Tapping an entry opens IdeaSecActivityDetails with the entry as the "details" extra.
 */
package com.android.xnassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.adapter.IdeaSecAdapter;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.dbtools.CacheDB;
import com.android.xnassistant.dbtools.CacheData;
import com.android.xnassistant.entity.IdeaSecEntity;
import com.android.xnassistant.entity.IdeaSecListEntity;
import com.android.xnassistant.model.HandlerHelp;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.IdeaSecTask;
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

public class IdeaSecActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView center_tv;
	private LinearLayout left_title;
	private ImageView right_title;
	private String content;
	private Button btn_back_ideaAty;
	private PullToRefreshListView listView;
	private Context context;
	/**
	 * This is the page the next request asks for. While it is 1, the next shown page replaces the
	 * list.
	 */
	private int pageNum = 1;
	private ProgressBar progress;
	private RelativeLayout rl_noReply,rel_ideaSecList;
	private CacheDB db;
	private CacheData cacheinfoMsg;
	private IdeaSecAdapter adapter;
	List<IdeaSecEntity> oldlist;
	List<IdeaSecEntity> list;
	PullToRefreshListView IdeaSec_listview;
	IdeaSecTask ideaSecTask;

	private String Login_Tag = IdeaSecActivity.class.getName();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea_sec);
		initView();
	}
	
	@Override
	protected void onStart() {
		// The cache check and request repeat every time the screen becomes visible, including
		// after returning from the details screen, and start again at page 1.
		super.onStart();
		pageNum = 1;
		//加载缓存消息
		new MineIdeaSecAsync().execute();
	}
	
	private void initView() {
		context = this;
		progress=(ProgressBar) findViewById(R.id.progress);
		center_tv = (TextView) findViewById(R.id.title_text);
		left_title = (LinearLayout) findViewById(R.id.title_left_icon);
		right_title = (ImageView) findViewById(R.id.title_right_icon);
		btn_back_ideaAty = (Button) findViewById(R.id.btn_back_ideaAty);
		rl_noReply = (RelativeLayout) findViewById(R.id.rl_noReply);
		rel_ideaSecList = (RelativeLayout) findViewById(R.id.rel_ideaSecList);
		
		center_tv.setText("我的反馈");
		right_title.setVisibility(View.GONE);
		rl_noReply.setVisibility(View.GONE);
		
		listView = (PullToRefreshListView) findViewById(R.id.ideaSec_listview);
		initListener();
		adapter = new IdeaSecAdapter(this,new IdeaSecAdapter.IdeaSecOnItemClickListener() {
			@Override
			public void onItemClick(IdeaSecEntity ideaSecEntity) {
				Intent ideaDetails = new Intent(IdeaSecActivity.this,IdeaSecActivityDetails.class);
				ideaDetails.putExtra("details", ideaSecEntity);
				startActivity(ideaDetails);
			}
		});
		
		listView.setAdapter(adapter);
		// Opened here so the database exists before onStart runs MineIdeaSecAsync, which reads
		// from it.
		if (db == null) {
			db = new CacheDB(context);
		}
		
	}

	private void initListener() {
		left_title.setOnClickListener(this);
		btn_back_ideaAty.setOnClickListener(this);
		listView.setOnRefreshListener(this);
	}
	
	/**
	 * Example: after onStart pageNum is 1, so the first page replaces the list and pageNum becomes
	 * 2. A pull-up then fetches page 2, which is added to the adapter's current list, and pageNum
	 * becomes 3. A page is added only when the existing list is non-empty.
	 */
	public void updateUI() {
		if(pageNum==1) {
			adapter.setList(list);
			pageNum=2;
		}else if(pageNum>=2) {
			oldlist=adapter.getList();
			if(oldlist!=null&&oldlist.size()>0) {
				oldlist.addAll(list);
			}
			adapter.setList(oldlist);
			pageNum++;
		}
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}
	
	//请求服务器数据
	public void requestTask() {
		// The string "10" is passed to IdeaSecTask along with pageNum, and the answer arrives in
		// Mesagecallback.
		if (ActivityUtil.isNetworkAvailable(context)) {
			ideaSecTask = new IdeaSecTask(
					context, pageNum, "10", Mesagecallback);
			ideaSecTask.excute();
		}else
		{
			// When offline and the adapter has no list, pageNum goes back to 1 and the progress
			// bar and list container are hidden. In every offline case the refresh indicator is
			// closed one second later.
			if(adapter!=null) {
				if(adapter.getList()==null) {
					adapter.setList(null);
					adapter.notifyDataSetChanged();
					pageNum=1;
					progress.setVisibility(View.GONE);
					rel_ideaSecList.setVisibility(View.GONE);
				}
				listView.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.onRefreshComplete();
					}
				}, 1000);
			}
		}
	}
	
	BaseRequestCallBack Mesagecallback = new BaseRequestCallBack(IdeaSecListEntity.class) {

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
		}

		@Override
		public void onResult(String result, String alert, int code, Object obj) {
			// On every answer the progress bar is hidden here and the refresh indicator is closed
			// at the end, whatever the code.
			progress.setVisibility(View.GONE);
			if (code == 99) {
				try {
					ActivityUtil.showInfoDialog(IdeaSecActivity.this,Login_Tag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (code == 0) {
					IdeaSecListEntity Entity=(IdeaSecListEntity) obj;
					if(Entity!=null) {
						List<IdeaSecEntity> lists = Entity.getObj();
						// Cleared first, so an empty page leaves list null and skips updateUI.
						// pageNum then stays the same, and the next pull-up asks for that page
						// again.
						list=null;
						if(lists.size()>0) {
							// A non-empty page 1 overwrites the cached entry, using the expiry
							// CacheDB.time_advertisement.
							if (pageNum == 1)
								db.cacheSavaOrUpdate("mine_ideasec", result, CacheDB.time_advertisement);
							list=lists;
							updateUI();
						}
					}else {
						// A code-0 answer with no parsed entity hides the list container only when
						// nothing is shown yet.
						if ((adapter.getList()==null||adapter.getList().size() == 0)) {
							rel_ideaSecList.setVisibility(View.GONE);	
						}
					}
				}
			}
			listView.onRefreshComplete();
		}
	};
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_icon:
			case R.id.btn_back_ideaAty:
			finish();
			break;
		default:
			break;
		}
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class MineIdeaSecAsync extends HandlerHelp {

		@Override
		public void doTask() {

			// Only the database read happens here; handler below uses cacheinfoMsg to decide what
			// to show.
			cacheinfoMsg = db.getCacheDataByName("mine_ideasec");

		}

		@Override
		public void handler() {
			// A request is made when there is no cache entry, when datePk returns false for the
			// current time against the stored time, when SPUtil reports no login, or when
			// getAPNType returns anything but -1. Only the remaining case shows the cached page.
			// pageNum stays 1 there, so the next shown page replaces it.
			if (cacheinfoMsg == null|| !TimeUtil.datePk(TimeUtil.getCurrentTime(), cacheinfoMsg.getCache_time())) {
				progress.setVisibility(View.VISIBLE);
				requestTask();
			} else {
				if(!new SPUtil(context).getIsLogin()){
					progress.setVisibility(View.VISIBLE);
					requestTask();
					
				}else if(ActivityUtil.getAPNType(context)!=-1){
					progress.setVisibility(View.VISIBLE);
					requestTask();
				}
				else{
					String result=cacheinfoMsg.getCache_data();
					IdeaSecListEntity Entity=(IdeaSecListEntity) ParseUtil.parseResultObj(result, IdeaSecListEntity.class);
					List<IdeaSecEntity> lists = Entity.getObj();
					if(lists!=null&&lists.size()>0) {
						list = lists;
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With pageNum back at 1, updateUI replaces the list, and a non-empty answer also
		// overwrites the cache entry.
		pageNum = 1;
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		ILoadingLayout startLabels = refreshView
				.getLoadingLayoutProxy();
		startLabels.setLastUpdatedLabel(label);
		requestTask();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses pageNum as the last shown page left it.
		requestTask();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a request that may still be running; the task exists only if a network was
		// available at some request.
		if(ideaSecTask!=null) {
			ideaSecTask.cancelTask();
		}
	}
}
