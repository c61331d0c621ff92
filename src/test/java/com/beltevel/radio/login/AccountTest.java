/*
 * Drives registration and login through their screens against the stub host. submit fills both
 * fields and clicks the given button. dialogMessage returns the latest dialog's message, or an
 * empty string when no dialog was shown. The one test is an ordered story in which each step
 * relies on the state the previous step left: a too-short password, a registration, a duplicate
 * name, empty fields, a wrong password, a correct login, and finally the settings screen.
 */
package com.beltevel.radio.login;

import static com.beltevel.radio.download.DownTestSupport.waitStill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.useraccount.UserAccount;

import com.beltevel.radio.sysmgr.Act_SysMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void server() throws Exception {
		DownTestSupport.startHost();
	}

	private static void submit(Activity screen, String name, String password, int button) {
		((EditText) screen.findViewById(R.id.username_edt)).setText(name);
		((EditText) screen.findViewById(R.id.password_edt)).setText(password);
		screen.findViewById(button).performClick();
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null ? "" : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		// The name comes from the clock and is cut to at most six digits, so repeated runs are
		// unlikely to collide; for example, a nanoTime ending in 004217 gives listener_4217.
		String name = "listener_" + System.nanoTime() % 1000000;
		Act_Register register = Robolectric.setupActivity(Act_Register.class);
		// A five-character password is turned away by a toast alone, and the screen stays open.
		submit(register, name, "12345", R.id.register_btn);
		assertEquals("密码长度必须为6到14位", ShadowToast.getTextOfLatestToast());
		// 14 characters is the longest password allowed.
		submit(register, name, "abcdefghijklmn", R.id.register_btn);
		waitStill("the registration", register::isFinishing);
		UserAccount account = UserAccount.getInstance(register);
		assertTrue(account.isMemberLogined());
		assertEquals(name, account.getMemberName());
		String memberId = account.getMemberId();

		Act_Register again = Robolectric.setupActivity(Act_Register.class);
		submit(again, name, "another1", R.id.register_btn);
		waitStill("the refusal", () -> dialogMessage().equals("账号已存在，请重新输入！"));
		assertFalse(again.isFinishing());

		// Signs out locally so the login steps start logged out; the wrong password below must
		// leave it that way.
		account.ClearLoginInfo();
		Act_Login login = Robolectric.setupActivity(Act_Login.class);
		submit(login, "", "", R.id.login_btn);
		assertEquals("用户名是必填项", ShadowToast.getTextOfLatestToast());
		submit(login, name, "", R.id.login_btn);
		assertEquals("密码是必填项", ShadowToast.getTextOfLatestToast());
		// Thirteen characters, the registered password without its last letter, so the server sees
		// a near miss rather than an empty field.
		submit(login, name, "abcdefghijklm", R.id.login_btn);
		waitStill("the failure", () -> dialogMessage().equals("用户名称或密码错误，请重新输入！"));
		assertFalse(account.isMemberLogined());

		submit(login, name, "abcdefghijklmn", R.id.login_btn);
		waitStill("the login", login::isFinishing);
		assertTrue(account.isMemberLogined());
		// The same member id shows the login found the account that registration created.
		assertEquals(memberId, account.getMemberId());
		assertEquals(name, account.getMemberName());
		// The settings screen shows the account.
		Act_SysMgr settings = Robolectric.setupActivity(Act_SysMgr.class);
		assertEquals(settings.getString(R.string.logout) + name, ((TextView) settings.findViewById(R.id.loginorlogout_tv)).getText().toString());
	}
}
