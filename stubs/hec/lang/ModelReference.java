/* Stand-in for the outside library class hec.lang.ModelReference: which manager (workspace, class, file identifier) a model alternative refers to (stubs/). */
package hec.lang;

import java.io.Serializable;

import hec.io.Identifier;

public class ModelReference implements Serializable
{
	public String wkspName;
	public String className;
	/** The identifier of the referenced manager's file. */
	public Identifier id;
	/** The identifier of its copy (e.g. in a forecast run), where it has one. */
	public Identifier newId;

	public ModelReference()
	{
	}

	public ModelReference(String wkspName, String className, Identifier id)
	{
		this.wkspName = wkspName;
		this.className = className;
		this.id = id;
		this.newId = id;
	}

	public String toString()
	{
		return wkspName + ":" + className + ":" + (newId != null ? newId : id);
	}
}
