/*
 * A basin element that only sets its inherited component type to 3.
 */
package wcds.hfp.model;

public class Junction extends HfpBasinElement 
{
	public Junction(String name)
	{
		super(name);
		_componentType = 3;
	}
}
