/*
 * Four-column table model for one element's optimization summary: statistic names, simulated
 * values, observed values, and simulated minus observed. A flow equal to negative infinity counts
 * as missing and shows as n/a, as do difference rows that have no computation. Flows come back as
 * ParamDouble in the sub-summary's unit system, times as formatted text and volumes as
 * getVolumeValue text.
 */
package wcds.hfp.client.results;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.data.ParameterString;
import hec.heclib.util.HecTime;

import rma.util.RMAIO;

import wcds.hfp.model.ElementOptimizationSummary;
import wcds.hfp.model.ElementTSSummary;

public class OptimizationSummaryTableModel extends SummaryTableModel{
	Object [] m_rowNames = {
			new ParameterString( "Flow at TOF (%S)", Parameter.PARAMID_FLOW),
			new ParameterString( "Peak Flow(%S)", Parameter.PARAMID_FLOW),
		    "Time of Peak",
			"Precipitation Volume",
			"Excess Precipitation Volume",
			"Direct Runoff Volume",
			"Baseflow Volume", 
			"Total Volume"
	};
	
	ElementOptimizationSummary  m_oSummary;
	
	public OptimizationSummaryTableModel(){
		m_colNames = new String[]{"Statistic", "Simulated", "Observered", "Difference"};
	}
	public OptimizationSummaryTableModel( ElementOptimizationSummary summary){
		this();
		
		m_oSummary = summary;
	}
	
	/**
	 * Fires an update over all eight rows; the row count never changes, so no structure event is
	 * needed.
	 */
	public void setOptimizationSummary(ElementOptimizationSummary summary){
		m_oSummary = summary;
		fireTableRowsUpdated(0, getRowCount() - 1);
	}
	
	public int getColumnCount() {
		return m_colNames.length;
	}
	public int getRowCount() {
		return m_rowNames.length;
	}
	public Object getValueAt( int row, int col){
		// Column 0 indexes the name array directly, so row must lie in 0..7; columns past 3 give
		// null.
		if ( col == 0) return m_rowNames[row];
		if ( m_oSummary == null) return null;
		if ( col == 2 || col ==1){
			ElementTSSummary ts=null;
			if ( col == 1){
				ts = m_oSummary.getSimulatedSummary();
			}
			else if ( col == 2){
				ts = m_oSummary.getObservedSummary();
			}
			// A missing simulated or observed summary shows as n/a in these rows.
			if ( ts == null) return "n/a";
			switch( row){
			case 0: {
				if ( ts.getFlowAtTimeOfForecast() != Double.NEGATIVE_INFINITY){
					return new ParamDouble( ts.getFlowAtTimeOfForecast(), Parameter.PARAMID_FLOW, ts.getUnitSystem());
				}
				else return "n/a";
			}
			case 1: {
				if ( ts.getMaximumFlow() != Double.NEGATIVE_INFINITY){
					return new ParamDouble( ts.getMaximumFlow(), Parameter.PARAMID_FLOW, ts.getUnitSystem());
				}
				else return "n/a";
			}
			case 2: return ts.getTimeOfMaximumFlow() != null ? ts.getTimeOfMaximumFlow().dateAndTime(4) : "n/a";
			case 3: return getVolumeValue(ts.getPrecip());
			case 4: return getVolumeValue(ts.getExcess());
			case 5: return getVolumeValue(ts.getDirectRunoff());
			case 6: return getVolumeValue(ts.getBaseflow());
			case 7: return getVolumeValue(ts.getTotalFlow());
			
			}			
		}	
		else if ( col == 3){
			// The difference column subtracts observed from simulated, so a positive value means
			// the simulation is higher.
			ElementTSSummary simSum=m_oSummary.getSimulatedSummary();
			ElementTSSummary obsSum=m_oSummary.getObservedSummary();
			if ( simSum == null || obsSum == null) return "n/a";
			
			switch( row){
			case 0: return parameterDifference(
					simSum.getFlowAtTimeOfForecast(),
					   obsSum.getFlowAtTimeOfForecast(), Parameter.PARAMID_FLOW, obsSum.getUnitSystem());
			case 1: return parameterDifference( simSum.getMaximumFlow(), obsSum.getMaximumFlow(), Parameter.PARAMID_FLOW, obsSum.getUnitSystem());
			case 2: {
				HecTime simTime = simSum.getTimeOfMaximumFlow();
				HecTime obsTime = obsSum.getTimeOfMaximumFlow();
				if ( simTime != null && obsTime !=null){
					// The difference of the HecTime values is taken as minutes: a simulated peak
					// at value 1500 and an observed one at 1440 pass 60.
					return convertFromMinutesToHours( simTime.value() - obsTime.value());
				}
				else return "n/a";
			}
			case 3: return "n/a";
			case 4: return "n/a";
			case 5: return "n/a";
			case 6: return "n/a";
			case 7: {
				// Volumes are parsed back from their display text, and the difference is returned
				// as plain text: 120.5 simulated and 100.0 observed give "20.5".
				double simulated = RMAIO.parseDouble( getVolumeValue( simSum.getTotalFlow()));
				double obs = RMAIO.parseDouble( getVolumeValue( obsSum.getTotalFlow()));
				if ( simulated != Double.NEGATIVE_INFINITY && obs != Double.NEGATIVE_INFINITY){
					return Double.toString(simulated - obs);
				}
				else{ return "n/a";}
			}
			
			}
			
		}	
		return null;
	}
	/**
	 * Returns val1 - val2 as a flow ParamDouble in the given unit system unless either value is
	 * negative infinity.
	 */
	private Object parameterDifference( double val1, double val2, int parameter, int unitSystem){
		if ( val1 != Double.NEGATIVE_INFINITY && val2 != Double.NEGATIVE_INFINITY){
			return new ParamDouble( val1 - val2, parameter, unitSystem);
		}
		return "n/a";
	}
	
	

	@Override
	public int getUnitSystem() {
		// Reports the simulated summary's unit system, or -1 when there is no summary or no
		// simulated part; the difference column is built in the observed unit system instead.
		return m_oSummary != null && 
			   m_oSummary.getSimulatedSummary() != null ?
					   m_oSummary.getSimulatedSummary().getUnitSystem() : -1;
	}
}
