/*
 * Exercises the job list screens (latest jobs, a category list and search results) through the
 * pull-to-refresh list each one shows. The helpers unwrap the refreshable view to its inner
 * ListView and skip adapter row 0, the refresh header, so jobs and names see only real entries.
 * kind opens a category by its sort id and waits for the first load. Tests open the salary or sort
 * dropdown with click and pick an entry by index with choose. Because loading is asynchronous,
 * they then poll until the list reflects the new request; pullUp and drag stand in for the
 * gestures that fetch the next page or reload page 1.
 */
package com.android.xnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.xnassistant.activity.JobInfoActivity;
import com.android.xnassistant.activity.JobListActivity;
import com.android.xnassistant.activity.LSJobActivity;
import com.android.xnassistant.activity.SearchActivity;
import com.android.xnassistant.entity.PageJobEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class JobListTest extends AppTest {

	private static ListView list(android.app.Activity screen) {
		// The refreshable widget's first child is the ListView that holds the adapter.
		return (ListView) ((PullToRefreshListView) screen.findViewById(R.id.lv)).getChildAt(0);
	}

	/** The jobs a list shows, past its refresh header. */
	private static List<PageJobEntity> jobs(android.app.Activity screen) {
		ListAdapter adapter = list(screen).getAdapter();
		List<PageJobEntity> jobs = new ArrayList<PageJobEntity>();
		// Starts at 1 to skip the header row. An adapter with 11 rows yields 10 jobs, and a
		// header-only adapter yields an empty list.
		for (int i = 1; i < adapter.getCount(); i++) {
			jobs.add((PageJobEntity) adapter.getItem(i));
		}
		return jobs;
	}

	private static List<String> names(android.app.Activity screen) {
		List<String> names = new ArrayList<String>();
		for (PageJobEntity job : jobs(screen)) {
			names.add(job.getName());
		}
		return names;
	}

	private static LSJobActivity kind(String sortid) {
		// The sort id picks the category. The wait makes later assertions see the first page
		// rather than an empty list.
		LSJobActivity screen = open(LSJobActivity.class, new Intent().putExtra("sortid", sortid));
		waitUntil(() -> jobs(screen).size() > 0);
		return screen;
	}

	/** Only that kind, filtered by salary and ordered as chosen. */
	@Test
	public void kindFilteredAndOrdered() {
		LSJobActivity screen = kind("SORT000000000003");
		assertEquals("实习就业", text(screen, R.id.title_text));
		assertEquals("[软件测试实习, 行政实习生, 会计助理实习]", names(screen).toString());
		click(screen, R.id.wages_rel);
		// Salary entry 2 narrows the three jobs to two, and its label replaces the header's
		// placeholder text.
		choose(2);
		waitUntil(() -> jobs(screen).size() == 2);
		assertEquals("2000-3000元/月", text(screen, R.id.wages));
		assertEquals("[软件测试实习, 会计助理实习]", names(screen).toString());
		click(screen, R.id.sort_rel);
		choose(3);
		// Sort entry 3 reverses the two jobs. The wait checks the first name because the count
		// stays at 2 and cannot signal the reload.
		waitUntil(() -> names(screen).get(0).equals("会计助理实习"));
		assertEquals("[会计助理实习, 软件测试实习]", names(screen).toString());
	}

	@Test
	public void salaryMenuBoundsAndReset() {
		LSJobActivity screen = kind("SORT000000000002");
		click(screen, R.id.wages_rel);
		// Entry 5 leaves one job and entry 7 none, so the no-data view appears. Entry 0 drops the
		// filter: all four jobs return, the no-data view hides and the header goes back to 薪资.
		choose(5);
		waitUntil(() -> jobs(screen).size() == 1);
		assertEquals("仓库管理员", names(screen).get(0));
		click(screen, R.id.wages_rel);
		choose(7);
		waitUntil(() -> screen.findViewById(R.id.rel_nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, jobs(screen).size());
		click(screen, R.id.wages_rel);
		choose(0);
		waitUntil(() -> jobs(screen).size() == 4);
		assertEquals(View.GONE, screen.findViewById(R.id.rel_nodata).getVisibility());
		assertEquals("薪资", text(screen, R.id.wages));
	}

	@Test
	public void sortMenuOrders() {
		LSJobActivity screen = kind("SORT000000000004");
		assertEquals("[销售代表, 储备店长, 司机]", names(screen).toString());
		click(screen, R.id.sort_rel);
		// Entry 2 reverses the three jobs; entry 4 orders them by head count, most first, as its
		// header label says.
		choose(2);
		waitUntil(() -> names(screen).get(0).equals("司机"));
		assertEquals("[司机, 储备店长, 销售代表]", names(screen).toString());
		click(screen, R.id.sort_rel);
		choose(4);
		// The wait compares the whole order, because 司机 stays first across both sorts and the
		// first name cannot signal this reload.
		waitUntil(() -> names(screen).toString().equals("[司机, 销售代表, 储备店长]"));
		assertEquals("招聘人数(多-少)", text(screen, R.id.sort));
	}

	private static boolean refreshing(android.app.Activity screen) {
		// Checks the refreshing state of the widget with id lv.
		return refreshing(screen, R.id.lv);
	}

	/** Pulls up at the end of a job list. */
	private static void pullUp(android.app.Activity screen) {
		// Selecting the last row moves the list to its end, and idling the main looper lets that
		// scroll settle before the upward drag starts the pull-up load.
		list(screen).setSelection(list(screen).getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		drag(screen.findViewById(R.id.lv), -500);
	}

	/** The latest jobs come ten to a page; a pull up adds the next page, a pull down starts over. */
	@Test
	public void latestJobsPaged() {
		JobListActivity screen = open(JobListActivity.class);
		assertEquals("最新职位", text(screen, R.id.title_text));
		// The first page holds ten jobs.
		waitUntil(() -> jobs(screen).size() == 10);
		pullUp(screen);
		waitUntil(() -> jobs(screen).size() == 20);
		assertEquals("叉车司机", names(screen).get(19));
		// A third pull finds no more jobs: once refreshing stops, the list still holds 20.
		pullUp(screen);
		waitUntil(() -> !refreshing(screen));
		assertEquals(20, jobs(screen).size());
		// Scrolls up one screen at a time until the list reaches its top, capped at 50 steps, so
		// the downward drag below acts as a pull-down refresh.
		for (int i = 0; i < 50 && list(screen).canScrollVertically(-1); i++) {
			list(screen).scrollListBy(-list(screen).getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
		drag(screen.findViewById(R.id.lv), 500);
		// The pull-down reloads page 1, dropping the list back to ten jobs.
		waitUntil(() -> jobs(screen).size() == 10);
		// Position 1 is the first job after the header; its entity goes to the details screen as
		// the job_info extra.
		list(screen).performItemClick(null, 1, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(JobInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("发传单", ((PageJobEntity) intent.getSerializableExtra("job_info")).getName());
	}

	/** A salary-filtered list pages on too, rather than starting over at page 1. */
	@Test
	public void filteredListPages() {
		JobListActivity screen = open(JobListActivity.class);
		waitUntil(() -> jobs(screen).size() == 10);
		click(screen, R.id.wages_rel);
		// Salary entry 1 reloads page 1 with the filter. The wait checks for a job the filter
		// removes, since the count stays at 10.
		choose(1);
		waitUntil(() -> !names(screen).contains("销售代表"));
		assertEquals(10, jobs(screen).size());
		pullUp(screen);
		// The next filtered page adds two jobs, 12 in all, so page 2 was requested with the filter
		// still applied.
		waitUntil(() -> jobs(screen).size() == 12);
		assertEquals("活动执行", names(screen).get(11));
	}

	/** A failed request ends the pull, on the latest jobs and on a salary-filtered kind. */
	@Test
	public void failedRequestEndsThePull() {
		JobListActivity latest = open(JobListActivity.class);
		waitUntil(() -> jobs(latest).size() == 10);
		LSJobActivity kind = kind("SORT000000000002");
		click(kind, R.id.wages_rel);
		choose(5);
		waitUntil(() -> jobs(kind).size() == 1);
		// Set after both lists have loaded, so only the gestures below fail.
		StubServer.failing = true;
		pullUp(latest);
		drag(kind.findViewById(R.id.lv), 500);
		// Both pulls are in progress right after the gestures, before the failed answers arrive.
		// The wait then needs each failure to end its refresh, and the latest list keeps its ten
		// jobs.
		assertTrue(refreshing(latest) && refreshing(kind));
		waitUntil(() -> !refreshing(latest) && !refreshing(kind));
		assertEquals(10, jobs(latest).size());
	}

	/** Search results pull up from page 2; a filter with no jobs, then 不限, shows the results again. */
	@Test
	public void searchResultsPageAndReset() {
		JobListActivity latest = open(JobListActivity.class);
		waitUntil(() -> jobs(latest).size() == 10);
		// Opens a list with the ten loaded jobs and an empty name as extras; a pull up must then
		// fetch page 2, reaching 20 jobs.
		JobListActivity handed = open(JobListActivity.class,
				new Intent().putExtra("joblist", new ArrayList<PageJobEntity>(jobs(latest))).putExtra("name", ""));
		pullUp(handed);
		waitUntil(() -> !refreshing(handed));
		assertEquals(20, jobs(handed).size());

		SearchActivity search = open(SearchActivity.class);
		type(search, R.id.edit_search, "员");
		click(search, R.id.search_rel);
		waitUntil(() -> search.isFinishing());
		JobListActivity results = next(search, JobListActivity.class);
		click(results, R.id.wages_rel);
		// Entry 7 empties the results. Entry 0 afterwards brings back the seven matches for 员 and
		// hides the no-data view.
		choose(7);
		waitUntil(() -> results.findViewById(R.id.rel_nodata).getVisibility() == View.VISIBLE);
		click(results, R.id.wages_rel);
		choose(0);
		waitUntil(() -> jobs(results).size() == 7);
		assertEquals(View.GONE, results.findViewById(R.id.rel_nodata).getVisibility());
	}

	@Test
	public void searchShowsMatches() {
		SearchActivity search = open(SearchActivity.class);
		// An empty search box is refused with a toast, and the screen stays open.
		click(search, R.id.search_rel);
		assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
		type(search, R.id.edit_search, "实习");
		click(search, R.id.search_rel);
		// The search screen finishes once it starts the results list, which next() then picks up.
		waitUntil(() -> search.isFinishing());
		JobListActivity results = next(search, JobListActivity.class);
		assertEquals("职位搜索", text(results, R.id.title_text));
		assertEquals("[软件测试实习, 行政实习生, 会计助理实习]", names(results).toString());
	}

	@Test
	public void searchWithoutMatchesShowsNoData() {
		SearchActivity search = open(SearchActivity.class);
		type(search, R.id.edit_search, "宇航员");
		click(search, R.id.search_rel);
		waitUntil(() -> search.isFinishing());
		JobListActivity results = next(search, JobListActivity.class);
		// A search with no matches opens the list with its no-data view showing.
		assertEquals(View.VISIBLE, results.findViewById(R.id.rel_nodata).getVisibility());
	}
}
