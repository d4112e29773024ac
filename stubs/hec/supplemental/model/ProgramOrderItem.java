/* Stand-in for the host-framework class hec.supplemental.model.ProgramOrderItem: the programs a forecast
 * run computes, kept in one ordered list that server plug-ins insert into (stubs/). */
package hec.supplemental.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProgramOrderItem implements Serializable
{
	public static final String HFP_MODEL = "HFP";
	public static final String MFP_MODEL = "MFP";

	private static final List<ProgramOrderItem> _items = new ArrayList<ProgramOrderItem>();

	private final String _name;
	private final String _description;
	private final boolean _computable;
	private final int _position;

	public ProgramOrderItem(String name, String description, boolean computable, int position)
	{
		_name = name;
		_description = description;
		_computable = computable;
		_position = position;
	}

	public String getName()
	{
		return _name;
	}

	/** Removes every item of that program name. */
	public static synchronized void removeProgramOrderItem(String name)
	{
		_items.removeIf(item -> item._name.equals(name));
	}

	/** Inserts at the index; a negative or too large index appends. */
	public static synchronized void insertProgramOrderItem(ProgramOrderItem item, int index)
	{
		if (index < 0 || index > _items.size())
			_items.add(item);
		else
			_items.add(index, item);
	}

	/** A copy of the list, in order. */
	public static synchronized List<ProgramOrderItem> getProgramOrderItems()
	{
		return new ArrayList<ProgramOrderItem>(_items);
	}

	public String toString()
	{
		return _name + " (" + _description + (_computable ? "" : ", not computed") + ", position " + _position + ")";
	}
}
