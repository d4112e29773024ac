/* Stand-in for the host-framework class hec.model.ModelAlt: a model alternative of a run, holding its
 * manager (stubs/). */
package hec.model;

import java.io.Serializable;

public class ModelAlt implements Serializable
{
	private transient Manager _manager;

	public ModelAlt()
	{
	}

	public ModelAlt(Manager manager)
	{
		_manager = manager;
	}

	public Manager getManager()
	{
		return _manager;
	}

	public void setManager(Manager manager)
	{
		_manager = manager;
	}
}
