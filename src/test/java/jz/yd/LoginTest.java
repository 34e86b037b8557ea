/*
 * Tests the login screen against the test server. Empty input is rejected before any request is
 * made. A wrong password shows an error and clears the password field without storing a login
 * flag. A correct login stores the user in the LoginInfor preferences and in the shared global
 * object, then routes to the profile, company or main screen according to the states the user
 * holds. The register button is checked to open the registration form.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import jz.nfzx.R;
import jz.yd.util.galobalData;
import jz.yd.view.UserBaseActivity;
import jz.yd.view.UserUnitActivity;
import jz.yd.view.befmain.loginActivity;
import jz.yd.view.befmain.regstActivity;
import jz.yd.view.main.mainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.User;

public class LoginTest extends AppTestCase {

	@Test
	public void anEmptyFieldIsRefusedWithoutAsking() {
		loginActivity login = launch(loginActivity.class);
		// A single space as the password is refused: the toast appears and no userLogin request
		// reaches the server.
		type(login, "lily", " ");
		login.findViewById(R.id.LgLogin_btn).performClick();
		assertEquals("请输入用户名或者密码！", ShadowToast.getTextOfLatestToast());
		assertNull(server.lastParams("userLogin"));
	}

	@Test
	public void aWrongPasswordIsRefusedAndCleared() {
		server.addUser("lily", "secret", "13800000001");
		loginActivity login = launch(loginActivity.class);
		type(login, "lily", "guess");
		login.findViewById(R.id.LgLogin_btn).performClick();
		waitForToast("密码或者用户名错误！！");
		assertEquals("", text(login, R.id.LgPassword_edt));
		assertFalse(prefs(login).contains("hasLogin"));
	}

	@Test
	public void aUserIsLoggedInAndTheNextScreenFollowsTheirState() {
		User lily = server.addUser("lily", "secret", "13800000001");
		// A new user holds no state yet, so the login leads to the base profile form.
		assertEquals(UserBaseActivity.class.getName(), logIn("lily", "secret").getComponent().getClassName());
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
		assertEquals("yes", prefs.getString("hasLogin", null));
		assertEquals("lily", prefs.getString("userName", null));
		assertEquals(lily.userId, prefs.getInt("personId", -1));
		assertEquals("13800000001", prefs.getString("mobile", null));
		assertTrue(galobalData.getInstance().successSubID);
		assertEquals("lily", galobalData.getInstance().getVip().getUserName());

		// States are added cumulatively. With USER_BASE the company form follows, and with
		// USER_COMPANY_BASE added as well the main screen follows.
		lily.addState("USER_BASE");
		assertEquals(UserUnitActivity.class.getName(), logIn("lily", "secret").getComponent().getClassName());
		lily.addState("USER_COMPANY_BASE");
		assertEquals(mainActivity.class.getName(), logIn("lily", "secret").getComponent().getClassName());
	}

	@Test
	public void registerOpensTheRegistrationForm() {
		loginActivity login = launch(loginActivity.class);
		login.findViewById(R.id.LgRegister_btn).performClick();
		follow(waitForStart(login), regstActivity.class);
	}

	private static void type(loginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.LgUserName_edt)).setText(name);
		((EditText) login.findViewById(R.id.LgPassword_edt)).setText(password);
	}

	private static String text(loginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the same LoginInfor preference file that the successful-login test reads through the
	 * application.
	 */
	private static SharedPreferences prefs(loginActivity login) {
		return login.getApplicationContext().getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
	}
}
