/*
 * Starts the app from its launcher intent under Robolectric and follows each activity start until
 * none comes within the wait. It then prints the last screen's name, its visible texts, the latest
 * showing dialog's message and the latest toast. nextStart idles the main looper while it polls
 * for a started intent, and collect walks the view tree depth-first.
 */
package jz.yd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

import jz.yd.enterface.enterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README), not a test: launches enterActivity as the launcher would, follows
 * the screens it opens and prints the one it reaches.
 */
public class AppLauncher extends AppTestCase {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity screen = Robolectric.buildActivity(enterActivity.class, launch).setup().get();
		// The first screen gets 15 seconds to open another one; each later screen gets 3.
		for (long wait = 15000;; wait = 3000) {
			Intent next = nextStart(screen, wait);
			if (next == null) {
				break;
			}
			// The next class is looked up by name from the intent's component, so it must be an
			// Activity subclass.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		// Insertion order follows the view walk, and a repeated text is printed once.
		Set<String> texts = new LinkedHashSet<String>();
		collect(screen.getWindow().getDecorView(), texts);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.add("[dialog] " + shadowOf(dialog).getMessage());
		}
		for (String text : texts) {
			System.out.println("  " + text);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static Intent nextStart(Activity from, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// Short sleeps let background threads hand work to the looper between idles.
			Thread.sleep(50);
		}
		return null;
	}

	private static void collect(View view, Set<String> texts) {
		// A GONE or INVISIBLE view hides its whole subtree, so none of that subtree is collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
