package wcds.mfp.model;

import hec.heclib.grid.GridInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The statistics of one grid, for the MFP summary. The values are copied from the grid's info
 * when this is built, so the info may be reused for the next grid.
 */
public class MfpGridStats
{
    private Date _startTime;
    private Date _endTime;
    private String _units;
    private int _numberOfCellsX;
    private int _numberOfCellsY;
    private float _minValue;
    private float _maxValue;
    private float _meanValue;

    public MfpGridStats(GridInfo gridInfo)
    {
        _startTime = copy(gridInfo.getStartTime());
        _endTime = copy(gridInfo.getEndTime());
        _units = gridInfo.getDataUnits();
        _numberOfCellsX = gridInfo.getNumberOfCellsX();
        _numberOfCellsY = gridInfo.getNumberOfCellsY();
        _minValue = gridInfo.getMinDataValue();
        _maxValue = gridInfo.getMaxDataValue();
        _meanValue = gridInfo.getMeanDataValue();
    }

    private static Date copy(Date date)
    {
        return (date == null) ? null : new Date(date.getTime());
    }

    /**
     * Opens a table with a caption and the column headings of toHTTPTableString.
     */
    public static String getHTTPTableHeader(String title)
    {
        return "<TABLE BORDER=2>\n"
            + "<TR><TH COLSPAN=7>" + title + "</TH></TR>\n"
            + "<TR><TH>Start Time (UTC)</TH><TH>End Time (UTC)</TH><TH>Units</TH>"
            + "<TH>Cells</TH><TH>Minimum</TH><TH>Maximum</TH><TH>Mean</TH></TR>";
    }

    public static String getHTTPTableTrailer()
    {
        return "</TABLE>";
    }

    /**
     * One table row. Times are UTC; an undefined value (-Float.MAX_VALUE, as for a grid with no
     * valid cells) or one that is not a number shows as blank.
     */
    public String toHTTPTableString()
    {
        StringBuffer buf = new StringBuffer("<TR>");
        buf.append("<TD>").append(formatTime(_startTime)).append("</TD>");
        buf.append("<TD>").append(formatTime(_endTime)).append("</TD>");
        buf.append("<TD>").append(_units == null ? "" : _units).append("</TD>");
        buf.append("<TD>").append(_numberOfCellsX).append(" x ").append(_numberOfCellsY).append("</TD>");
        buf.append("<TD>").append(formatValue(_minValue)).append("</TD>");
        buf.append("<TD>").append(formatValue(_maxValue)).append("</TD>");
        buf.append("<TD>").append(formatValue(_meanValue)).append("</TD>");
        buf.append("</TR>");
        return buf.toString();
    }

    private static String formatTime(Date date)
    {
        if (date == null)
        {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy, HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String formatValue(float value)
    {
        if (Float.isNaN(value) || Float.isInfinite(value) || value == -Float.MAX_VALUE)
        {
            return "";
        }
        return String.format(Locale.US, "%.3f", value);
    }
}
