package no.dravivio.common.msg;

/**
 * Stand-in for the host's unchecked error carrying a message.
 */
public class AxxRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AxxRuntimeException(String message) {
		super(message);
	}
}
