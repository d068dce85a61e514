package no.dravivio.mgt;

/**
 * Stand-in for what the management agent hands an MBean's constructor: its MOID and context.
 */
public class MBeanInfo {
	private final MOID moid;
	private final Context context;

	public MBeanInfo(MOID moid, Context context) {
		this.moid = moid;
		this.context = context;
	}

	public MOID getMoid() {
		return moid;
	}

	public Context getContext() {
		return context;
	}
}
