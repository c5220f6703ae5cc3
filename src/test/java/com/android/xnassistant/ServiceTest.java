/*
 * Tests the service screens: settings with sharing, the update check and log out, feedback with
 * operator replies, and messages online and offline. It also covers the web page's file chooser
 * and location prompt, and wages. Tests seed server state through the base class, switch
 * connectivity with setOnline, and steer the stub through system properties and StubServer fields.
 * They then poll the screens until they match. Actions taken on messages offline reach the server
 * once the message screen returns its result to the home screen, which backHomeOnline arranges.
 * unread and messageCount read the server's state directly instead of the screen.
 */
package com.android.xnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.xnassistant.activity.AboutActivity;
import com.android.xnassistant.activity.AutonymActivity;
import com.android.xnassistant.activity.Banner_Activity;
import com.android.xnassistant.activity.IdeaActivity;
import com.android.xnassistant.activity.IdeaSecActivity;
import com.android.xnassistant.activity.IdeaSecActivityDetails;
import com.android.xnassistant.activity.InterestActivity;
import com.android.xnassistant.activity.MainActivity;
import com.android.xnassistant.activity.MessageDetailsActivity;
import com.android.xnassistant.activity.MyMessageActivity;
import com.android.xnassistant.activity.MyWagesActivity;
import com.android.xnassistant.activity.ProblemActivity;
import com.android.xnassistant.activity.SalarySheetActivity;
import com.android.xnassistant.activity.SearchSalaryActivity;
import com.android.xnassistant.activity.SetActivity;
import com.android.xnassistant.activity.WebViewActivity;
import com.android.xnassistant.util.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class ServiceTest extends AppTest {

	private static ListView list(Activity screen, int id) {
		// The first child of the pull-to-refresh widget is the ListView.
		return (ListView) ((PullToRefreshListView) screen.findViewById(id)).getChildAt(0);
	}

	/** The settings screen's entries, the update check and log out. */
	@Test
	public void settings() throws Exception {
		loggedInMember();
		SetActivity set = open(SetActivity.class);
		// Each entry is checked by the screen it starts; the about screen shows version 1.0.
		click(set, R.id.zhinan_rel);
		next(set, ProblemActivity.class);
		click(set, R.id.about_rel);
		assertEquals("版本 1.0", text(next(set, AboutActivity.class), R.id.version_co));
		click(set, R.id.seggestion_rel);
		next(set, IdeaActivity.class);
		click(set, R.id.shared_rel);
		latestPopup().getContentView().findViewById(R.id.qq_rel).performClick();
		waitForToast("QQ分享成功");

		// With the stub reporting version code 1, the check says the app is up to date. The
		// property is cleared in finally, so the next check, without it, offers the 1.1 update.
		System.setProperty("stub.latestVersionCode", "1");
		try {
			click(set, R.id.version_update);
			waitForToast("您已经是最新版本");
		} finally {
			System.clearProperty("stub.latestVersionCode");
		}
		click(set, R.id.version_update);
		waitUntil(() -> latestPopup() != null && latestPopup().getContentView().findViewById(R.id.update_confirm) != null);
		View update = latestPopup().getContentView();
		assertEquals("发现新版本：1.1", ((TextView) update.findViewById(R.id.version_code)).getText().toString());
		update.findViewById(R.id.update_confirm).performClick();
		// Confirming downloads to this file in external storage. The wait needs a non-empty file
		// and progress text reading size/size, such as 2048/2048 for a 2048-byte file.
		File apk = new File(Environment.getExternalStorageDirectory(), "prguanjia_2.apk");
		waitUntil(() -> apk.length() > 0 && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_pb_tv))
				.getText().toString().equals(apk.length() + "/" + apk.length()));

		// Log out clears the login flag, empties the session code and sends the user to the home
		// screen.
		click(set, R.id.exit_rel);
		assertFalse(new SPUtil(app()).getIsLogin());
		assertEquals("", new SPUtil(app()).getSessionCode());
		assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
	}

	/** Feedback, the operator's reply shown with a red dot, read in the details. */
	@Test
	public void feedbackAndReply() throws Exception {
		loggedInMember();
		IdeaActivity idea = open(IdeaActivity.class);
		// An empty message is refused with a toast.
		click(idea, R.id.btn_send);
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		type(idea, R.id.content_tv, "希望增加夜班岗位");
		click(idea, R.id.btn_send);
		waitForToast("反馈已经提交,请耐心等待!");
		// The newest feedback is at index 0; the stub attaches the reply to its id.
		String id = ask("getfeedlist.check").getJSONArray("obj").getJSONObject(0).getString("suggestionid");
		server.reply(id, "已转达企业，谢谢");

		IdeaActivity withReply = open(IdeaActivity.class);
		// A freshly opened feedback screen shows the red dot while a reply is unread.
		waitUntil(() -> withReply.findViewById(R.id.img_idea_redPoint).getVisibility() == View.VISIBLE);
		click(withReply, R.id.ll_title_right_icon);
		IdeaSecActivity mine = next(withReply, IdeaSecActivity.class);
		ListView list = list(mine, R.id.ideaSec_listview);
		// A count of 2 is the header plus the single feedback at position 1.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_redPoint).getVisibility());
		row.findViewById(R.id.rel_IdeaSecParent).performClick();
		IdeaSecActivityDetails details = next(mine, IdeaSecActivityDetails.class);
		assertEquals("希望增加夜班岗位", text(details, R.id.tv_ideaDetails_content1));
		assertEquals("已转达企业，谢谢", text(details, R.id.tv_ideaDetails_content2));
		// Opening the details reports the read state. Once the server gives a non-zero code for
		// it, a new list shows the row's dot invisible.
		waitUntil(() -> answer("getreadstate.check").optInt("code") != 0);
		IdeaSecActivity afterReading = open(IdeaSecActivity.class);
		ListView read = list(afterReading, R.id.ideaSec_listview);
		waitUntil(() -> read.getAdapter().getCount() == 2);
		assertEquals(View.INVISIBLE, read.getAdapter().getView(1, null, read).findViewById(R.id.img_redPoint).getVisibility());
	}

	/** The list, the details of an interview and a wage message, marking read and deleting. */
	@Test
	public void messages() throws Exception {
		loggedInMember();
		// Verification and an application give this member messages. With the header the list
		// counts 4, so there are three messages.
		MemberTest.verify("王小明", "110101199003071234");
		ask("enroll.check", "positionid", "P0006", "name", "张三", "gender", "1", "mobilephone", "13912345678",
				"education", "2");
		MyMessageActivity messages = open(MyMessageActivity.class);
		ListView list = list(messages, R.id.message_listview);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// Position 2 is the wage message, whose details end with the paid amount, 5230.00.
		list.getAdapter().getView(2, null, list).findViewById(R.id.rel_msg).performClick();
		MessageDetailsActivity wage = next(messages, MessageDetailsActivity.class);
		assertEquals("工资发放", text(wage, R.id.tv_getwages));
		assertTrue(text(wage, R.id.salary_tv).endsWith("工资已发放，实发5230.00元。"));
		View interview = list.getAdapter().getView(1, null, list);
		assertEquals("面试邀请", ((TextView) interview.findViewById(R.id.title_tv)).getText().toString());
		// The interview message at position 1 is unread, so its read marker shows. Opening it
		// lowers the server's unread count to 1.
		assertEquals(View.VISIBLE, interview.findViewById(R.id.read_view).getVisibility());
		interview.findViewById(R.id.rel_msg).performClick();
		MessageDetailsActivity details = next(messages, MessageDetailsActivity.class);
		assertEquals("京东仓储", text(details, R.id.interview_company));
		assertEquals("仓库管理员", text(details, R.id.interview_post));
		assertEquals("孙经理", text(details, R.id.interview_person));
		waitUntil(() -> unread() == 1);

		// In edit mode a row's icon deletes it: the server keeps two messages and the list drops
		// to the header plus two.
		click(messages, R.id.edit_tv);
		list.getAdapter().getView(3, null, list).findViewById(R.id.icon).performClick();
		waitUntil(() -> messageCount() == 2);
		assertEquals(3, list.getAdapter().getCount());
	}

	private static int unread() {
		// optInt gives 0 when obj is missing or not a number.
		return answer("getunreadcount.check").optInt("obj");
	}

	private static int messageCount() {
		return answer("getmessagelist.check").optJSONArray("obj").length();
	}

	/** Opens the messages offline once the welcome and an application message are cached. */
	private static MyMessageActivity offlineMessages() throws Exception {
		loggedInMember();
		ask("enroll.check", "positionid", "P0008", "name", "张三", "gender", "1", "mobilephone", "13912345678",
				"education", "2");
		MyMessageActivity online = open(MyMessageActivity.class);
		// Three rows are the header plus two messages; the offline open must show the same two
		// from the cache.
		waitUntil(() -> list(online, R.id.message_listview).getAdapter().getCount() == 3);

		setOnline(false);
		MyMessageActivity offline = open(MyMessageActivity.class);
		waitUntil(() -> list(offline, R.id.message_listview).getAdapter().getCount() == 3);
		return offline;
	}

	/** Leaves the messages for the home screen, back online, which sends what was done offline. */
	private static void backHomeOnline(MyMessageActivity offline) {
		click(offline, R.id.title_left_icon);
		// The back icon sets result code 1. The home screen is then opened online and given that
		// result as if it had started the messages with request code 2.
		assertEquals(1, shadowOf(offline).getResultCode());
		setOnline(true);
		MainActivity home = open(MainActivity.class);
		home.startActivityForResult(new Intent(home, MyMessageActivity.class), 2);
		returnResult(home, offline);
	}

	/** Messages read and deleted offline go back to the home screen, which sends them in one batch. */
	@Test
	public void offlineMessagesSentInOneBatch() throws Exception {
		MyMessageActivity offline = offlineMessages();
		ListView list = list(offline, R.id.message_listview);
		click(offline, R.id.edit_tv);
		// Deletes position 1 twice. After the first delete the other message moves up to position
		// 1, so both go and the server ends with none.
		list.getAdapter().getView(1, null, list).findViewById(R.id.icon).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.icon).performClick();
		backHomeOnline(offline);
		waitUntil(() -> messageCount() == 0);
	}

	/** A message read offline is not deleted along with one deleted offline. */
	@Test
	public void offlineReadIsNotSentAsDeleted() throws Exception {
		MyMessageActivity offline = offlineMessages();
		ListView list = list(offline, R.id.message_listview);
		// Reading the first message and deleting the second must delete only one on the server,
		// leaving one.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rel_msg).performClick();
		click(offline, R.id.edit_tv);
		list.getAdapter().getView(2, null, list).findViewById(R.id.icon).performClick();
		backHomeOnline(offline);
		waitUntil(() -> messageCount() == 1);
	}

	/** The no-messages view shown offline goes once the messages load. */
	@Test
	public void loadedMessagesReplaceTheEmptyView() throws Exception {
		loggedInMember();
		// Opening offline with nothing cached shows the no-data view. Back online, a pull down
		// loads one message (header plus one), hides that view and shows the edit button.
		setOnline(false);
		MyMessageActivity messages = open(MyMessageActivity.class);
		waitUntil(() -> messages.findViewById(R.id.nodata_rel).getVisibility() == View.VISIBLE);
		setOnline(true);
		drag(messages.findViewById(R.id.message_listview), 500);
		waitUntil(() -> list(messages, R.id.message_listview).getAdapter().getCount() == 2);
		assertEquals(View.GONE, messages.findViewById(R.id.nodata_rel).getVisibility());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.edit_tv).getVisibility());
	}

	/** The web page's picture menu always answers the page, each page builds its own, and no page gets the location. */
	@Test
	public void webPagePictureMenu() {
		WebViewActivity first = open(WebViewActivity.class);
		WebView firstView = (WebView) first.findViewById(R.id.mywebView);
		WebChromeClient client = shadowOf(firstView).getWebChromeClient();
		List<Uri[]> answers = new ArrayList<Uri[]>();
		// The chooser callback appends each answer, so dismissing the popup without choosing must
		// still record exactly one.
		client.onShowFileChooser(firstView, answers::add, null);
		latestPopup().dismiss();
		assertEquals(1, answers.size());

		WebViewActivity second = open(WebViewActivity.class);
		WebView secondView = (WebView) second.findViewById(R.id.mywebView);
		// The second page's popup uses the second activity as its context, not the first page's.
		shadowOf(secondView).getWebChromeClient().onShowFileChooser(secondView, answers::add, null);
		assertSame(second, latestPopup().getContentView().getContext());
		// The camera entry starts an activity. Cancelling it must answer the page with an empty
		// array.
		latestPopup().getContentView().findViewById(R.id.camera_camera).performClick();
		shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(0, answers.get(1).length);

		// Starts as true, so the assertion fails unless the callback ran and was given false.
		boolean[] allowed = { true };
		client.onGeolocationPermissionsShowPrompt("https://www.jobs-portal.example", (origin, allow, retain) -> allowed[0] = allow);
		assertFalse(allowed[0]);
	}

	/** Last month's pay, the wage slip, the wage web page and the social security page. */
	@Test
	public void wages() throws Exception {
		loggedInMember();
		MyWagesActivity unverified = open(MyWagesActivity.class);
		// Before verification the wage shows as not yet paid. The slip entry opens a dialog whose
		// confirm leads through the slip screen on to verification.
		assertEquals("尚未发放", text(unverified, R.id.tv_wages));
		click(unverified, R.id.rel_salary);
		ShadowDialog.getLatestDialog().findViewById(R.id.suer_btn).performClick();
		SearchSalaryActivity mustVerify = next(unverified, SearchSalaryActivity.class);
		next(mustVerify, AutonymActivity.class);

		MemberTest.verify("王小明", "110101199003071234");
		MyWagesActivity wages = open(MyWagesActivity.class);
		// Once verified, last month's pay loads as 5230.00.
		waitUntil(() -> text(wages, R.id.tv_wages).equals("5230.00"));

		click(wages, R.id.rel_salary);
		SearchSalaryActivity slip = next(wages, SearchSalaryActivity.class);
		// The slip query is refused with a toast asking for the member's own ID number while this
		// different number is entered.
		type(slip, R.id.edit_card, "32010219950815462X");
		click(slip, R.id.edit_date);
		Dialog date = ShadowDialog.getLatestDialog();
		// Calendar.MONTH counts from 0, so +1 gives the picker's month; for March, index 2, the
		// label ends in 03月.
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		((NumberPicker) date.findViewById(R.id.year)).setValue(lastMonth.get(Calendar.YEAR));
		((NumberPicker) date.findViewById(R.id.month)).setValue(lastMonth.get(Calendar.MONTH) + 1);
		date.findViewById(R.id.queding).performClick();
		assertEquals(String.format("%d年%02d月", lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1),
				text(slip, R.id.edit_date));
		click(slip, R.id.search_btn);
		assertEquals("请输入本人身份证号", ShadowToast.getTextOfLatestToast());
		type(slip, R.id.edit_card, "110101199003071234");
		click(slip, R.id.search_btn);
		LinearLayout titles = (LinearLayout) slip.findViewById(R.id.ll_title);
		// Two title rows appear once the slip loads; the first pairs the wage label with 5230.00.
		waitUntil(() -> titles.getChildCount() == 2);
		LinearLayout firstRow = (LinearLayout) titles.getChildAt(0);
		assertEquals("工资", ((TextView) firstRow.getChildAt(0)).getText().toString());
		assertEquals("5230.00", ((TextView) firstRow.getChildAt(1)).getText().toString());

		// The social security button opens a page titled 社保卡, and the message entry opens the
		// rights text.
		click(slip, R.id.social_btn);
		assertEquals("社保卡", text(next(slip, Banner_Activity.class), R.id.title_text));
		click(wages, R.id.message_rel);
		assertTrue(text(next(wages, InterestActivity.class), R.id.text).startsWith("入职员工依法享有以下权益"));
		open(SalarySheetActivity.class);
		click(wages, R.id.rel_salarylist);
		WebViewActivity page = next(wages, WebViewActivity.class);
		// The wage list entry opens the web screen, whose address field must end up showing the
		// stub's wage page.
		waitUntil(() -> text(page, R.id.wangzhi).equals(StubServer.WAGE_PAGE));
	}
}
