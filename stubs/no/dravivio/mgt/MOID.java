package no.dravivio.mgt;

import java.io.Serializable;
import java.util.Objects;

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
		if (!(o instanceof MOID)) {
			return false;
		}
		MOID other = (MOID) o;
		return Objects.equals(clazzId, other.clazzId) && Objects.equals(oid, other.oid)
				&& Objects.equals(resourceId, other.resourceId);
	}

	public int hashCode() {
		return Objects.hash(clazzId, oid, resourceId);
	}
}
