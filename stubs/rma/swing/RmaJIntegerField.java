/* Stand-in for the outside library class rma.swing.RmaJIntegerField: a text field that accepts only whole numbers (stubs/). */
package rma.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RmaJIntegerField extends JTextField
{
	public RmaJIntegerField()
	{
		super();
		setDocument(new PlainDocument()
		{
			@Override
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				if (str == null)
				{
					return;
				}
				for (int i = 0; i < str.length(); i++)
				{
					char c = str.charAt(i);
					// a sign is allowed only as the first character
					if (!Character.isDigit(c) && !((c == '-' || c == '+') && offs + i == 0))
					{
						return;
					}
				}
				super.insertString(offs, str, a);
			}
		});
		setHorizontalAlignment(JTextField.RIGHT);
	}
}
