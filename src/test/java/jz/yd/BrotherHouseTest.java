/*
 * Checks the brother-house listing and the detail screen of one entry. The first test reads the
 * two filter spinners and the list rows, then expects a row click to start the detail screen. The
 * second test clicks each section row of a detail screen: only the news row starts an activity,
 * and the others show a placeholder toast.
 */
package jz.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import jz.nfzx.R;
import jz.yd.view.BrDetlActivity;
import jz.yd.view.BrotherHouseActivity;
import jz.yd.view.NewsManageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrotherHouseTest extends AppTestCase {

	@Test
	public void theHouseListsBrothersAndARowOpensOne() {
		BrotherHouseActivity house = launch(BrotherHouseActivity.class);
		Spinner provinces = (Spinner) house.findViewById(R.id.provience);
		Spinner cities = (Spinner) house.findViewById(R.id.cities);
		// The counts include the placeholder label, and that label starts out selected in each
		// spinner.
		assertEquals(3, provinces.getCount());
		assertEquals("省份", provinces.getSelectedItem());
		assertEquals(5, cities.getCount());
		assertEquals("城市", cities.getSelectedItem());

		ListView rows = (ListView) house.findViewById(R.id.myListView);
		assertEquals(4, rows.getCount());
		assertEquals("世贸大叔", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// Position 3 and id 3 pick the fourth and last row, so the click goes through the list's
		// item listener.
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		follow(shadowOf(house).getNextStartedActivity(), BrDetlActivity.class);
	}

	@Test
	public void onlyTheNewsRowOfABrotherOpensAScreen() {
		BrDetlActivity brother = launch(BrDetlActivity.class);
		brother.findViewById(R.id.hisNews).performClick();
		assertEquals(NewsManageActivity.class.getName(),
				shadowOf(brother).getNextStartedActivity().getComponent().getClassName());
		for (int row : new int[] { R.id.hisClub, R.id.hisActivity, R.id.hisProducts }) {
			// The toast shadow is reset on each pass, so the assertion sees the toast raised by
			// this row's click and not one left over from an earlier row.
			ShadowToast.reset();
			brother.findViewById(row).performClick();
			assertEquals("偶偶偶，正在开发中~~\t", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(brother).getNextStartedActivity());
		}
	}
}
