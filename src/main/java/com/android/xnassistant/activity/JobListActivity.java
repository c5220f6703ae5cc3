/*
 * Android screen that lists job postings page by page, either starting from search results passed
 * in the intent or by fetching the latest jobs from the server. Pulling down resets to page 1 and
 * reloads; pulling up asks for the next page. The flag field decides whether a load goes through
 * requestTask (plain search) or sortTask (salary-filtered search), and each has its own callback.
 * Both callbacks hand the received page to updateUI, which replaces or merges the adapter's list
 * and advances pageNum. The salary and sort pop-ups change the shared query fields and then reload
 * from page 1.
 */
package com.android.xnassistant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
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
import com.android.xnassistant.model.task.SearchTask;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.view.SortPopWindow;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @描述               ：最新职位列表
 */
public class JobListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView title_text;// 标题
    private LinearLayout title_left_icon;// 返回
    private ImageView title_right_icon;// 搜索
    /**
     * title_rel is the anchor that both pop-up menus drop down from; rel_nodata is made visible
     * only when there is nothing to list.
     */
    private RelativeLayout rel_nodata, title_rel, wages_rel, sort_rel;// 数据为空
    private PullToRefreshListView listView;// 列表
    private TextView wages_tv, sort_tv;// 按钮
    private ProgressBar progress;// 加载

    /**
     * Holds the most recent request so onDestroy can cancel it; each new request replaces the
     * reference.
     */
    private SearchTask searchTask;
    /**
     * Shared by both pop-ups; the click listeners dismiss whichever one was created last.
     */
    private SortPopWindow popWindow;
    private Context context;

    private JobAdapter adapter;

    /**
     * The most recently received page, or the intent's search results, that updateUI will apply;
     * this is not necessarily what the adapter shows.
     */
    private List<PageJobEntity> list;// 列表集合
    /**
     * Working reference to the adapter's current list, used when merging pages and when opening an
     * item.
     */
    private List<PageJobEntity> oldlist;// 集合

    /**
     * The order matters: each index matches a position in SalaryClickListener, which sets the
     * salary bounds for it.
     */
    private String salary[] = { "不限", "小于2000元/月", "2000-3000元/月",
            "3000-4000元/月", "4000-5000元/月", "5000-6000元/月", "6000-7000元/月",
            "7000-8000元/月" };
    /**
     * The order matters: each index matches a position in SortClickListener.
     */
    private String sort[] = { "默认排序", "发布时间(新-旧)", "薪资高低(高-低)", "薪资高低(低-高)",
            "招聘人数(多-少)" };

    /**
     * Next page to request: 1 means the reply replaces the list, and updateUI increments it after
     * each non-empty page. For example, it is 2 after the first load and 3 after one pull-up.
     */
    private int pageNum = 1;// 开始分页
    private String pagesize = "10";// 分页数
    /**
     * True only while a salary range other than "不限" is selected; it routes loads to sortTask
     * instead of requestTask.
     */
    private boolean flag = false;// 条件查询
    /**
     * The defaults match sort options 0 and 1: newest publish time first.
     */
    private String orderProperty = "p.publishtime";// 排序字段
    private String orderDirection = "DESC";// 排序类型
    /**
     * The salary bounds stay empty strings when no salary filter is chosen, and they are sent only
     * by sortTask.
     */
    private String salarymin = "";// 最低薪资
    private String salarymax = "";// 最高薪资
    /**
     * Overwritten in initViews by the intent's "name" extra, which is null when the intent has
     * none.
     */
    private String content = "";// 搜索关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_linshigon);
        initViews();
    }

    private void initViews() {
        context = JobListActivity.this;
        title_text = (TextView) findViewById(R.id.title_text);
        title_left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
        title_right_icon = (ImageView) findViewById(R.id.title_right_icon);
        rel_nodata = (RelativeLayout) findViewById(R.id.rel_nodata);
        title_rel = (RelativeLayout) findViewById(R.id.title);
        wages_rel = (RelativeLayout) findViewById(R.id.wages_rel);
        sort_rel = (RelativeLayout) findViewById(R.id.sort_rel);
        listView = (PullToRefreshListView) findViewById(R.id.lv);
        progress = (ProgressBar) findViewById(R.id.progress);
        wages_tv = (TextView) findViewById(R.id.wages);
        sort_tv = (TextView) findViewById(R.id.sort);
        initListener();

        // The adapter is attached before any data arrives, so both the intent path and the network
        // path only need to fill it.
        adapter = new JobAdapter(JobListActivity.this);
        listView.setAdapter(adapter);

        // A "joblist" extra means results are passed in from a search and shown as page 1 without
        // a request; an empty list shows the no-data view. With no extra, the latest jobs are
        // loaded through the pull-down path.
        list = (List<PageJobEntity>) getIntent()
                .getSerializableExtra("joblist");
        content = getIntent().getStringExtra("name");

        if (null != list) {
            if (list.size() > 0) {
                title_text.setText("职位搜索");
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                // The passed-in results count as page 1, so the first pull-up asks for page 2 of
                // the same search.
                pageNum = 2;
            } else
                rel_nodata.setVisibility(View.VISIBLE);
        } else {
            title_text.setText("最新职位");
            // The spinner stays visible until a callback or the offline branch hides it.
            progress.setVisibility(View.VISIBLE);
            onPullDownToRefresh(listView);
        }
    }

    private void initListener() {
        title_left_icon.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
        wages_rel.setOnClickListener(this);
        sort_rel.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    // 最新职位任务
    BaseRequestCallBack callback = new BaseRequestCallBack(
            PageJobListEntity.class) {

        // A failure only hides the spinner and closes the refresh gesture; the rows already shown
        // and pageNum stay as they were.
        @Override
        public void onFailure(HttpException error, String msg) {
            progress.setVisibility(View.GONE);
            listView.onRefreshComplete();
        }

        @Override
        public void onResult(String result, String alert, int code, Object obj) {
            progress.setVisibility(View.GONE);
            // A non-zero code is treated as a server-side error and its alert text is shown; only
            // code 0 is parsed as a PageJobListEntity.
            if (code != 0) {
                ActivityUtil.showShortToast(getApplicationContext(), alert);
            } else if (code == 0) {
                PageJobListEntity jobEntity = (PageJobListEntity) obj;
                List<PageJobEntity> lists = jobEntity.getObj();
                if (lists != null) {
                    // Stored in the field because updateUI reads the new page from list rather
                    // than from a parameter.
                    list = lists;
                    // An empty first page empties the list and shows the no-data view; on later
                    // pages an empty reply leaves the list unchanged.
                    if (list.size() > 0) {
                        updateUI();
                    } else if (pageNum == 1){
                        adapter.setList(null);
                        adapter.notifyDataSetChanged();
                        rel_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Runs on every outcome of onResult so the pull indicator never stays open.
            listView.onRefreshComplete();
        }
    };

    /**
     * Plain search with the keyword, page and order fields, without salary bounds. It hides the
     * no-data view before sending.
     */
    public void requestTask() {
        if (ActivityUtil.isNetworkAvailable(context)) {
            rel_nodata.setVisibility(View.GONE);
            // This constructor takes the keyword first, while the one in sortTask takes the page
            // number first.
            searchTask = new SearchTask(context, content, pageNum + "",
                    pagesize, orderProperty, orderDirection, callback);
            searchTask.excute();
        } else {
            // When offline, rows already shown are kept; only an empty adapter switches to the
            // no-data view and resets paging to page 1.
            if (adapter != null) {
                if (adapter.getList() == null) {
                    adapter.setList(null);
                    adapter.notifyDataSetChanged();
                    pageNum = 1;
                    rel_nodata.setVisibility(View.VISIBLE);
                }
                progress.setVisibility(View.GONE);
                // The refresh indicator is closed after a 1000 ms delay instead of at once.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 停止刷新
                        listView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    }

    // 条件查询任务
    BaseRequestCallBack sortcallback = new BaseRequestCallBack(
            PageJobListEntity.class) {

        // This mirrors callback, but it is a separate instance passed only to sortTask.
        @Override
        public void onFailure(HttpException error, String msg) {
            progress.setVisibility(View.GONE);
            listView.onRefreshComplete();
        }

        @Override
        public void onResult(String result, String alert, int code, Object obj) {
            progress.setVisibility(View.GONE);
            if (code != 0) {
                ActivityUtil.showShortToast(getApplicationContext(), alert);
            } else if (code == 0) {
                PageJobListEntity jobEntity = (PageJobListEntity) obj;
                List<PageJobEntity> lists = jobEntity.getObj();
                if (lists != null) {
                    // Like callback, an empty reply on page 1 clears the list, while an empty
                    // later page changes nothing.
                    list = lists;
                    if (list.size() > 0) {
                        updateUI();
                    } else if (pageNum == 1){
                        adapter.setList(null);
                        adapter.notifyDataSetChanged();
                        rel_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
            listView.onRefreshComplete();
        }
    };

    /**
     * Filtered search with the current keyword, order and salary bounds for page pageNum. It hides
     * the no-data view before sending.
     */
    public void sortTask() {
        // The offline handling matches requestTask.
        if (ActivityUtil.isNetworkAvailable(context)) {
            rel_nodata.setVisibility(View.GONE);
            // Sends the same order fields as requestTask plus salarymin and salarymax, so a sort
            // choice still applies while a salary filter is active.
            searchTask = new SearchTask(context, pageNum + "", pagesize,
                    content, orderProperty, orderDirection, salarymin,
                    salarymax, sortcallback);
            searchTask.excute();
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
                        // 停止刷新
                        listView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
    }

    /**
     * On page 1 the new page replaces the adapter's list. On later pages, old rows sharing a
     * positionid with a new row are removed and the new page is appended, so a repeated job
     * appears once, at its new position. Example: old [A,B,C] plus new [C,D] removes C, giving
     * [A,B,C,D].
     */
    public void updateUI() {
        if (pageNum == 1) {
            adapter.setList(list);
            pageNum = 2;
        } else if (pageNum >= 2) {
            oldlist = adapter.getList();
            if (oldlist != null) {
                if (oldlist.size() > 0) {
                    // 去掉旧列表中与新数据重复的职位
                    for (int i = 0; i < list.size(); i++) {
                        // Scanning from the end keeps indexes valid after remove(j), and the break
                        // removes at most one old row for each new row.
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
            }
            adapter.setList(oldlist);
            pageNum = pageNum + 1;
        }
        adapter.notifyDataSetChanged();
        // Also closes the refresh gesture here, because updateUI can be the last step of a load.
        listView.onRefreshComplete();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left_icon:
            finish();
            break;
        case R.id.wages_rel:
            // A new pop-up is built on each click; SalaryClickListener maps its positions onto the
            // salary array's order.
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
            startActivity(new Intent(getApplicationContext(),
                    SearchActivity.class));
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Opens the detail screen for the tapped job.
        Intent intent = new Intent(instance, JobInfoActivity.class);
        oldlist = adapter.getList();
        // 列表头占一个位置
        intent.putExtra("job_info", oldlist.get(pos - 1));
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the next reply replace the list rather than merge with it.
        // initViews and both pop-up listeners also call this directly to force a full reload.
        pageNum = 1;
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Sets the "last updated" label to the current date and time before the request goes out.
        ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy();
        // 更新时间
        startLabels.setLastUpdatedLabel(label);
        // The same flag is read on pull-up, so paging continues with the same kind of query.
        if (flag) {
            sortTask();
        } else {
            requestTask();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum is left unchanged here; it already points to the next page that updateUI will
        // merge.
        if (flag) {
            sortTask();
        } else {
            requestTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request still in flight, so its callback does not update a destroyed screen.
        if (searchTask != null) {
            searchTask.cancelTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; it is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * @描述 ：工资
     */
    private class SalaryClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Offline, a choice is ignored and the pop-up stays open.
            if (ActivityUtil.isNetworkAvailable(getApplicationContext())) {
                // Position 0 clears both bounds and flag, so later loads return to the plain
                // search. Other positions set a 1000-wide range, for example position 3 gives
                // "3000" to "4000".
                if (position == 0) {
                    flag = false;
                    salarymin = "";
                    salarymax = "";
                    onPullDownToRefresh(listView);
                    wages_tv.setText(salary[0]);
                    popWindow.dismiss();
                } else if (position == 1) {
                    // Position 1 sends a lower bound of "0", so it goes through the filtered
                    // search rather than the plain one.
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

    /**
     * @描述 ：排序
     */
    private class SortClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions 0 and 1 set the same order; only the button label differs. There is no
            // network check here, so offline the chosen task's offline branch runs.
            if (position == 0) {
                orderProperty = "p.publishtime";
                orderDirection = "DESC";
                onPullDownToRefresh(listView);
                sort_tv.setText("排序");
                popWindow.dismiss();
            } else if (position == 1) {
                orderProperty = "p.publishtime";
                orderDirection = "DESC";
                onPullDownToRefresh(listView);
                sort_tv.setText("发布时间(新-旧)");
                popWindow.dismiss();
            } else if (position == 2) {
                // The two salary orders use different columns: high-to-low sorts by salarymin
                // descending, and low-to-high sorts by salarymax ascending.
                orderProperty = "p.salarymin";
                orderDirection = "DESC";
                onPullDownToRefresh(listView);
                sort_tv.setText("薪资高低(高-低)");
                popWindow.dismiss();
            } else if (position == 3) {
                orderProperty = "p.salarymax";
                orderDirection = "ASC";
                onPullDownToRefresh(listView);
                sort_tv.setText("薪资高低(低-高)");
                popWindow.dismiss();
            } else if (position == 4) {
                // Orders by number of openings, most first.
                orderProperty = "p.recruitnumbers";
                orderDirection = "DESC";
                onPullDownToRefresh(listView);
                sort_tv.setText("招聘人数(多-少)");
                popWindow.dismiss();
            }
        }
    }

}
