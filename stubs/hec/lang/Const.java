/* Stand-in for the outside library class hec.lang.Const: tests for defined and valid values (stubs/). */
package hec.lang;

import rma.util.RMAConst;

public final class Const
{
	private Const()
	{
	}

	/** Defined: neither the undefined marker (or NaN) nor a missing-data marker. */
	public static boolean isDefined(double value)
	{
		return !RMAConst.isUndefinedValue(value) && !RMAConst.isMissingValue(value);
	}

	/** Valid: defined and finite. */
	public static boolean isValid(double value)
	{
		return RMAConst.isValidValue(value);
	}
}
