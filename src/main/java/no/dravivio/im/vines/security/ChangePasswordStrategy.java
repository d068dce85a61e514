package no.dravivio.im.vines.security;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import net.spatula.utils.freeBSDcrypt;

import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.strategy.OperationEntry;
import no.dravivio.il.xmlrpc.strategy.OperationStrategy;
import no.dravivio.mgt.AttributesOperationException;

public class ChangePasswordStrategy extends OperationStrategy {
	public Object invoke(Object[] params, XmlRpcAdapter adapter, OperationEntry opEntry) {
		Map map = getInvokeParams(params, adapter, opEntry);
        String clazzId = (String) map.get("clazzId");
        String oid = (String) map.get("oid");
        String oidPattern = (String) map.get("oidPattern");
        String oidNumbers = (String) map.get("oidNumbers");
        String method = (String) map.get("method");
        Map paramMap = (Map) map.get("paramMap");

        String user = adapter.getUser();
		String oldPassword = (String) paramMap.get("1");
		String newPassword = (String) paramMap.get("2");

        //Must now check if the new password is valid
		StringBuffer err = new StringBuffer("");
		// paramMap must hold the old password under "1" and the new one under "2"; a missing new
		// password fails here, before any rule is checked. The length rule of User holds too.
		if (newPassword.length() < User.MIN_LENGTH || newPassword.length() > User.MAX_LENGTH) {
			err.append("%%Error: Password - must be " + User.MIN_LENGTH + " to " + User.MAX_LENGTH + " characters.");
		}
		if (err.length() > 0 || !PwdCheckUtil.checkPWDValid(newPassword.toCharArray(),err)) {
			try {
				// A rejected password is answered only after a one second wait; an interrupt is
				// printed and the rejection is still thrown.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			throw new AttributesOperationException("The password does not meet security needs (" + err + ")");
		}

		//If all this success, we can change the new password
		Map newMap = new HashMap();
		// The invoked method gets the user as "1", the crypt hash as "2" and the old password
		// unhashed as "3".
		newMap.put("1", user);

		//Encrypt the new password to crypt before it is set
		String cryptPassword = null;
      	try {
			cryptPassword = freeBSDcrypt.crypt(newPassword, generateSalt());
      	} catch (NoSuchAlgorithmException e) {
			throw new AxxRuntimeException("NoSuchAlgorithmException");
      	}

		newMap.put("2", cryptPassword);
		newMap.put("3", oldPassword);
		
		adapter.invoke(clazzId, oid, oidPattern, oidNumbers, method, newMap);
		// The adapter's stored password changes only after invoke returned without an
		// exception.
		adapter.changePassword(newPassword);

        return null;
	}

    /**
     * Each salt character carries 6 bits, so 8 characters give 48 random bits.
     */
    private static String itoa64 = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private static final SecureRandom saltRandom = new SecureRandom();

    private String generateSalt() {
        StringBuffer b = new StringBuffer(8);
        int cnt = 8;
        for (int i=0; i<cnt; i++) {
            b.append(itoa64.charAt(saltRandom.nextInt(64)));
        }
        return b.toString();
    }
}
