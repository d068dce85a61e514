/*
 * Runs one of three password jobs chosen by the first argument and the argument count, and prints
 * the usage text when none fits. "check" tests a password against PwdCheckUtil's rules. "set"
 * stores a password on a User held in an in-memory Resource, first seeding policy, device time and
 * expiry attributes when aging days are given. "change" sends a change through
 * ChangePasswordStrategy on a session. A RuntimeException from any job ends the run with its
 * message printed.
 */
package no.dravivio.example;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.strategy.OperationEntry;
import no.dravivio.im.vines.security.ChangePasswordStrategy;
import no.dravivio.im.vines.security.PwdCheckUtil;
import no.dravivio.im.vines.security.User;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.Context;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Resource;

/**
 * The start: does the hosts' part on the stand-ins of stubs/ and runs the job that the arguments name.
 */
public class SecurityExample {
	private static final String USAGE = "usage: check <password> | set <password> [agingDays [accountExpiryDays]]"
			+ " | change <user> <oldPassword> <newPassword>";

	public static void main(String[] args) {
		try {
			if (args.length == 2 && "check".equals(args[0])) {
				StringBuffer err = new StringBuffer();
				// err collects the messages of the broken rules, so a rejected password prints why
				// instead of "valid".
				System.out.println(PwdCheckUtil.checkPWDValid(args[1].toCharArray(), err) ? "valid" : err.toString());
			} else if (args.length >= 2 && args.length <= 4 && "set".equals(args[0])) {
				set(args);
			} else if (args.length == 4 && "change".equals(args[0])) {
				change(args[1], args[2], args[3]);
			} else {
				System.out.println(USAGE);
			}
		} catch (RuntimeException e) {
			// This covers the AttributesOperationException that setPassword and the strategy throw
			// on rejection, and the NumberFormatException from a non-numeric day count.
			System.out.println(e.getMessage());
		}
	}

	private static void set(String[] args) {
		Resource resource = new Resource();
		// The same MOID is used to write the attributes and read them back; MOIDs are equal when
		// class, oid and resource all match.
		MOID moid = new MOID(User.class.getName(), "1", "ne1");
		if (args.length > 2) {
			// The 24L literal keeps the product long, so accountDays * day, e.g. 365 days =
			// 31,536,000,000 ms, does not overflow int.
			long day = 24L * 60 * 60 * 1000;
			Date now = new Date();
			set(resource, new MOID("no.dravivio.im.vines.security.UserPolicy", "231", "ne1"), "PasswordAgingInterval", Integer.valueOf(args[2]));
			set(resource, new MOID("no.dravivio.im.vines.device.TimeProtocol", "188", "ne1"), "Time", now);
			set(resource, moid, "PasswordExpiryDate", now);
			// With only aging days given, the account expires 365 days from now.
			int accountDays = Integer.parseInt(args.length > 3 ? args[3] : "365");
			set(resource, moid, "ExpiryDate", new Date(now.getTime() + accountDays * day));
		}
		// With just "set <password>" no policy attributes exist, so PasswordExpiryDate prints as
		// null.
		new User(new MBeanInfo(moid, new Context(resource))).setPassword(args[1]);
		System.out.println("Password: " + resource.getAttribute(moid, "Password"));
		System.out.println("PasswordExpiryDate: " + resource.getAttribute(moid, "PasswordExpiryDate"));
	}

	/**
	 * Each call writes one attribute; setAttributes merges into the object's existing map, so
	 * earlier attributes stay.
	 */
	private static void set(Resource resource, MOID moid, String name, Object value) {
		AttributeList attList = new AttributeList();
		attList.add(name, value);
		resource.setAttributes(moid, attList);
	}

	private static void change(String user, String oldPassword, String newPassword) {
		XmlRpcAdapter adapter = new XmlRpcAdapter(user, oldPassword);
		Map paramMap = new HashMap();
		paramMap.put("1", oldPassword);
		paramMap.put("2", newPassword);
		// The order matches the names OperationStrategy gives the params: clazzId, oid,
		// oidPattern, oidNumbers, method, paramMap; in paramMap, "1" holds the old password and
		// "2" the new one.
		Object[] params = {User.class.getName(), "1", null, null, "changePassword", paramMap};
		new ChangePasswordStrategy().invoke(params, adapter, new OperationEntry());
		System.out.println(adapter.getInvokedMethod() + " received " + adapter.getInvokedParams());
		// After a successful change, the session holds the new password.
		System.out.println("session password: " + adapter.getPassword());
	}
}
