package wcds.hfp.model;

/**
 * A basin element with component type 4. Sink uses 5.
 */
public class Source extends HfpBasinElement {

	/**
	 * Creates a new <code>Source</code> instance.
	 */
	public Source(String name) {
		super(name);
		_componentType = 4;
	}
}
