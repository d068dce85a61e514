package no.dravivio.mgt;

/**
 * Stand-in for the management agent's context of a managed object: the resource it lives on.
 */
public class Context {
	private final Resource resource;

	public Context(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}
}
