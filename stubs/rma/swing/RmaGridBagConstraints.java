/* Stand-in for the outside library class rma.swing.RmaGridBagConstraints: GridBagConstraints built in one call (stubs/). */
package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class RmaGridBagConstraints extends GridBagConstraints
{
	public RmaGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
		double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill,
			insets == null ? new Insets(0, 0, 0, 0) : (Insets) insets.clone(), ipadx, ipady);
	}
}
