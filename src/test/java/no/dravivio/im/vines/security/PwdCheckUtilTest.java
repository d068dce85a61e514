/*
 * Tests PwdCheckUtil.checkPWDValid. Accepted passwords leave the error buffer empty, and each
 * rejected sample breaks one rule, identified by the message it appends.
 */
package no.dravivio.im.vines.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PwdCheckUtilTest {
	@Test
	public void acceptsAllFourClassesAndFallingRuns() {
		StringBuffer err = new StringBuffer();
		assertTrue(PwdCheckUtil.checkPWDValid("Xb13!e".toCharArray(), err));
		// Descending runs of three, such as ZYX and 321, are accepted.
		assertTrue(PwdCheckUtil.checkPWDValid("ZYXcba321!".toCharArray(), err));
		assertEquals("", err.toString());
	}

	@Test
	public void rejectsEachRuleWithItsMessage() {
		assertRejected("Xbb13!", "No 2 consecutive characters should be same");
		// This is the accepted sample "Xb13!e" without its "!".
		assertRejected("Xb13e", "Weak password");
		assertRejected("Xb123!", "3 successive num characters");
		assertRejected("bXYZ1!", "3 successive upper alpha characters");
		assertRejected("Xabc1!", "3 successive lower alpha characters");
	}

	private void assertRejected(String password, String message) {
		StringBuffer err = new StringBuffer();
		// Passing the password as the message names the sample that was wrongly accepted.
		assertFalse(password, PwdCheckUtil.checkPWDValid(password.toCharArray(), err));
		assertTrue(err.toString(), err.toString().contains(message));
	}
}
