package wcds.hfp.model;

/**
 * A basin element with component type 5. Source uses 4.
 */
public class Sink extends HfpBasinElement {

	/**
	 * Creates a new <code>Sink</code> instance.
	 */
	public Sink(String name) {
		super(name);
		_componentType = 5;
	}
}
