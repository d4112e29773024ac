/* Stand-in for the outside library class rma.swing.RmaJ24HourTimeField: a text field holding a time of day on the 24-hour clock ("HHmm", 0000 to 2400) (stubs/). */
package rma.swing;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RmaJ24HourTimeField extends JTextField
{
	public RmaJ24HourTimeField()
	{
		super(5);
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
					if (!Character.isDigit(str.charAt(i)) && str.charAt(i) != ':')
					{
						return;
					}
				}
				super.insertString(offs, str, a);
			}
		});
	}

	/** Minutes after midnight (0 to 1440), or -1 if the text is not a time. */
	public int getMinutes()
	{
		String s = getText().trim().replace(":", "");
		if (s.length() < 3 || s.length() > 4)
		{
			return -1;
		}
		int hhmm = Integer.parseInt(s);
		int h = hhmm / 100;
		int m = hhmm % 100;
		if (m > 59 || h > 24 || (h == 24 && m != 0))
		{
			return -1;
		}
		return h * 60 + m;
	}
}
