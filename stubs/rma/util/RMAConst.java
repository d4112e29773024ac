/* Stand-in for the outside library class rma.util.RMAConst: undefined/missing markers and their tests (stubs/). */
package rma.util;

public final class RMAConst
{
	/** The "undefined" marker for doubles: the most negative float value. */
	public static final double UNDEF_DOUBLE = -Float.MAX_VALUE;
	public static final float UNDEF_FLOAT = -Float.MAX_VALUE;
	public static final int UNDEF_INT = Integer.MIN_VALUE;
	/** The data-store "missing" markers. */
	public static final double MISSING_DOUBLE = -901.0;
	public static final double MISSING_DOUBLE_2 = -902.0;

	public static final int MINUTES_PER_HOUR = 60;

	private RMAConst()
	{
	}

	/** Undefined: NaN, or at or below the undefined marker (this includes negative infinity). */
	public static boolean isUndefinedValue(double value)
	{
		return Double.isNaN(value) || value <= UNDEF_DOUBLE;
	}

	public static boolean isUndefinedValue(int value)
	{
		return value == UNDEF_INT;
	}

	public static boolean isMissingValue(double value)
	{
		return value == MISSING_DOUBLE || value == MISSING_DOUBLE_2;
	}

	/** Valid: finite, neither undefined nor missing. */
	public static boolean isValidValue(double value)
	{
		return !Double.isInfinite(value) && !isUndefinedValue(value) && !isMissingValue(value);
	}

	public static boolean isValidValue(int value)
	{
		return value != UNDEF_INT;
	}
}
