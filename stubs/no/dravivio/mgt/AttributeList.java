package no.dravivio.mgt;

import java.util.LinkedHashMap;

/**
 * Stand-in for the management agent's list of attributes: name to value, for one setAttributes call.
 */
public class AttributeList extends LinkedHashMap {
	private static final long serialVersionUID = 1L;

	public void add(String name, Object value) {
		put(name, value);
	}
}
