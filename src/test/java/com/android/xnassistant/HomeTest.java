/*
 * Robolectric tests of MainActivity against StubServer's data: the banner pager and the
 * latest-jobs list, a banner opening its job page, a kind icon opening its list, and sign-in with
 * the unread count. Home data arrives on other threads, so each test waits with waitUntil before
 * asserting. The sign-in test first logs a member in through AppTest.
 */
package com.android.xnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.android.xnassistant.activity.BannerJobInfoActivity;
import com.android.xnassistant.activity.LSJobActivity;
import com.android.xnassistant.activity.LoginActivity;
import com.android.xnassistant.activity.MainActivity;
import com.android.xnassistant.entity.PageJobEntity;

import org.junit.Test;

public class HomeTest extends AppTest {

	/** The README's start command runs this test, which prints what the home screen shows. */
	@Test
	public void homeShowsBannersAndLatestJobs() {
		MainActivity home = open(MainActivity.class);
		ViewPager banners = (ViewPager) home.findViewById(R.id.viewPager);
		ListView jobs = (ListView) home.findViewById(R.id.main_listview);
		// Both the banner adapter and at least one job row must be present, since the two loads
		// finish separately.
		waitUntil(() -> banners.getAdapter() != null && jobs.getAdapter().getCount() > 0);
		StringBuilder names = new StringBuilder();
		// Collects every job name for the printed summary.
		for (int i = 0; i < jobs.getAdapter().getCount(); i++) {
			names.append(' ').append(((PageJobEntity) jobs.getAdapter().getItem(i)).getName());
		}
		System.out.println("Home screen: " + banners.getAdapter().getCount() + " banners; latest jobs:" + names);
		assertEquals(3, banners.getAdapter().getCount());
		// Expects exactly 3 banners and 20 job rows, with 发传单 first, matching StubServer's data.
		assertEquals(20, jobs.getAdapter().getCount());
		assertEquals("发传单", ((PageJobEntity) jobs.getAdapter().getItem(0)).getName());
	}

	@Test
	public void bannerOpensItsJob() {
		MainActivity home = open(MainActivity.class);
		ViewPager banners = (ViewPager) home.findViewById(R.id.viewPager);
		// Pages become ViewPager children only once its adapter has created them.
		waitUntil(() -> banners.getChildCount() > 0);
		banners.getChildAt(0).performClick();
		waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		// Opening the started intent lets the job page load and fill its fields.
		BannerJobInfoActivity job = next(home, BannerJobInfoActivity.class);
		assertEquals("电子厂普工", text(job, R.id.type));
		assertEquals("上班地点:亦庄经济开发区科创街", text(job, R.id.dress));
	}

	@Test
	public void kindsOpenTheirList() {
		MainActivity home = open(MainActivity.class);
		click(home, R.id.shixi_icon);
		// The icon starts the list at once, so no wait is needed.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LSJobActivity.class.getName(), intent.getComponent().getClassName());
		// The kind reaches LSJobActivity as the sortid extra.
		assertEquals("SORT000000000003", intent.getStringExtra("sortid"));
	}

	@Test
	public void signInOncePerDayAndUnreadCount() throws Exception {
		MainActivity loggedOut = open(MainActivity.class);
		click(loggedOut, R.id.login_continuous);
		// While logged out, signing in sends the user to the login screen, and the unread badge
		// stays hidden.
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, loggedOut.findViewById(R.id.unread_tv).getVisibility());

		loggedInMember();
		// A home screen opened after login shows the unread badge once the count arrives.
		MainActivity home = open(MainActivity.class);
		waitUntil(() -> home.findViewById(R.id.unread_tv).getVisibility() == View.VISIBLE);
		assertEquals("1", text(home, R.id.unread_tv));
		click(home, R.id.login_continuous);
		waitForToast("签到成功");
		click(home, R.id.login_continuous);
		// A second sign-in on the same day is refused.
		waitForToast("今天已经签到过了");
		// ask sends the stored memberid and sessioncode, so the points read belong to the
		// signed-in member.
		assertTrue(ask("getpoint.check").getInt("obj") == 25);
	}
}
