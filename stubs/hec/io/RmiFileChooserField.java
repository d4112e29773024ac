/* Stand-in for the outside library class hec.io.RmiFileChooserField: a text field for a file path,
 * whose document is a PathnameDocument (stubs/). */
package hec.io;

import javax.swing.JTextField;

import rma.swing.text.PathnameDocument;

public class RmiFileChooserField extends JTextField
{
	public RmiFileChooserField()
	{
		super(new PathnameDocument(), null, 0);
	}

	/** The path in the field. */
	public String getPath()
	{
		return getText();
	}
}
