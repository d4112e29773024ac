/* Stand-in for the outside library class rma.swing.RmaJCalendarField: a text field holding a date in a given format (stubs/). */
package rma.swing;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTextField;

public class RmaJCalendarField extends JTextField
{
	private final SimpleDateFormat _format;

	/** The format uses SimpleDateFormat letters; "D" and "Y" are read as "d" and "y". */
	public RmaJCalendarField(String format)
	{
		super(10);
		_format = new SimpleDateFormat(format.replace('D', 'd').replace('Y', 'y'), Locale.ENGLISH);
		_format.setLenient(false);
	}

	/** The date shown, or null if the text is not a date in the format. */
	public Date getDate()
	{
		try
		{
			return _format.parse(getText().trim());
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	public void setDate(Date date)
	{
		setText(date == null ? "" : _format.format(date));
	}
}
