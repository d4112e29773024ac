package wcds.hfp.model;

/**
 * A basin element with component type 8. Sink uses 5 and Source 4.
 */
public class Reservoir extends HfpBasinElement {

	/**
	 * Creates a new <code>Reservoir</code> instance.
	 */
	public Reservoir(String name) {
		super(name);
		_componentType = 8;
	}
}
