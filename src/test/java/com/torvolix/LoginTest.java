/*
 * Exercises the account screens of both login generations under Robolectric against a local server
 * whose tables and sent messages are read through Store. A @Before step clears the app-wide login
 * flag, the datas values and the toast kept by toastUtil, so each test starts logged out and
 * without a stale toast. Tests type into views and click, then wait on a toast, a finishing
 * activity or a started intent. They follow started activities to walk multi-step flows such as
 * the five-step registration and the four-step reset. Many tests then check the server directly,
 * for example a user row or its stored SHA-1 password hash.
 */
package com.torvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvolix.activity.MainActivity3;
import com.torvolix.activity.MeSetting;
import com.torvolix.activity.aboutMeActivity;
import com.torvolix.activity.modifyAccountActivity;
import com.torvolix.activity.modifyPwdActivity;
import com.torvolix.activity.myStoreActivity;
import com.torvolix.activity.order.hotelOlistActivity;
import com.torvolix.activity.order.meManageActivity;
import com.torvolix.activity.order.tourOlistActivity;
import com.torvolix.activity.recomActivity;
import com.torvolix.activity.tour.tourDetailActivity;
import com.torvolix.activity.tour2.CenterActivity;
import com.torvolix.activity.tour2.TourDetailActivity;
import com.torvolix.activity.yanZhengMa;
import com.torvolix.activity.login.AlterPwdActivity;
import com.torvolix.activity.login.LoginCaptchaActivity;
import com.torvolix.activity.login.LoginNewActivity;
import com.torvolix.activity.login.RegisterIconActivity;
import com.torvolix.activity.login.RegisterNewActivity;
import com.torvolix.activity.login.RegisterNewActivity2;
import com.torvolix.activity.login.RegisterSuccess;
import com.torvolix.activity.login.accountActivity;
import com.torvolix.activity.login.findPwdActivity;
import com.torvolix.activity.login.forgetPwdActivity;
import com.torvolix.activity.login.loginActivity;
import com.torvolix.activity.login.registerActivity;
import com.torvolix.activity.me.MeInfalterActitivty;
import com.torvolix.activity.setting.SettingActivity2;
import com.torvolix.activity.setting.SettingMainActivity;
import com.torvolix.model.shareManager;
import com.torvolix.view.code;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store;

/**
 * Login, registration and password reset (both generations), the "me" and settings tabs, the
 * settings hub, profile, frequent travellers and follows.
 */
public class LoginTest extends AppTest {

	@Before
	public void loggedOut() throws Exception {
		// Clears the datas values that the tests below set or read, such as userId, newPhone and
		// the sex choices, so one test's values cannot reach the next.
		app.getInstance().setLoginAccount(false);
		datas.userId = null;
		datas.nickName = null;
		datas.photoUrl = null;
		datas.openType2 = 0;
		datas.newPhone = null;
		datas.sex = 0;
		datas.selectSex = 0;
		// toastUtil keeps one toast for the whole run; start each test with a fresh one
		java.lang.reflect.Field f = Class.forName("com.torvolix.util.toastUtil").getDeclaredField("mToast");
		// The field is looked up by name, so renaming mToast breaks this with
		// NoSuchFieldException; setAccessible lifts the access check.
		f.setAccessible(true);
		// Passing null as the target writes a static field, which mToast must be for this call to
		// work.
		f.set(null, null);
	}

	// ---------------------------------------------------------------- helpers

	private static void loginAsTestUser() {
		// Puts user 1's id, account, nickname and head path into shareManager and sets the
		// app-wide flag, giving a logged-in state without a login screen; the values match the
		// seeded user, so screens that show or send them agree with the server.
		shareManager sm = shareManager.getInstance(RuntimeEnvironment.getApplication());
		sm.setLoginUserId("1");
		sm.setAccount("13800138000");
		sm.setUserIdAccount("13800138000");
		sm.setNickName("小丫");
		sm.setHeadUrl("/img/im/head/u1.png");
		app.getInstance().setLoginAccount(true);
	}

	private static Intent intent(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Idling after the click runs what the click posted to the main looper; replies from the
	 * server still need a waitFor.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitStarted(final Activity a) {
		// Peeks rather than takes, so the started intent stays for follow or nextClass to read.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	private static void waitToast(final String text) {
		waitFor(() -> text.equals(lastToast()));
	}

	/** Clicks and waits for a new toast with this text (the same text may have been shown before). */
	private static void clickToast(Activity a, int id, final String text) {
		// The toast count taken before the click separates a new toast from an older one with the
		// same text, as in repeated wrong-password tries where lastToast already matches.
		final int before = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > before && text.equals(lastToast()));
	}

	private static Class<?> nextClass(Activity a) {
		// Reads the next started intent without removing it; Class.forName turns its component
		// name into a Class for assertEquals, and an unknown name becomes an AssertionError.
		Intent next = shadowOf(a).peekNextStartedActivity();
		assertNotNull("no activity started", next);
		try {
			return Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The code or password last sent to this phone or address by the server. */
	private static String sentCode(String to) {
		// Takes the first run of 4 to 8 digits in the last message to this phone or address: a
		// message containing 123456 yields "123456". The test fails if nothing was sent or the
		// message has no such run.
		String msg = Store.lastMessage(to);
		assertNotNull("nothing sent to " + to, msg);
		Matcher m = Pattern.compile("\\d{4,8}").matcher(msg);
		assertTrue(m.find());
		return m.group();
	}

	private static String sha1(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Hex-encodes the SHA-1 of the UTF-8 bytes, two lowercase digits per byte; b & 0xff turns
		// a byte such as -1 into 255, which %02x prints as ff. The result is compared with the pwd
		// column the server keeps.
		for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static Map<String, String> user(String account) {
		// One test puts a new pwd into the returned map and expects the login screen to accept it,
		// so writes to this map reach the server's data.
		return Store.first("users", "account", account);
	}

	/** The texts of list row i (adapter position, the list header not counted). */
	private static String row(ListView lv, int i) {
		// The header count is added to i, so i = 0 is the first data row; getView with a null
		// convertView builds a fresh row, so any row can be read whether drawn or not.
		Adapter ad = lv.getAdapter();
		int header = lv.getHeaderViewsCount();
		return String.join(" ", texts(ad.getView(i + header, null, lv)));
	}

	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static Dialog dialog() {
		// Fails with a clear assertion when no dialog has been shown, instead of a
		// NullPointerException at the caller's findViewById.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		return d;
	}

	// ---------------------------------------------------------------- new login screen

	@Test
	public void loginNewByPhoneSetsTheAppLoggedIn() {
		// The new login screen takes a phone or an email in one field; success finishes it and
		// starts CenterActivity.
		LoginNewActivity a = start(LoginNewActivity.class, intent(LoginNewActivity.class));
		type(a, R.id.tvAccount, "13800138000");
		type(a, R.id.tvPwd, "123456");
		click(a, R.id.tvNext);
		// isFinishing turns true only after the server's reply, so it is waited for rather than
		// checked once.
		waitFor(a::isFinishing);
		shareManager sm = shareManager.getInstance(a);
		assertEquals("1", sm.getUserId());
		assertEquals("小丫", sm.getNickName());
		assertEquals("", sm.getPwd()); // remember-password is off
		assertTrue(app.getInstance().getLoginAccount());
		assertEquals(CenterActivity.class, nextClass(a));
	}

	@Test
	public void loginNewByEmail() {
		LoginNewActivity a = start(LoginNewActivity.class, intent(LoginNewActivity.class));
		type(a, R.id.tvAccount, "test@example.com");
		type(a, R.id.tvPwd, "123456");
		click(a, R.id.tvNext);
		waitFor(a::isFinishing);
		assertEquals("1", shareManager.getInstance(a).getUserId());
	}

	@Test
	public void loginAnswersWrongPasswordUnknownDisabledAndBadInput() {
		LoginNewActivity a = start(LoginNewActivity.class, intent(LoginNewActivity.class));
		// Each row is account, password and expected toast. The screen is reused, so each case
		// waits for its own toast before the next one is typed; 12345 is one character short of
		// the 6-12 range.
		String[][] cases = {
				{"13800138000", "654321", "密码不正确"},
				{"13811110000", "123456", "账号未注册"},
				{"13600000000", "123456", "账号已禁用"},
				{"13800138000", "12345", "密码应为6~12位"},
				{"abc", "123456", "输入账号格式不正确"}};
		for (String[] c : cases) {
			type(a, R.id.tvAccount, c[0]);
			type(a, R.id.tvPwd, c[1]);
			click(a, R.id.tvNext);
			waitToast(c[2]);
		}
		// After all five failures the screen is still open and the app is still logged out.
		assertFalse(a.isFinishing());
		assertFalse(app.getInstance().getLoginAccount());
	}

	// ---------------------------------------------------------------- old login screen

	@Test
	public void loginOldRemembersThePassword() throws Exception {
		user("13800138000").put("pwd", sha1("abcdef123456")); // 12 characters, the longest allowed
		// remPwd is clicked before logging in; a second instance opened afterwards must come up
		// with the account, the password and the box filled in.
		loginActivity a = start(loginActivity.class, intent(loginActivity.class));
		type(a, R.id.loginUserName, "13800138000");
		type(a, R.id.loginPwd, "abcdef123456");
		click(a, R.id.remPwd);
		click(a, R.id.login);
		waitFor(a::isFinishing);
		assertTrue(app.getInstance().getLoginAccount());
		assertEquals("小丫", shareManager.getInstance(a).getNickName());
		loginActivity again = start(loginActivity.class, intent(loginActivity.class));
		assertEquals("13800138000", text(again, R.id.loginUserName));
		assertEquals("abcdef123456", text(again, R.id.loginPwd));
		assertTrue(((CheckBox) again.findViewById(R.id.remPwd)).isChecked());
	}

	@Test
	public void loginOldAsksForThePictureCodeFromTheFifthTry() {
		loginActivity a = start(loginActivity.class, intent(loginActivity.class));
		type(a, R.id.loginUserName, "13800138000");
		// Four wrong passwords, each awaited as a fresh toast because the text repeats.
		for (int i = 0; i < 4; i++) {
			type(a, R.id.loginPwd, "000000");
			clickToast(a, R.id.login, "密码不正确");
		}
		type(a, R.id.loginPwd, "123456");
		// On the fifth try even the right password does not log in at once: the screen starts
		// yanZhengMa with action 0, the value used for login, where the email register below uses
		// 1. getNextStartedActivity takes that intent out of the queue.
		click(a, R.id.login);
		Intent captcha = shadowOf(a).getNextStartedActivity();
		assertEquals(yanZhengMa.class.getName(), captcha.getComponent().getClassName());
		assertEquals(0, captcha.getIntExtra("action", -1));
		yanZhengMa y = start(yanZhengMa.class, captcha);
		// code.getInstance() holds the code currently drawn, so typing it passes. Once the code
		// screen closes, the pending login completes and the old screen finishes.
		type(y, R.id.yanEt, code.getInstance().getCode());
		click(y, R.id.yanzhengmaBtn);
		assertTrue(y.isFinishing());
		waitFor(a::isFinishing);
		assertTrue(app.getInstance().getLoginAccount());
	}

	// ---------------------------------------------------------------- picture code

	@Test
	public void pictureCodeRedrawsOnAMissAndBroadcastsOnAMatch() {
		// The extras are the account, a password and action 0, as the login screen passes them.
		Intent i = intent(yanZhengMa.class).putExtra("account", "13800138000").putExtra("pwd", "x")
				.putExtra("action", 0);
		yanZhengMa y = start(yanZhengMa.class, i);
		String first = code.getInstance().getCode();
		type(y, R.id.yanEt, "####");
		// A wrong code empties the field and keeps the screen open.
		click(y, R.id.yanzhengmaBtn);
		assertEquals("", text(y, R.id.yanEt));
		assertFalse(y.isFinishing());
		// huanBtn draws a new four-character code; the lower-cased copy still matches, so the
		// comparison ignores case.
		click(y, R.id.huanBtn);
		String now = code.getInstance().getCode();
		assertEquals(4, now.length());
		type(y, R.id.yanEt, now.toLowerCase());
		click(y, R.id.yanzhengmaBtn);
		assertTrue(y.isFinishing());
		// A match sends a broadcast with the login action, and the last broadcast sent is the one
		// checked.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.torvolix.action.login", sent.get(sent.size() - 1).getAction());
		assertNotNull(first);
	}

	// ---------------------------------------------------------------- register in 5 steps

	@Test
	public void registerByPhoneInFiveSteps() throws Exception {
		// The five steps follow one another through started activities, each titled with its step
		// number in tvCenter2.
		LoginNewActivity login = start(LoginNewActivity.class, intent(LoginNewActivity.class));
		click(login, R.id.tvRegister);
		Activity step1 = follow(login);
		assertEquals("注册（1/5）", text(step1, R.id.tvCenter2));
		type(step1, R.id.edtRegAccount, "13811112222");
		click(step1, R.id.tvRegNext);
		// Whether the phone is free is asked of the server, so the next step appears only after
		// the wait.
		waitStarted(step1);
		Activity step2 = follow(step1);
		assertTrue(step2 instanceof LoginCaptchaActivity);
		assertEquals("注册（2/5）", text(step2, R.id.tvCenter2));
		assertTrue(text(step2, R.id.tvCaptchaPhone).contains("13811112222"));
		// The code typed is the one the server last sent to this phone.
		type(step2, R.id.edtCaptcha, sentCode("13811112222"));
		click(step2, R.id.tvCaptchaNext);
		waitStarted(step2);
		Activity step3 = follow(step2);
		assertTrue(step3 instanceof RegisterNewActivity2);
		type(step3, R.id.edtRegNickName, "新朋友");
		type(step3, R.id.edtRegPwd, "Abc123");
		type(step3, R.id.edtRegPwd2, "Abc123");
		click(step3, R.id.tvRegNext2);
		waitStarted(step3);
		Activity step4 = follow(step3);
		assertTrue(step4 instanceof RegisterIconActivity);
		assertEquals("注册（4/5）", text(step4, R.id.tvCenter2));
		// The user row already exists after step 3, carrying the chosen nickname.
		Map<String, String> u = user("13811112222");
		assertEquals("新朋友", u.get("nickName"));

		// avatar: gallery, crop, upload, shown
		click(step4, R.id.iv_image2);
		// The avatar flow is driven by hand. The gallery button starts ACTION_PICK; answering it
		// with an image Uri makes the screen start the CROP action; answering that with a 50x50
		// bitmap in the data extra starts the upload.
		dialog().findViewById(R.id.btngallery).performClick();
		ShadowActivity s4 = shadowOf(step4);
		ShadowActivity.IntentForResult pick = s4.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		s4.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = s4.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		s4.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		final Activity icon = step4;
		// The button reading 确定 marks the upload as done; the user's headUrl must then end in .jpg
		// and name a file the server holds.
		waitFor(() -> "确定".equals(text(icon, R.id.tvRegIconNext)));
		String head = user("13811112222").get("headUrl");
		assertTrue(head.endsWith(".jpg"));
		assertNotNull(Store.upload(head));

		click(step4, R.id.tvRegIconNext);
		Activity step5 = follow(step4);
		assertTrue(step5 instanceof RegisterSuccess);
		assertEquals("注册（5/5）", text(step5, R.id.tvCenter2));
		assertEquals("13811112222", text(step5, R.id.tvSuccessZH));
		click(step5, R.id.tvRegNextSuccess);
		// Finishing step 5 returns to the new login screen with the new account already filled in.
		Activity back = follow(step5);
		assertTrue(back instanceof LoginNewActivity);
		assertEquals("13811112222", text(back, R.id.tvAccount));
		// the password with capitals logs in
		type(back, R.id.tvPwd, "Abc123");
		// The login with the registered password must store the same userId the server gave the
		// new row, read earlier into u.
		click(back, R.id.tvNext);
		waitFor(back::isFinishing);
		assertEquals(u.get("userId"), shareManager.getInstance(back).getUserId());
	}

	@Test
	public void aResendReplyDoesNotPassTheCodeCheck() {
		// The captcha step works on the phone set in datas.newPhone.
		datas.newPhone = "13822223333";
		LoginCaptchaActivity a = start(LoginCaptchaActivity.class, intent(LoginCaptchaActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		type(a, R.id.edtCaptcha, "0000");
		final int before = ShadowToast.shownToastCount();
		// resend, then a wrong code, both before either reply arrives
		a.findViewById(R.id.tvCaptchaResend).performClick();
		a.findViewById(R.id.tvCaptchaNext).performClick();
		// Waits until both replies have produced toasts, or until an activity starts, whichever
		// comes first. No activity may have started, so neither the resend reply nor the wrong
		// code counted as a passed check.
		waitFor(() -> ShadowToast.shownToastCount() == before + 2 || shadowOf(a).peekNextStartedActivity() != null);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- reset in 4 steps

	@Test
	public void resetAForgottenPasswordInFourSteps() throws Exception {
		// The reset runs through the same account and code screens as registration, titled for the
		// password change and numbered out of four.
		LoginNewActivity login = start(LoginNewActivity.class, intent(LoginNewActivity.class));
		click(login, R.id.tvForget);
		Activity step1 = follow(login);
		assertEquals("修改密码（1/4）", text(step1, R.id.tvCenter2));
		type(step1, R.id.edtRegAccount, "13800138000");
		click(step1, R.id.tvRegNext);
		waitStarted(step1);
		Activity step2 = follow(step1);
		assertEquals("修改密码（2/4）", text(step2, R.id.tvCenter2));
		type(step2, R.id.edtCaptcha, sentCode("13800138000"));
		click(step2, R.id.tvCaptchaNext);
		waitStarted(step2);
		Activity step3 = follow(step2);
		assertTrue(step3 instanceof AlterPwdActivity);
		assertEquals("修改密码（3/4）", text(step3, R.id.tvCenter2));
		type(step3, R.id.edtAlterPwd, "654321");
		type(step3, R.id.edtAlterPwd2, "654321");
		click(step3, R.id.tvAlterNext);
		waitStarted(step3);
		Activity step4 = follow(step3);
		assertEquals("修改密码（4/4）", text(step4, R.id.tvCenter2));
		// On the last step the result block lljieguo2 is shown, and the server now keeps the hash
		// of the new password.
		assertEquals(View.VISIBLE, step4.findViewById(R.id.lljieguo2).getVisibility());
		assertEquals(sha1("654321"), user("13800138000").get("pwd"));
	}

	// ---------------------------------------------------------------- old register

	@Test
	public void registerOldByPhoneWithTheSentPassword() {
		registerActivity a = start(registerActivity.class, intent(registerActivity.class));
		type(a, R.id.registerAccount, "13811113333");
		click(a, R.id.registerNext);
		// The old screen shows its activation section in place once the server has sent a
		// password, without starting a new activity.
		waitFor(() -> a.findViewById(R.id.registerActiveLay).getVisibility() == View.VISIBLE);
		assertEquals("接收密码的手机号是：13811113333", text(a, R.id.activeHint));
		// The password sent by SMS is what activates the account; success leads on to the old
		// login screen.
		type(a, R.id.rePwd, sentCode("13811113333"));
		click(a, R.id.registerActivate);
		waitToast("注册成功");
		assertEquals(loginActivity.class, nextClass(a));
		assertNotNull(user("13811113333"));
	}

	// ---------------------------------------------------------------- old recovery

	@Test
	public void recoverThePasswordOnTheOldScreens() throws Exception {
		loginActivity login = start(loginActivity.class, intent(loginActivity.class));
		click(login, R.id.findPwd);
		Activity find = follow(login);
		type(find, R.id.etUserPhone, "13800138000");
		click(find, R.id.tvGetCheckNum);
		// The code must be requested first; the commit leads to forgetPwdActivity only when the
		// typed code equals the one sent.
		waitToast("验证码已发送");
		type(find, R.id.etCheckNum, sentCode("13800138000"));
		click(find, R.id.btnFpCommit);
		waitStarted(find);
		Activity forget = follow(find);
		assertTrue(forget instanceof forgetPwdActivity);
		type(forget, R.id.etforgetPwd, "abcdef");
		type(forget, R.id.etaffirmPwd, "abcdef");
		click(forget, R.id.btnforgetCommit);
		waitToast("修改密码成功");
		assertEquals(loginActivity.class, nextClass(forget));
		assertEquals(sha1("abcdef"), user("13800138000").get("pwd"));
	}

	// ---------------------------------------------------------------- rules of login/registration

	@Test
	public void codesThatDoNotMatchAndRegisteredOrUnknownPhones() {
		// a wrong code on the old recovery screen
		findPwdActivity find = start(findPwdActivity.class, intent(findPwdActivity.class));
		// The code is requested, but a different code is typed, so the commit is refused.
		type(find, R.id.etUserPhone, "13800138000");
		click(find, R.id.tvGetCheckNum);
		waitToast("验证码已发送");
		String right = sentCode("13800138000");
		// Picks a six-digit code sure to differ from the one sent: "222222" when the sent code is
		// "111111", otherwise "111111".
		type(find, R.id.etCheckNum, right.equals("111111") ? "222222" : "111111");
		click(find, R.id.btnFpCommit);
		waitToast("验证码不正确");
		assertNull(shadowOf(find).peekNextStartedActivity());

		// a phone already registered cannot register again; an unknown one cannot be reset
		RegisterNewActivity reg = start(RegisterNewActivity.class, intent(RegisterNewActivity.class));
		// Registering starts with a check that the phone is unknown, so a seeded phone is refused
		// with a toast.
		type(reg, R.id.edtRegAccount, "13800138000");
		click(reg, R.id.tvRegNext);
		waitToast("这个手机号已注册过了");
		// The forget extra turns the same screen into the reset's first step, where it is the
		// unknown phone that is refused.
		RegisterNewActivity reset = start(RegisterNewActivity.class,
				intent(RegisterNewActivity.class).putExtra("forget", "forget"));
		type(reset, R.id.edtRegAccount, "13811119999");
		click(reset, R.id.tvRegNext);
		waitToast("这个手机号未注册");

		// a wrong code on the new register step
		RegisterNewActivity reg2 = start(RegisterNewActivity.class, intent(RegisterNewActivity.class));
		type(reg2, R.id.edtRegAccount, "13811118888");
		click(reg2, R.id.tvRegNext);
		waitStarted(reg2);
		Activity captcha = follow(reg2);
		String code = sentCode("13811118888");
		// The same trick gives a code that cannot match, and the refused code starts nothing.
		type(captcha, R.id.edtCaptcha, code.equals("111111") ? "222222" : "111111");
		click(captcha, R.id.tvCaptchaNext);
		waitToast("验证码不正确");
		assertNull(shadowOf(captcha).peekNextStartedActivity());
	}

	@Test
	public void oldEmailRegisterAsksForThePictureCodeFromTheFifthTry() {
		registerActivity a = start(registerActivity.class, intent(registerActivity.class));
		click(a, R.id.registerEmail);
		type(a, R.id.textusername, "new@example.com");
		click(a, R.id.registerEmailNext);
		// Email activation counts misses like the old login: four wrong passwords, then even the
		// password that was sent leads to the picture code, this time with action 1.
		waitFor(() -> a.findViewById(R.id.emailActiveLay).getVisibility() == View.VISIBLE);
		for (int i = 0; i < 4; i++) {
			type(a, R.id.emPwd, "000000x");
			clickToast(a, R.id.emailActivate, "密码不正确");
		}
		type(a, R.id.emPwd, sentCode("new@example.com"));
		click(a, R.id.emailActivate);
		Intent captcha = shadowOf(a).getNextStartedActivity();
		assertEquals(1, captcha.getIntExtra("action", -1));
		yanZhengMa y = start(yanZhengMa.class, captcha);
		type(y, R.id.yanEt, code.getInstance().getCode());
		click(y, R.id.yanzhengmaBtn);
		waitToast("注册成功");
		// The new row is found by its email, and the email also serves as its account.
		assertEquals("new@example.com", Store.first("users", "email", "new@example.com").get("account"));
	}

	// ---------------------------------------------------------------- me tab

	@Test
	public void meTabLoggedOutOpensTheLoginAndLoggedInShowsTheAccount() {
		MainActivity3 home = start(MainActivity3.class, null);
		click(home, R.id.appMe);
		// noLogin is the panel shown while logged out.
		assertEquals(View.VISIBLE, home.findViewById(R.id.noLogin).getVisibility());
		click(home, R.id.meLogin);
		assertEquals(LoginNewActivity.class, nextClass(home));
		// Taking the login intent out of the queue leaves nextClass free for later starts.
		shadowOf(home).getNextStartedActivity();

		loginAsTestUser();
		// A new MainActivity3 is started after logging in, so the me tab is built in the logged-in
		// state and shows the account.
		MainActivity3 again = start(MainActivity3.class, null);
		click(again, R.id.appMe);
		assertEquals("13800138000", text(again, R.id.accountAbout));
		click(again, R.id.rlSetting);
		assertEquals(MeSetting.class, nextClass(again));
		Activity setting = follow(again);
		assertEquals("设置", text(setting, R.id.tvCenter2));
		// exLogin logs out in place: a toast, the logged-out panel shown again, and the app flag
		// cleared.
		click(again, R.id.exLogin);
		assertEquals("已退出登录", lastToast());
		assertEquals(View.VISIBLE, again.findViewById(R.id.noLogin).getVisibility());
		assertFalse(app.getInstance().getLoginAccount());
	}

	@Test
	public void meTabRowsNeedALogin() {
		MainActivity3 home = start(MainActivity3.class, null);
		click(home, R.id.appMe);
		// While logged out, rlStore opens the old loginActivity. After loginAsTestUser the same
		// home lets meOrder through, so the login state is read at the time of the click.
		click(home, R.id.rlStore);
		assertEquals(loginActivity.class, nextClass(home));
		shadowOf(home).getNextStartedActivity();
		loginAsTestUser();
		click(home, R.id.meOrder);
		assertEquals(meManageActivity.class, nextClass(home));
	}

	// ---------------------------------------------------------------- settings tab

	@Test
	public void settingsTabShowsTheVersionAboutAndRecommendations() {
		MainActivity3 home = start(MainActivity3.class, null);
		click(home, R.id.appSet);
		// The settings tab shows the version label without any request.
		assertEquals("版本号：丫丫1.0", text(home, R.id.versionText));
		click(home, R.id.productLay);
		Activity about = follow(home);
		assertTrue(about instanceof aboutMeActivity);
		assertEquals("关于我们", text(about, R.id.tvCenter));
		click(home, R.id.rlRecom);
		// The recommendations row starts recomActivity with tourListType 1, the type used for
		// monthly lines; the keyword search below uses 0 together with a key.
		Intent recom = shadowOf(home).getNextStartedActivity();
		assertEquals(recomActivity.class.getName(), recom.getComponent().getClassName());
		assertEquals(1, recom.getIntExtra("tourListType", -1));
	}

	@Test
	public void settingsTabChecksForAnUpdate() {
		MainActivity3 home = start(MainActivity3.class, null);
		click(home, R.id.appSet);
		click(home, R.id.updateLay);
		// The seeded app_version row is not newer than the installed version, so the check ends in
		// the latest-version toast.
		waitToast("当前版本为最新版");
	}

	@Test
	public void homeOffersANewerVersion() {
		// Edits the first app_version row to version 2, named 2.0, before the home screen starts.
		// Its startup check then finds a newer version, shows the update alert, and keeps the same
		// title in datas.newVersion.
		Map<String, String> v = Store.table("app_version").get(0);
		v.put("version", "2");
		v.put("name", "2.0");
		start(MainActivity3.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发现新版本2.0，是否下载更新？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("发现新版本2.0", datas.newVersion);
	}

	// ---------------------------------------------------------------- recommended / search list

	@Test
	public void recommendedLinesListAndOpenATour() {
		recomActivity a = start(recomActivity.class, intent(recomActivity.class).putExtra("tourListType", 1)
				.putExtra("title", "每月线路推荐"));
		assertEquals("每月线路推荐", text(a, R.id.tvCenter));
		final ListView lv = a.findViewById(R.id.lvRecomm);
		waitFor(() -> rows(lv) > 0);
		// the lines most kept as favourites come first
		assertTrue(row(lv, 0).contains("长城一日游"));
		// performItemClick counts the header row, so position 1 is the first tour, whose id 101
		// must travel in the tourId extra.
		lv.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(tourDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("tourId"));
	}

	@Test
	public void keywordSearchList() {
		recomActivity a = start(recomActivity.class, intent(recomActivity.class).putExtra("tourListType", 0)
				.putExtra("title", "搜索结果").putExtra("key", "长城"));
		final ListView lv = a.findViewById(R.id.lvRecomm);
		// Three seeded tours match the key, and every row must contain it.
		waitFor(() -> rows(lv) == 3);
		for (int i = 0; i < rows(lv); i++) {
			assertTrue(row(lv, i).contains("长城"));
		}
		// no second page: load more brings no row twice
		loadMore(lv);
		// Loading more with no next page ends in the 无内容 toast and leaves the count at three, so
		// no row is appended twice.
		waitFor(() -> "无内容".equals(lastToast()));
		assertEquals(3, rows(lv));
	}

	// ---------------------------------------------------------------- favourites

	@Test
	public void favouritesListSelectAllDeleteAndOpen() {
		loginAsTestUser();
		myStoreActivity a = start(myStoreActivity.class, intent(myStoreActivity.class));
		final ListView lv = a.findViewById(R.id.lvStore);
		// User 1 has two seeded favourites.
		waitFor(() -> rows(lv) == 2);
		assertTrue(row(lv, 0).contains("长城一日游"));
		// A favourite opens the tour2 TourDetailActivity, with the tour id handed over through
		// datas.tourId.
		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(TourDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101", datas.tourId);

		// tvTopRight switches to edit mode and shows the delete bar; select-all plus delete asks
		// for confirmation.
		click(a, R.id.tvTopRight);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llDelStore).getVisibility());
		click(a, R.id.cbAllSel);
		click(a, R.id.tvDelStore);
		Dialog d = dialog();
		assertEquals("要删除该条收藏吗？", ((TextView) d.findViewById(R.id.tvContent2)).getText().toString());
		d.findViewById(R.id.btnOk2).performClick();
		// Confirming empties both the list and the server's store rows for user 1, and with
		// nothing left the edit button is hidden.
		waitFor(() -> rows(lv) == 0);
		assertTrue(Store.where("store", "uId", "1").isEmpty());
		assertEquals(View.GONE, a.findViewById(R.id.tvTopRight).getVisibility());
	}

	// ---------------------------------------------------------------- account menu

	@Test
	public void accountMenuNeedsALoginThenOpensTheChanges() {
		accountActivity a = start(accountActivity.class, intent(accountActivity.class));
		// Account changes also need a login: the first click goes to the old login screen, and
		// after loginAsTestUser the same menu opens modifyAccountActivity.
		click(a, R.id.ceModifyPwd);
		assertEquals(loginActivity.class, nextClass(a));
		shadowOf(a).getNextStartedActivity();
		loginAsTestUser();
		click(a, R.id.ceModifyNum);
		assertEquals(modifyAccountActivity.class, nextClass(a));
	}

	@Test
	public void changeTheAccount() {
		loginAsTestUser();
		modifyAccountActivity a = start(modifyAccountActivity.class, intent(modifyAccountActivity.class));
		assertEquals("13800138000", text(a, R.id.tvAccount));
		type(a, R.id.etPwd, "123456");
		type(a, R.id.etNewAcc, "13811115555");
		// A successful change logs the user out and starts the old login screen; user 1 keeps its
		// userId under the new account.
		click(a, R.id.btnConfirm2);
		waitToast("修改成功");
		assertEquals(loginActivity.class, nextClass(a));
		assertFalse(app.getInstance().getLoginAccount());
		assertEquals("1", user("13811115555").get("userId"));
	}

	@Test
	public void changeAccountAnswersEachCode() {
		loginAsTestUser();
		modifyAccountActivity a = start(modifyAccountActivity.class, intent(modifyAccountActivity.class));
		// Each row is password, new account and expected toast: a wrong password, an account
		// already taken, a malformed one, the same account, and an empty password.
		String[][] cases = {
				{"654321", "13811115555", "密码不正确"},
				{"123456", "13912345678", "新账号已存在"},
				{"123456", "abc", "新账号格式不正确"},
				{"123456", "13800138000", "新旧账号相同"},
				{"", "13811115555", "密码不能为空"}};
		for (String[] c : cases) {
			type(a, R.id.etPwd, c[0]);
			type(a, R.id.etNewAcc, c[1]);
			click(a, R.id.btnConfirm2);
			waitToast(c[2]);
		}
		// After all five refusals the account is unchanged on the server.
		assertEquals("13800138000", user("13800138000").get("account"));
	}

	@Test
	public void changeThePassword() throws Exception {
		loginAsTestUser();
		modifyPwdActivity a = start(modifyPwdActivity.class, intent(modifyPwdActivity.class));
		type(a, R.id.etOldPwd2, "123456");
		type(a, R.id.etNewPwd2, "Secret1");
		type(a, R.id.etPwdAgain, "Secret1");
		// Success sends the user to the old login screen to sign in again.
		click(a, R.id.btnConfirm3);
		waitToast("修改成功");
		assertEquals(loginActivity.class, nextClass(a));
		assertEquals(sha1("secret1"), user("13800138000").get("pwd"));
	}

	@Test
	public void changePasswordChecks() {
		loginAsTestUser();
		modifyPwdActivity a = start(modifyPwdActivity.class, intent(modifyPwdActivity.class));
		// Rows are old password, new password, repeat and expected toast; each one is refused with
		// its own toast and none of them starts an activity.
		String[][] cases = {
				{"", "654321", "654321", "原密码不能为空"},
				{"123456", "654321", "654322", "确认密码不一致"},
				{"123456", "123456", "123456", "新旧密码相同"},
				{"123456", "6543", "6543", "密码至少为6位"},
				{"000000", "654321", "654321", "原密码不正确"}};
		for (String[] c : cases) {
			type(a, R.id.etOldPwd2, c[0]);
			type(a, R.id.etNewPwd2, c[1]);
			type(a, R.id.etPwdAgain, c[2]);
			click(a, R.id.btnConfirm3);
			waitToast(c[3]);
		}
		assertNull(shadowOf(a).peekNextStartedActivity());
	}

	// ---------------------------------------------------------------- order centre

	@Test
	public void orderCentreRows() {
		loginAsTestUser();
		meManageActivity a = start(meManageActivity.class, intent(meManageActivity.class));
		// Tour and hotel orders open their list screens; consuming the first intent leaves the
		// hotel start for the next nextClass.
		click(a, R.id.tourOrder);
		assertEquals(tourOlistActivity.class, nextClass(a));
		shadowOf(a).getNextStartedActivity();
		click(a, R.id.hotelOrder);
		assertEquals(hotelOlistActivity.class, nextClass(a));
		click(a, R.id.jipiaoOrder);
		// The flight row starts nothing and only shows the under-construction toast.
		assertEquals("正在建设中...", lastToast());
	}

	// ---------------------------------------------------------------- settings hub

	@Test
	public void settingsHubClearsTheCacheAndLogsOut() {
		loginAsTestUser();
		SettingMainActivity a = start(SettingMainActivity.class, intent(SettingMainActivity.class));
		// The cache row shows its size as a number followed by KB or MB, for example 1.5MB.
		TextView size = a.findViewById(R.id.settingCache).findViewById(R.id.tvVersion);
		assertTrue(size.getText().toString().matches("[\\d.]+(KB|MB)"));
		click(a, R.id.settingCache);
		// Clearing happens only through the dialog's confirm button.
		dialog().findViewById(R.id.btn_endYes).performClick();
		waitToast("清除缓存成功");
		// Here btnforgetCommit logs out. It starts MainActivity3 with FLAG_ACTIVITY_CLEAR_TOP,
		// empties the stored user id and clears the app flag.
		click(a, R.id.btnforgetCommit);
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity3.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("", shareManager.getInstance(a).getUserId());
		assertFalse(app.getInstance().getLoginAccount());
	}

	// ---------------------------------------------------------------- profile

	@Test
	public void profileShowsAndSavesTheUsersData() {
		loginAsTestUser();
		SettingMainActivity hub = start(SettingMainActivity.class, intent(SettingMainActivity.class));
		click(hub, R.id.settingInfo);
		Intent i = shadowOf(hub).getNextStartedActivity();
		// The info row passes key 1, the profile view of SettingActivity2; the tests below use key
		// 2 for the password change, 3 for about and 31 for feedback.
		assertEquals(1, i.getIntExtra("key", 0));
		final SettingActivity2 a = start(SettingActivity2.class, i);
		// Every profile row has its own edtSettingInfo field, so the row is found first; the
		// profile loads from the server, so the nickname is waited for.
		final EditText nick = a.findViewById(R.id.rlSettingNickName).findViewById(R.id.edtSettingInfo);
		waitFor(() -> "小丫".equals(nick.getText().toString()));
		EditText sex = a.findViewById(R.id.rlSettingSex).findViewById(R.id.edtSettingInfo);
		assertEquals("男", sex.getText().toString());
		assertEquals("北京市朝阳区", ((EditText) a.findViewById(R.id.rlSettingAddress)
				.findViewById(R.id.edtSettingInfo)).getText().toString());
		// Only the nickname is changed. Saving writes it to the server and to shareManager, while
		// sex stays 1, which is shown as 男.
		nick.setText("大丫");
		a.findViewById(R.id.tvRight).performClick();
		waitToast("资料修改成功");
		assertTrue(a.isFinishing());
		Map<String, String> u = user("13800138000");
		assertEquals("大丫", u.get("nickName"));
		assertEquals("1", u.get("sex"));
		assertEquals("大丫", shareManager.getInstance(a).getNickName());
	}

	@Test
	public void profileSexIsChosenInTheDialog() {
		loginAsTestUser();
		final SettingActivity2 a = start(SettingActivity2.class, intent(SettingActivity2.class).putExtra("key", 1));
		final EditText sex = a.findViewById(R.id.rlSettingSex).findViewById(R.id.edtSettingInfo);
		waitFor(() -> "男".equals(sex.getText().toString()));
		sex.performClick();
		idle();
		// rlSex2 in the sex dialog switches the field to 女, and saving then stores 2.
		dialog().findViewById(R.id.rlSex2).performClick();
		idle();
		assertEquals("女", sex.getText().toString());
		a.findViewById(R.id.tvRight).performClick();
		waitToast("资料修改成功");
		assertEquals("2", user("13800138000").get("sex"));
	}

	// ---------------------------------------------------------------- change password (settings)

	@Test
	public void settingsChangePasswordThenLoginAgain() throws Exception {
		loginAsTestUser();
		SettingActivity2 a = start(SettingActivity2.class, intent(SettingActivity2.class).putExtra("key", 2));
		assertEquals("修改密码", text(a, R.id.tvCenter2));
		// A wrong old password is refused first; only the old password is retyped afterwards,
		// while the new ones stay filled in.
		type(a, R.id.tvSettingPwd, "000000");
		type(a, R.id.tvSettingNewPwd, "654321");
		type(a, R.id.tvSettingNewPwd2, "654321");
		click(a, R.id.tvSTPwdNext);
		waitToast("原密码不正确");
		type(a, R.id.tvSettingPwd, "123456");
		click(a, R.id.tvSTPwdNext);
		waitToast("修改成功");
		// This screen leads to the new login screen, while modifyPwdActivity leads to the old one.
		assertEquals(LoginNewActivity.class, nextClass(a));
		assertEquals(sha1("654321"), user("13800138000").get("pwd"));
	}

	// ---------------------------------------------------------------- about

	@Test
	public void aboutShowsTheVersionCallsTheHotlineAndTakesFeedback() {
		SettingActivity2 a = start(SettingActivity2.class, intent(SettingActivity2.class).putExtra("key", 3));
		assertEquals("关于我们", text(a, R.id.tvCenter2));
		// The about page shows the version as v1.0 in its update row.
		assertEquals("v1.0", ((TextView) a.findViewById(R.id.settingAboutUpdate).findViewById(R.id.tvVersion))
				.getText().toString());
		// The hotline asks for confirmation in a dialog, and only its OK button starts ACTION_DIAL
		// with a tel: Uri.
		click(a, R.id.settingPhone);
		dialog().findViewById(R.id.btnOk).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-555-0100", dial.getDataString());

		click(a, R.id.settingAboutComment);
		Intent fb = shadowOf(a).getNextStartedActivity();
		// Feedback is another SettingActivity2, started with key 31.
		assertEquals(31, fb.getIntExtra("key", 0));
		SettingActivity2 feedback = start(SettingActivity2.class, fb);
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.SACommentTop)
				.findViewById(R.id.tvCenter2)).getText().toString());
		// Sending feedback shows its success toast at once, with no wait.
		click(feedback, R.id.tvRight);
		assertEquals("反馈成功！", lastToast());

		click(a, R.id.settingProduct);
		// The product row's intent is started directly to check the company page title.
		SettingActivity2 product = start(SettingActivity2.class, shadowOf(a).getNextStartedActivity());
		assertEquals("公司介绍", text(product, R.id.tvCenter2));
	}

	// ---------------------------------------------------------------- frequent travellers

	@Test
	public void frequentTravellersAddEditDelete() {
		loginAsTestUser();
		// Contacts are checked further down by userId 1, the same id set here next to the login.
		datas.userId = "1";
		// Key 2 opens the frequent-traveller list, which has one seeded contact.
		MeInfalterActitivty a = start(MeInfalterActitivty.class, intent(MeInfalterActitivty.class).putExtra("key", 2));
		final ListView lv = a.findViewById(R.id.lvCustomer);
		waitFor(() -> rows(lv) == 1);
		assertTrue(row(lv, 0).contains("王芳"));

		// tvRight opens the contact dialog, and a valid name and phone add a second row at the
		// end.
		click(a, R.id.tvRight);
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.edtCusName)).setText("李雷");
		((EditText) d.findViewById(R.id.edtCusTel)).setText("13922223333");
		d.findViewById(R.id.tvCusOK).performClick();
		waitFor(() -> rows(lv) == 2);
		assertTrue(row(lv, 1).contains("李雷 13922223333"));

		// Edit is clicked on a freshly built view of row 1, and the test then reuses d, the dialog
		// from the add, changing only the phone.
		lv.getAdapter().getView(1 + lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tvUpdate).performClick();
		((EditText) d.findViewById(R.id.edtCusTel)).setText("13944445555");
		d.findViewById(R.id.tvCusOK).performClick();
		waitFor(() -> row(lv, 1).contains("13944445555"));

		// Deleting the first, seeded contact leaves only the added one, both in the list and on
		// the server.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.tvDelete).performClick();
		waitFor(() -> rows(lv) == 1);
		assertTrue(row(lv, 0).contains("李雷"));
		assertEquals(1, Store.where("contacts", "userId", "1").size());
	}

	@Test
	public void travellerFormChecks() {
		loginAsTestUser();
		datas.userId = "1";
		MeInfalterActitivty a = start(MeInfalterActitivty.class, intent(MeInfalterActitivty.class).putExtra("key", 2));
		click(a, R.id.tvRight);
		Dialog d = dialog();
		// An empty form, then a five-digit phone, are each refused by a toast; the dialog stays
		// open and no contact is stored.
		d.findViewById(R.id.tvCusOK).performClick();
		assertEquals("名字和电话号码不能为空", lastToast());
		((EditText) d.findViewById(R.id.edtCusName)).setText("李雷");
		((EditText) d.findViewById(R.id.edtCusTel)).setText("12345");
		d.findViewById(R.id.tvCusOK).performClick();
		assertEquals("电话号码格式不正确", lastToast());
		assertTrue(d.isShowing());
		assertEquals(1, Store.where("contacts", "userId", "1").size());
	}

	// ---------------------------------------------------------------- follows, guides

	@Test
	public void followsAndFansWithFollowBackAndUnfollow() {
		loginAsTestUser();
		datas.userId = "1";
		CenterActivity c = start(CenterActivity.class, intent(CenterActivity.class));
		// riv4 shows the follow list, in which user 1 follows one user.
		click(c, R.id.riv4);
		final ListView lv = c.findViewById(R.id.lvFensi);
		waitFor(() -> rows(lv) == 1);
		assertTrue(row(lv, 0).contains("旅行家"));
		assertTrue(row(lv, 0).contains("-取消关注"));

		// rbHotIntor switches to the fans list: the fan not followed back shows +关注, and the one
		// also followed shows -取消关注.
		click(c, R.id.rbHotIntor);
		waitFor(() -> rows(lv) == 2);
		assertTrue(row(lv, 0).contains("背包客 +关注"));
		assertTrue(row(lv, 1).contains("旅行家 -取消关注"));

		// follow the fan back, then stop following
		View fan = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		// The checkbox of fan row 0, taken from a freshly built view, toggles following that fan,
		// user 3; each click is checked on the server through followed.
		CheckBox cb = fan.findViewById(R.id.cbFensiItem);
		cb.performClick();
		waitFor(() -> followed("1", "3"));
		cb.performClick();
		waitFor(() -> !followed("1", "3"));

		// a row opens that user's centre
		lv.performItemClick(null, 1, 0);
		// performItemClick counts the header, so position 1 is the first fan; that user's centre
		// opens with their id handed over through datas.userId.
		assertEquals(CenterActivity.class, nextClass(c));
		assertEquals("3", datas.userId);
	}

	private static boolean followed(String ini, String pass) {
		// Only a notes row from ini to pass with valied equal to 1 counts, so a row holding any
		// other value means not followed.
		for (Map<String, String> n : Store.where("notes", "iniUId", ini)) {
			if (pass.equals(n.get("passUId")) && "1".equals(n.get("valied"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void oneUsersGuides() {
		loginAsTestUser();
		// The centre opens for user 2 through datas.userId and nickName, while the logged-in user
		// is still 1.
		datas.userId = "2";
		datas.nickName = "旅行家";
		CenterActivity c = start(CenterActivity.class, intent(CenterActivity.class));
		click(c, R.id.riv2);
		final ListView lv = c.findViewById(R.id.lvGlFragment);
		waitFor(() -> rows(lv) > 0);
		// Gathers the titles of user 2's guides from the server (column titel); the first row must
		// contain one of them, whatever order the list uses.
		List<String> titles = new ArrayList<>();
		for (Map<String, String> g : Store.where("guides", "userId", "2")) {
			titles.add(g.get("titel"));
		}
		String first = row(lv, 0);
		assertTrue(first, titles.stream().anyMatch(first::contains));
	}
}
