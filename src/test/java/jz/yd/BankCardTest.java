/*
 * Drives the bank-card steps of the sign-up flow under Robolectric. Each test launches a screen,
 * clicks a button or header control, and reads the intent that click started from the activity
 * shadow's queue of started activities. That intent is passed to follow together with the activity
 * class it must name.
 */
package jz.yd;

import static org.robolectric.Shadows.shadowOf;

import jz.nfzx.R;
import jz.yd.view.BankCardActivity;
import jz.yd.view.BankCardBandActivity;
import jz.yd.view.UserUnitActivity;
import jz.yd.view.main.mainActivity;

import org.junit.Test;

public class BankCardTest extends AppTestCase {

	@Test
	public void eachStepOpensTheNextOneOrTheMainScreen() {
		BankCardActivity card = launch(BankCardActivity.class);
		card.findViewById(R.id.button1).performClick();
		BankCardBandActivity band = follow(shadowOf(card).getNextStartedActivity(), BankCardBandActivity.class);
		band.findViewById(R.id.button1).performClick();
		follow(shadowOf(band).getNextStartedActivity(), mainActivity.class);
	}

	@Test
	public void theHeadersSkipOrGoBack() {
		BankCardActivity card = launch(BankCardActivity.class);
		card.findViewById(R.id.head_right).performClick();
		follow(shadowOf(card).getNextStartedActivity(), mainActivity.class);
		// Each header control is clicked on a fresh screen, so the head_left click is checked on
		// its own, apart from the head_right one.
		card = launch(BankCardActivity.class);
		card.findViewById(R.id.head_left).performClick();
		follow(shadowOf(card).getNextStartedActivity(), UserUnitActivity.class);

		BankCardBandActivity band = launch(BankCardBandActivity.class);
		band.findViewById(R.id.head_left).performClick();
		follow(shadowOf(band).getNextStartedActivity(), BankCardActivity.class);
	}
}
