/*
 * Tests ChangePasswordStrategy on a session for alice with password Old1!x. A valid new password
 * invokes changePassword with the user name, an MD5-crypt hash of the new password and the old
 * password, then updates the session password. A weak or wrong-length password is rejected before
 * any invoke, and a failing invoke leaves the session password as it was. JUnit builds a new
 * instance per test, so each test starts with a fresh adapter.
 */
package no.dravivio.im.vines.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.Md5Crypt;
import org.junit.Test;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.strategy.OperationEntry;
import no.dravivio.mgt.AttributesOperationException;

public class ChangePasswordStrategyTest {
	private final XmlRpcAdapter adapter = new XmlRpcAdapter("alice", "Old1!x");

	@Test
	public void invokesWithUserHashAndOldPasswordThenChangesSessionPassword() {
		change(adapter, "Ne3w!q");
		Map received = adapter.getInvokedParams();
		assertEquals("changePassword", adapter.getInvokedMethod());
		assertEquals("alice", received.get("1"));
		String hash = (String) received.get("2");
		// Hashing the password again with the received hash as salt reproduces the hash only if it
		// was made from that password, so this check holds whatever random salt was chosen.
		assertEquals(hash, Md5Crypt.md5Crypt("Ne3w!q".getBytes(StandardCharsets.UTF_8), hash));
		assertEquals("Old1!x", received.get("3"));
		assertEquals("Ne3w!q", adapter.getPassword());
	}

	@Test
	public void weakOrShortPasswordIsRejectedWithNothingInvoked() {
		try {
			change(adapter, "weakpw");
			fail();
		} catch (AttributesOperationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Weak password"));
		}
		try {
			// "Ab1!x" has five characters, one below the allowed 6 to 36.
			change(adapter, "Ab1!x");
			fail();
		} catch (AttributesOperationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("6 to 36 characters"));
		}
		// A null here proves the password check ran before invoke.
		assertNull(adapter.getInvokedParams());
		assertEquals("Old1!x", adapter.getPassword());
	}

	@Test
	public void failedInvokeLeavesSessionPasswordUnchanged() {
		// Throwing from invoke simulates the server refusing the change.
		XmlRpcAdapter failing = new XmlRpcAdapter("alice", "Old1!x") {
			public Object invoke(String clazzId, String oid, String oidPattern, String oidNumbers, String method, Map params) {
				throw new AttributesOperationException("wrong old password");
			}
		};
		try {
			change(failing, "Ne3w!q");
			fail();
		} catch (AttributesOperationException e) {
			assertEquals("wrong old password", e.getMessage());
		}
		assertEquals("Old1!x", failing.getPassword());
	}

	/**
	 * The old password sent is always Old1!x, matching the session's password.
	 */
	private void change(XmlRpcAdapter session, String newPassword) {
		Map paramMap = new HashMap();
		paramMap.put("1", "Old1!x");
		paramMap.put("2", newPassword);
		Object[] params = {User.class.getName(), "1", null, null, "changePassword", paramMap};
		new ChangePasswordStrategy().invoke(params, session, new OperationEntry());
	}
}
