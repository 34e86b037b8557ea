/*
 * Tests the settings tab (myInfoActivity) and the screens it opens, on top of TabTestCase so
 * mainActivity's tabs host real activities. Shared state lives in the LoginInfor preferences, the
 * "login" preferences used for push options, and the galobalData singleton. Each test writes what
 * it needs before launching, because the checks below read that state from the screen once it is
 * created.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;

import jz.nfzx.R;
import jz.yd.service.UpdateService;
import jz.yd.util.galobalData;
import jz.yd.view.AboutAppActivity;
import jz.yd.view.AccountmanagerActivity;
import jz.yd.view.AdviseActivity;
import jz.yd.view.NewsManageActivity;
import jz.yd.view.PushsetActivity;
import jz.yd.view.befmain.loginActivity;
import jz.yd.view.main.mainActivity;
import jz.yd.view.main.myInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends TabTestCase {

	@Test
	public void eachRowOpensItsScreen() {
		myInfoActivity settings = launch(myInfoActivity.class);
		// The version row is expected to read "v1".
		assertEquals("v1", text(settings, R.id.mainsetvision_tv));
		// Rows and screens pair by index; each click is matched against the next started activity,
		// which is consumed in start order.
		int[] rows = { R.id.unmanager_ll, R.id.newspush_ll, R.id.aboutapp_ll, R.id.advice_ll, R.id.newsManage };
		Class<?>[] screens = { AccountmanagerActivity.class, PushsetActivity.class, AboutAppActivity.class,
				AdviseActivity.class, NewsManageActivity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theAccountScreenShowsTheLoggedInUser() {
		// Written before launch so the account screen finds the name when it is created.
		prefs().edit().putString("userName", "lily").commit();
		AccountmanagerActivity account = launch(AccountmanagerActivity.class);
		assertEquals("lily", text(account, R.id.accountId));
		account.findViewById(R.id.accountsetreture_btn).performClick();
		assertTrue(account.isFinishing());
	}

	@Test
	public void pushOptionsPersist() {
		PushsetActivity push = launch(PushsetActivity.class);
		CheckBox news = (CheckBox) push.findViewById(R.id.newsnotifyset_cb);
		assertTrue(news.isChecked());
		// Push starts enabled, matching the checked news box.
		assertFalse(JPushInterface.isPushStopped(push));
		news.performClick();
		// Unchecking news stores 1 under newsnotify in the "login" preferences; the default 2
		// would show that nothing was written.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getInt("newsnotify", 2));
		// A fresh launch must read the stored choice back, while the other-notification box stays
		// checked on its own.
		push = launch(PushsetActivity.class);
		assertFalse(((CheckBox) push.findViewById(R.id.newsnotifyset_cb)).isChecked());
		assertTrue(((CheckBox) push.findViewById(R.id.othernotifyset_cb)).isChecked());
	}

	@Test
	public void theAdviceCounterShowsWhatIsLeftAndTheScreensClose() {
		AdviseActivity advise = launch(AdviseActivity.class);
		View counter = advise.findViewById(R.id.shownumber3_ll);
		((EditText) advise.findViewById(R.id.advicecontent_et)).setText("多谢");
		assertEquals(View.VISIBLE, counter.getVisibility());
		// Two characters typed leave 998, so the count shown is what is left of 1000.
		assertEquals("998", text(advise, R.id.advicefontnumber_tv));
		((EditText) advise.findViewById(R.id.advicecontent_et)).setText("");
		// Emptying the field hides the counter with GONE, not INVISIBLE.
		assertEquals(View.GONE, counter.getVisibility());
		advise.findViewById(R.id.advicereture_btn).performClick();
		assertTrue(advise.isFinishing());

		AboutAppActivity about = launch(AboutAppActivity.class);
		about.findViewById(R.id.aboutappreture_btn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void clearCacheEmptiesTheImageCache() {
		myInfoActivity settings = launch(myInfoActivity.class);
		// An entry is seeded in the image loader's memory cache so clearing has something to
		// remove.
		ImageLoader.getInstance().getMemoryCache().put("http://images.example/a.png_4x4",
				android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
		settings.findViewById(R.id.clearCache).performClick();
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
	}

	@Test
	public void updateSaysUpToDateOrOffersTheDownload() {
		// Set before launch, because the screen reads the flag when created: true hides newestIco
		// and makes the update row answer with a toast.
		galobalData.getInstance().theNewest = true;
		myInfoActivity settings = launch(myInfoActivity.class);
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.newestIco).getVisibility());
		settings.findViewById(R.id.updatvision_ll).performClick();
		assertEquals("您已经是最新版本!!", ShadowToast.getTextOfLatestToast());

		galobalData.getInstance().theNewest = false;
		// Relaunched so the screen reads the flag as false.
		settings = launch(myInfoActivity.class);
		settings.findViewById(R.id.updatvision_ll).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button is the one that starts the download.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// A one-element array lets the polling lambda hand back the intent it found.
		Intent[] service = new Intent[1];
		// The service is started after the click returns, so it is polled for.
		waitFor(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(UpdateService.class.getName(), service[0].getComponent().getClassName());
		assertEquals("yes", prefs().getString("hasDown", null));
	}

	@Test
	public void logOutClearsTheLoginAndOpensTheLoginScreen() {
		prefs().edit().putString("hasLogin", "yes").putString("userName", "lily").commit();
		mainActivity main = launch(mainActivity.class);
		// Tab index 4 is the settings tab; the tab shadow's getCurrentActivity returns the
		// activity it hosts.
		main.getTabHost().setCurrentTab(4);
		Activity settings = main.getLocalActivityManager().getCurrentActivity();
		settings.findViewById(R.id.salfexit_btn).performClick();
		// Logging out removes hasLogin entirely, not just its value.
		assertFalse(prefs().contains("hasLogin"));
		assertTrue(main.isFinishing());
		// The login screen is started by the settings activity, not by mainActivity, which
		// finishes.
		follow(shadowOf(settings).getNextStartedActivity(), loginActivity.class);
	}

	/**
	 * Settings read and written here are the app-wide LoginInfor preferences.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("LoginInfor", Context.MODE_PRIVATE);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
