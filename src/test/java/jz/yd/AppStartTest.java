/*
 * Checks where the start screen leads, against the stub server. With no network only a toast
 * shows. With an up-to-date version the first run opens the guide, the next run opens login, and a
 * run with a stored login opens main. An offered upgrade asks first and then starts the download
 * service, and unreadable upgrade replies still move on after a toast.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import jz.yd.enterface.enterActivity;
import jz.yd.service.UpdateService;
import jz.yd.util.galobalData;
import jz.yd.view.befmain.guideActivity;
import jz.yd.view.befmain.loginActivity;
import jz.yd.view.main.mainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AppStartTest extends AppTestCase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void withoutNetworkOnlyAToastShows() {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the start screen's network check fail.
		shadowOf(manager).setActiveNetworkInfo(null);
		enterActivity enter = launch(enterActivity.class);
		assertEquals("网络不可用，请打开网络连接,稍后尝试！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(enter).getNextStartedActivity());
	}

	@Test
	public void upToDateTheFirstRunOpensTheGuideLaterRunsLoginOrMain() {
		assertEquals(guideActivity.class.getName(), nextScreen());
		assertTrue(galobalData.getInstance().theNewest);
		// The app sends version 1 to the upgrade endpoint.
		assertEquals("1", server.lastParams("upgrade").get("version"));

		assertEquals(loginActivity.class.getName(), nextScreen());

		// A stored hasLogin of yes sends a later launch past login to the main screen.
		app.getSharedPreferences("LoginInfor", Context.MODE_PRIVATE).edit().putString("hasLogin", "yes").commit();
		assertEquals(mainActivity.class.getName(), nextScreen());
	}

	@Test
	public void anOfferedUpgradeAsksAndStartsTheDownload() {
		// The server now offers version 2, which is newer than the version 1 the app sends.
		server.setLatestVersion(2);
		enterActivity enter = launch(enterActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新?", shadowOf(dialog).getMessage());
		// In this dialog the negative button is the one that accepts the update.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// A one-element array lets the lambda pass the started intent out.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		Intent service = started[0];
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("http://www.shop.example/nfej.apk", service.getStringExtra("Key_Down_Url"));
		assertTrue(enter.isFinishing());
	}

	@Test
	public void anEmptyOrUnreadableUpgradeAnswerStillGoesOn() {
		for (String reply : new String[] { "", "<html>error</html>", "[{\"sign\":\"TRUE\"}]" }) {
			server.setReply("upgrade", reply);
			nextScreen();
		}
		// Each of the three replies (empty, HTML, and JSON without a version) shows the same
		// failure toast once.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("获取更新版本号失败", ShadowToast.getTextOfLatestToast());
	}

	private static String nextScreen() {
		return waitForStart(launch(enterActivity.class)).getComponent().getClassName();
	}
}
