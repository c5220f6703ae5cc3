/*
 * Covers the logged-in member's screens: personal centre, nickname, real-name verification,
 * collected jobs, applications and points. It also tests the session and cache behaviour of the
 * member lists. Most tests log a member in through the base class and seed server state directly
 * with ask (collects, enrollments, sign-in, feedback). They then open a screen and poll until it
 * reflects that state. list and rows unwrap the pull-to-refresh widget and discount its header
 * row, so rows is the number of real entries. verify is also used by other test classes to put the
 * member into the verified state.
 */
package com.android.xnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.xnassistant.activity.AutonymActivity;
import com.android.xnassistant.activity.EditNickActivity;
import com.android.xnassistant.activity.IdeaSecActivity;
import com.android.xnassistant.activity.IntegralActivity;
import com.android.xnassistant.activity.InterRuleActivity;
import com.android.xnassistant.activity.InterStoreActivity;
import com.android.xnassistant.activity.LoginActivity;
import com.android.xnassistant.activity.MineApplyActivity;
import com.android.xnassistant.activity.MyCollectionActivity;
import com.android.xnassistant.activity.MyInfoActivity;
import com.android.xnassistant.activity.MyMessageActivity;
import com.android.xnassistant.dbtools.CacheDB;
import com.android.xnassistant.entity.PageJobEntity;
import com.android.xnassistant.util.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class MemberTest extends AppTest {

	private static ListView list(Activity screen, int id) {
		// The pull-to-refresh widget wraps the ListView as its first child.
		return (ListView) ((PullToRefreshListView) screen.findViewById(id)).getChildAt(0);
	}

	/** The rows of a pull-to-refresh list, past its header. */
	private static int rows(Activity screen, int id) {
		// Subtracts the header row: an adapter count of 3 gives 2 rows, and a header-only adapter
		// gives 0.
		return list(screen, id).getAdapter().getCount() - 1;
	}

	@Test
	public void personalCentre() throws Exception {
		MyInfoActivity loggedOut = open(MyInfoActivity.class);
		// With no one logged in, opening the personal centre starts the login screen at once.
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

		String[] member = loggedInMember();
		MyInfoActivity info = open(MyInfoActivity.class);
		// The user number shown is the id saved in preferences. Before any nickname is set, both
		// name and phone show the login phone, member[0].
		assertEquals(new SPUtil(app()).getUserId(), text(info, R.id.useNumber));
		assertEquals(member[0], text(info, R.id.name));
		assertEquals(member[0], text(info, R.id.phoneNumber));
		assertEquals("未认证", text(info, R.id.certification));
		// Waits until no toast has been shown and the reply dot is hidden, so the dot checked
		// later can only come from the reply added below.
		waitUntil(() -> ShadowToast.shownToastCount() == 0 && info.findViewById(R.id.img_redPoint).getVisibility() == View.GONE);
		// Sends feedback straight to the server, then has the stub reply to that suggestion id; a
		// newly opened personal centre must show the unread-reply dot.
		ask("feedback.check", "content", "希望多些夜班岗位");
		server.reply(ask("getfeedlist.check").getJSONArray("obj").getJSONObject(0).getString("suggestionid"), "已记录");
		MyInfoActivity again = open(MyInfoActivity.class);
		waitUntil(() -> again.findViewById(R.id.img_redPoint).getVisibility() == View.VISIBLE);
	}

	@Test
	public void changeNickname() throws Exception {
		loggedInMember();
		MyInfoActivity info = open(MyInfoActivity.class);
		click(info, R.id.nick_rel);
		EditNickActivity edit = next(info, EditNickActivity.class);
		// An empty nickname is refused with a toast.
		type(edit, R.id.content_tv, "");
		click(edit, R.id.btn_save);
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.content_tv, "小明");
		click(edit, R.id.btn_save);
		waitForToast("修改昵称成功");
		assertTrue(edit.isFinishing());
		// The edit screen finished after the successful save. returnResult hands its result to the
		// personal centre, which shows the new name at once. A fresh personal centre shows it too,
		// so the change was saved.
		returnResult(info, edit);
		assertEquals("小明", text(info, R.id.name));
		assertEquals("小明", text(open(MyInfoActivity.class), R.id.name));
	}

	/** Verifies the logged-in member's identity through the real-name screen. */
	static AutonymActivity verify(String name, String idnumber) {
		// Fills the name and ID number, confirms, and waits for the screen to finish, which it
		// does after a successful check as realNameCheck shows.
		AutonymActivity autonym = open(AutonymActivity.class);
		type(autonym, R.id.edit_name, name);
		type(autonym, R.id.card_id, idnumber);
		click(autonym, R.id.btn_confirm);
		waitUntil(() -> autonym.isFinishing());
		return autonym;
	}

	@Test
	public void realNameCheck() throws Exception {
		loggedInMember();
		MyInfoActivity info = open(MyInfoActivity.class);
		click(info, R.id.shimingrezhneg);
		AutonymActivity autonym = next(info, AutonymActivity.class);
		// The checks come in order: missing name, missing ID number, then the length check.
		click(autonym, R.id.btn_confirm);
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(autonym, R.id.edit_name, "王小明");
		click(autonym, R.id.btn_confirm);
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		// Seventeen digits get the 18-digit message. The 18-digit number below passes, and the
		// screen finishes with authstatus 1 in its result.
		type(autonym, R.id.card_id, "11010119900307123");
		click(autonym, R.id.btn_confirm);
		waitForToast("请输入正确的18位身份证号");
		type(autonym, R.id.card_id, "110101199003071234");
		click(autonym, R.id.btn_confirm);
		waitUntil(() -> autonym.isFinishing());
		assertEquals("1", shadowOf(autonym).getResultIntent().getStringExtra("authstatus"));
		returnResult(info, autonym);
		// The returned result switches the status label to verified.
		assertEquals("已认证", text(info, R.id.certification));

		MyInfoActivity later = open(MyInfoActivity.class);
		// Once verified, the entry opens a masking dialog. For the name it shows only the first
		// character, and of 110101199003071234 it shows the first four digits, 1101, and the last
		// two, 34.
		click(later, R.id.shimingrezhneg);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("王", ((TextView) shown.findViewById(R.id.user_name)).getText().toString());
		assertEquals("1101", ((TextView) shown.findViewById(R.id.idNum1)).getText().toString());
		assertEquals("34", ((TextView) shown.findViewById(R.id.idNum2)).getText().toString());
	}

	/** A row deleted in edit mode goes at the server and in the cache. */
	@Test
	public void myCollectionDelete() throws Exception {
		loggedInMember();
		// Two collections are seeded on the server, so the list shows two rows.
		ask("collect.check", "positionid", "P0003");
		ask("collect.check", "positionid", "P0007");
		MyCollectionActivity collection = open(MyCollectionActivity.class);
		waitUntil(() -> rows(collection, R.id.collection_list) == 2);
		ListAdapter adapter = list(collection, R.id.collection_list).getAdapter();
		assertEquals("客服专员", ((PageJobEntity) adapter.getItem(1)).getName());
		// Edit mode relabels the button and shows a delete icon on the rows.
		click(collection, R.id.edit_tv);
		assertEquals("完成", text(collection, R.id.edit_tv));
		// getView builds row 1 straight from the adapter instead of reading an on-screen child.
		View row = adapter.getView(1, null, list(collection, R.id.collection_list));
		assertEquals(View.VISIBLE, row.findViewById(R.id.del_icon).getVisibility());
		row.findViewById(R.id.del_icon).performClick();
		waitForToast("删除成功");
		assertEquals(1, rows(collection, R.id.collection_list));
		// The delete reached the server: only P0003 remains, so row 1 held P0007.
		JSONArray left = ask("getcollection.check").getJSONArray("obj");
		assertEquals(1, left.length());
		assertEquals("P0003", left.getJSONObject(0).getString("positionid"));
		// The local mine_collect cache entry was rewritten without the deleted job.
		assertTrue(new CacheDB(app()).getCacheDataByName("mine_collect").getCache_data().contains("P0003"));
		assertTrue(!new CacheDB(app()).getCacheDataByName("mine_collect").getCache_data().contains("P0007"));
	}

	@Test
	public void myApplicationsDelete() throws Exception {
		loggedInMember();
		ask("enroll.check", "positionid", "P0005", "name", "张三", "gender", "1", "mobilephone", "13912345678",
				"education", "2");
		MineApplyActivity applications = open(MineApplyActivity.class);
		waitUntil(() -> rows(applications, R.id.apply_list) == 1);
		click(applications, R.id.edit_tv);
		ListView list = list(applications, R.id.apply_list);
		list.getAdapter().getView(1, null, list).findViewById(R.id.del_icon).performClick();
		// This screen reports a successful delete with the literal SUCCESS toast, and both the row
		// and the server record go.
		waitForToast("SUCCESS");
		assertEquals(0, rows(applications, R.id.apply_list));
		assertEquals(0, ask("getenroll.check").getJSONArray("obj").length());
	}

	@Test
	public void myPoints() throws Exception {
		loggedInMember();
		// After one sign-in on the server, the screen must show a total of 25 and two history
		// rows. The newest, at position 1, is the +5 sign-in entry.
		ask("signin.check");
		IntegralActivity points = open(IntegralActivity.class);
		waitUntil(() -> text(points, R.id.tv_jifen).equals("25分") && rows(points, R.id.inter_list) == 2);
		ListView list = list(points, R.id.inter_list);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("签到", ((TextView) newest.findViewById(R.id.type_tv)).getText().toString());
		assertEquals("+5分", ((TextView) newest.findViewById(R.id.inter_tv)).getText().toString());
		// The rules and store entries each open their own titled screen.
		click(points, R.id.inter_rel);
		assertEquals("积分规则", text(next(points, InterRuleActivity.class), R.id.title_text));
		click(points, R.id.inter_store);
		assertEquals("积分商城", text(next(points, InterStoreActivity.class), R.id.title_text));
	}

	/** Coming back to a member list reloads it from page 1, so a job added meanwhile shows. */
	@Test
	public void memberListsReloadOnReturn() throws Exception {
		loggedInMember();
		ask("collect.check", "positionid", "P0001");
		ask("enroll.check", "positionid", "P0002", "name", "张三", "gender", "1", "mobilephone", "13912345678",
				"education", "2");
		// Built through ActivityController instead of open, so the test can pause and resume these
		// same instances later.
		ActivityController<MyCollectionActivity> collection = Robolectric.buildActivity(MyCollectionActivity.class)
				.setup();
		ActivityController<MineApplyActivity> applications = Robolectric.buildActivity(MineApplyActivity.class).setup();
		waitUntil(() -> rows(collection.get(), R.id.collection_list) == 1
				&& rows(applications.get(), R.id.apply_list) == 1);
		// Added after both lists loaded. They show up only if resuming reloads from the server,
		// lifting each list from 1 row to 2.
		ask("collect.check", "positionid", "P0003");
		ask("enroll.check", "positionid", "P0004", "name", "张三", "gender", "1", "mobilephone", "13912345678",
				"education", "2");
		collection.pause().resume();
		applications.pause().resume();
		waitUntil(() -> rows(collection.get(), R.id.collection_list) == 2
				&& rows(applications.get(), R.id.apply_list) == 2);
	}

	/** A failed request, or a pull up with nothing listed, still ends the pull on each member list. */
	@Test
	public void failedRequestsEndThePull() throws Exception {
		loggedInMember();
		// Every stub request now fails, including each screen's first load.
		StubServer.failing = true;
		// Screens and their list ids are paired by index.
		Activity[] screens = { open(MyCollectionActivity.class), open(MineApplyActivity.class),
				open(IntegralActivity.class), open(MyMessageActivity.class), open(IdeaSecActivity.class) };
		int[] lists = { R.id.collection_list, R.id.apply_list, R.id.inter_list, R.id.message_listview,
				R.id.ideaSec_listview };
		for (int i = 0; i < screens.length; i++) {
			// A downward drag must start a refresh at once on each list; the second loop then
			// waits for each failure to end it.
			drag(screens[i].findViewById(lists[i]), 500);
			assertTrue(refreshing(screens[i], lists[i]));
		}
		for (int i = 0; i < screens.length; i++) {
			// Copied into an effectively final local so the lambda can capture the index.
			int n = i;
			waitUntil(() -> !refreshing(screens[n], lists[n]));
		}
		// On the points screen, with nothing listed, a pull up must not leave the list refreshing.
		drag(screens[2].findViewById(R.id.inter_list), -500);
		assertFalse(refreshing(screens[2], R.id.inter_list));
	}

	/** Deleting with a stale session asks to log in again. */
	@Test
	public void deleteWithStaleSessionAsksToLogIn() throws Exception {
		String[] member = loggedInMember();
		ask("collect.check", "positionid", "P0001");
		ask("enroll.check", "positionid", "P0002", "name", "张三", "gender", "1", "mobilephone", "13912345678",
				"education", "2");
		MyCollectionActivity collection = open(MyCollectionActivity.class);
		MineApplyActivity applications = open(MineApplyActivity.class);
		waitUntil(() -> rows(collection, R.id.collection_list) == 1 && rows(applications, R.id.apply_list) == 1);
		// A second login for the same member, posted directly to the server, makes the session the
		// app holds stale.
		post("login", "mobilephone", member[0], "password", com.android.xnassistant.util.MD5.MD5Encode(member[1]));
		click(collection, R.id.edit_tv);
		ListView collected = list(collection, R.id.collection_list);
		collected.getAdapter().getView(1, null, collected).findViewById(R.id.del_icon).performClick();
		// The collection delete raises the relogin alert. The application delete must raise a new
		// alert of its own, so the later wait compares against this first dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		android.app.AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已失效，请重新登录", shadowOf(first).getMessage().toString());
		click(applications, R.id.edit_tv);
		ListView applied = list(applications, R.id.apply_list);
		applied.getAdapter().getView(1, null, applied).findViewById(R.id.del_icon).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
	}

	/** A stale session (the member logged in elsewhere) asks to log in again. */
	@Test
	public void staleSessionAsksToLogInAgain() throws Exception {
		String[] member = loggedInMember();
		// The direct second login makes the app's session stale before the points screen loads.
		post("login", "mobilephone", member[0], "password", com.android.xnassistant.util.MD5.MD5Encode(member[1]));
		IntegralActivity points = open(IntegralActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
		// Confirming the alert and idling the looper to run the click's work starts login, with
		// LOGIN_KEY naming the points screen.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.content.Intent login = shadowOf(points).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(IntegralActivity.class.getName(), login.getStringExtra(LoginActivity.LOGIN_KEY));
	}

	/** The member lists show their cache offline while it is fresh, and ask the server otherwise. */
	@Test
	public void memberListCacheFreshness() throws Exception {
		loggedInMember();
		ask("collect.check", "positionid", "P0001");
		// The online load fills the cache entry that the offline open then reads.
		MyCollectionActivity online = open(MyCollectionActivity.class);
		waitUntil(() -> rows(online, R.id.collection_list) == 1);

		// Offline with a fresh cache, the one collected job shows and the no-data view stays
		// hidden.
		setOnline(false);
		MyCollectionActivity offline = open(MyCollectionActivity.class);
		waitUntil(() -> rows(offline, R.id.collection_list) == 1);
		assertEquals(View.GONE, offline.findViewById(R.id.nodata_rel).getVisibility());

		CacheDB cache = new CacheDB(app());
		// Rewrites the entry with the same data and -1000 as the third argument. After this, the
		// offline screen shows the no-data view and zero rows instead of the cached job.
		cache.cacheSavaOrUpdate("mine_collect", cache.getCacheDataByName("mine_collect").getCache_data(), -1000);
		MyCollectionActivity stale = open(MyCollectionActivity.class);
		waitUntil(() -> stale.findViewById(R.id.nodata_rel).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(stale, R.id.collection_list));
	}
}
