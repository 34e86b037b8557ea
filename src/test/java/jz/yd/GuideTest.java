/*
 * Tests the three-page guide pager under the Robolectric runner directly, without the shared base
 * class. The first test moves the pager and checks that the dot for the current page takes the
 * highlighted drawable while the previous dot reverts. It then clicks the image on the last page
 * and expects the profile screen. The second test drags across the last page and expects the login
 * screen to be started exactly once.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jz.nfzx.R;
import jz.yd.view.UserBaseActivity;
import jz.yd.view.befmain.guideActivity;
import jz.yd.view.befmain.loginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@Test
	public void dotsFollowThePagesAndTheLastPageOpensTheProfile() {
		guideActivity guide = Robolectric.buildActivity(guideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidmain_vpg);
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(1);
		assertEquals(R.drawable.new_qh_y, shadowOf(dot(guide, R.id.guidpoint2_tv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.new_qh_y_h, shadowOf(dot(guide, R.id.guidpoint1_tv).getBackground()).getCreatedFromResId());

		pager.setCurrentItem(2);
		assertEquals(R.drawable.new_qh_y, shadowOf(dot(guide, R.id.guidpoint3_tv).getBackground()).getCreatedFromResId());
		// The main looper is drained so the pager lays out its page views before their images are
		// searched.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The pager may keep several pages as children, so every child is checked, and only an
		// image with a click listener is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.guidvpgchild_img);
			if (image.hasOnClickListeners()) {
				image.performClick();
			}
		}

		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(UserBaseActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aDragOnTheLastPageOpensTheLoginOnce() {
		guideActivity guide = Robolectric.buildActivity(guideActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidmain_vpg);
		pager.setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Six events are sent, at x = 20, 60, 100, 140, 180 and 220: one down followed by five
		// moves, all at the same timestamp and at y = 100.
		for (int x = 20; x <= 220; x += 40) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t, x == 20 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		assertEquals(loginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// A second read that finds nothing shows the drag started the login screen once, not once
		// per move event.
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	private static TextView dot(guideActivity guide, int id) {
		return (TextView) guide.findViewById(id);
	}
}
