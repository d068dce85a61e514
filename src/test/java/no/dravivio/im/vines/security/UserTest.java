/*
 * Tests User.setPassword on an in-memory Resource. The stored Password is an MD5-crypt string:
 * "$1$", an 8-character salt, "$" and a 22-character digest. A password that is too short or too
 * long throws and stores nothing. PasswordExpiryDate is the device Time plus PasswordAgingInterval
 * days, capped at the account's ExpiryDate, and is left alone when it already sits a full interval
 * past the device time.
 */
package no.dravivio.im.vines.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.commons.codec.digest.Md5Crypt;
import org.junit.Test;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.Context;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Resource;

public class UserTest {
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * A fixed device time makes every expected date exact.
	 */
	private static final long NOW = 1000000000000L;

	private final Resource resource = new Resource();
	private final MOID moid = new MOID(User.class.getName(), "1", "ne1");
	private final User user = new User(new MBeanInfo(moid, new Context(resource)));

	@Test
	public void setPasswordStoresVerifiableHashAndNoExpiryWithoutPolicy() {
		user.setPassword("Xb13!e");
		String hash = (String) resource.getAttribute(moid, "Password");
		// The pattern pins the MD5-crypt layout: $1$, an 8-character salt, $, and a 22-character
		// digest.
		assertTrue(hash, hash.matches("\\$1\\$[./0-9A-Za-z]{8}\\$[./0-9A-Za-z]{22}"));
		assertEquals(hash, Md5Crypt.md5Crypt("Xb13!e".getBytes(StandardCharsets.UTF_8), hash));
		// Without the policy and device-time attributes, no expiry date is written.
		assertNull(resource.getAttribute(moid, "PasswordExpiryDate"));
	}

	@Test
	public void rejectsTooShortAndTooLongWritingNothing() {
		assertRejected("Xb13!", "too short");
		// This string is 37 characters, one past the limit; the one above is 5.
		assertRejected("Xb13!eXb13!eXb13!eXb13!eXb13!eXb13!eQ", "too long");
	}

	@Test
	public void expiryIsDeviceTimePlusIntervalCappedAtAccountExpiry() {
		// With 90 aging days: account expiry at day 365 gives NOW+90d, and account expiry at day
		// 30 caps it at NOW+30d.
		assertEquals(new Date(NOW + 90 * DAY), expiryAfterSet(90, 0, 365));
		assertEquals(new Date(NOW + 30 * DAY), expiryAfterSet(90, 0, 30));
	}

	@Test
	public void expiryAnIntervalPastDeviceTimeIsLeftAlone() {
		// The current expiry already sits 90 days, one full interval, after device time, so it
		// stays at NOW+90d even though the account ends at day 60.
		assertEquals(new Date(NOW + 90 * DAY), expiryAfterSet(90, 90, 60));
	}

	private void assertRejected(String password, String message) {
		try {
			user.setPassword(password);
			fail(password);
		} catch (AttributesOperationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
		assertNull(resource.getAttribute(moid, "Password"));
	}

	/**
	 * All days count from NOW, the device Time written below.
	 */
	private Date expiryAfterSet(int agingDays, int currentExpiryDays, int accountExpiryDays) {
		set(new MOID("no.dravivio.im.vines.security.UserPolicy", "231", "ne1"), "PasswordAgingInterval", Integer.valueOf(agingDays));
		set(new MOID("no.dravivio.im.vines.device.TimeProtocol", "188", "ne1"), "Time", new Date(NOW));
		set(moid, "PasswordExpiryDate", new Date(NOW + currentExpiryDays * DAY));
		set(moid, "ExpiryDate", new Date(NOW + accountExpiryDays * DAY));
		// Setting reads the four attributes seeded above from the same Resource.
		user.setPassword("Xb13!e");
		return (Date) resource.getAttribute(moid, "PasswordExpiryDate");
	}

	private void set(MOID target, String name, Object value) {
		AttributeList attList = new AttributeList();
		attList.add(name, value);
		resource.setAttributes(target, attList);
	}
}
