/* Stand-in for the host-framework class hec.model.SeasonalRecordTableModel: a two-column table model
 * (day of the year as "ddMMM", value) that shows a SeasonalRecord and stores the table back into one
 * (stubs/). */
package hec.model;

import hec.data.Units;
import hec.heclib.util.HecTime;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

public class SeasonalRecordTableModel extends ParamDoubleTableModel
{
	/** The year the days of the table are taken in. */
	private String _year = "1900";

	public SeasonalRecordTableModel(String[] columnLabels, boolean[] editable)
	{
		super(columnLabels, null, editable);
	}

	private static SimpleDateFormat dayFormat()
	{
		SimpleDateFormat f = new SimpleDateFormat("ddMMM", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	/** Shows the record's entries, their times as days ("01Jan") of the given year. */
	public void setSeasonalRecord(SeasonalRecord sr, String year)
	{
		if (year != null)
			_year = year;
		clearAll();
		if (sr == null)
			return;
		if (getColumnParameter(1) < 0)
			setColumnParameters(new int[] {-1, sr.getParameterId()});
		setUnitSystem(sr.getUnitSystem());
		int[] times = sr.getTimeArray();
		double[] values = sr.getDataArray();
		SimpleDateFormat f = dayFormat();
		setNumRows(times.length);
		for (int i = 0; i < times.length; i++)
		{
			setValueAt(f.format(new HecTime(times[i]).getJavaDate(0)), i, 0);
			setValueAt(cell(values[i], 1), i, 1);
		}
	}

	/** Puts the rows that have a day and a value into sr, in the table's unit system. */
	public void storeData(SeasonalRecord sr)
	{
		int[] times = new int[getRowCount()];
		double[] values = new double[getRowCount()];
		int n = 0;
		for (int row = 0; row < getRowCount(); row++)
		{
			Object day = getValueAt(row, 0);
			double v = number(getValueAt(row, 1));
			if (day == null || day.toString().trim().length() == 0 || Double.isNaN(v))
				continue;
			HecTime t = new HecTime(day.toString().trim() + _year);
			if (!t.isDefined())
				continue;
			times[n] = t.value();
			values[n] = v;
			n++;
		}
		sr.setArrays(Arrays.copyOf(times, n), Arrays.copyOf(values, n));
		if (Units.isValidUnitsSystem(getUnitSystem()))
			sr.setUnitSystem(getUnitSystem());
	}
}
