/*
 * Checks the home tab inside the main tab screen. Each of four rows starts its own section
 * activity, and another row switches the host to the news tab. Pressing back raises a confirm
 * dialog, and its positive button closes the dialog without finishing the activity.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import jz.nfzx.R;
import jz.yd.view.BrotherHouseActivity;
import jz.yd.view.MembersClub;
import jz.yd.view.SureActivity;
import jz.yd.view.TradeHallActivity;
import jz.yd.view.main.homePageActivity;
import jz.yd.view.main.mainActivity;
import jz.yd.view.main.newsPageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomePageTest extends TabTestCase {

	@Test
	public void eachRowOpensItsPart() {
		mainActivity main = launch(mainActivity.class);
		// The home screen is the tab host's current child activity, so it is reached through the
		// local activity manager rather than launched on its own.
		homePageActivity home = (homePageActivity) main.getLocalActivityManager().getCurrentActivity();
		int[] rows = { R.id.homell2, R.id.homell3, R.id.homell4, R.id.homell5 };
		Class<?>[] parts = { TradeHallActivity.class, SureActivity.class, BrotherHouseActivity.class, MembersClub.class };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(parts[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}

		home.findViewById(R.id.homelll).performClick();
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof newsPageActivity);
	}

	@Test
	public void backAsksBeforeLeaving() {
		homePageActivity home = launch(homePageActivity.class);
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("你确定要退出吗?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is drained so the dialog's dismissal is processed before its state is
		// asserted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing() && !home.isFinishing());
	}
}
