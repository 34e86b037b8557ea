/*
 * Checks the members-club screen: two filter spinners, and ten grid cells whose first two images
 * come from distinct drawables. A cell click must start the member detail screen, and that
 * screen's left header must finish it.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import jz.nfzx.R;
import jz.yd.view.MemDlActivity;
import jz.yd.view.MembersClub;

import org.junit.Test;

public class MembersClubTest extends AppTestCase {

	@Test
	public void theClubShowsTenMembersAndACellOpensOne() {
		MembersClub club = launch(MembersClub.class);
		assertEquals(3, ((Spinner) club.findViewById(R.id.memProvince)).getCount());
		assertEquals(5, ((Spinner) club.findViewById(R.id.memCity)).getCount());
		GridView grid = (GridView) club.findViewById(R.id.gridView1);
		assertEquals(10, grid.getCount());
		// The first two cells use different drawables, so each image is checked per cell against
		// its own resource.
		assertEquals(R.drawable.ceshi1, shadowOf(((ImageView) grid.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.cehi2, shadowOf(((ImageView) grid.getChildAt(1)).getDrawable()).getCreatedFromResId());

		// Position 4 and id 4 select the fifth cell, whose click must start the member detail
		// screen.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		MemDlActivity member = follow(shadowOf(club).getNextStartedActivity(), MemDlActivity.class);
		assertEquals("会员详情", ((TextView) member.findViewById(R.id.head_title)).getText().toString());
		member.findViewById(R.id.head_left).performClick();
		assertTrue(member.isFinishing());
	}
}
