package no.dravivio.mgt;

import java.io.Serializable;

/**
 * Stand-in for the management agent's managed object id: class, oid and resource; equal MOIDs
 * name the same object.
 */
public class MOID implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String clazzId;
	private final String oid;
	private final String resourceId;

	public MOID(String clazzId, String oid, String resourceId) {
		this.clazzId = clazzId;
		this.oid = oid;
		this.resourceId = resourceId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public boolean equals(Object o) {
		return o instanceof MOID && toString().equals(o.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}

	public String toString() {
		return clazzId + ":" + oid + "@" + resourceId;
	}
}
