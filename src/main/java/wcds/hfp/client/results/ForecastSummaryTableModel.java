/*
 * Three-column table model for one element's forecast summary. The first column holds fixed
 * statistic names, the second reads the total summary and the third the forecast summary. Each
 * value column gives peak flow, time of peak, lag to peak and five volumes. With no summary set,
 * only the names show.
 */
package wcds.hfp.client.results;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.ParameterString;
import hec.heclib.util.HecTime;

import wcds.hfp.model.ElementForecastSummary;
import wcds.hfp.model.ElementTSSummary;

public class ForecastSummaryTableModel extends SummaryTableModel{
	Object [] m_rowNames = {
		    new ParameterString("Peak Flow (%S)", Parameter.PARAMID_FLOW),
		    "Time of Peak",
		    "Lag from Forecast to Peak",
			"Precipitation Volume",
			"Precipitation Excess Volume",
			"Direct Runoff Volume",
			"Baseflow Volume", 
			"Total Flow Volume"
	};
	
	ElementForecastSummary  m_fSummary;
	
	public ForecastSummaryTableModel(){
		m_colNames = new String[]{"Statistic", "Total", "Forecast"};		
	}
	public ForecastSummaryTableModel(ElementForecastSummary summary){
		this();
		
		m_fSummary = summary;
	}
	
	public void setForecastSummary(ElementForecastSummary summary){
		m_fSummary = summary;
		// The row count is fixed at eight, so an update over rows 0..7 refreshes every value
		// without a structure event.
		fireTableRowsUpdated(0, getRowCount() - 1);
	}
	
	public int getColumnCount() {
		return m_colNames.length;
	}



	public Object getValueAt(int row, int col) {
		// Column 0 indexes the name array directly, so row must lie in 0..7.
		if ( col == 0) return m_rowNames[row];
		if ( m_fSummary == null) return null;
		ElementTSSummary ts;
		if ( col == 1){
			ts = m_fSummary.getTotalSummary();
		}
		else{
			ts = m_fSummary.getForecastSummary();
		}
		switch( row){
		// Peak flow is wrapped with the summary's own unit system, so each column formats in the
		// units its data came in.
		case 0: return new ParamDouble( ts.getMaximumFlow(), Parameter.PARAMID_FLOW, ts.getUnitSystem());
		case 1: {
			HecTime time=ts.getTimeOfMaximumFlow();
			return (time != null ? time.date(4).substring( 0,5)+" "+time.time() : "");
		}
		case 2: return convertFromMinutesToHours(ts.getOffsetFromForecastTime());
		case 3: return getVolumeValue(ts.getPrecip());
		case 4: return getVolumeValue(ts.getExcess());
		case 5: return getVolumeValue(ts.getDirectRunoff());
		case 6: return getVolumeValue(ts.getBaseflow());
		case 7: return getVolumeValue(ts.getTotalFlow());
		}
		return null;
	}


	@Override
	public int getRowCount() {
		return m_rowNames.length;
	}
	public int getUnitSystem(){
		return m_fSummary != null ? m_fSummary.getUnitSystem() : -1;
	}
}
