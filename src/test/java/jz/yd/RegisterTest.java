/*
 * Tests the registration form through its views. fill sets the four text fields, and submit clicks
 * the submit button. Each test then checks toasts, cleared fields, the recorded server calls and
 * user records, and the LoginInfor preferences. Validation runs in a fixed order: a missing field,
 * then a password mismatch, then a phone number that is not 11 digits. The two later checks each
 * clear only the field at fault. A name or mobile number that is already registered is refused
 * after submission.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import jz.nfzx.R;
import jz.yd.view.UserBaseActivity;
import jz.yd.view.befmain.loginActivity;
import jz.yd.view.befmain.regstActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.User;

public class RegisterTest extends AppTestCase {

	@Test
	public void theFormIsCheckedInOrderBeforeAnythingIsSent() {
		regstActivity form = launch(regstActivity.class);
		// An empty phone field fails the first check, the one for completeness.
		fill(form, "lily", "secret", "secret", "");
		submit(form);
		assertEquals("请将信息填写完全!", ShadowToast.getTextOfLatestToast());

		fill(form, "lily", "secret", "other", "13800000001");
		submit(form);
		assertEquals("两次输入的密码不一样，请重新输入!", ShadowToast.getTextOfLatestToast());
		// After a mismatch only the confirmation field is emptied.
		assertEquals("", text(form, R.id.rgConfirePassword));

		// Seven digits fail the 11-digit rule.
		fill(form, "lily", "secret", "secret", "1380000");
		submit(form);
		assertEquals("手机号码必须是11位!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(form, R.id.userphone_edt));
		// No recorded userRegistered call proves that none of the three failures reached the
		// server.
		assertNull(server.lastParams("userRegistered"));
	}

	@Test
	public void aNewUserIsRegisteredLoggedInAndSentToTheProfile() {
		regstActivity form = launch(regstActivity.class);
		fill(form, "lily", "secret", "secret", "13800000001");
		submit(form);
		// Registration completes asynchronously, so the test waits for the form to start the
		// profile screen.
		follow(waitForStart(form), UserBaseActivity.class);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		User lily = server.user("lily");
		assertEquals("secret", lily.userPassword);
		assertEquals("13800000001", lily.userMobile);
		// The stored personId must equal the id the server gave lily; the default -1 would show
		// that nothing was written.
		assertEquals(lily.userId, form.getSharedPreferences("LoginInfor", Context.MODE_PRIVATE).getInt("personId", -1));
		assertEquals("yes", form.getSharedPreferences("LoginInfor", Context.MODE_PRIVATE).getString("hasLogin", null));
	}

	@Test
	public void aTakenNameOrMobileIsRefused() {
		// The existing user has both the name and the mobile number that the two attempts reuse.
		server.addUser("lily", "secret", "13800000001");
		regstActivity form = launch(regstActivity.class);
		fill(form, "lily", "pw", "pw", "13900000002");
		submit(form);
		waitForToast("用户已经存在，请直接登录！");

		// This attempt uses a new name with lily's mobile number, so only the mobile check can
		// refuse it.
		fill(form, "rose", "pw", "pw", "13800000001");
		submit(form);
		waitForToast("手机号码已存在,请重新输入手机号码!");
		// A refused registration creates no user.
		assertNull(server.user("rose"));
	}

	@Test
	public void theFormButtons() {
		regstActivity form = launch(regstActivity.class);
		fill(form, "lily", "pw", "pw", "13900000002");
		// Clearing is checked on the name field only.
		form.findViewById(R.id.rgClear_btn).performClick();
		assertEquals("", text(form, R.id.rgUserName_edt));
		form.findViewById(R.id.rgLogin_btn).performClick();
		follow(waitForStart(form), loginActivity.class);
	}

	/**
	 * Fields are set in form order; each call overwrites all four fields.
	 */
	private static void fill(regstActivity form, String name, String password, String confirm, String phone) {
		((EditText) form.findViewById(R.id.rgUserName_edt)).setText(name);
		((EditText) form.findViewById(R.id.rgFirstPassword_edt)).setText(password);
		((EditText) form.findViewById(R.id.rgConfirePassword)).setText(confirm);
		((EditText) form.findViewById(R.id.userphone_edt)).setText(phone);
	}

	private static void submit(regstActivity form) {
		form.findViewById(R.id.rgSubmit_btn).performClick();
	}

	private static String text(regstActivity form, int id) {
		return ((EditText) form.findViewById(id)).getText().toString();
	}
}
