package jz.yd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import jz.nfzx.R;
import jz.yd.util.galobalData;
import jz.yd.view.befmain.loginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.AppServer;

/**
 * Runs the app under Robolectric against the stub server in stubs/, which the JVM's proxy setting
 * (pom.xml) puts in front of every request the app makes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected AppServer server;

	@Before
	public void freshServerAndAppState() throws Exception {
		server = AppServer.start();
		server.reset();
		// The app keeps its shared state in one static galobalData, which outlives a test.
		Constructor<galobalData> constructor = galobalData.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		Field instance = galobalData.class.getDeclaredField("galobal");
		instance.setAccessible(true);
		instance.set(null, constructor.newInstance());
	}

	/** Lets answers still on their way arrive in this test rather than in the next one. */
	@After
	public void letPendingAnswersArrive() throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper until the condition holds; answers arrive from worker threads. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent waitForStart(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs in through the login screen, as a user does, and returns what it opens next. */
	protected static Intent logIn(String name, String password) {
		loginActivity login = launch(loginActivity.class);
		((EditText) login.findViewById(R.id.LgUserName_edt)).setText(name);
		((EditText) login.findViewById(R.id.LgPassword_edt)).setText(password);
		login.findViewById(R.id.LgLogin_btn).performClick();
		return waitForStart(login);
	}

	/** Moves the focus away from the field, which runs its check. */
	protected static void leave(View field) {
		field.getOnFocusChangeListener().onFocusChange(field, false);
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** Starts what the intent names, as the system would. */
	protected static <T extends Activity> T follow(Intent intent, Class<T> expected) {
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
