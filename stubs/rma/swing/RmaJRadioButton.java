/* Stand-in for the outside library class rma.swing.RmaJRadioButton: a plain radio button (stubs/). */
package rma.swing;

import javax.swing.JRadioButton;

public class RmaJRadioButton extends JRadioButton
{
	public RmaJRadioButton(String text)
	{
		super(text);
	}
}
