package no.dravivio.il.xmlrpc.strategy;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.il.xmlrpc.XmlRpcAdapter;

/**
 * Stand-in for the XML-RPC layer's base of an operation; the request's params come in this order.
 */
public abstract class OperationStrategy {
	private static final String[] NAMES = {"clazzId", "oid", "oidPattern", "oidNumbers", "method", "paramMap"};

	public abstract Object invoke(Object[] params, XmlRpcAdapter adapter, OperationEntry opEntry);

	protected Map getInvokeParams(Object[] params, XmlRpcAdapter adapter, OperationEntry opEntry) {
		Map map = new HashMap();
		for (int i = 0; i < NAMES.length && i < params.length; i++) {
			map.put(NAMES[i], params[i]);
		}
		return map;
	}
}
