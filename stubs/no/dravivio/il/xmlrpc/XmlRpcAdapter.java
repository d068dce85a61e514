package no.dravivio.il.xmlrpc;

import java.util.Map;

/**
 * Stand-in for the XML-RPC layer's session of one logged-in user; invoke stands in for the agent
 * call and keeps what the invoked method received.
 */
public class XmlRpcAdapter {
	private final String user;
	private String password;
	private String invokedMethod;
	private Map invokedParams;

	public XmlRpcAdapter(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public void changePassword(String password) {
		this.password = password;
	}

	public Object invoke(String clazzId, String oid, String oidPattern, String oidNumbers, String method, Map params) {
		invokedMethod = method;
		invokedParams = params;
		return null;
	}

	public String getInvokedMethod() {
		return invokedMethod;
	}

	public Map getInvokedParams() {
		return invokedParams;
	}
}
