/*
 * Drives the job details screen under Robolectric against a stub server. Each test reaches a job
 * by tapping a row of the home screen's latest-jobs list through openJob, then checks the shown
 * fields, tag chips and description pages, collecting, the application dialog and sharing.
 * Collecting and applying depend on the login state set up before the screen opens. The stub
 * server's failing flag and system properties change its answers, so the share test clears its
 * property in a finally block to keep later tests on the default.
 */
package com.android.xnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xnassistant.activity.JobInfoActivity;
import com.android.xnassistant.activity.LoginActivity;
import com.android.xnassistant.activity.MainActivity;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.view.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class JobDetailTest extends AppTest {

	/** Opens row n of the home screen's latest jobs and waits for its details. */
	private static JobInfoActivity openJob(int row) {
		MainActivity home = open(MainActivity.class);
		ListView jobs = (ListView) home.findViewById(R.id.main_listview);
		// The list fills asynchronously, so the wait keeps the click from hitting an empty list.
		// The row index is passed as both position and id.
		waitUntil(() -> jobs.getAdapter().getCount() > 0);
		jobs.performItemClick(null, row, row);
		JobInfoActivity job = next(home, JobInfoActivity.class);
		// The address field is filled once the details arrive, so a non-empty address shows the
		// screen has loaded. Callers then read the other fields without waiting again.
		waitUntil(() -> text(job, R.id.dress).length() > 0);
		return job;
	}

	@Test
	public void detailsTagsAndDescriptions() {
		// Row 1 of the latest jobs; the asserted values are the stub's data for that job.
		JobInfoActivity job = openJob(1);
		assertEquals("销售代表", text(job, R.id.type));
		assertEquals("12-14", text(job, R.id.date));
		assertEquals("上班地点:丰台区南三环西路20号", text(job, R.id.dress));
		assertEquals("4000-9000", text(job, R.id.wages));
		TagFlowLayout tags = (TagFlowLayout) job.findViewById(R.id.id_flowlayout);
		// Two tag chips; the second child carries the benefits text.
		assertEquals(2, tags.getChildCount());
		assertEquals("五险一金", ((TextView) tags.getChildAt(1)).getText().toString());
		ViewPager pages = (ViewPager) job.findViewById(R.id.vp);
		// Two pages: index 0 is the job description and index 1 the company description, as the
		// two clicks below show.
		assertEquals(2, pages.getAdapter().getCount());
		click(job, R.id.companydescribe);
		assertEquals(1, pages.getCurrentItem());
		click(job, R.id.jobdescribe);
		assertEquals(0, pages.getCurrentItem());
	}

	/** The star asks for a login first, then collects once. */
	@Test
	public void collectAfterLogin() throws Exception {
		// This member stays logged out until logIn below, so the first tap on the star must
		// redirect to login.
		String[] member = newMember();
		JobInfoActivity job = openJob(0);
		click(job, R.id.collection_icon);
		Intent login = shadowOf(job).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent names the details screen under LOGIN_KEY as the screen that sent the
		// user to log in.
		assertEquals(JobInfoActivity.class.getName(), login.getStringExtra(LoginActivity.LOGIN_KEY));
		logIn(member);
		click(job, R.id.collection_icon);
		waitForToast("收藏成功");
		// Clearing the recorded toasts means the next wait can only be met by a toast shown after
		// this point, not the earlier success.
		ShadowToast.reset();
		click(job, R.id.collection_icon);
		waitForToast("收藏过了");
	}

	/**
	 * Taps enroll and fills the latest dialog's name, gender checkbox and phone without
	 * submitting, so each caller can pick education or submit itself.
	 */
	private static Dialog applyForm(JobInfoActivity job, String name, boolean man, String phone) {
		click(job, R.id.enroll);
		Dialog form = ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.et_name)).setText(name);
		((CheckBox) form.findViewById(R.id.check_man)).setChecked(man);
		((EditText) form.findViewById(R.id.et_numble)).setText(phone);
		return form;
	}

	@Test
	public void applyOnce() throws Exception {
		loggedInMember();
		JobInfoActivity job = openJob(2);
		Dialog form = applyForm(job, "张三", true, "13912345678");
		// The education field opens a popup; choosing its 大专 entry must write that label back into
		// the dialog.
		form.findViewById(R.id.tv_educational_select).performClick();
		latestPopup().getContentView().findViewById(R.id.dazhuan).performClick();
		assertEquals("大专", ((TextView) form.findViewById(R.id.tv_educational_select)).getText().toString());
		form.findViewById(R.id.bt_submit).performClick();
		waitForToast("报名成功");
		// A second, freshly filled form with the same data is refused with the already-applied
		// toast.
		applyForm(job, "张三", true, "13912345678").findViewById(R.id.bt_submit).performClick();
		waitForToast("您已经报名");
	}

	@Test
	public void applyFormRefusesWrongPhoneAndMissingGender() throws Exception {
		loggedInMember();
		JobInfoActivity job = openJob(3);
		// Each check reads the latest toast right after the click with no wait, so these checks
		// run on the form itself. Each case breaks one field: gender, then phone prefix, then an
		// empty name.
		applyForm(job, "李四", false, "13912345678").findViewById(R.id.bt_submit).performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		applyForm(job, "李四", true, "12912345678").findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		applyForm(job, "", true, "13912345678").findViewById(R.id.bt_submit).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// No refused form reached the server: the member's enrollment list is still empty.
		assertEquals(0, ask("getenroll.check").getJSONArray("obj").length());
	}

	/** The share menu waits for the details, whose picture it shares. */
	@Test
	public void shareWaitsForDetails() {
		PageJobEntity entry = new PageJobEntity();
		entry.setPositionid("P0001");
		// With every stub request failing, details never load, and the entry carries only a
		// position id.
		StubServer.failing = true;
		JobInfoActivity job = open(JobInfoActivity.class, new Intent().putExtra("job_info", entry));
		click(job, R.id.shall_icon);
		assertNull(latestPopup());
	}

	/** A share through QQ earns share points; WeChat needs its client. */
	@Test
	public void shareEarnsPoints() throws Exception {
		loggedInMember();
		JobInfoActivity job = openJob(0);
		click(job, R.id.shall_icon);
		latestPopup().getContentView().findViewById(R.id.qq_rel).performClick();
		waitForToast("QQ分享成功");
		// The server's points total reaching 30 after the QQ share shows the share was credited.
		waitUntil(() -> answer("getpoint.check").optInt("obj") == 30);
		click(job, R.id.shall_icon);
		latestPopup().getContentView().findViewById(R.id.wechat_rel).performClick();
		// Without the installed property, WeChat is refused at once with an install prompt.
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
		// The property lets the moments entry succeed; the finally block removes it so later tests
		// see WeChat as missing again.
		System.setProperty("sharesdk.Wechat.installed", "true");
		try {
			click(job, R.id.shall_icon);
			latestPopup().getContentView().findViewById(R.id.firend_rel).performClick();
			waitForToast("朋友圈分享成功");
		} finally {
			System.clearProperty("sharesdk.Wechat.installed");
		}
	}
}
