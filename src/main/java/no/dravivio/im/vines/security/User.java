/*
 * Managed user object whose password setter validates, hashes and stores a new password and, under
 * an aging policy, a new password expiry date. setPassword checks the length and then the
 * PwdCheckUtil rules. It hashes with a salt from generateSalt, asks resolvePasswordExpireDate for
 * a date, and writes both attributes in one setAttributes call.
 */
package no.dravivio.im.vines.security;

import java.security.SecureRandom;
import java.util.Date;

import net.spatula.utils.freeBSDcrypt;

import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class User extends DefaultDynamicMBean {
	private static final long serialVersionUID = -4192735827918641361L;

	private static final String EXPIRY_DATE = "ExpiryDate";
	private static final String TIME = "Time";
	private static final String PASSWORD_AGING_INTERVAL = "PasswordAgingInterval";
	private static final String PASSWORD_EXPIRY_DATE = "PasswordExpiryDate";

	private final static String PASSWORD = "Password";

	/**
	 * Package-visible so ChangePasswordStrategy applies the same 6 to 36 character bound.
	 */
	static final int MAX_LENGTH = 36;
	static final int MIN_LENGTH = 6;


	public User(MBeanInfo info) {
		super(info);
	}

	public void setPassword(String password) {
		// A null password takes the same "too short" path as one under MIN_LENGTH characters.
		if (password != null && password.length()>=MIN_LENGTH) {
			if (password.length()>MAX_LENGTH) {
				throw new AttributesOperationException("\n The password is too long (can not be longer than " + MAX_LENGTH + " characters).\n Please enter a new password.");
			}
			//If all above is ok, then check if new password is valid
			StringBuffer err = new StringBuffer("");
			if (!PwdCheckUtil.checkPWDValid(password.toCharArray(), err)) {
				throw new AttributesOperationException("The password does not meet security needs (" + err + ")");
			}
			//If all this success, we can change the new password
			try {
				AttributeList attList = new AttributeList();
				String cryptPassword = freeBSDcrypt.crypt(password, generateSalt());
				attList.add(PASSWORD, cryptPassword);

				Date expireDate = resolvePasswordExpireDate();
				if (expireDate != null) {
					attList.add(PASSWORD_EXPIRY_DATE, expireDate);
				}

				context.getResource().setAttributes(moid, attList);
			} catch (Exception e) {
				throw new AxxRuntimeException(e.getMessage());
			}

		} else {
			throw new AttributesOperationException("\n The password is too short (must be at least " + MIN_LENGTH + " characters).\n Please enter a new password.");
		}
	}

	/**
	 * Returns null when no aging interval is set, or when the stored expiry is already at least
	 * one interval past device time. Otherwise returns device time plus the interval, capped at
	 * the user's own ExpiryDate.
	 */
	private Date resolvePasswordExpireDate() {
		MOID upMoid = new MOID("no.dravivio.im.vines.security.UserPolicy", "231", moid.getResourceId());
		long passwordAgeAdd = -1;
		Integer pwaDays = (Integer)resource.getAttribute(upMoid, PASSWORD_AGING_INTERVAL);
		if (pwaDays != null) {
			// Days become milliseconds in long arithmetic, e.g. 30 days gives 2,592,000,000.
			passwordAgeAdd = pwaDays.longValue()*24*60*60*1000;
		}

		if (passwordAgeAdd != -1) {
			MOID timeMoid = new MOID("no.dravivio.im.vines.device.TimeProtocol", "188", moid.getResourceId());
			Date neTime = (Date)resource.getAttribute(timeMoid, TIME);

			Date pwExpTime = (Date)resource.getAttribute(moid, PASSWORD_EXPIRY_DATE);
			long currentPasswordAge = pwExpTime.getTime()-neTime.getTime();
			// Example with a 30-day interval: a stored expiry 10 days after device time gives 10 <
			// 30. The new expiry is then device time plus 30 days, or the user ExpiryDate if that
			// falls sooner, say 20 days out.
			if (currentPasswordAge < passwordAgeAdd) {
				Date userExpTime = (Date)resource.getAttribute(moid, EXPIRY_DATE);
				if (userExpTime.getTime() < neTime.getTime()+passwordAgeAdd) {
					pwExpTime = userExpTime;
				} else {
					pwExpTime = new Date(neTime.getTime()+passwordAgeAdd);
				}
			} else {
				return null;
			}
			return pwExpTime;
		}
		return null;
	}

	private static String itoa64 = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	private static final SecureRandom saltRandom = new SecureRandom();

	/**
	 * Eight characters, each drawn at random from the 64-symbol itoa64 alphabet, form the salt
	 * passed to freeBSDcrypt.crypt.
	 */
	private String generateSalt() {
		StringBuffer b = new StringBuffer(8);
		int cnt = 8;
		for (int i=0; i<cnt; i++) {
			b.append(itoa64.charAt(saltRandom.nextInt(64)));
		}
		return b.toString();
	}
}
