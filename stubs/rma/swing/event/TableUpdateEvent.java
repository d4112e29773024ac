/* Stand-in for the outside library class rma.swing.event.TableUpdateEvent: says how an RmaJTable's data was changed (stubs/). */
package rma.swing.event;

import java.util.EventObject;

public class TableUpdateEvent extends EventObject
{
	/** A cell edited by the user. */
	public static final int EDIT = 1;
	/** Cells replaced as a whole by the program (RmaJTable.setCells). */
	public static final int SET_CELLS = 2;
	public static final int CUT = 3;
	public static final int COPY = 4;
	public static final int PASTE = 5;

	private final int _changeReason;

	public TableUpdateEvent(Object source, int changeReason)
	{
		super(source);
		_changeReason = changeReason;
	}

	public int getChangeReason()
	{
		return _changeReason;
	}
}
