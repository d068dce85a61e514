package no.dravivio.mgt;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the managed device: an in-memory store of each managed object's attributes.
 */
public class Resource {
	private final Map objects = new HashMap();

	public Object getAttribute(MOID moid, String name) {
		Map attributes = (Map) objects.get(moid);
		return attributes == null ? null : attributes.get(name);
	}

	public void setAttributes(MOID moid, AttributeList attList) {
		Map attributes = (Map) objects.get(moid);
		if (attributes == null) {
			attributes = new HashMap();
			objects.put(moid, attributes);
		}
		attributes.putAll(attList);
	}
}
