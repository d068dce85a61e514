package no.dravivio.mgt;

import java.io.Serializable;

/**
 * Stand-in for the management agent's base of a managed object: its MOID, context and resource.
 */
public class DefaultDynamicMBean implements Serializable {
	private static final long serialVersionUID = 1L;

	protected MOID moid;
	protected transient Context context;
	protected transient Resource resource;

	public DefaultDynamicMBean(MBeanInfo info) {
		moid = info.getMoid();
		context = info.getContext();
		resource = context.getResource();
	}
}
