/* Stand-in for the outside library class rma.swing.DateTimePanel: labelled date and time fields that give and take a HecTime with its time zone (stubs/). */
package rma.swing;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

public class DateTimePanel extends JPanel
{
	/** HecTime reads and writes dates in this form ("01Jan2020"). */
	private static final String HEC_DATE = "ddMMMyyyy";

	private final RmaJCalendarField _dateField;
	private final RmaJ24HourTimeField _timeField = new RmaJ24HourTimeField();
	private TimeZone _timeZone = TimeZone.getDefault();

	/**
	 * Layout 0 puts the date and time in one row, any other value puts the time below the date.
	 * The date format uses SimpleDateFormat letters ("D" and "Y" are read as "d" and "y").
	 */
	public DateTimePanel(int layout, String dateLabel, String timeLabel, String dateFormat)
	{
		super(new GridBagLayout());
		_dateField = new RmaJCalendarField(dateFormat);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 0, 5);
		gbc.anchor = GridBagConstraints.WEST;
		add(new JLabel(dateLabel), gbc);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_dateField, gbc);
		if (layout != 0)
		{
			gbc.gridy = 1;
		}
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		add(new JLabel(timeLabel), gbc);
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_timeField, gbc);
		// the fields keep their width when the panel is squeezed
		_dateField.setMinimumSize(_dateField.getPreferredSize());
		_timeField.setMinimumSize(_timeField.getPreferredSize());
	}

	/**
	 * A one-element array with the time shown and its time zone; the element is null when the
	 * fields do not hold a valid date and time.
	 */
	public HecTimeArray getDateTime()
	{
		HecTimeArray array = new HecTimeArray(1);
		array.setTimeZone(_timeZone);
		Date date = _dateField.getDate();
		int minutes = _timeField.getMinutes();
		if (date != null && minutes >= 0)
		{
			HecTime time = new HecTime();
			String hecDate = new SimpleDateFormat(HEC_DATE, Locale.ENGLISH).format(date);
			String hhmm = String.format("%02d%02d", minutes / 60, minutes % 60);
			if (time.set(hecDate, hhmm) == 0)
			{
				array.setElementAt(time, 0);
			}
		}
		return array;
	}

	/** Shows the time; the zone is the one the time is in (kept for getDateTime). */
	public void setDateTime(HecTime time, TimeZone timeZone)
	{
		if (timeZone != null)
		{
			_timeZone = timeZone;
		}
		if (time == null || !time.isDefined())
		{
			clear();
			return;
		}
		try
		{
			_dateField.setDate(new SimpleDateFormat(HEC_DATE, Locale.ENGLISH).parse(time.date(4)));
		}
		catch (java.text.ParseException e)
		{
			_dateField.setText(time.date(4));
		}
		_timeField.setText(time.hourMinutes());
	}

	public void clear()
	{
		_dateField.setText("");
		_timeField.setText("");
	}

	/** The date text as shown. */
	public String getDateUnconverted()
	{
		return _dateField.getText();
	}

	/** The time text as shown. */
	public String getTimeUnconverted()
	{
		return _timeField.getText();
	}

	public void setEditable(boolean editable)
	{
		_dateField.setEditable(editable);
		_timeField.setEditable(editable);
	}

	public boolean isEditable()
	{
		return _dateField.isEditable() && _timeField.isEditable();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		for (Component c : getComponents())
		{
			c.setEnabled(enabled);
		}
	}

	/** The listener hears focus changes of the date and time fields (the event source is the field). */
	public void addDateTimeFocusListener(FocusListener listener)
	{
		_dateField.addFocusListener(listener);
		_timeField.addFocusListener(listener);
	}

	public void removeDateTimeFocusListener(FocusListener listener)
	{
		_dateField.removeFocusListener(listener);
		_timeField.removeFocusListener(listener);
	}
}
