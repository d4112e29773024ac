/* Stand-in for the outside library class rma.swing.RmaJTextField: a plain text field (stubs/). */
package rma.swing;

import javax.swing.JTextField;

public class RmaJTextField extends JTextField
{
	public RmaJTextField()
	{
		super();
	}
}
