package com.android.xnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.xnassistant.activity.LoginActivity;
import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.util.MD5;
import com.android.xnassistant.util.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app under Robolectric against the server stand-in, started once for all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static int members;
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		StubServer.failing = false;
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds: the stand-in answers on other threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
	}

	protected static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent());
	}

	/** Opens the screen the given one started last, which must be of the given type. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Hands the result the callee finished with back to the caller that started it. */
	protected static void returnResult(Activity caller, Activity callee) {
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Whether the header of a pull-to-refresh list shows a refresh going on. */
	protected static boolean refreshing(Activity screen, int id) {
		ListView list = (ListView) ((PullToRefreshListView) screen.findViewById(id)).getChildAt(0);
		return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString().startsWith("正在刷新");
	}

	/** Taps row n of a list in a pop-up menu. */
	protected static void choose(int row) {
		ListView list = (ListView) latestPopup().getContentView();
		list.performItemClick(null, row, row);
	}

	/** A drag of the given length (down when positive) over a pull-to-refresh list. */
	protected static void drag(View list, float distance) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 400 + distance, 0));
	}

	protected static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Posts to the stand-in the way the app's own screens do, and hands back the answer. */
	protected static JSONObject post(String api, String... fields) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
		}
		return new JSONObject(new CNetHelper().doPostData(app(), "https://www.jobs-portal.example/calf/api/" + api,
				params, null));
	}

	/** Registers a new member at the stand-in: its phone and password. */
	protected static String[] newMember() throws Exception {
		String phone = String.format("1390000%04d", ++members);
		String picture = post("getimgcode", "mobilephone", phone, "type", "register").getString("obj");
		post("getverifycode", "mobilephone", phone, "type", "register", "imgcode", picture);
		String password = "abc123";
		post("regist", "mobilephone", phone, "password", MD5.MD5Encode(password), "validateCode",
				StubServer.SMS.get(phone + " register"));
		return new String[] { phone, password };
	}

	/** Logs the member in through the login screen, which then starts the home screen. */
	protected static void logIn(String[] member) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edit_account, member[0]);
		type(login, R.id.edit_password, member[1]);
		click(login, R.id.btn_login);
		waitUntil(() -> login.isFinishing());
		shadowOf(login).getNextStartedActivity();
	}

	protected static String[] loggedInMember() throws Exception {
		String[] member = newMember();
		logIn(member);
		return member;
	}

	/** As ask, for use inside a waitUntil condition. */
	protected static JSONObject answer(String api, String... fields) {
		try {
			return ask(api, fields);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Asks the stand-in in the logged-in member's name. */
	protected static JSONObject ask(String api, String... fields) throws Exception {
		SPUtil sp = new SPUtil(app());
		String[] all = new String[fields.length + 4];
		System.arraycopy(fields, 0, all, 0, fields.length);
		all[fields.length] = "memberid";
		all[fields.length + 1] = sp.getUserId();
		all[fields.length + 2] = "sessioncode";
		all[fields.length + 3] = sp.getSessionCode();
		return post(api, all);
	}
}
