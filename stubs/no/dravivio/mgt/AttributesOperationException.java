package no.dravivio.mgt;

/**
 * Stand-in for the management agent's error on an attribute operation.
 */
public class AttributesOperationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AttributesOperationException(String message) {
		super(message);
	}
}
