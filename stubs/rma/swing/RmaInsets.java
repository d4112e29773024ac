/* Stand-in for the outside library class rma.swing.RmaInsets: shared Insets constants and a factory (stubs/). */
package rma.swing;

import java.awt.Insets;

public class RmaInsets extends Insets
{
	public static final Insets INSETS0000 = new RmaInsets(0, 0, 0, 0);
	public static final Insets INSETS0505 = new RmaInsets(0, 5, 0, 5);
	public static final Insets INSETS5505 = new RmaInsets(5, 5, 0, 5);
	public static final Insets INSETS5555 = new RmaInsets(5, 5, 5, 5);

	public RmaInsets(int top, int left, int bottom, int right)
	{
		super(top, left, bottom, right);
	}

	/** A new Insets each call, so callers may change it. */
	public static Insets insets(int top, int left, int bottom, int right)
	{
		return new Insets(top, left, bottom, right);
	}
}
