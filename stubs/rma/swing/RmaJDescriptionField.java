/* Stand-in for the outside library class rma.swing.RmaJDescriptionField: a single-line field for a free-text description (stubs/). */
package rma.swing;

import javax.swing.JTextField;

public class RmaJDescriptionField extends JTextField
{
	public RmaJDescriptionField()
	{
		super();
	}
}
