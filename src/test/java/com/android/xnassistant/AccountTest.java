/*
 * Robolectric tests for registration, login, third-party login with phone binding, password reset
 * and change, and the terms screen, driving the real screens through AppTest's helpers against
 * StubServer. Phone numbers come from a static counter, so each one is new for the run. SMS codes
 * are read from StubServer.SMS under the phone plus the purpose. Rules checked on the device are
 * asserted right after a click, and anything that waits for a reply goes through waitUntil or
 * waitForToast.
 */
package com.android.xnassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.xnassistant.activity.BindingActivity;
import com.android.xnassistant.activity.ForgetActivity;
import com.android.xnassistant.activity.LawsActivity;
import com.android.xnassistant.activity.LoginActivity;
import com.android.xnassistant.activity.MainActivity;
import com.android.xnassistant.activity.RegistActivity;
import com.android.xnassistant.activity.UpdatePwdActivity;
import com.android.xnassistant.util.MD5;
import com.android.xnassistant.util.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AccountTest extends AppTest {

	/**
	 * The counter is shared by every test in the run and never reset, so no phone repeats.
	 */
	private static int phones;

	private static String freshPhone() {
		// The 1580000 prefix differs from newMember's 1390000, so a fresh phone never belongs to a
		// registered member; the first call ends in 0001.
		return String.format("1580000%04d", ++phones);
	}

	/** Asks for an SMS code through the picture-code dialog, answering the picture code shown. */
	private static void requestSmsCode(Activity screen, String phone, int phoneField) {
		type(screen, phoneField, phone);
		click(screen, R.id.btn_suer);
		// Clicking btn_suer opens the picture-code dialog, which is the latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView code = (TextView) dialog.findViewById(R.id.code);
		// The picture code arrives in a reply, so the test waits until its four characters are on
		// screen.
		waitUntil(() -> code.getText().length() == 4);
		((EditText) dialog.findViewById(R.id.et_Verify)).setText(code.getText().toString().toLowerCase());
		// A matching answer lets the SMS request go out; a wrong one keeps the dialog open, as
		// serverRefusesTakenPhoneAndWrongCodes shows.
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void register() {
		String phone = freshPhone();
		RegistActivity regist = open(RegistActivity.class);
		requestSmsCode(regist, phone, R.id.et_phone);
		// The request answers on another thread, so the test waits for its toast before reading
		// the code.
		waitForToast("验证码已发送");
		// Codes for registration are kept under the phone followed by " register".
		type(regist, R.id.et_suerNumber, StubServer.SMS.get(phone + " register"));
		type(regist, R.id.et_passWrd, "abc123");
		type(regist, R.id.et_suerPassWrd, "abc123");
		click(regist, R.id.btn_regist);
		waitForToast("恭喜你！注册成功！");
		// A successful registration starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registrationRules() throws Exception {
		// Every check in this test is local: each toast is read straight after its click, without
		// waiting.
		RegistActivity regist = open(RegistActivity.class);
		click(regist, R.id.btn_suer);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		// A number of the right length can still fail the format rule.
		type(regist, R.id.et_phone, "12345678901");
		click(regist, R.id.btn_suer);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// Registration is checked field by field: the SMS code first, then the password format,
		// then the match, then the agreement box.
		click(regist, R.id.btn_regist);
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_suerNumber, "123456");
		// abc12 has five characters, one short of six; the empty confirmation field doesn't matter
		// yet, since the format is checked before the match.
		type(regist, R.id.et_passWrd, "abc12");
		click(regist, R.id.btn_regist);
		assertEquals("请输入6到15位字母数字混合密码", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_passWrd, "abc123");
		type(regist, R.id.et_suerPassWrd, "abc124");
		click(regist, R.id.btn_regist);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_suerPassWrd, "abc123");
		((android.widget.CheckBox) regist.findViewById(R.id.icon_agree)).setChecked(false);
		click(regist, R.id.btn_regist);
		assertEquals("请先阅读并同意服务条款", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverRefusesTakenPhoneAndWrongCodes() throws Exception {
		// newMember registers directly through the API, so this phone is already taken.
		String[] member = newMember();
		RegistActivity regist = open(RegistActivity.class);
		requestSmsCode(regist, member[0], R.id.et_phone);
		// A taken phone is refused when the SMS code is requested.
		waitForToast("该手机号已注册");

		String phone = freshPhone();
		requestSmsCode(regist, phone, R.id.et_phone);
		waitForToast("验证码已发送");
		// The test always types a code other than the one sent: 111111 when the real code is
		// 000000, otherwise 000000.
		type(regist, R.id.et_suerNumber, "000000".equals(StubServer.SMS.get(phone + " register")) ? "111111" : "000000");
		type(regist, R.id.et_passWrd, "abc123");
		type(regist, R.id.et_suerPassWrd, "abc123");
		click(regist, R.id.btn_regist);
		waitForToast("短信验证码错误");

		// The wrong-picture-code case uses yet another fresh phone.
		type(regist, R.id.et_phone, freshPhone());
		click(regist, R.id.btn_suer);
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitUntil(() -> ((TextView) dialog.findViewById(R.id.code)).getText().length() == 4);
		((EditText) dialog.findViewById(R.id.et_Verify)).setText("----");
		dialog.findViewById(R.id.btn_ok).performClick();
		// The wrong picture answer is refused at once, and the dialog stays open for another try.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void logIn() throws Exception {
		// newMember returns the phone at index 0 and the password at index 1.
		String[] member = newMember();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edit_account, member[0]);
		type(login, R.id.edit_password, member[1]);
		click(login, R.id.btn_login);
		// The login screen finishes once the reply is handled, which is the signal to check
		// storage.
		waitUntil(() -> login.isFinishing());
		SPUtil sp = new SPUtil(app());
		assertTrue(sp.getIsLogin());
		assertEquals(member[0], sp.getPhoneNumber());
		// A new member's nickname is its phone, and its state is "0", not the verified "1".
		assertEquals(member[0], sp.getNickname());
		assertEquals("0", sp.getState());
		// Without LOGIN_KEY, login opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginRefusals() throws Exception {
		String[] member = newMember();
		LoginActivity login = open(LoginActivity.class);
		// An empty account is refused before anything else.
		click(login, R.id.btn_login);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_account, member[0]);
		type(login, R.id.edit_password, "abc");
		click(login, R.id.btn_login);
		assertEquals("请输入6到15位字母数字混合密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_password, "abc999");
		click(login, R.id.btn_login);
		// The message ends in a space, and the match is exact.
		waitForToast("手机号或密码错误 ");
		// A refused login leaves the flag unset.
		assertFalse(new SPUtil(app()).getIsLogin());
	}

	/** A login asked for by another screen goes back to it. */
	@Test
	public void loginReturnsToTheAskingScreen() throws Exception {
		String[] member = newMember();
		// LOGIN_KEY holds the class name of the asking screen.
		Intent intent = new Intent().putExtra(LoginActivity.LOGIN_KEY, "com.android.xnassistant.activity.JobInfoActivity");
		LoginActivity login = open(LoginActivity.class, intent);
		type(login, R.id.edit_account, member[0]);
		type(login, R.id.edit_password, member[1]);
		click(login, R.id.btn_login);
		waitUntil(() -> login.isFinishing());
		// With LOGIN_KEY set, login finishes with RESULT_OK and starts no screen.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	/** An account not bound yet goes to binding. */
	@Test
	public void thirdPartyLoginAsksToBind() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_wechat);
		// In this environment, login_wechat only toasts that the app must be installed.
		assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
		click(login, R.id.login_qq);
		// peek leaves the intent queued, so getNextStartedActivity below still returns it.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent binding = shadowOf(login).getNextStartedActivity();
		assertEquals(BindingActivity.class.getName(), binding.getComponent().getClassName());
		// BindingActivity receives the third-party id as userId and the provider as type.
		assertEquals("qq-openid-10001", binding.getStringExtra("userId"));
		assertEquals("qq", binding.getStringExtra("type"));
	}

	/** Binding a phone logs in, and the bound account logs in directly afterwards. */
	@Test
	public void bindPhoneThenLogInDirectly() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_weibo);
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		// next opens BindingActivity from the intent that login started.
		BindingActivity binding = next(login, BindingActivity.class);
		assertEquals("您授权micro账号微博用户登录小牛逗士", text(binding, R.id.third_name));
		String phone = freshPhone();
		requestSmsCode(binding, phone, R.id.et_phone);
		waitForToast("验证码已发送");
		// Codes for binding are kept under the phone followed by " third".
		type(binding, R.id.et_suerNumber, StubServer.SMS.get(phone + " third"));
		click(binding, R.id.binding_btn);
		waitUntil(() -> binding.isFinishing());
		// Binding logs the member in and saves the bound phone.
		assertEquals(phone, new SPUtil(app()).getPhoneNumber());

		// Only the flag is cleared, so the second login_weibo tap shows that the server remembers
		// the binding.
		new SPUtil(app()).setIsLogin(false);
		LoginActivity again = open(LoginActivity.class);
		click(again, R.id.login_weibo);
		// The test waits on the stored flag, since this path goes straight to MainActivity with no
		// binding screen.
		waitUntil(() -> new SPUtil(app()).getIsLogin());
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void forgottenPassword() throws Exception {
		String[] member = newMember();
		ForgetActivity forget = open(ForgetActivity.class);
		requestSmsCode(forget, member[0], R.id.edit_phone);
		waitForToast("验证码已发送");
		// Codes for resetting are kept under the phone followed by " pwd".
		type(forget, R.id.verification_code, StubServer.SMS.get(member[0] + " pwd"));
		type(forget, R.id.edit_pwd, "new456");
		type(forget, R.id.edit_configpwd, "new456");
		click(forget, R.id.btn_confirm);
		waitForToast("修改密码成功");
		assertTrue(forget.isFinishing());
		// A direct login post with the MD5 of the new password must answer code 0; passwords
		// travel as MD5Encode hashes, as in newMember.
		assertEquals(0, post("login", "mobilephone", member[0], "password", MD5.MD5Encode("new456")).getInt("code"));

		// The same screen, reused with a phone nobody registered, is refused at the SMS step.
		requestSmsCode(forget, freshPhone(), R.id.edit_phone);
		waitForToast("该手机号尚未注册");
	}

	@Test
	public void changePassword() throws Exception {
		// loggedInMember registers and logs in, so the screen has a session to act for.
		String[] member = loggedInMember();
		UpdatePwdActivity update = open(UpdatePwdActivity.class);
		type(update, R.id.edit_oldpwd, member[1]);
		type(update, R.id.edit_newpwd, "xyz789");
		type(update, R.id.edit_pwd_confirm, "xyz788");
		click(update, R.id.btn_confirm);
		// A valid format with two different entries gives the mismatch toast.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(update, R.id.edit_newpwd, "789789");
		click(update, R.id.btn_confirm);
		// 789789 has no letters. It fails the format check even though the two fields still
		// differ, so the format is checked before the match.
		assertEquals("请输入6到15位字母数字混合密码", ShadowToast.getTextOfLatestToast());
		type(update, R.id.edit_newpwd, "xyz789");
		type(update, R.id.edit_pwd_confirm, "xyz789");
		click(update, R.id.btn_confirm);
		waitForToast("修改密码成功");
		// The new password is verified at the server the same way as after a reset.
		assertEquals(0, post("login", "mobilephone", member[0], "password", MD5.MD5Encode("xyz789")).getInt("code"));
	}

	@Test
	public void termsFromLoginAndRegister() {
		LoginActivity login = open(LoginActivity.class);
		// link_web opens LawsActivity from the login screen, and the same link does so from
		// registration below.
		click(login, R.id.link_web);
		LawsActivity laws = next(login, LawsActivity.class);
		assertEquals("服务条款", text(laws, R.id.title_text));
		// The terms text is checked by its opening words only.
		assertTrue(text(laws, R.id.laws_tv).startsWith("欢迎使用小牛逗士"));
		RegistActivity regist = open(RegistActivity.class);
		click(regist, R.id.link_web);
		next(regist, LawsActivity.class);
	}
}
