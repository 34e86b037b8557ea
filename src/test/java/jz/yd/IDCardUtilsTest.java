/*
 * Checks the six-digit area-prefix test of the ID-card helper. Two prefixes pass, while a prefix
 * starting with 99, a five-digit string and a string containing a letter all fail.
 */
package jz.yd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jz.yd.util.IDCardUtils;

import org.junit.Test;

public class IDCardUtilsTest {
	private final IDCardUtils cards = IDCardUtils.getInstance();

	@Test
	public void anAreaPrefixIsSixDigitsNamingAProvince() {
		assertTrue(cards.Prex_SixisCorrect("420101"));
		assertTrue(cards.Prex_SixisCorrect("110105"));
		assertFalse(cards.Prex_SixisCorrect("990101"));
		assertFalse(cards.Prex_SixisCorrect("42010"));
		assertFalse(cards.Prex_SixisCorrect("4201a1"));
	}
}
