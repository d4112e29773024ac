/*
 * Base for the summary table models. It holds the column names and the chosen volume unit, and
 * gives subclasses helpers that turn a VolumeMeasure into a cell value for that unit and a count
 * of minutes into an hours:minutes string. Every cell is read-only.
 */
package wcds.hfp.client.results;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

import wcds.hfp.model.VolumeMeasure;

/**
 * Abstract class for Summary Table Models in HFP Results View
 */
public abstract class SummaryTableModel extends AbstractRmaTableModel {
	/**
	 * These three codes are the only values setVolumeUnitsType accepts; any other value throws.
	 */
	public static final int THOUSANDM3 = 0;
	public static final int MM= 1;
	public static final int CMS = 2;
	private int m_volumeUnits = THOUSANDM3;
	protected String[] m_colNames=null;
	/**
	 * @return an integer corresponding to the display unit system
	 */
	public abstract int getUnitSystem();

	/**
	 * Method to set the type of volume units to display
	 * @param volumeUnits the volume units type
	 */
	public void setVolumeUnitsType(int volumeUnits) {
		if (volumeUnits != THOUSANDM3 && volumeUnits != MM && volumeUnits != CMS) {
			throw new RuntimeException("Invalid Volume Units Type set in SummaryTableModel");
		}
		m_volumeUnits = volumeUnits;
		// Marks every row as updated so attached tables redraw with the new unit.
		this.fireTableRowsUpdated(0, getRowCount()-1);
	}

	/**
	 * Returns "n/a" for a null measure or an undefined value. Otherwise MM gives the depth rounded
	 * to two decimals, and the other units give a Double of the volume or the average flow rate.
	 */
	protected Object getVolumeValue(VolumeMeasure x) {
		if (x == null) {
			return "n/a";
		}
		else {
			double dval = Double.NEGATIVE_INFINITY;
			switch (m_volumeUnits) {
				case THOUSANDM3	:
					dval = x.volume();
					break;
				case MM:
					dval = x.depth();
					break;
				case CMS:
					dval = x.averageFlowRate();
					break;
				default:
					return "n/a";													
			}
			if (RMAConst.isUndefinedValue(dval)) {
				return "n/a";
			}
			else {
				if (m_volumeUnits == MM) {
					return RMAIO.setPrecision2(dval, 2);					
				}
				return new Double(dval);
			}
		}
	}

	/**
	 * Examples: 0 gives "0:00", 45 gives "00:45", -5 gives "-00:05", 125 gives "2:05", and -125
	 * gives "-2:05" because integer division truncates toward zero. An invalid value gives "".
	 */
	protected String convertFromMinutesToHours(int minutes) {
		if (!RMAConst.isValidValue(minutes)) {
			return "";
		}
		int absMin = Math.abs(minutes);
		if (absMin == 0) {
			return "0:00";
		}
		if (absMin < 60) {
			return (minutes < 0 ? "-" : "") + "00:" + (absMin < 10 ? "0" : "") + absMin;
		}
		else {
			int hours = minutes/60;
			String min = Integer.toString(Math.abs(minutes - hours*60));
			if (min.length() == 1) {
				min = new StringBuffer(min).insert(0, 0).toString();
			}
			return hours + ":" + min;
		}
	}


	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public int getColumnCount() {
		// Reports zero columns until a subclass fills m_colNames, which getColumnName indexes
		// without a null check.
		return (m_colNames == null ? 0 : m_colNames.length);
	}

	public String getColumnName(int col) {
		return m_colNames[col];
	}

}
