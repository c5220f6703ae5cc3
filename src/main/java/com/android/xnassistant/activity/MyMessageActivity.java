/*
 * Lists the user's messages in a pull-to-refresh list that loads 10 per page through
 * MineMessageTask. When the user is logged in, MineMessageAsync reads the cached first page from
 * CacheDB and either shows it or requests fresh data. Otherwise LoginActivity is started with
 * request code 1. Responses reach Mesagecallback, which caches page 1, passes non-empty pages to
 * updateUI to merge by pageNum, and toggles the empty view. The adapter reports message ids and
 * status through setMessageId, and both back paths return them with result code 1.
 */
package com.android.xnassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.adapter.MessageAdapter;
import com.android.xnassistant.base.BaseActivity;
import com.android.xnassistant.dbtools.CacheDB;
import com.android.xnassistant.dbtools.CacheData;
import com.android.xnassistant.entity.MessageEntity;
import com.android.xnassistant.entity.MessageListEntity;
import com.android.xnassistant.model.HandlerHelp;
import com.android.xnassistant.model.impl.BaseRequestCallBack;
import com.android.xnassistant.model.task.MineMessageTask;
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
 * 
 * 我的消息页面
 *
 */
public class MyMessageActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, MessageAdapter.RecordMessage
{
	/** 登录来源标记 **/
	private String Login_Tag = MyMessageActivity.class.getName();
	/** Context **/
	private Context context;
	/** 返回按钮 **/
	private LinearLayout title_left_icon;
	/** PullToRefreshListView **/
	private PullToRefreshListView listView;
	/** MessageAdapter **/
	private MessageAdapter adapter;
	/** progress **/
	private ProgressBar progress;
	/** 数据列表 **/
	private List<MessageEntity> list, oldlist;
	/**编辑**/
	private TextView edit_tv;
	/**无数据**/
	private LinearLayout nodata_rel;
	/**缓存DB**/
	private CacheDB db;
	/**
	 * Filled by MineMessageAsync.doTask and read in its handler to choose between cache and
	 * network.
	 */
	private CacheData cacheinfoMsg;
	/**
	 * Kept so onDestroy can cancel the latest request. Each requestTask call replaces it.
	 */
	private MineMessageTask messageTask;
	/**点击操作后的返回结果**/
	private String msgIds,status;
	/**page num**/
	private int pageNum = 1;
	/**编辑按钮状态**/
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mymessage);
		initView();
		// 判断是否已经登陆
		boolean islogin = new SPUtil( getApplicationContext() ).getIsLogin();
		if ( !islogin)
		{
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra(LoginActivity.LOGIN_KEY, Login_Tag);
			startActivityForResult(intent, 1);
			
		} else
		{
			// Only the logged-in path looks at the cache. The logged-out path loads data later, in
			// onActivityResult.
			new MineMessageAsync().execute();
		}
	}
	
	/**
	 * 初始化
	 */
	private void initView()
	{
		context = this;
		title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		edit_tv = (TextView) findViewById(R.id.edit_tv);
		progress = (ProgressBar) findViewById(R.id.progress);
		listView = (PullToRefreshListView) findViewById(R.id.message_listview);
		nodata_rel = (LinearLayout) findViewById(R.id.nodata_rel);
		initListener();
		// The adapter is created once. Later pages are merged into its list instead of replacing
		// it.
		adapter = new MessageAdapter(this , Login_Tag);
		// 回调接口，获取过来的msgIds信息
		adapter.setRecordMessage(this);
		listView.setAdapter(adapter);
		// The database helper is created only once, even if initView runs again.
		if(db == null){
			db = new CacheDB(context);
		}
		
		
	}
	
	/**
	 * 监听事件
	 */
	private void initListener()
	{
		title_left_icon.setOnClickListener(this);
		edit_tv.setOnClickListener(this);
		listView.setOnRefreshListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 标题左侧 返回按钮
			case R.id.title_left_icon:
				// Returns the ids and status last reported by the adapter with result code 1; both
				// are null if setMessageId was never called. onKeyDown does the same for the back
				// key.
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("msgIds", msgIds);
				intent.putExtra("status", status);
				setResult(1, intent);
				finish();
				break;
			case R.id.edit_tv:
				// flag follows the button: false shows 编辑 with adapter state 0, true shows 完成 with
				// state 1. Each tap flips all three together.
				if (!flag)
				{
				    edit_tv.setText("完成");
					adapter.setState(1);
					adapter.notifyDataSetInvalidated(); 
					flag = true ; 
				}else{
					edit_tv.setText("编辑");
					adapter.setState(0);
					adapter.notifyDataSetInvalidated(); 
					flag = false ; 
				}
				break;
		}
	}
	
	public void requestTask()
	{
		if (ActivityUtil.isNetworkAvailable(context))
		{
			// Asks for page pageNum with a page size of "10". The callback decides how pageNum
			// moves.
			messageTask = new MineMessageTask(context , "10" , pageNum , Mesagecallback );
			messageTask.excute();
		} else
		{
            if(adapter != null){
            	// Offline with nothing listed, the empty view is shown and paging restarts at 1.
            	// Offline with rows already listed, they stay.
            	if(adapter.getList() == null || adapter.getList().size() == 0){
            		adapter.setList(null);
            		adapter.notifyDataSetChanged();
            		pageNum = 1 ; 
            		progress.setVisibility(View.GONE);
            		edit_tv.setVisibility(View.GONE);
            		nodata_rel.setVisibility(View.VISIBLE);
            	}
            	
    			// In both offline cases the refresh header is closed after one second, because no
    			// callback will arrive to close it.
    			listView.postDelayed( new Runnable() {
    				
    				@Override
    				public void run()
    				{
    					listView.onRefreshComplete();
    					
    				}
    			} , 1000);
            }
		}
		
	}
	
	/**
	 * 【我的消息】 回调
	 */
	BaseRequestCallBack Mesagecallback = new BaseRequestCallBack(MessageListEntity.class) {
		
		@Override
		public void onFailure(HttpException arg0, String arg1)
		{
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
		}
		
		@Override
		public void onResult(String json, String msg, int code, Object obj)
		{
			progress.setVisibility(View.GONE);
			// 返回99时弹出提示框
			if (code == 99)
			{ 
				// Code 99 shows an info dialog carrying the login tag and skips caching and list
				// updates. The refresh header is still closed at the end.
				try
				{
					ActivityUtil
							.showInfoDialog(MyMessageActivity.this, Login_Tag);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			} else
			{
				// Every other response for page 1 is cached raw under "mine_message", including one
				// with no messages.
				if (pageNum == 1)
					db.cacheSavaOrUpdate("mine_message" , json , CacheDB.time_advertisement);
				
				// A null entity or an empty list leaves the adapter untouched. After a pull-down
				// the old rows therefore stay, and pageNum stays 1.
				MessageListEntity messageListEntity = (MessageListEntity) obj;
				if (messageListEntity != null)
				{
					List<MessageEntity> lists = messageListEntity.getObj();
					list = null;
					if (lists != null && lists.size() > 0)
					{
						list = lists;
						updateUI();
					}
				}
				
				// The empty view shows while nothing is listed, and goes again once rows are.
				if(adapter == null){
					nodata_rel.setVisibility(View.VISIBLE);
	                edit_tv.setVisibility(View.GONE);
				}else if(adapter.getList() == null || adapter.getList().size() == 0 ){
					nodata_rel.setVisibility(View.VISIBLE);
	                edit_tv.setVisibility(View.GONE);
				}else{
					nodata_rel.setVisibility(View.GONE);
					edit_tv.setVisibility(View.VISIBLE);
				}
				
			}
			listView.onRefreshComplete();
		}
	};
	
	/**
	 * 刷新UI
	 */
	public void updateUI()
	{
		// Page 1 replaces the whole list and moves on to page 2. Later pages are merged into it.
		if (pageNum == 1)
		{
			adapter.setList(list);
			pageNum = 2;
		} else if (pageNum >= 2)
		{
			oldlist = adapter.getList();
			/*
			 * 过滤相同数据
			 */
			if (oldlist != null && oldlist.size() > 0)
			{
				// For each new message, the last old entry with the same id is removed; then all
				// new rows are appended. A repeated message therefore moves instead of appearing
				// twice. Example: old [a,b,c] with new [b,d] gives [a,c] after the removal, then
				// [a,c,b,d].
				for (int i = 0 ; i < list.size() ; i++)
				{
					for (int j = oldlist.size() - 1 ; j >= 0 ; j--)
					{
						String old_id = oldlist.get(j).getMessageid();
						String new_id = list.get(i).getMessageid();
						
						if (old_id.equals(new_id))
						{
							oldlist.remove(j);
							break;
						}
					}
				}
				
				oldlist.addAll(list);
			} else {
				// When nothing is listed yet, the new page becomes the list as it is.
				oldlist = list;
			}
			adapter.setList(oldlist);
			// Advances only after a non-empty page. An empty page means the next pull-up asks for
			// the same page again.
			pageNum++;
		}
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Pull-down always restarts at page 1 and stamps the header with the current date and
		// time.
		pageNum = 1;
		String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy();
		startLabels.setLastUpdatedLabel(label);
		// 发起请求
		requestTask();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Asks for pageNum, which updateUI has already moved past the last page received.
		requestTask();
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{ // 登录请求返回
			// If the user comes back from login still logged out, the screen closes. Otherwise the
			// first page loads as if pulled down, with the progress bar shown.
			boolean islogin = new SPUtil( getApplicationContext() ).getIsLogin();
			if ( !islogin)
			{
				finish();
				return;
			}
			progress.setVisibility(View.VISIBLE);
			onPullDownToRefresh(listView);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event)
	{
		// Sends the same result as the title back icon, and super still receives the key event
		// after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("msgIds", msgIds);
			intent.putExtra("status", status);
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the last request started by requestTask, if there was one.
		if(messageTask != null){
			messageTask.cancelTask();
		}
	}
	
	@Override
	public void setMessageId(String msgs , String status)
	{
		// Each call replaces the previous values, so only the latest ids and status are returned
		// on exit.
		msgIds = msgs;
		this.status = status;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	};
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * doTask only reads the cached row. handler then chooses between showing that cache and
	 * requesting page pageNum, and shows the progress bar only when it sends a request.
	 */
	class MineMessageAsync extends HandlerHelp{

		@Override
		public void doTask()
		{
			cacheinfoMsg = db.getCacheDataByName("mine_message");
		}

		@Override
		public void handler()
		{
			// A request is sent when there is no cache, or when TimeUtil.datePk returns false for
			// the current time and the cache time. Otherwise the cache is used only if the user is
			// logged in and getAPNType returns -1; any other value sends a request.
			if(cacheinfoMsg == null || !TimeUtil.datePk(TimeUtil.getCurrentTime(), cacheinfoMsg.getCache_time())){
				progress.setVisibility(View.VISIBLE);
				requestTask();
			}else{
				boolean islogin = new SPUtil(context).getIsLogin();
				if (!islogin)
				{
					progress.setVisibility(View.VISIBLE);
					requestTask();
				}else {
					if(ActivityUtil.getAPNType(context) != -1){
						progress.setVisibility(View.VISIBLE);
						requestTask();
					}else {
						String result = cacheinfoMsg.getCache_data();
						// The cached JSON is parsed with the same entity class as a live response.
						// An empty list leaves the adapter unchanged. pageNum stays 1, so a later
						// pull-up asks for page 1 and replaces the list.
						MessageListEntity Entity=(MessageListEntity) ParseUtil.parseResultObj(result, MessageListEntity.class);
						List<MessageEntity>lists=Entity.getObj();
						if(lists != null && lists.size() > 0){
							list = lists ;
						adapter.setList(list);
						adapter.notifyDataSetChanged();
						}
					}
			    }
			}
		}
		
	}
}
